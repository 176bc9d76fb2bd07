/*
 * Checks the courier's side of orders: the list of deliveries a courier has taken, with its
 * refresh, load-more and offline paths, and the delivery detail with its pickup code drawn as a
 * barcode. Deliveries are created with DeliveryTest.paidDelivery and assigned with
 * DeliveryApi.receiveDelivery before the screens load them. row waits until the RecyclerView holds
 * the expected count and has also bound the wanted row.
 */
package com.fenridex.laiba.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.http.DeliveryApi;
import com.fenridex.laiba.http.OrderApi;
import com.fenridex.laiba.ui.DeliveryTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JiedanTest extends AppTestCase {

	/**
	 * Both conditions are needed: the count can be right before a layout binds a holder, and
	 * findViewHolderForAdapterPosition gives null until then.
	 */
	private static View row(final RecyclerView rv, final int count, final int position) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() {
				return rv.getAdapter().getItemCount() == count && rv.findViewHolderForAdapterPosition(position) != null;
			}
		});
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void myDeliveriesRefreshLoadMoreAndOpenTheDetail() throws Exception {
		logInNewUser(); // a courier with no deliveries yet
		int courier = userId();
		// One delivery, assigned to this courier before the list is opened.
		DeliveryApi.receiveDelivery(DeliveryTest.paidDelivery("1号楼", "第一单"), courier);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		JiedanOrderFragment fragment = new JiedanOrderFragment();
		// commitNow adds the fragment at once, so its views exist for the lookup below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		fragment.setUserVisibleHint(true); // as a ViewPager does when the page comes into view
		RecyclerView rv = (RecyclerView) host.findViewById(R.id.jiedan_order_rcv);
		View row = row(rv, 1, 0);
		assertEquals("待取餐", text(row, R.id.item_jiedan_order_tv_status));
		assertEquals("二食堂 1.5元 ￥10.0", text(row, R.id.item_jiedan_order_tv_shop_name) + " "
				+ text(row, R.id.item_jiedan_order_tv_delivery_price) + " " + text(row, R.id.item_jiedan_order_tv_dishes_amount));
		assertEquals("备注：第一单", text(row, R.id.item_jiedan_order_tv_remark));

		// This delivery is taken after the first load, so it only shows after a pull-to-refresh.
		String second = DeliveryTest.paidDelivery("2号楼", "第二单");
		DeliveryApi.receiveDelivery(second, courier);
		pullToRefresh(fragment.refreshLayout);
		// The newer delivery is listed first, as its 2号楼 address in row 0 shows.
		row = row(rv, 2, 0);
		assertEquals("东华大学 2号楼 302", text(row, R.id.item_jiedan_order_tv_address));
		// Both deliveries are already loaded, so pulling up finds no more.
		DeliveryTest.pullUp(fragment.refreshLayout, rv);
		waitForToast("没有更多订单了");
		setOnline(false);
		DeliveryTest.pullUp(fragment.refreshLayout, rv);
		waitForToast("木有网啊~~\n快检查您的网络连上没有先");
		// Even the failed load clears the loading flag.
		assertFalse(fragment.refreshLayout.loading);
		setOnline(true);

		row(rv, 2, 0).performClick();
		// Tapping the row opens the detail for that delivery's id.
		assertEquals(second, next(host, JiedanDetailActivity.class).orderId);
	}

	@Test
	public void detailShowsTheOrderWithItsPickupCodeAsABarcode() throws Exception {
		String id = DeliveryTest.paidDelivery("1号楼", "放门口");
		// Courier 2 takes the delivery, and the detail then shows it as 待取餐.
		DeliveryApi.receiveDelivery(id, 2);
		final JiedanDetailActivity detail = Robolectric.buildActivity(JiedanDetailActivity.class,
				new Intent().putExtra("order_id", id)).setup().get();
		// The status appears once the detail request has returned.
		waitUntil(new Condition() {
			protected boolean holds() {
				return text(detail, R.id.jiedan_detail_tv_status).equals("待取餐");
			}
		});
		assertEquals(id, text(detail, R.id.jiedan_detail_tv_order_id));
		assertEquals("张三 13800138000 东华大学 1号楼 302", text(detail, R.id.jiedan_detail_tv_name) + " "
				+ text(detail, R.id.jiedan_detail_tv_tel) + " " + text(detail, R.id.jiedan_detail_tv_address));
		assertEquals("二食堂 ￥1.5元 放门口", text(detail, R.id.jiedan_detail_tv_shop_address) + " "
				+ text(detail, R.id.jiedan_detail_tv_delivery_price) + " " + text(detail, R.id.jiedan_detail_tv_remark));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.jiedan_detail_ll_code).getVisibility());
		// The code shown is the one the order API returns for the same id, and an image of it is
		// set.
		assertEquals(OrderApi.getXiadanDetail(id).getCode(), text(detail, R.id.jiedan_detail_tv_code));
		assertNotNull(((ImageView) detail.findViewById(R.id.jiedan_detail_iv_code)).getDrawable());
		ListView dishes = (ListView) detail.findViewById(R.id.jiedan_detail_lv);
		// The dish list is read through its adapter, which needs no layout pass.
		assertEquals("炸酱面", text(dishes.getAdapter().getView(0, null, dishes), R.id.adapter_xiadan_detail_tv_name));
	}
}
