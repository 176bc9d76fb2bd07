/*
 * Shows one order in detail. The view is inflated once; then the fragment reads order_id from its
 * arguments and starts FetchDetailThread, which answers through the handler. On success,
 * dispatchMessage fills in the status, barcode, price line and dish list; on failure it shows a
 * toast. The loaded XiadanDetail also sets the activity's phone number and, when it has
 * coupon-share data, turns on the red-packet share flow. XiadanTrackFragment.needRefresh, cleared
 * by each successful load, makes the fragment reload when it becomes visible again.
 */
package com.fenridex.laiba.ui.order;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.adapter.XiadanDetailAdapter;
import app.core.BarcodeEncoder;
import app.core.NetworkUtil;
import app.core.ScreenUtils;
import app.core.UiUtils;

import com.google.zxing.WriterException;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.XiadanDetail;
import com.fenridex.laiba.ui.BaseHandlerFragment;
import com.fenridex.laiba.widget.WeixinPopupWindow;

public class XiadanDetailFragment extends BaseHandlerFragment {
    /**
     * These what codes match the ones FetchDetailThread sends: 0 for a generic failure, 1 with a
     * XiadanDetail, and 3 for the server's "error" reply.
     */
    private static final int MSG_LOAD_FAILED = 0;
    private static final int MSG_LOAD_SUCCESS = 1;
    private static final int MSG_SERVER_BUSY = 3;
    private ProgressDialog progressDialog;
    private TextView statusView, orderIdView;
    private TextView priceView;
    private TextView nameView;
    private TextView addressView, telView, takeTimeView, createTimeView;
    private TextView remarkView;
    private TextView deliveryTypeView, deliveryPriceView;
    private LinearLayout codeLayout;
    private ImageView codeImageView;
    private TextView codeTextView;
    private ImageView redPacketView;
    /**
     * Package-private so that ScrollToTopRunnable can scroll it.
     */
    ScrollView scrollView;

    private ListView dishListView;
    private XiadanDetailAdapter dishAdapter;

    /**
     * Set from the order_id argument in initViews and read by FetchDetailThread.
     */
    String orderId;

    private View rootView;
    /**
     * Null until the first successful load; ShareActionListener reads its coupon-share map.
     */
    XiadanDetail orderDetail;

    private boolean loaded = false;

