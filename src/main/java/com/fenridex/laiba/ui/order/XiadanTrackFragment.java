/*
 * Shows the tracking history of one order, whose id comes from the fragment arguments, with
 * buttons for the actions that fit the order's status. Loading and each action (pay, cancel,
 * refund, confirm receipt) run on a worker thread. dispatchMessage receives the resulting message
 * codes and updates the list, error image, refresh spinner and progress dialog. Each track load
 * rebuilds the buttons from the returned status. A successful cancel or confirm, or a return from
 * PayActivity with result 90, sets the static needRefresh flag and reloads the track.
 */
package com.fenridex.laiba.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.bean.XiadanTrack;
import com.fenridex.laiba.ui.BaseHandlerFragment;
import com.fenridex.laiba.ui.PayActivity;
import com.fenridex.laiba.http.LaiBaApi;

import app.adapter.TrackAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;

import java.util.ArrayList;

public class XiadanTrackFragment extends BaseHandlerFragment {
    /**
     * Values of msg.what handled in dispatchMessage, grouped by request: track load, payment info,
     * cancel, refund and confirm.
     */
    private static final int MSG_TRACK_LOADED = 1;
    private static final int MSG_TRACK_EMPTY = 2;
    private static final int MSG_SERVER_BUSY = 3;
    
    private static final int MSG_PAY_INFO_LOADED = 7;
    private static final int MSG_PAY_INFO_FAILED = 8;
    private static final int MSG_PAY_ORDER_MISMATCH = 9;
    private static final int MSG_PAY_TIMEOUT = 10;
    
    private static final int MSG_CANCEL_SUCCESS = 11;
    private static final int MSG_CANCEL_ALREADY = 12;
    private static final int MSG_CANCEL_MISMATCH = 13;
    private static final int MSG_CANCEL_SERVER_ERROR = 14;
    private static final int MSG_CANCEL_RETRY = 15;
    
    private static final int MSG_REFUND_SUCCESS = 21;
    private static final int MSG_REFUND_ALREADY = 22;
    private static final int MSG_REFUND_MISMATCH = 23;
    private static final int MSG_REFUND_SERVER_ERROR = 24;
    private static final int MSG_REFUND_RETRY = 25;
    
    private static final int MSG_CONFIRM_SUCCESS = 31;
    private static final int MSG_CONFIRM_ALREADY = 32;
    private static final int MSG_CONFIRM_MISMATCH = 33;
    private static final int MSG_CONFIRM_SERVER_ERROR = 34;
    private static final int MSG_CONFIRM_RETRY = 35;
    
    private static final int MSG_REQUEST_FAILED = -1;
    private static final int MSG_UNKNOWN_ERROR = 0;
    
    /**
     * Inflated once and kept, so a later onCreateView returns the same view without rebinding or
     * reloading.
     */
    private View rootView;
    private ProgressDialog progressDialog;
    private TrackAdapter adapter;
    
    /**
     * Package-private so RefreshTrackRunnable can switch the spinner on.
     */
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView orderIdText;
    private ImageView errorImage;
    private Button primaryButton;
    private Button secondaryButton;
    
    /**
     * Re-read from preferences on every loadTrack, and 0 when no userId is stored.
     */
    int userId;
    String orderId;
    /**
     * Static, so it is shared beyond this fragment instance; this class only ever sets it to true.
     */
    public static boolean needRefresh;
    
