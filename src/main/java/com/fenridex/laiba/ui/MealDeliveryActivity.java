/*
 * Shows a paged list of meal deliveries for the chosen school, filtered by shop and dormitory, and
 * lets a logged-in user accept one. onCreate reads the school id from location prefs. If none is
 * stored, it opens SchoolListActivity for a result; otherwise it loads the filter conditions and
 * the first page. Network work is started on separate threads, while all UI changes happen in
 * handleMessage, switched on msg.what. That switch covers four groups of outcomes: list refresh,
 * load-more, filter conditions and order acceptance. orderAdapter.deliveries is replaced on a
 * refresh and appended to on load-more, and progressDialog is shown around condition loading and
 * order acceptance.
 */
package com.fenridex.laiba.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import app.adapter.MealDeliveryAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.DeliveryCondition;
import com.fenridex.laiba.ui.user.LoginActivity;
import com.fenridex.laiba.widget.MySwipeRefreshLayout;
import com.fenridex.laiba.widget.expandtabview.ExpandTabView;
import com.fenridex.laiba.widget.expandtabview.ViewOneList;

import java.util.ArrayList;
import java.util.List;

public class MealDeliveryActivity extends BaseActivity {

	// 类型与返回码等常量
	private static final int MSG_NO_DATA = 11;
	/**
	 * Codes 11–13 answer the condition load and 21–25 an order acceptance. Together with 1–7 for
	 * the list and 10 for loaded conditions, every value must differ, because one switch handles
	 * them all and duplicate constant case labels would not compile.
	 */
	private static final int MSG_SERVER_BUSY = 12;
	private static final int MSG_NETWORK_ERROR = 13;

	private static final int MSG_ORDER_ACCEPTED = 21;
	private static final int MSG_ORDER_SERVER_BUSY = 22;
	private static final int MSG_ORDER_ERROR = 23;
	private static final int MSG_ORDER_TAKEN = 24;
	private static final int MSG_ORDER_SELF_TAKEN = 25;

	// 订单列表部分
	MealDeliveryAdapter orderAdapter;
	/**
	 * The first page and each load-more both request this many rows; refreshes always ask for page
	 * 0.
	 */
	final int pageSize = 15;
	private RecyclerView recyclerView;
	MySwipeRefreshLayout swipeRefresh;
	/**
	 * List outcomes: 1–4 answer a full refresh and 5–7 a load-more.
	 */
	private static final int MSG_LOAD_SUCCESS = 0x01;
	private static final int MSG_EMPTY = 0x02;
	private static final int MSG_SERVER_BUSY_LIST = 0x03;
	private static final int MSG_NETWORK_ERROR_LIST = 0x04;
	private static final int MSG_LOAD_MORE_SUCCESS = 0x05;
	private static final int MSG_NO_MORE = 0x06;
	private static final int MSG_SERVER_BUSY_MORE = 0x07;

	// 筛选器部分
	private ArrayList<View> tabViews = new ArrayList<View>();
	private ExpandTabView expandTabView;
	ViewOneList shopList;
	ViewOneList dormitoryList;
	/**
	 * Both filters start as "全部", the same text given to both tab buttons in setupExpandTabs, and
	 * are passed unchanged into every load call.
	 */
	String dormitoryFilter = "全部";
	String shopFilter = "全部";
	/**
	 * Replaced as a whole when MSG_CONDITIONS_LOADED arrives, then turned into the two tab option
	 * lists.
	 */
	List<String> shopAddresses = new ArrayList<String>();
	List<String> dormitoryAddresses = new ArrayList<String>();
	private static final int MSG_CONDITIONS_LOADED = 10;

