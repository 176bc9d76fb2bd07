/*
 * Lists the user's orders with pull-to-refresh and paged load-more, and runs the cancel, confirm,
 * refund and pay actions on background threads. Each public action first checks the network and
 * shows a toast when offline. Otherwise it starts a worker whose outcome is handled as a message
 * code in handleMessage, which updates the adapter, the empty-state views, the refresh layout
 * flags and the progress dialog. Login gates the screen: a logged-out user is sent to
 * LoginActivity, and onActivityResult either refreshes, reloads after payment or closes the
 * activity.
 */
package com.fenridex.laiba.ui.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.ui.BaseActivity;
import com.fenridex.laiba.ui.PayActivity;
import com.fenridex.laiba.ui.user.LoginActivity;
import com.fenridex.laiba.widget.MySwipeRefreshLayout;

import app.adapter.XiadanAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {


    /**
     * Result codes handled by handleMessage, grouped by operation: listing uses -1 to 6, pay and
     * cancel 7 to 15, refund 21 to 25 and confirm 31 to 35.
     */
    private static final int MSG_NETWORK_ERROR = -1;
    private static final int MSG_LOAD_FAILED = 0;
    private static final int MSG_LOAD_SUCCESS = 1;
    private static final int MSG_LOAD_EMPTY = 2;
    private static final int MSG_SERVER_MAINTENANCE = 3;
    private static final int MSG_LOAD_MORE_SUCCESS = 4;
    private static final int MSG_NO_MORE = 5;
    private static final int MSG_LOAD_MORE_FAILED = 6;

    private static final int MSG_PAY_INFO = 7;
    private static final int MSG_PAY_INFO_FAILED = 8;
    private static final int MSG_ORDER_MISMATCH = 9;
    private static final int MSG_DELIVERY_TIMEOUT = 10;
    private static final int MSG_CANCEL_SUCCESS = 11;
    private static final int MSG_ALREADY_CANCELLED = 12;
    private static final int MSG_CANCEL_MISMATCH = 13;
    private static final int MSG_CANCEL_FAILED = 14;
    private static final int MSG_CANCEL_RETRY = 15;


    private static final int MSG_REFUND_SUCCESS = 21;
    private static final int MSG_ALREADY_REFUNDED = 22;
    private static final int MSG_REFUND_MISMATCH = 23;
    private static final int MSG_REFUND_FAILED = 24;
    private static final int MSG_REFUND_RETRY = 25;


    private static final int MSG_CONFIRM_SUCCESS = 31;
    private static final int MSG_ALREADY_CONFIRMED = 32;
    private static final int MSG_CONFIRM_MISMATCH = 33;
    private static final int MSG_CONFIRM_FAILED = 34;
    private static final int MSG_CONFIRM_RETRY = 35;


    // data
    final int pageSize = 10;
    /**
     * Re-read from the user preferences at the start of every load and load-more; it is 0 when no
     * id is stored.
     */
    int userId;
    String selectedOrderId;
    String selectedOrderNo;

    // view
    MySwipeRefreshLayout refreshLayout;
    private ListView orderListView;
    /**
     * handleMessage swaps or appends this adapter's orders list directly, so every list change is
     * followed by notifyDataSetChanged.
     */
    XiadanAdapter orderAdapter;
    private RelativeLayout emptyLayout;
    private ImageView ivError;
    private TextView tvEmptyOrder;
    private TextView tvEmptyOrder2;

    // widget
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_xiadan);

        initToolbar();

        findViews();

        setupList();

        // Only a logged-in user gets an immediate refresh; otherwise the list is loaded only after
        // login returns RESULT_OK.
        if (BaseApplication.isLogin) {
            // Posting to the layout's queue defers the first refresh until after onCreate finishes
            // and the view is attached.
            refreshLayout.post(new OrderRefreshRunnable(this));
        } else {
            Intent in = new Intent(this, LoginActivity.class);
            // Uses request code 20; onActivityResult refreshes on RESULT_OK and finishes on any
            // other result except a 304/90 payment result.
            startActivityForResult(in, 20);
        }
    }


    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("订单");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new OrderFinishListener(this));
    }


    @Override
    protected void findViews() {
        refreshLayout = findViewById(R.id.xiadan_srl);
        orderListView = findViewById(R.id.xiadan_listview);
        emptyLayout = findViewById(R.id.xiadan_rl_error);
        ivError = findViewById(R.id.xiadan_iv_error);
        tvEmptyOrder = findViewById(R.id.xiadan_tv_order_none);
        tvEmptyOrder2 = findViewById(R.id.xiadan_tv_order_none2);
    }

    /**
     * Passing true hides both empty-state texts, leaving only the image (used for network
     * failures); false shows them (used for no orders or maintenance).
     */
    private void setEmptyViewVisible(boolean onlyText){
        if(onlyText){
            tvEmptyOrder.setVisibility(View.INVISIBLE);
            tvEmptyOrder2.setVisibility(View.INVISIBLE);
        }else{
            tvEmptyOrder.setVisibility(View.VISIBLE);
            tvEmptyOrder2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupList() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.setCancelable(true);
        // The user can dismiss the dialog with back but not by tapping outside it.
        progressDialog.setCanceledOnTouchOutside(false);

        refreshLayout.setColorSchemeResources(
                R.color.primary,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new OrderRefreshListener(this));
        // Load-more reaches loadMoreOrders through this listener; handleMessage sets
        // refreshLayout.loadEnabled false after an empty or failed first page and true after any
        // page arrives.
        refreshLayout.setOnLoadListener(new OrderLoadMoreListener(this));


        orderAdapter = new XiadanAdapter(this);

        // Each row's two buttons and its click are routed to listener objects that hold this
        // activity.
        orderAdapter.setFirstButtonListener(new OrderActionDialogListener(this));

        orderAdapter.setSecondButtonListener(new OrderCancelDialogListener(this));

        orderListView.setAdapter(orderAdapter);
        orderListView.setOnItemClickListener(new OrderItemClickListener(this));

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes a progress dialog still open from a pending action so it is not left on screen
        // while paused; the worker's later result will call dismiss on a closed dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Fetches a page starting at firstResult; every full reload in this class passes 0 and
     * pageSize, which gives the first 10 orders.
     */
    public void loadOrders(int firstResult, int maxSize) {

        userId = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt("userId", 0);
        if (NetworkUtil.isNetworkAvailable(this)) {
            new FetchOrdersThread(this, firstResult, maxSize).start();
        } else {
            // When offline, the current rows are cleared and the network image replaces the list,
            // and the pull spinner is stopped because no result message will arrive to stop it.
            orderAdapter.orders = new ArrayList<>();
            orderAdapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.VISIBLE);
            setEmptyViewVisible(true);
            ivError.setImageResource(R.mipmap.icon_network_unavailable);
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * 请求加载更多
     */
    final void loadMoreOrders(int firstResult, int maxSize) {

        // Same user lookup as loadOrders, but the worker appends rows at firstResult instead of
        // replacing the list.
        userId = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt("userId", 0);
        if (NetworkUtil.isNetworkAvailable(this)) {
            new FetchMoreOrdersThread(this, firstResult, maxSize).start();
        } else {
            // Existing rows stay when offline; the empty-state image appears only if nothing is
            // listed yet.
            if(orderAdapter.orders.size() == 0 ){
                emptyLayout.setVisibility(View.VISIBLE);
                setEmptyViewVisible(true);
                ivError.setImageResource(R.mipmap.icon_network_unavailable);
            }
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
            // Stops the load-more indicator here because no message will clear it on this path.
            refreshLayout.setLoading(false);
        }
    }


    /**
     * All four order actions share one pattern: when offline only a toast appears; when online the
     * dialog opens before the worker starts, and the matching result code in handleMessage closes
     * it.
     */
    void cancelOrder(String orderId) {

        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new OrderCancelThread(this, orderId).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }


    void confirmOrder(String orderId) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new OrderConfirmThread(this, orderId).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }


    void applyRefund(String orderId, String reason) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new OrderRefundThread(this, orderId, reason).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }


    /**
     * Success arrives as MSG_PAY_INFO, which opens PayActivity instead of reloading the list.
     */
    void payOrder(String orderId) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new OrderPayInfoThread(this, orderId).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }


    @Override
    protected void handleMessage(Message msg) {

        switch (msg.what) {

            case MSG_ALREADY_CANCELLED:
                UiUtils.showToast(OrderActivity.this, "订单已被取消");
                progressDialog.dismiss();
                break;


            // Only a toast and dialog dismissal; refresh and load-more indicators are not touched
            // on this code.
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(OrderActivity.this, "网络有点不给力，重新试试吧");
                progressDialog.dismiss();
                break;

            // A failed first page clears the list, shows the connection-failed image without
            // texts, disables load-more and stops both indicators.
            case MSG_LOAD_FAILED:
                UiUtils.showToast(OrderActivity.this, "网络有点不给力，重新试试吧");

                emptyLayout.setVisibility(View.VISIBLE);
                setEmptyViewVisible(true);
                ivError.setImageResource(R.mipmap.sapi_icon_connection_failed);
                refreshLayout.loadEnabled = false;
                orderAdapter.orders = new ArrayList<>();
                orderAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                if (refreshLayout.loading) {
                    refreshLayout.setLoading(false);
                }


                break;
            case MSG_LOAD_SUCCESS:

                // The message object, cast as a raw List, replaces the whole list; load-more is
                // enabled again and the empty view hidden.
                orderAdapter.orders = (List) msg.obj;
                orderAdapter.notifyDataSetChanged();

                refreshLayout.loadEnabled = true;
                refreshLayout.setRefreshing(false);
                emptyLayout.setVisibility(View.INVISIBLE);

                break;

            case MSG_LOAD_MORE_SUCCESS:
                // Appends to the list the adapter already holds, so earlier pages stay in place.
                orderAdapter.orders.addAll((List) msg.obj);
                orderAdapter.notifyDataSetChanged();
                refreshLayout.loadEnabled = true;
                emptyLayout.setVisibility(View.INVISIBLE);
                if (refreshLayout.loading) {
                    refreshLayout.setLoading(false);
                }

                break;


            // A failed extra page keeps the rows shown and leaves load-more enabled so the user
            // can retry.
            case MSG_LOAD_MORE_FAILED:
                UiUtils.showToast(OrderActivity.this, "服务器正在紧急维护中");
                refreshLayout.loadEnabled = true;
                if (refreshLayout.loading) {
                    refreshLayout.setLoading(false);
                }

                break;

            // No orders: the list is cleared, the empty image and both texts are shown, and
            // load-more is disabled.
            case MSG_LOAD_EMPTY:
                UiUtils.showToast(OrderActivity.this, "您还没有下过单");
                orderAdapter.orders = new ArrayList<>();
                orderAdapter.notifyDataSetChanged();

                emptyLayout.setVisibility(View.VISIBLE);
                setEmptyViewVisible(false);
                ivError.setImageResource(R.mipmap.order_none);
                refreshLayout.loadEnabled = false;
                refreshLayout.setRefreshing(false);
                break;

            // Load-more stays enabled even after the last page, so the next attempt asks the
            // server again and gets the same toast.
            case MSG_NO_MORE:
                UiUtils.showToast(OrderActivity.this, "没有更多订单了");
                refreshLayout.loadEnabled = true;
                if (refreshLayout.loading) {
                    refreshLayout.setLoading(false);
                }
                break;

            // Same empty-state layout as MSG_LOAD_EMPTY, but with the maintenance toast.
            case MSG_SERVER_MAINTENANCE:
                UiUtils.showToast(OrderActivity.this, "服务器正在紧急维护中");

                emptyLayout.setVisibility(View.VISIBLE);
                setEmptyViewVisible(false);
                ivError.setImageResource(R.mipmap.order_none);
                refreshLayout.loadEnabled = false;
                orderAdapter.orders = new ArrayList<>();
                orderAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);

                break;

            case MSG_PAY_INFO:

                progressDialog.dismiss();

                // The PayInfo is passed to PayActivity as the "payinfo" parcelable, and request
                // code 304 ties its result to the reload in onActivityResult.
                PayInfo info = (PayInfo) msg.obj;
                Intent in = new Intent(this, PayActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("payinfo", info);
                in.putExtras(b);

                startActivityForResult(in, 304);

                break;

            case MSG_PAY_INFO_FAILED:
                UiUtils.showToast(OrderActivity.this, "获取支付信息失败");
                progressDialog.dismiss();

                break;

            case MSG_ORDER_MISMATCH:
                UiUtils.showToast(OrderActivity.this, "订单不匹配");
                progressDialog.dismiss();
                break;

            case MSG_DELIVERY_TIMEOUT:
                UiUtils.showToast(OrderActivity.this, "外卖时间超时取消订单");
                progressDialog.dismiss();
                break;

            // A successful cancel reloads from offset 0 with pageSize, so the list shows the
            // updated status.
            case MSG_CANCEL_SUCCESS:
                UiUtils.showToast(OrderActivity.this, "取消订单成功");
                loadOrders(0, pageSize);
                progressDialog.dismiss();
                break;

            case MSG_CANCEL_MISMATCH:
                UiUtils.showToast(OrderActivity.this, "订单不匹配");
                progressDialog.dismiss();
                break;

            case MSG_CANCEL_FAILED:
                UiUtils.showToast(OrderActivity.this, "服务器错误，取消订单失败");
                progressDialog.dismiss();
                break;


            // Requests a push token with the stored "pid" and "cid" and hands the callback the
            // work that follows. Any exception is only printed, and this branch does not dismiss
            // the progress dialog.
            case MSG_CANCEL_RETRY:
                try {
                    LaiBaApi.getPushToken(this,
                            PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("pid"),
                            PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("cid"),
                            new OrderCancelCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case MSG_REFUND_RETRY:
                try {
                    LaiBaApi.getPushToken(this,
                            PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("pid"),
                            PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("cid"),
                            new OrderRefundCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case MSG_CONFIRM_RETRY:
                try {
                    LaiBaApi.getPushToken(this,
                            PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("pid"),
                            PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("cid"),
                            new OrderReceiveCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // A confirm success reloads the first page without a toast.
            case MSG_CONFIRM_SUCCESS:
                loadOrders(0, pageSize);
                progressDialog.dismiss();
                break;

            case MSG_ALREADY_CONFIRMED:
                UiUtils.showToast(OrderActivity.this, "订单已被确认");
                progressDialog.dismiss();
                break;

            case MSG_CONFIRM_MISMATCH:
                UiUtils.showToast(OrderActivity.this, "订单不匹配");
                progressDialog.dismiss();
                break;

            case MSG_CONFIRM_FAILED:
                UiUtils.showToast(OrderActivity.this, "服务器错误，确认订单失败");
                progressDialog.dismiss();
                break;


            // A refund request reloads the first page, like cancel, before the dialog closes.
            case MSG_REFUND_SUCCESS:
                UiUtils.showToast(OrderActivity.this, "申请退单成功");
                loadOrders(0, pageSize);
                progressDialog.dismiss();
                break;

            case MSG_ALREADY_REFUNDED:
                UiUtils.showToast(OrderActivity.this, "订单已退单");
                progressDialog.dismiss();
                break;

            case MSG_REFUND_MISMATCH:
                UiUtils.showToast(OrderActivity.this, "订单不匹配");
                progressDialog.dismiss();
                break;

            case MSG_REFUND_FAILED:
                UiUtils.showToast(OrderActivity.this, "服务器错误，申请订单失败");
                progressDialog.dismiss();
                break;


            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A payment result counts only with request 304 and result code 90; it reloads the first
        // page directly instead of through the refresh runnable.
        if (requestCode == 304 &&
                resultCode == 90) {
            loadOrders(0, pageSize);
        } else if(resultCode == Activity.RESULT_OK){
            refreshLayout.post(new OrderAutoRefreshRunnable(this));
        } else{
            finish();
        }
    }

}