    /**
     * Inflates and initialises only while no view is cached, so later view creations return the
     * same view without fetching again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_xiadan_detail, container, false);
            // loadData must run first: initViews attaches the adapter to dishListView, and
            // loadOrderDetail then needs the dialog and orderId that initViews sets.
            loadData();
            initViews();
            // On a fresh instance loaded is still false here, so the first view creation starts a
            // fetch.
            if (!loaded) {
                loadOrderDetail();
            }
        }
        return rootView;
    }

    /**
     * Each time the page becomes visible it scrolls to the top; hiding it dismisses the progress
     * dialog.
     */
    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        if (getUserVisibleHint()) {
            // needRefresh is cleared only by a successful load, so after a failure the next pass
            // reloads again. Before onCreateView there is no view yet, and onCreateView loads.
            if (XiadanTrackFragment.needRefresh && rootView != null) {
                loadOrderDetail();
            }
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }
        } else {
            // Only the dialog is dismissed; a fetch that is still running still delivers its
            // message and updates the views.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Binds the view fields from rootView and must run before initViews.
     */
    @Override
    protected void loadData() {
        scrollView = rootView.findViewById(R.id.xiadan_detail_sv);

        nameView = rootView.findViewById(R.id.xiadan_detail_tv_name);
        orderIdView = rootView.findViewById(R.id.xiadan_detail_tv_order_id);
        statusView = rootView.findViewById(R.id.xiadan_detail_tv_status);
        addressView = rootView.findViewById(R.id.xiadan_detail_tv_address);
        telView = rootView.findViewById(R.id.xiadan_detail_tv_tel);
        takeTimeView = rootView.findViewById(R.id.xiadan_detail_tv_time);
        createTimeView = rootView.findViewById(R.id.xiadan_detail_tv_order_time);
        remarkView = rootView.findViewById(R.id.xiadan_detail_tv_remark);
        deliveryTypeView = rootView.findViewById(R.id.xiadan_detail_tv_delivery_type);
        deliveryPriceView = rootView.findViewById(R.id.xiadan_detail_tv_delivery_price);
        priceView = rootView.findViewById(R.id.xiadan_detail_tv_price);

        dishListView = rootView.findViewById(R.id.xiadan_detail_lv);
        codeLayout = rootView.findViewById(R.id.xiadan_detail_ll_code);
        codeImageView = rootView.findViewById(R.id.xiadan_detail_iv_code);
        codeTextView = rootView.findViewById(R.id.xiadan_detail_tv_code);

        redPacketView = rootView.findViewById(R.id.xiadan_detail_iv_red_packet);
    }

    @Override
    protected void initViews() {
        // Back can cancel the dialog but a touch outside cannot; cancelling only hides it, and the
        // fetch keeps running.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载中...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // here.
        orderId = getArguments().getString("order_id");
        dishAdapter = new XiadanDetailAdapter(getActivity());
        dishListView.setAdapter(dishAdapter);
    }

    private void loadOrderDetail() {
        // Without a network only a toast is shown: no dialog, no thread, and loaded is left
        // unchanged.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            new FetchDetailThread(this).start();
        } else {
            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_SUCCESS:
                // Clearing the shared flag stops setUserVisibleHint from fetching again on later
                // visits.
                XiadanTrackFragment.needRefresh = false;
                orderDetail = (XiadanDetail) msg.obj;

                // The status picks the label: -1 and 0 share one, 2 and each of 3 to 5 choose
                // between two labels by whether type is "1", and a value outside -1 to 8 leaves
                // the previous text in place.
                switch (orderDetail.getStatus()) {
                    case -1:
                    case 0:
                        statusView.setText("已取消");
                        break;
                    case 1:
                        statusView.setText("待付款");
                        break;
                    case 2:
                        if (orderDetail.getType().equals("1")) {
                            statusView.setText("待进行");
                        } else {
                            statusView.setText("待接单");
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                        if (orderDetail.getType().equals("1")) {
                            statusView.setText("进行中");
                        } else {
                            statusView.setText("配送中");
                        }
                        break;
                    case 6:
                        statusView.setText("完成");
                        break;
                    case 7:
                        statusView.setText("申请退款中");
                        break;
                    case 8:
                        statusView.setText("退款中");
                        break;
                }
                nameView.setText(orderDetail.getName());
                orderIdView.setText(orderDetail.getOrderId());
                addressView.setText(orderDetail.getAddress());
                telView.setText(orderDetail.getTel());

                takeTimeView.setText(orderDetail.getTakeTime());
                // The barcode row shows only at status 3 with a non-empty code; in every other
                // case it is hidden.
                if (orderDetail.getStatus() == 3 && !orderDetail.getCode().equals("")) {
                    int width = ScreenUtils.getScreenSize(getActivity())[0];
                    codeLayout.setVisibility(View.VISIBLE);
                    try {
                        // Code 128 barcode four fifths of the screen width wide, e.g. 1080 px
                        // gives 864; on WriterException the row stays visible without a new image.
                        Bitmap bitmap = BarcodeEncoder.createBarcode128(orderDetail.getCode(), width * 4 / 5);
                        codeImageView.setImageBitmap(bitmap);
                        codeTextView.setText(orderDetail.getCode());
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                } else {
                    codeLayout.setVisibility(View.GONE);
                }

                createTimeView.setText(orderDetail.getCreateTime());
                remarkView.setText(orderDetail.getRemark());

                // Delivery type 2 clears the fee; any other value shows it, e.g. a delivery price
                // of 5 gives "¥5".
                if (orderDetail.getDeliveryType() == 2) {
                    deliveryTypeView.setText("取餐方式：  自提");
                    deliveryPriceView.setText("");
                } else {
                    deliveryTypeView.setText("外送费：    ");
                    deliveryPriceView.setText("¥" + orderDetail.getDeliveryPrice());
                }

                // Builds the price line, e.g. amount 30 with reduce price "5" and discount "2"
                // gives "¥30   (红包优惠:¥5   其他优惠:¥2)".
                String priceString = "¥" + orderDetail.getAmount() + "   ";
                // The bracket opens when either price is non-null, but each part also needs a
                // non-empty value, so two empty strings give "¥30   ()".
                if (orderDetail.getReduceInfo() != null && (orderDetail.getReduceInfo().getReducePrice() != null || orderDetail.getReduceInfo().getDiscountPrice() != null)) {
                    priceString += "(";
                    if (orderDetail.getReduceInfo().getReducePrice() != null && !orderDetail.getReduceInfo().getReducePrice().equals("")) {
                        priceString += "红包优惠:¥" + orderDetail.getReduceInfo().getReducePrice();
                    }
                    if (orderDetail.getReduceInfo().getDiscountPrice() != null && !orderDetail.getReduceInfo().getDiscountPrice().equals("")) {
                        priceString += "   其他优惠:¥" + orderDetail.getReduceInfo().getDiscountPrice();
                    }
                    priceString += ")";
                }
                priceView.setText(priceString);

                // The adapter's list is replaced by the detail's dish list, then redrawn.
                dishAdapter.items = orderDetail.getDishList();
                dishAdapter.notifyDataSetChanged();

                progressDialog.dismiss();
                loaded = true;
                // Posting defers the scroll until this message has been handled and the new
                // content set. The host activity must be a XiadanDetailActivity; the shop phone
                // stored there is what CallPhoneListener dials.
                handler.post(new ScrollToTopRunnable(this));

                ((XiadanDetailActivity) getActivity()).setPhone(orderDetail.getShopTel());
                // The share entry only appears when there is coupon-share data, so
                // ShareActionListener never reads a null map.
                if (orderDetail.getCouponShare() != null) {
                    redPacketView.setVisibility(View.VISIBLE);
                    redPacketView.setOnClickListener(new ShareClickListener(this));
                } else {
                    redPacketView.setVisibility(View.GONE);
                }
                break;
            // Both failure codes keep whatever the views showed before and mark the fragment as
            // not loaded.
            case MSG_LOAD_FAILED:
                UiUtils.showToast(getActivity(), "网络有点不给力，重新试试吧");
                progressDialog.dismiss();
                loaded = false;
                break;
            case MSG_SERVER_BUSY:
                UiUtils.showToast(getActivity(), "服务器正在紧急维护中");
                progressDialog.dismiss();
                loaded = false;
                break;
        }
    }

    /**
     * Opens the share popup at the bottom of the window, anchored on the scroll view; choosing
     * share runs ShareActionListener.
     */
    final void showShareDialog() {
        WeixinPopupWindow menuWindow = new WeixinPopupWindow(getActivity());
        menuWindow.setShareListener(new ShareActionListener(this));
        // 显示窗口
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.xiadan_detail_sv), // 设置layout在PopupWindow中显示的位置
                Gravity.BOTTOM, 0, 0);
        menuWindow.setBackgroundAlpha(0.3f);
    }
}
