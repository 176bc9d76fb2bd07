/*
 * Order list that pages through the user's orders with a swipe layout offering pull-to-refresh and
 * load-more, and runs the per-order actions: pay, cancel, confirm and refund. Each action checks
 * the network, shows the progress dialog and starts a worker thread. The threads answer with the
 * MSG_ codes, and dispatchMessage turns these into list updates, toasts and dialog dismissal. A
 * successful cancel, refund or confirm reloads the first page. A retry code fetches a push token
 * through LaiBaApi with a callback for that action. Paying opens PayActivity, and its result can
 * trigger a reload.
 */
package com.fenridex.laiba.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.ui.BaseHandlerFragment;
import com.fenridex.laiba.ui.PayActivity;
import com.fenridex.laiba.widget.MySwipeRefreshLayout;
import app.adapter.XiadanAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class XiadanOrderFragment extends BaseHandlerFragment {

    /**
     * Used for the first load and for every reload after an action or payment.
     */
    final int pageSize = 10;
    /**
     * Read again from user-key preferences before every load or load-more, and 0 when no id is
     * stored.
     */
    int userId;

    /**
     * What codes the worker threads send to dispatchMessage. Codes 0 to 3 answer a first-page
     * load, 4 to 6 a load-more and 7 to 10 a pay request. -1 only shows a toast and dismisses the
     * progress dialog.
     */
    private static final int MSG_LOAD_SUCCESS = 1;
    private static final int MSG_LOAD_FAILED = 0;
    private static final int MSG_NO_ORDERS = 2;
    private static final int MSG_SERVER_ERROR = 3;
    private static final int MSG_NETWORK_ERROR = -1;

    private static final int MSG_LOAD_MORE_SUCCESS = 4;
    private static final int MSG_NO_MORE_ORDERS = 5;
    private static final int MSG_LOAD_MORE_FAILED = 6;

    private static final int MSG_PAY_INFO = 7;
    private static final int MSG_PAY_INFO_FAILED = 8;
    private static final int MSG_ORDER_MISMATCH = 9;
    private static final int MSG_TIMEOUT_CANCEL = 10;

    /**
     * Cancel, refund and confirm each use five codes in the same order: success, already done,
     * mismatch, server failure, and a retry that goes through getPushToken.
     */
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

    private View rootView;//缓存Fragment view

    XiadanAdapter orderAdapter;
    MySwipeRefreshLayout swipeRefresh;
    private ListView listView;
    String refundRemark;
    String orderId;
    private ImageView errorImage;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring happen only on the first call. Later calls reuse the cached
        // rootView, so the adapter, listeners and dialog are built once.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_xiadan, container, false);
            // loadData only looks up the views, and initViews uses them, so this order must hold.
            loadData();
            initViews();
        }
        // A RefreshOrdersRunnable is posted on every call, whether the view is new or cached; post
        // runs it on the UI thread once the layout can handle it.
        swipeRefresh.post(new RefreshOrdersRunnable(this));
        return rootView;
    }
    @Override
    protected void loadData()
    {
        swipeRefresh = rootView.findViewById(R.id.xiadan_srl);
        errorImage = rootView.findViewById(R.id.xiadan_iv_error);
        listView = rootView.findViewById(R.id.xiadan_listview);
    }
    @Override
    protected void initViews()
    {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载中...");
        // The dialog can be dismissed with back but not by touching outside it.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        //设置刷新进度条颜色
        swipeRefresh.setColorSchemeResources(
                R.color.primary,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh and load-more go through separate listeners, which call back into
        // loadOrders and loadMoreOrders.
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        swipeRefresh.setOnLoadListener(new LoadMoreListener(this));

        orderAdapter = new XiadanAdapter(getActivity());
        // The adapter's first and second buttons per row route to these two listeners, which
        // decide which action each button runs.
        orderAdapter.setFirstButtonListener(new OrderActionClickListener(this));
        orderAdapter.setSecondButtonListener(new OrderActionListener(this));

        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(new XiadanOrderItemClickListener(this));
    }

    /**
     * First-page load. Offline, no thread will reply, so the list is cleared, the no-network image
     * shown and the spinner stopped right here.
     */
    public void loadOrders(int lastId, int pageSize)
    {
        // The user id is refreshed before the thread starts, so a change of logged-in user is
        // picked up at the next load.
        userId= PrefsHelper.getInstance(getActivity(),PrefsHelper.userKey).getInt("userId",0);
        if (NetworkUtil.isNetworkAvailable(getActivity()))
        {
            new LoadOrdersThread(this, lastId,pageSize).start();
        } else
        {
            orderAdapter.orders = new ArrayList<>();
            orderAdapter.notifyDataSetChanged();
            errorImage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.mipmap.icon_network_unavailable);
            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
            swipeRefresh.setRefreshing(false);
        }
    }
    /**
     * The load-more path. Offline, the orders already shown stay and loading more ends.
     */
    void loadMoreOrders(int lastId, int pageSize)
    {
        userId= PrefsHelper.getInstance(getActivity(),PrefsHelper.userKey).getInt("userId",0);
        if (NetworkUtil.isNetworkAvailable(getActivity()))
        {
            new LoadMoreOrdersThread(this, lastId, pageSize).start();
        } else
        {
            // Only an empty list gets the no-network image.
            if (orderAdapter.orders.size() == 0) {
                orderAdapter.orders = new ArrayList<>();
                orderAdapter.notifyDataSetChanged();
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.icon_network_unavailable);
            }
            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
            // No thread replies on this path, so the load-more spinner has to be stopped here.
            swipeRefresh.setLoading(false);
        }
    }
    /**
     * Cancel, confirm, refund and pay share one shape. Online, they show the progress dialog and
     * start the worker thread; most replies then dismiss the dialog, but the retry codes leave it
     * showing. Offline, they only show a toast.
     */
    void cancelOrder(String orderId){
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            new XiadanCancelThread(this, orderId).start();
        }else{
            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    void confirmOrder(String orderId){
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            new XiadanConfirmThread(this,orderId).start();
        }else {
            UiUtils.showToast(getActivity(),"木有网啊~~\n快检查您的网络连上没有先");
        }

    }

    void applyRefund(String orderId, String reason){
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            new XiadanRefundThread(this,orderId,reason).start();
        }else {
            UiUtils.showToast(getActivity(),"木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    void payOrder(String orderId){
        if (NetworkUtil.isNetworkAvailable(getActivity()))
        {
            progressDialog.show();
            new FetchPayInfoThread(this, orderId).start();
        }else
        {
            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
        }
    }


    @Override
    protected void dispatchMessage(Message msg) {
        // Runs on the UI thread for every worker reply. Each load case also resets the refresh or
        // load-more state it started.
        switch (msg.what){
            case MSG_LOAD_SUCCESS:
                // A first-page success replaces the list outright and re-enables load-more, which
                // the failure and empty-result cases switch off.
                orderAdapter.orders=(List) msg.obj;
                orderAdapter.notifyDataSetChanged();
                swipeRefresh.loadEnabled = true;
                swipeRefresh.setRefreshing(false);
                errorImage.setVisibility(View.INVISIBLE);
                break;
            case MSG_LOAD_FAILED:
                UiUtils.showToast(getActivity(),"网络有点不给力，重新试试吧");
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.sapi_icon_connection_failed);
                swipeRefresh.loadEnabled = false;
                orderAdapter.orders=new ArrayList<>();
                orderAdapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
                // A failed first load also ends a load-more if one is still running.
                if(swipeRefresh.loading)
                {
                    swipeRefresh.setLoading(false);
                }
                break;
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(getActivity(),"网络有点不给力，重新试试吧");
                progressDialog.dismiss();
                break;
            // An empty result shows the no-orders image and disables load-more, since there is
            // nothing to page from.
            case MSG_NO_ORDERS:
                UiUtils.showToast(getActivity(),"您还没有下过单");
                orderAdapter.orders = new ArrayList<>();
                orderAdapter.notifyDataSetChanged();
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.m_errorpages_icon_order_none);
                swipeRefresh.loadEnabled = false;
                swipeRefresh.setRefreshing(false);
                break;
            case MSG_SERVER_ERROR:
                UiUtils.showToast(getActivity(),"服务器正在紧急维护中");
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.m_errorpages_icon_order_none);
                swipeRefresh.loadEnabled = false;
                orderAdapter.orders=new ArrayList<>();
                orderAdapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
                break;
            case MSG_LOAD_MORE_SUCCESS:
                // Load-more appends in place with addAll, so the list held by the adapter must
                // support adding.
                orderAdapter.orders.addAll((List) msg.obj);
                orderAdapter.notifyDataSetChanged();
                swipeRefresh.loadEnabled = true;
                errorImage.setVisibility(View.INVISIBLE);
                if (swipeRefresh.loading) {
                    swipeRefresh.setLoading(false);
                }
                break;
            case MSG_NO_MORE_ORDERS:
                UiUtils.showToast(getActivity(),"没有更多订单了");
                // Running out of pages keeps load-more enabled, unlike a load-more failure, which
                // disables it until a later successful first-page load.
                swipeRefresh.loadEnabled = true;
                if (swipeRefresh.loading) {
                    swipeRefresh.setLoading(false);
                }
                break;
            case MSG_LOAD_MORE_FAILED:
                UiUtils.showToast(getActivity(),"服务器正在紧急维护中");
                swipeRefresh.loadEnabled = false;
                if (swipeRefresh.loading)
                {
                    swipeRefresh.setLoading(false);
                }
                break;
            case MSG_PAY_INFO:
                progressDialog.dismiss();
                // The PayInfo travels as a Parcelable under "payinfo"; request code 304 is what
                // onActivityResult checks for.
                PayInfo payInfo=(PayInfo)msg.obj;
                Intent intent = new Intent(getActivity(), PayActivity.class);
                Bundle bundle=new Bundle();
                bundle.putParcelable("payinfo", payInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent,304);
                break;
            case MSG_PAY_INFO_FAILED:
                UiUtils.showToast(getActivity(),"获取支付信息失败");
                progressDialog.dismiss();
                break;
            case MSG_ORDER_MISMATCH:
                UiUtils.showToast(getActivity(),"订单不匹配");
                progressDialog.dismiss();
                break;
            case MSG_TIMEOUT_CANCEL:
                UiUtils.showToast(getActivity(),"外卖时间超时取消订单");
                progressDialog.dismiss();
                break;
            case MSG_CANCEL_SUCCESS:
                UiUtils.showToast(getActivity(),"取消订单成功");
                // After a successful cancel the first page is reloaded so the order shows its new
                // state.
                loadOrders(0,pageSize);
                progressDialog.dismiss();
                break;
            case MSG_ALREADY_CANCELLED:
                UiUtils.showToast(getActivity(),"订单已被取消");
                progressDialog.dismiss();
                break;
            case MSG_CANCEL_MISMATCH:
                UiUtils.showToast(getActivity(),"订单不匹配");
                progressDialog.dismiss();
                break;
            case MSG_CANCEL_FAILED:
                UiUtils.showToast(getActivity(),"服务器错误，取消订单失败");
                progressDialog.dismiss();
                break;
            case MSG_CANCEL_RETRY:
                // Reads the stored pid and cid and asks LaiBaApi for a push token, leaving the
                // rest to XiadanCancelRetryCallback. The progress dialog is not dismissed in this
                // case, and any exception is only printed.
                try {
                    final String pid = PrefsHelper.getInstance(getActivity(),PrefsHelper.deviceKey).getString("pid");
                    final String cid = PrefsHelper.getInstance(getActivity(),PrefsHelper.deviceKey).getString("cid");
                    LaiBaApi.getPushToken(getActivity(), pid, cid, new XiadanCancelRetryCallback(this));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case MSG_REFUND_SUCCESS:
                UiUtils.showToast(getActivity(),"申请退单成功");
                loadOrders(0,pageSize);
                progressDialog.dismiss();
                break;
            case MSG_ALREADY_REFUNDED:
                UiUtils.showToast(getActivity(),"订单已退单");
                progressDialog.dismiss();
                break;
            case MSG_REFUND_MISMATCH:
                UiUtils.showToast(getActivity(),"订单不匹配");
                progressDialog.dismiss();
                break;
            case MSG_REFUND_FAILED:
                UiUtils.showToast(getActivity(),"服务器错误，申请订单失败");
                progressDialog.dismiss();
                break;
            case MSG_REFUND_RETRY:
                try {
                    final String pid = PrefsHelper.getInstance(getActivity(), PrefsHelper.deviceKey).getString("pid");
                    final String cid = PrefsHelper.getInstance(getActivity(), PrefsHelper.deviceKey).getString("cid");
                    // Same retry path as cancel, continued by XiadanRefundRetryCallback.
                    LaiBaApi.getPushToken(getActivity(), pid, cid, new XiadanRefundRetryCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MSG_CONFIRM_SUCCESS:
                // Unlike cancel and refund success, no toast is shown here; the reloaded list
                // shows the new state.
                loadOrders(0,pageSize);
                progressDialog.dismiss();
                break;
            case MSG_ALREADY_CONFIRMED:
                UiUtils.showToast(getActivity(),"订单已被确认");
                progressDialog.dismiss();
                break;
            case MSG_CONFIRM_MISMATCH:
                UiUtils.showToast(getActivity(),"订单不匹配");
                progressDialog.dismiss();
                break;
            case MSG_CONFIRM_FAILED:
                UiUtils.showToast(getActivity(),"服务器错误，确认订单失败");
                progressDialog.dismiss();
                break;
            case MSG_CONFIRM_RETRY:
                try {
                    final String pid = PrefsHelper.getInstance(getActivity(), PrefsHelper.deviceKey).getString("pid");
                    final String cid = PrefsHelper.getInstance(getActivity(), PrefsHelper.deviceKey).getString("cid");
                    // Same retry path as cancel, continued by XiadanConfirmRetryCallback.
                    LaiBaApi.getPushToken(getActivity(), pid, cid, new XiadanConfirmRetryCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pay request with result code 90 reloads the first page; any other result leaves
        // the list as it is.
        if (requestCode==304&&resultCode==90)
        {
            loadOrders(0,pageSize);
        }
    }
}