    String remark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only the first call inflates, binds and starts a load; later calls just return the
        // cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_xiadan_track,
                    container, false);
            // loadData binds the views that initViews then configures, so it must run first.
            loadData();
            initViews();
            // Posting queues the first load on the view's message queue instead of running it
            // during onCreateView.
            refreshLayout.post(new RefreshTrackRunnable(this));
        }
        return rootView;
    }

    @Override
    protected void loadData() {
        // Only builds the progress dialog shared by all actions and binds views; no request is
        // made here.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载中...");
        // Back can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        refreshLayout = rootView.findViewById(R.id.xiadan_track_srl);
        errorImage = rootView.findViewById(R.id.xiadan_track_iv_error);
        listView = rootView.findViewById(R.id.xiadan_track_listview);
        orderIdText = rootView.findViewById(R.id.xiadan_track_tv_order_id);
        primaryButton = rootView.findViewById(R.id.xiadan_track_btn_1);
        secondaryButton = rootView.findViewById(R.id.xiadan_track_btn_2);
    }

    @Override
    protected void initViews() {
        // A missing arguments bundle throws here, and a missing "order_id" key gives a null id.
        orderId = getArguments().getString("order_id");
        orderIdText.setText(orderId);
        refreshLayout.setColorSchemeResources(R.color.primary,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh goes through TrackRefreshListener, which is given this fragment.
        refreshLayout.setOnRefreshListener(new TrackRefreshListener(this));
        adapter = new TrackAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * 加载追踪记录
     */
    final void loadTrack() {
        // The stored user id is re-read each time, so a changed value is used on the next load.
        userId = PrefsHelper.getInstance(getActivity(), PrefsHelper.userKey).getInt("userId", 0);
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            new TrackLoadThread(this).start();
        } else {
            // Offline, the list is emptied, the network image shown and the spinner stopped, so no
            // old tracks stay on screen.
            adapter.tracks = new ArrayList<>();
            adapter.notifyDataSetChanged();
            errorImage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.mipmap.icon_network_unavailable);
            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        // Track-load results (1, 2, 3 and 0) end by stopping the refresh spinner. Action results
        // dismiss the progress dialog that payOrder, cancelOrder, applyRefund or confirmOrder
        // showed, except the three retry codes.
        switch (msg.what) {
        case MSG_TRACK_LOADED: // 获取追踪成功
            // msg.obj is cast to XiadanTrack, and a null obj or operate list would throw on the
            // size check.
            XiadanTrack trackInfo = (XiadanTrack) msg.obj;
            // An empty operate list is shown like MSG_TRACK_EMPTY, but the buttons below are still
            // updated from the returned status.
            if (trackInfo.getOperateList().size() == 0) { // 无追踪记录
                UiUtils.showToast(getActivity(), "还没有订单追踪信息");
                adapter.tracks = new ArrayList<>();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.m_errorpages_icon_restaurant);
            } else { // 有追踪记录
                adapter.tracks = trackInfo.getOperateList();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                errorImage.setVisibility(View.INVISIBLE);
            }
            // Buttons are rebuilt after each successful load, so their labels and actions follow
            // the latest status.
            updateButtons(trackInfo.getStatus(), trackInfo.getOrderId(),
                    trackInfo.getType());
            break;
        // Unlike an empty list in a loaded track, this code leaves the buttons as they were.
        case MSG_TRACK_EMPTY: // 无追踪记录
            UiUtils.showToast(getActivity(), "还没有订单追踪信息");
            adapter.tracks = new ArrayList<>();
            adapter.notifyDataSetChanged();
            errorImage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.mipmap.m_errorpages_icon_restaurant);
            refreshLayout.setRefreshing(false);
            break;
        case MSG_SERVER_BUSY: // 服务器维护中
            UiUtils.showToast(getActivity(), "服务器正在紧急维护中");
            errorImage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.mipmap.m_errorpages_icon_restaurant);
            adapter.tracks = new ArrayList<>();
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            break;
        // Unlike MSG_UNKNOWN_ERROR, this leaves the list, error image and spinner unchanged and
        // only closes the progress dialog.
        case MSG_REQUEST_FAILED:
            UiUtils.showToast(getActivity(), "网络有点不给力，重新试试吧");
            progressDialog.dismiss();
            break;
        // Clears the list and shows the connection-failed image.
        case MSG_UNKNOWN_ERROR:
            UiUtils.showToast(getActivity(), "网络有点不给力，重新试试吧");
            errorImage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.mipmap.sapi_icon_connection_failed);
            adapter.tracks = new ArrayList<>();
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            break;
            
        case MSG_PAY_INFO_LOADED: // 支付信息获取成功
            progressDialog.dismiss();
            PayInfo payInfo = (PayInfo) msg.obj;
            Intent intent = new Intent(getActivity(), PayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("payinfo", payInfo);
            intent.putExtras(bundle);
            // PayActivity receives the PayInfo under "payinfo"; request code 305 is what
            // onActivityResult checks for.
            startActivityForResult(intent, 305);
            break;
        case MSG_PAY_INFO_FAILED:
            UiUtils.showToast(getActivity(), "获取支付信息失败");
            progressDialog.dismiss();
            break;
        case MSG_PAY_ORDER_MISMATCH:
            UiUtils.showToast(getActivity(), "订单不匹配");
            progressDialog.dismiss();
            break;
        case MSG_PAY_TIMEOUT:
            UiUtils.showToast(getActivity(), "外卖时间超时取消订单");
            progressDialog.dismiss();
            break;
            
        // The flag is set before reloading, so it is already true when the new track arrives.
        case MSG_CANCEL_SUCCESS: // 取消订单成功
            UiUtils.showToast(getActivity(), "取消订单成功");
            needRefresh = true;
            loadTrack();
            progressDialog.dismiss();
            break;
        case MSG_CANCEL_ALREADY:
            UiUtils.showToast(getActivity(), "订单已被取消");
            progressDialog.dismiss();
            break;
        case MSG_CANCEL_MISMATCH:
            UiUtils.showToast(getActivity(), "订单不匹配");
            progressDialog.dismiss();
            break;
        case MSG_CANCEL_SERVER_ERROR:
            UiUtils.showToast(getActivity(), "服务器错误，取消订单失败");
            progressDialog.dismiss();
            break;
        // This code shows no toast. It fetches a push token through LaiBaApi with the device's
        // stored pid and cid and passes AfterCancelCallback, which holds this fragment. Exceptions
        // are only printed, and this branch does not dismiss the progress dialog.
        case MSG_CANCEL_RETRY:
            try {
                LaiBaApi.getPushToken(
                        getActivity(),
                        PrefsHelper.getInstance(getActivity(), PrefsHelper.deviceKey).getString("pid"),
                        PrefsHelper.getInstance(getActivity(), PrefsHelper.deviceKey).getString("cid"),
                        new AfterCancelCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
            
        case MSG_REFUND_SUCCESS: // 申请退单成功
            UiUtils.showToast(getActivity(), "申请退单成功");
            loadTrack();
            progressDialog.dismiss();
            break;
        case MSG_REFUND_ALREADY:
            UiUtils.showToast(getActivity(), "订单已退单");
            progressDialog.dismiss();
            break;
        case MSG_REFUND_MISMATCH:
            UiUtils.showToast(getActivity(), "订单不匹配");
            progressDialog.dismiss();
            break;
        case MSG_REFUND_SERVER_ERROR:
            UiUtils.showToast(getActivity(), "服务器错误，申请订单失败");
            progressDialog.dismiss();
            break;
        // Same pattern as MSG_CANCEL_RETRY, with AfterRefundCallback.
        case MSG_REFUND_RETRY:
            try {
                LaiBaApi.getPushToken(
                        getActivity(),
                        PrefsHelper.getInstance(getActivity(), PrefsHelper.deviceKey).getString("pid"),
                        PrefsHelper.getInstance(getActivity(), PrefsHelper.deviceKey).getString("cid"),
                        new AfterRefundCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
            
        // No toast on success; the reload shows the new status.
        case MSG_CONFIRM_SUCCESS: // 确认订单成功
            needRefresh = true;
            loadTrack();
            progressDialog.dismiss();
            break;
        case MSG_CONFIRM_ALREADY:
            UiUtils.showToast(getActivity(), "订单已被确认");
            progressDialog.dismiss();
            break;
        case MSG_CONFIRM_MISMATCH:
            UiUtils.showToast(getActivity(), "订单不匹配");
            progressDialog.dismiss();
            break;
        case MSG_CONFIRM_SERVER_ERROR:
            UiUtils.showToast(getActivity(), "服务器错误，确认订单失败");
            progressDialog.dismiss();
            break;
        // Same pattern as MSG_CANCEL_RETRY, with AfterConfirmCallback.
        case MSG_CONFIRM_RETRY:
            try {
                LaiBaApi.getPushToken(
                        getActivity(),
                        PrefsHelper.getInstance(getActivity(), PrefsHelper.deviceKey).getString("pid"),
                        PrefsHelper.getInstance(getActivity(), PrefsHelper.deviceKey).getString("cid"),
                        new AfterConfirmCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    /**
     * 更改按钮文字
     */
    private void updateButtons(int status, final String orderId,
            final String type) {
        // One listener serves both buttons and keeps the status passed here. Status -1, 0, 6, 7
        // and 8 hide both buttons. Status 1 shows pay and cancel, 2 shows only cancel, and 3 to 5
        // show confirm receipt unless type is "1" or null. For example, status 4 with type "2"
        // leaves only primaryButton, labelled 确认收货.
        TrackButtonClickListener buttonClickListener = new TrackButtonClickListener(status, orderId);
        primaryButton.setOnClickListener(buttonClickListener);
        secondaryButton.setOnClickListener(buttonClickListener);
        switch (status) {
        case -1:
        case 0:
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            break;
            
        case 1:
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText("付款");
            secondaryButton.setText("取消订单");
            break;
            
        case 2:
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText("取消订单");
            break;
            
        case 3:
        case 4:
        case 5:
            // A null type hides both buttons, the same as type "1".
            if (type != null) {
                if (type.equals("1")) {
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setVisibility(View.GONE);
                } else {
                    primaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setVisibility(View.GONE);
                    primaryButton.setText("确认收货");
                }
            } else {
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
            }
            break;
            
        case 6:
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            break;
            
        case 7:
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            break;
            
        case 8:
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            break;

        // For any other status, visibility and labels stay as the previous load left them, though
        // the click listener is still replaced.
        default:
            break;
        }
    }

    void payOrder(String orderId) {
        // Each action method shows the progress dialog before starting its thread, and a result
        // code in dispatchMessage dismisses it. When offline, only a toast appears and no dialog
        // opens.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            new PayInfoThread(this, orderId).start();
        } else {
            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    void cancelOrder(String orderId) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            new TrackCancelThread(this, orderId).start();
        } else {
            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    void applyRefund(String orderId, String remark) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            new TrackRefundThread(this, orderId, remark).start();
        } else {
            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    void confirmOrder(String orderId) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            new TrackConfirmThread(this, orderId).start();
        } else {
            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the PayActivity started with 305 and a result code of 90 triggers a
        // reload; any other result is ignored.
        if (requestCode == 305 && resultCode == 90) {
            needRefresh = true;
            loadTrack();
        }
    }
    
    /**
     * Keeps the status and order id of the load that created it, and tells the two buttons apart
     * by view id. Button 1 asks to confirm payment for status 1, or receipt for 3 to 5. Button 2
     * asks to confirm cancel for status 1, or cancel-and-refund for 2. Any other pairing does
     * nothing.
     */
    class TrackButtonClickListener implements View.OnClickListener {
        int status;
        String orderId;
        /**
         * Lets code that is handed this listener reach the enclosing fragment.
         */
        final XiadanTrackFragment owner = XiadanTrackFragment.this;
        
        TrackButtonClickListener(int status, String orderId) {
            this.status = status;
            this.orderId = orderId;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.xiadan_track_btn_1:
                switch (status) {
                case 1:
                    UiUtils.showConfirmDialog(getActivity(), "确认付款吗？", "确定", "取消", new TrackPayCallback(this));
                    break;
                    
                case 3:
                case 4:
                case 5:
                    UiUtils.showConfirmDialog(getActivity(), "确认收货吗？", "确定", "取消", new TrackReceiveCallback(this));
                    break;
                    
                default:
                    break;
                }
                break;
                
            case R.id.xiadan_track_btn_2:
                switch (status) {
                case 1:
                    UiUtils.showConfirmDialog(getActivity(), "确定取消订单吗？", "确定", "取消", new TrackCancelCallback(this));
                    break;
                    
                case 2:
                    UiUtils.showConfirmDialog(getActivity(), "确定取消订单并申请退款吗？", "确定", "取消", new TrackCancelRefundCallback(this));
                    break;
                    
                default:
                    break;
                }
                break;

            default:
                break;
            }
        }
    }
}
