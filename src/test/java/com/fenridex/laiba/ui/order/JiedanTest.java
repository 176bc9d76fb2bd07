package com.fenridex.laiba.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.http.DeliveryApi;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.OrderApi2;
import com.fenridex.laiba.ui.DeliveryTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.Md5Util;
import app.core.PrefsHelper;

public class JiedanTest extends AppTestCase {

	private static int phones;

	/** Registers a fresh phone through the app's own HTTP calls and logs it in: a courier with no deliveries yet. */
	private static int logInNewCourier() throws Exception {
		final PrefsHelper device = PrefsHelper.getInstance(RuntimeEnvironment.getApplication(), PrefsHelper.deviceKey);
		LaiBaApi.getPushToken(RuntimeEnvironment.getApplication(), "", "", null);
		waitUntil(new Condition() {
			protected boolean holds() {
				return !device.getString("token").equals("");
			}
		});
		String tel = "187" + String.format("%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
		LaiBaApi.requestVerificationCode(tel, 1, device.getString("token"));
		LaiBaApi.register(tel, Md5Util.md5("123456").toUpperCase(), server.lastCode(tel), ""); // as the register screen sends it
		logIn(tel, "123456");
		return PrefsHelper.getInstance(RuntimeEnvironment.getApplication(), PrefsHelper.userKey).getInt("userId", 0);
	}

	private static View row(final RecyclerView rv, final int count, final int position) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() {
				return rv.getAdapter().getItemCount() == count && rv.findViewHolderForAdapterPosition(position) != null;
			}
		});
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void myDeliveriesRefreshLoadMoreAndOpenTheDetail() throws Exception {
		int courier = logInNewCourier();
		DeliveryApi.receiveDelivery(DeliveryTest.paidDelivery("1号楼", "第一单"), courier);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		JiedanOrderFragment fragment = new JiedanOrderFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		fragment.setUserVisibleHint(true); // as a ViewPager does when the page comes into view
		RecyclerView rv = (RecyclerView) host.findViewById(R.id.jiedan_order_rcv);
		View row = row(rv, 1, 0);
		assertEquals("待取餐", text(row, R.id.item_jiedan_order_tv_status));
		assertEquals("二食堂 1.5元 ￥10.0", text(row, R.id.item_jiedan_order_tv_shop_name) + " "
				+ text(row, R.id.item_jiedan_order_tv_delivery_price) + " " + text(row, R.id.item_jiedan_order_tv_dishes_amount));
		assertEquals("备注：第一单", text(row, R.id.item_jiedan_order_tv_remark));

		String second = DeliveryTest.paidDelivery("2号楼", "第二单");
		DeliveryApi.receiveDelivery(second, courier);
		DeliveryTest.pullToRefresh(fragment.refreshLayout);
		row = row(rv, 2, 0);
		assertEquals("东华大学 2号楼 302", text(row, R.id.item_jiedan_order_tv_address));
		DeliveryTest.pullUp(fragment.refreshLayout, rv);
		waitUntil(new Condition() {
			protected boolean holds() {
				return "没有更多订单了".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		row(rv, 2, 0).performClick();
		assertEquals(second, next(host, JiedanDetailActivity.class).orderId);
	}

	@Test
	public void detailShowsTheOrderWithItsPickupCodeAsABarcode() throws Exception {
		String id = DeliveryTest.paidDelivery("1号楼", "放门口");
		DeliveryApi.receiveDelivery(id, 2);
		final JiedanDetailActivity detail = Robolectric.buildActivity(JiedanDetailActivity.class,
				new Intent().putExtra("order_id", id)).setup().get();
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
		assertEquals(OrderApi2.getXiadanDetail(id).getCode(), text(detail, R.id.jiedan_detail_tv_code));
		assertNotNull(((ImageView) detail.findViewById(R.id.jiedan_detail_iv_code)).getDrawable());
		ListView dishes = (ListView) detail.findViewById(R.id.jiedan_detail_lv);
		assertEquals("炸酱面", text(dishes.getAdapter().getView(0, null, dishes), R.id.adapter_xiadan_detail_tv_name));
	}
}
