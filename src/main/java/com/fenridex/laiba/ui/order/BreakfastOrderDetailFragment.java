/*
 * Shows one breakfast order. onCreateView inflates the layout once, finds the views (loadData) and
 * sets up the dialog, the "order_id" argument and both adapters (initViews). It then starts an
 * OrderDetailLoader thread, which posts a message to handler. dispatchMessage either shows an
 * error toast or fills in the status, contact details, barcode and price, and hands one shared
 * breakfast list to both adapters. setUserVisibleHint reloads while
 * XiadanTrackFragment.needRefresh is set, and a successful load clears that flag.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Breakfast;
import com.fenridex.laiba.bean.BreakfastOrderDetail;
import com.fenridex.laiba.ui.BaseHandlerFragment;
import com.fenridex.laiba.widget.MyListView;
import com.fenridex.laiba.widget.WeixinPopupWindow;

import app.adapter.BreakfastDetailAdapter;
import app.adapter.OrderTimeAdapter;
import app.core.BarcodeEncoder;
import app.core.NetworkUtil;
import app.core.ScreenUtils;
import app.core.UiUtils;

import java.util.List;

import android.support.annotation.Nullable;

public class BreakfastOrderDetailFragment extends BaseHandlerFragment {
    /**
     * OrderDetailLoader sends the literal values 1, 0 and 3 rather than these constants, so the
     * two must be kept in step.
     */
    private final static int MSG_LOAD_SUCCESS = 1;
    private final static int MSG_LOAD_ERROR = 0;
    private static final int MSG_SERVER_ERROR = 3;

    ScrollView scrollView;

    private TextView nameView;
    private TextView orderIdView;
    private TextView statusView;
    private TextView addressView;
    private TextView telView;
    private TextView orderTimeView;
    private TextView priceView;
    private LinearLayout codeLayout;
    private ImageView codeImageView;
    private TextView codeTextView;
    private MyListView timeListView;
    private MyListView dishListView;
    private TextView deliveryPriceView;

    private ImageView redPacketView;

    private View rootView;
    /**
     * Set true on success and false on either failure, and checked only in onCreateView.
     */
    private boolean detailLoaded;
    private ProgressDialog loadingDialog;

    private OrderTimeAdapter timeAdapter;
    private BreakfastDetailAdapter dishAdapter;

    /**
     * Stays null until the first successful load; WechatShareAction reads its couponShare map.
     */
    BreakfastOrderDetail orderDetail;

    /**
     * Read by OrderDetailLoader on its own thread when it calls OrderApi.
     */
    String orderId;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is cached, so a second onCreateView returns the same tree without binding
        // or loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_breakfast_order_detail, container, false);
            // loadData has to run first, because initViews sets adapters on the list views that
            // loadData finds.
            loadData();
            initViews();
            if (!detailLoaded) {
                loadOrderDetail();
            }
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When visible, this reloads only if XiadanTrackFragment.needRefresh is set and the view
        // exists (onCreateView loads it otherwise). Otherwise it hides any loading dialog still showing.
        if (getUserVisibleHint()) {
            if (XiadanTrackFragment.needRefresh && rootView != null) {
                loadOrderDetail();
            }
            // Each time the page becomes visible it scrolls back to the top.
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }
        } else {
            // loadingDialog stays null until onCreateView() has run, hence the check.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void loadData() {
        // Looks views up in rootView, so rootView must already be inflated.
        scrollView = rootView.findViewById(R.id.breakfast_order_detail_sv);
        nameView = rootView.findViewById(R.id.breakfast_order_detail_tv_name);
        orderIdView = rootView.findViewById(R.id.breakfast_order_detail_tv_order_id);
        statusView = rootView.findViewById(R.id.breakfast_order_detail_tv_status);
        addressView = rootView.findViewById(R.id.breakfast_order_detail_tv_address);
        telView = rootView.findViewById(R.id.breakfast_order_detail_tv_tel);
        orderTimeView = rootView.findViewById(R.id.breakfast_order_detail_tv_order_time);
        priceView = rootView.findViewById(R.id.breakfast_order_detail_tv_price);
        codeLayout = rootView.findViewById(R.id.breakfast_order_detail_ll_code);
        codeImageView = rootView.findViewById(R.id.breakfast_order_detail_iv_code);
        codeTextView = rootView.findViewById(R.id.breakfast_order_detail_tv_code);
        timeListView = rootView.findViewById(R.id.breakfast_order_detail_lv_dishes_time);
        dishListView = rootView.findViewById(R.id.breakfast_order_detail_lv_dishes);
        redPacketView = rootView.findViewById(R.id.breakfast_order_detail_iv_red_packet);
        deliveryPriceView = rootView.findViewById(R.id.breakfast_order_detail_tv_delivery_price);
    }

    @Override
    protected void initViews() {
        // Cancelling with back only hides this dialog; the loader thread keeps running and its
        // message still reaches dispatchMessage.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("正在加载中...");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Needs arguments holding "order_id"; if the key is missing, orderId is null and that null
        // is passed to OrderApi.
        orderId = getArguments().getString("order_id");

        timeAdapter = new OrderTimeAdapter(getActivity(), false);
        timeListView.setAdapter(timeAdapter);
        dishAdapter = new BreakfastDetailAdapter(getActivity());
        dishListView.setAdapter(dishAdapter);
    }

    private void loadOrderDetail() {
        // With no network it only shows a toast: no dialog appears and detailLoaded keeps its
        // value.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingDialog.show();
            // The fetch runs off the fragment, and the result comes back as a message to handler
            // that dispatchMessage handles.
            new OrderDetailLoader(this).start();
        } else {
            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_ERROR:
                UiUtils.showToast(getActivity(), "网络有点不给力，重新试试吧");
                loadingDialog.dismiss();
                detailLoaded = false;
                break;
            case MSG_LOAD_SUCCESS:
                // Clearing the shared flag stops setUserVisibleHint() from reloading on every later visit.
                XiadanTrackFragment.needRefresh = false;
                // OrderDetailLoader puts the fetched BreakfastOrderDetail in obj.
                orderDetail = (BreakfastOrderDetail) msg.obj;
                // Both -1 and 0 mean cancelled, and 3 to 5 share one label. Type "1" changes the
                // wording for 2 and for 3 to 5. A status outside -1 to 8 leaves the previous text
                // in place.
                switch (orderDetail.getStatus()) {
                    case -1:
                    case 0:
                        statusView.setText("已取消");
                        break;
                    case 1:
                        statusView.setText("待付款");
                        break;
                    case 2:
                        // getType() must be non-null here, or equals throws.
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
                // The barcode is shown only at status 3 with a non-empty code. It is drawn at four
                // fifths of the screen width, so a 1080 px screen gives 864 px. On WriterException
                // the layout stays visible without a new image.
                if (orderDetail.getStatus() == 3 && !orderDetail.getCode().equals("")) {
                    int screenWidth = ScreenUtils.getScreenSize(getActivity())[0];
                    codeLayout.setVisibility(View.VISIBLE);
                    try {
                        Bitmap bitmap = BarcodeEncoder.createBarcode128(orderDetail.getCode(), screenWidth * 4 / 5);
                        codeImageView.setImageBitmap(bitmap);
                        codeTextView.setText(orderDetail.getCode());
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                } else {
                    codeLayout.setVisibility(View.GONE);
                }
                orderTimeView.setText(orderDetail.getCreateTime());
                deliveryPriceView.setText("¥" + orderDetail.getDeliveryPrice());
                // For example, amount "20", reduce price "3" and discount price "" give "¥20
                // (红包优惠:¥3)". The empty discount is skipped, but the brackets are still added
                // because reduceInfo and its reduce price are non-null.
                String price = "¥" + orderDetail.getAmount() + "   ";
                if (orderDetail.getReduceInfo() != null && (orderDetail.getReduceInfo().getReducePrice() != null || orderDetail.getReduceInfo().getDiscountPrice() != null)) {
                    price += "(";
                    if (orderDetail.getReduceInfo().getReducePrice() != null && !orderDetail.getReduceInfo().getReducePrice().equals("")) {
                        price += "红包优惠:¥" + orderDetail.getReduceInfo().getReducePrice();
                    }
                    if (orderDetail.getReduceInfo().getDiscountPrice() != null && !orderDetail.getReduceInfo().getDiscountPrice().equals("")) {
                        price += "   其他优惠:¥" + orderDetail.getReduceInfo().getDiscountPrice();
                    }
                    price += ")";
                }
                priceView.setText(price);
                List takeTimeList = orderDetail.getBreakfastList();
                // takeTime arrives as "date time weekday"; split it into its three parts
                for (int x = 0; x < takeTimeList.size(); x++) {
                    // Fewer than three space-separated parts throws
                    // ArrayIndexOutOfBoundsException. The objects are changed in place, so
                    // afterwards takeTime holds only the time part.
                    String[] sub = ((Breakfast) takeTimeList.get(x)).getTakeTime().split(" ");
                    ((Breakfast) takeTimeList.get(x)).setDate(sub[0]);
                    ((Breakfast) takeTimeList.get(x)).setTakeTime(sub[1]);
                    ((Breakfast) takeTimeList.get(x)).setWeek(sub[2]);
                }
                // Both adapters get the same list instance, so a change made through one shows in
                // the other.
                timeAdapter.timeList = takeTimeList;
                timeAdapter.notifyDataSetChanged();
                dishAdapter.breakfastList = takeTimeList;
                dishAdapter.notifyDataSetChanged();
                loadingDialog.dismiss();
                detailLoaded = true;
                // The runnable is queued on handler, so it runs after this message has finished.
                handler.post(new BreakfastScrollToTopRunnable(this));
                ((XiadanDetailActivity) getActivity()).setPhone(orderDetail.getShopTel());
                // The red packet is shown only when couponShare exists, which WechatShareAction
                // relies on when it reads from that map.
                if (orderDetail.getCouponShare() != null) {
                    redPacketView.setVisibility(View.VISIBLE);
                    redPacketView.setOnClickListener(new BreakfastShareClickListener(this));
                } else {
                    redPacketView.setVisibility(View.GONE);
                }
                break;
            case MSG_SERVER_ERROR:
                UiUtils.showToast(getActivity(), "服务器正在紧急维护中");
                loadingDialog.dismiss();
                detailLoaded = false;
                break;
        }
    }

    /**
     * Opens the share popup at the bottom of the order's scroll view with the background dimmed to
     * 0.3. Choosing WeChat runs WechatShareAction.
     */
    final void showShareDialog() {
        WeixinPopupWindow cp = new WeixinPopupWindow(getActivity());
        cp.setShareListener(new WechatShareAction(this));
        // The anchor is looked up through the activity, so the fragment's view must be attached to
        // it.
        cp.showAtLocation((View) getActivity().findViewById(R.id.breakfast_order_detail_sv), Gravity.BOTTOM, 0, 0);
        cp.setBackgroundAlpha(0.3f);
    }
}