	// 其他
	private ImageView errorImage;
	/**
	 * A value of 0 means no school chosen (schoolId) or no logged-in user (userId), since prefs
	 * return 0 when the key is missing.
	 */
	int schoolId;
	int userId;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_delivery);

		initToolbar();
		findViews();
		setupList();
		setupExpandTabs();

		// A missing sch_id reads as 0, which sends the user to pick a school. onActivityResult
		// does not look at request code 40; it reacts only to the result code.
		schoolId = PrefsHelper.getInstance(this, PrefsHelper.locationKey).getInt("sch_id",
				0);
		if (schoolId == 0) {
			UiUtils.showToast(this, "请先选择学校");
			Intent intent = new Intent();
			intent.setClass(this, SchoolListActivity.class);
			startActivityForResult(intent, 40);
		} else {
			loadConditions(schoolId);
			// post defers this until swipeRefresh is attached, so setRefreshing(true) shows the
			// spinner when called from onCreate; the load starts at page 0.
			swipeRefresh.post(new Runnable() {
				@Override
				public void run() {
					swipeRefresh.setRefreshing(true);
					loadDeliveries(0, pageSize, schoolId, shopFilter,
							dormitoryFilter);
				}
			});
		}
	}

	@Override
	protected void initToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("顺风餐");
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected void findViews() {
		swipeRefresh = findViewById(R.id.meal_delivery_srl);
		recyclerView = findViewById(R.id.meal_delivery_rcv);
		expandTabView = findViewById(R.id.meal_delivery_expandtabview);
		errorImage = findViewById(R.id.meal_delivery_iv_error);
	}

	@Override
	protected void setupList() {
		// ProgressDialog
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载中...");
		// The back key can close the dialog but touching outside cannot; handleMessage dismisses
		// it on every condition and order outcome.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		// SwipeRefreshLayout
		swipeRefresh.setColorSchemeResources(R.color.primary,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
		swipeRefresh.setOnLoadListener(new LoadMoreListener(this));

		// RecyclerView
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		orderAdapter = new MealDeliveryAdapter(this);
		recyclerView.setAdapter(orderAdapter);
		// Confirmation
		orderAdapter.setListener(new ReceiveConfirmCallback(this));
	}

	/**
	 * 服务器这里要注意了，这个订单不能是自己下的订单！
	 */
	void acceptOrder(final int position) {
		// Checks run in order, network and then login, and return before the dialog is shown, so
		// an early exit never leaves it open. position is the adapter index that
		// MSG_ORDER_ACCEPTED later removes.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
			return;
		}
		// Re-read on every tap, so a login completed since the last attempt is picked up.
		userId = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt(
				"userId", 0);
		if (userId == 0) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		progressDialog.show();
		new ReceiveOrderThread(this, position).start();
	}

	/**
	 * When offline, no thread is started and so no message will come back. This branch therefore
	 * clears the list, shows the offline image and stops the refresh spinner itself.
	 */
	final void loadDeliveries(int page, int size, int schoolId,
			String shopFilter, String dormitoryFilter) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			new LoadDeliveriesThread(this, page, size, schoolId,
					shopFilter, dormitoryFilter).start();
		} else {
			orderAdapter.deliveries = new ArrayList<>();
			orderAdapter.notifyDataSetChanged();
			errorImage.setVisibility(View.VISIBLE);
			errorImage
					.setImageResource(R.mipmap.icon_network_unavailable);
			UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
			swipeRefresh.setRefreshing(false);
		}
	}

	/**
	 * Same offline handling as loadDeliveries, but it stops the load-more indicator with
	 * setLoading(false) instead of the refresh spinner.
	 */
	final void loadMoreDeliveries(int page, int size, int schoolId,
			String shopFilter, String dormitoryFilter) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			new LoadMoreDeliveriesThread(this, page, size, schoolId,
					shopFilter, dormitoryFilter).start();
		} else {
			// Offline during load-more keeps the deliveries already shown.
			if (orderAdapter.deliveries.size() == 0) {
				// For example, with 0 rows shown the offline image appears; with 15 shown the rows
				// stay and only the toast is given.
				orderAdapter.deliveries = new ArrayList<>();
				orderAdapter.notifyDataSetChanged();
				errorImage.setVisibility(View.VISIBLE);
				errorImage
						.setImageResource(R.mipmap.icon_network_unavailable);
			}
			UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
			swipeRefresh.setLoading(false);
		}
	}

	/**
	 * Offline, only a toast is shown and the filter tabs keep their current options; online, the
	 * dialog stays up until one of codes 10–13 is handled.
	 */
	private void loadConditions(int schoolId) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			progressDialog.show();
			new LoadDeliveryConditionThread(this, schoolId).start();
		} else {
			UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Runs on the looper thread of the ActivityHandler that forwards here. Condition and order
		// cases dismiss progressDialog first; list cases update deliveries, loadEnabled and the
		// swipe indicators.
		switch (msg.what) {
		case MSG_LOAD_SUCCESS:
			// A refresh replaces the whole list, so pages loaded earlier are dropped.
			orderAdapter.deliveries = (List) msg.obj;
			orderAdapter.notifyDataSetChanged();
			// loadEnabled is turned on only after a page arrives; the empty and error cases below
			// turn it off.
			swipeRefresh.loadEnabled = true;
			swipeRefresh.setRefreshing(false);
			errorImage.setVisibility(View.INVISIBLE);
			break;
		case MSG_EMPTY:
			UiUtils.showToast(this, "暂无顺风餐可接~");
			orderAdapter.deliveries = new ArrayList<>();
			orderAdapter.notifyDataSetChanged();
			errorImage.setVisibility(View.VISIBLE);
			errorImage
					.setImageResource(R.mipmap.m_errorpages_icon_restaurant);
			swipeRefresh.loadEnabled = false;
			swipeRefresh.setRefreshing(false);
			break;
		case MSG_SERVER_BUSY_LIST:
			UiUtils.showToast(this, "服务器正在紧急维护中");
			errorImage.setVisibility(View.VISIBLE);
			errorImage
					.setImageResource(R.mipmap.m_errorpages_icon_restaurant);
			swipeRefresh.loadEnabled = false;
			orderAdapter.deliveries = new ArrayList<>();
			orderAdapter.notifyDataSetChanged();
			swipeRefresh.setRefreshing(false);
			break;
		case MSG_NETWORK_ERROR_LIST:
			UiUtils.showToast(this, "网络有点不给力，重新试试吧");
			errorImage.setVisibility(View.VISIBLE);
			errorImage
					.setImageResource(R.mipmap.sapi_icon_connection_failed);
			swipeRefresh.loadEnabled = false;
			orderAdapter.deliveries = new ArrayList<>();
			orderAdapter.notifyDataSetChanged();
			swipeRefresh.setRefreshing(false);
			// This case also clears a pending load-more indicator, since setLoading(false) is
			// called only while loading is true.
			if (swipeRefresh.loading) {
				swipeRefresh.setLoading(false);
			}
			break;
		case MSG_LOAD_MORE_SUCCESS:
			// Appends after the rows already shown; for example, 15 rows plus a page of 15 gives
			// 30.
			orderAdapter.deliveries.addAll((List) msg.obj);
			orderAdapter.notifyDataSetChanged();
			errorImage.setVisibility(View.INVISIBLE);
			if (swipeRefresh.loading) {
				swipeRefresh.setLoading(false);
			}
			break;
		case MSG_NO_MORE:
			UiUtils.showToast(this, "没有更多数据了");
			// loadEnabled stays on after "no more", so the user can try a load-more again later.
			swipeRefresh.loadEnabled = true;
			if (swipeRefresh.loading) {
				swipeRefresh.setLoading(false);
			}
			break;
		case MSG_SERVER_BUSY_MORE:
			UiUtils.showToast(this, "服务器正在紧急维护中");
			swipeRefresh.loadEnabled = true;
			if (swipeRefresh.loading) {
				swipeRefresh.setLoading(false);
			}
			break;
		case MSG_CONDITIONS_LOADED:
			progressDialog.dismiss();
			DeliveryCondition conditions = (DeliveryCondition) msg.obj;
			// Both address lists are taken from the result before fillFilterOptions rebuilds the
			// two tabs.
			shopAddresses = conditions.getShopAddressList();
			dormitoryAddresses = conditions.getDormitoryAddressList();
			fillFilterOptions(shopAddresses, dormitoryAddresses);
			break;
		case MSG_NO_DATA:
			progressDialog.dismiss();
			UiUtils.showToast(this, "暂无数据");
			break;
		case MSG_SERVER_BUSY:
			progressDialog.dismiss();
			UiUtils.showToast(this, "服务器正在紧急维护中");
			break;
		case MSG_NETWORK_ERROR:
			progressDialog.dismiss();
			UiUtils.showToast(this, "网络有点不给力，重新试试吧");
			break;
		case MSG_ORDER_ACCEPTED:
			progressDialog.dismiss();
			UiUtils.showToast(this, "接收订单成功");
			// msg.arg1 carries the accepted row's index. Rebinding from that index keeps the later
			// rows' positions right; for example, removing row 2 of 5 rebinds rows from 2 onward.
			int position = msg.arg1;
			orderAdapter.deliveries.remove(position);
			orderAdapter.notifyItemRemoved(position);
			orderAdapter.notifyItemRangeChanged(position,
					orderAdapter.getItemCount());
			// Accepting the last visible order shows the empty image; loadEnabled is left
			// unchanged.
			if (orderAdapter.deliveries.size() == 0) {
				errorImage.setVisibility(View.VISIBLE);
				errorImage
						.setImageResource(R.mipmap.m_errorpages_icon_restaurant);
			}
			break;
		case MSG_ORDER_SERVER_BUSY:
			progressDialog.dismiss();
			UiUtils.showToast(this, "服务器正在紧急维护中");
			break;
		case MSG_ORDER_ERROR:
			progressDialog.dismiss();
			UiUtils.showToast(this, "订单错误");
			break;
		case MSG_ORDER_TAKEN:
			progressDialog.dismiss();
			UiUtils.showToast(this, "订单已被抢");
			break;
		case MSG_ORDER_SELF_TAKEN:
			progressDialog.dismiss();
			UiUtils.showToast(this, "无法接收自己下的订单");
			break;
		}
	}

	private void setupExpandTabs() {
		expandTabView = findViewById(R.id.meal_delivery_expandtabview);

		shopList = new ViewOneList(this);
		dormitoryList = new ViewOneList(this);

		// Tab 0 is the shop list and tab 1 the dormitory list. fillFilterOptions writes the button
		// texts by these positions, and indexOfTabView maps a view back to one of them.
		tabViews.add(shopList);
		tabViews.add(dormitoryList);

		ArrayList<String> tabTitles = new ArrayList<String>();

		tabTitles.add("全部");
		tabTitles.add("全部");

		expandTabView.setTabs(tabTitles, tabViews);

		shopList.setOnSelectListener(new ShopFilterListener(this));
		dormitoryList.setOnSelectListener(new DormitoryFilterListener(this));

	}

	/**
	 * Closes any open popup first, then finds the tab that owns view. A view not in tabViews
	 * returns without change, and the button text is rewritten only when it differs.
	 */
	void setTabText(final View view, final String text) {
		expandTabView.dismissPopup();
		int position = indexOfTabView(view);
		if (position < 0) {
			return;
		}
		String title = expandTabView.getButtonText(position);
		if (!title.equals(text)) {
			expandTabView.setButtonText(text, position);
		}
	}

	/**
	 * Compares by identity (==), not equals, and returns -1 when the view is absent.
	 */
	private int indexOfTabView(View view) {
		int index = -1;
		for (int i = 0; i < tabViews.size(); i++) {
			if (tabViews.get(i) == view) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Each option's value is its index as a string; for example, addresses [A, B] give values "0"
	 * and "1". An empty list gives empty arrays. Each button then shows whatever text its
	 * ViewOneList reports.
	 */
	private void fillFilterOptions(List<String> shopAddresses,
			List<String> dormitoryAddresses) {
		String shopStrings[] = new String[shopAddresses.size()];
		String shopValues[] = new String[shopAddresses.size()];
		for (int i = 0; i < shopAddresses.size(); i++) {
			shopStrings[i] = shopAddresses.get(i);
			shopValues[i] = String.valueOf(i);
		}
		shopList.setData(shopStrings, shopValues);
		expandTabView.setButtonText(shopList.getShowText(), 0);

		String dormitoryStrings[] = new String[dormitoryAddresses.size()];
		String dormitoryValues[] = new String[dormitoryAddresses.size()];
		for (int i = 0; i < dormitoryAddresses.size(); i++) {
			dormitoryStrings[i] = dormitoryAddresses.get(i);
			dormitoryValues[i] = String.valueOf(i);
		}
		dormitoryList.setData(dormitoryStrings, dormitoryValues);
		expandTabView.setButtonText(dormitoryList.getShowText(), 1);
	}

	/**
	 * Any RESULT_OK re-reads the school id and reloads both conditions and the first page. Any
	 * other result closes this screen, because without a school nothing can be loaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			schoolId = PrefsHelper.getInstance(this, PrefsHelper.locationKey).getInt(
					"sch_id", 0);
			loadConditions(schoolId);
			// Unlike onCreate, this call does not set the refresh spinner before loading.
			loadDeliveries(0, pageSize, schoolId, shopFilter, dormitoryFilter);
		} else {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
