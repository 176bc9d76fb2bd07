/*
 * Lets a logged-in user review a food order and submit it. The caller's extras supply the chosen
 * dishes, item total, count, meal type and shop. A background thread then loads the shop's
 * defaults: pickup times, delivery fee and type, discount, saved receiving info and coupon.
 * handleMessage reacts to MSG_ codes by filling the views and adjusting totalPrice, and the
 * delivery radios, coupon screen and receive-info screen change it further through onClick and
 * onActivityResult. Every such change ends in updateTotalPrice, which derives payPrice. Submitting
 * validates time, receiving info and dishes before starting the submit thread, and a success
 * message opens PayActivity.
 */
package com.fenridex.laiba.ui.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.core.NetworkUtil;
import app.core.PriceUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;

import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.DiscountCoupon;
import com.fenridex.laiba.bean.OrderDefaultInfo;
import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.bean.ReceiveInfo;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.ui.BaseActivity;
import com.fenridex.laiba.ui.PayActivity;
import com.fenridex.laiba.ui.user.LoginActivity;
import com.fenridex.laiba.ui.user.ReceiveInfoActivity;
import com.fenridex.laiba.widget.ListDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 确认订单界面
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Item total from the caller's extras; the defaults handler and the delivery radios add or
     * remove deliveryPrice here, so it includes the fee exactly while deliveryFeeAdded is true.
     */
    double totalPrice;// 点餐后的总价
    /**
     * Amount to pay, derived only in updateTotalPrice from totalPrice minus both reductions, with
     * a floor of 0.01.
     */
    double payPrice;// 去除优惠后的总价

    int totalCount;// 订单总数
    int userId;

    private LinearLayout dishesListLayout;

    private TextView amountText;

    private TextView totalPriceText;

    private Button commitOrderButton;

    TextView receiveTimeText;

    private LinearLayout receiveTimeLayout;

    private LinearLayout discountLayout;

    private TextView discountContentText;

    private TextView discountPriceText;

    private RadioButton deliveryRadio;

    private RadioButton pickupRadio;

    private LinearLayout deliveryTypeLayout;

    private RelativeLayout chooseAddressLayout;

    private LinearLayout receiveInfoLayout;

    private RelativeLayout discountCouponLayout;

    private TextView discountCouponText;

    private TextView discountReduceText;

    private LinearLayout deliveryPriceLayout;

    private TextView deliveryPriceText;

    EditText remarkEdit;

    private LinearLayout deliveryAllowanceLayout;

    private Spinner deliveryAllowanceSpinner;

    private int currentIndex;

    String mealType = "";
    int shopId;

    public static final int REQUEST_SELECT_DISH = 256;
    public static final int REQUEST_ORDER_FORM = 302;

    private static final int REQUEST_PAY = 303;
    static final int REQUEST_DISCOUNT_COUPON = 60;
    private static final int REQUEST_LOGIN = 50;
    private static final int REQUEST_RECEIVE_INFO = 40;

    /**
     * Codes handled in handleMessage; MSG_LOAD_DEFAULT_INFO carries an OrderDefaultInfo and
     * MSG_ORDER_SUCCESS a PayInfo in msg.obj, and the other codes carry nothing read here.
     */
    private static final int MSG_LOAD_DEFAULT_INFO = 1;
    private static final int MSG_SERVER_BUSY = 2;
    private static final int MSG_SERVER_MAINTENANCE_DISMISS = 3;
    private static final int MSG_NETWORK_ERROR = 4;
    private static final int MSG_ORDER_SUCCESS = 5;
    private static final int MSG_OUT_OF_DELIVERY_RANGE = 6;
    private static final int MSG_TOKEN_ERROR = 9;
    private static final int MSG_ORDER_TIMEOUT = 10;
    private static final int MSG_NO_DISH_SELECTED = 11;
    private static final int MSG_DISH_SOLD_OUT = 12;
    private static final int MSG_DISCOUNT_ERROR = 13;//优惠错误
    private static final int MSG_SPECIAL_DISH_SOLD = 14;// 特价菜今日已购买

    private ProgressDialog loadingDialog;
    /**
     * Both reductions are subtracted from totalPrice in updateTotalPrice and are reset to 0 when
     * the defaults offer none.
     */
    private double discountReduce;// 优惠活动减免的金额
    private double redPacketReduce;// 优惠券减免的金额
    /**
     * True while deliveryPrice is included in totalPrice; every add or subtract checks it first so
     * the fee is never counted twice or removed twice.
     */
    boolean deliveryFeeAdded;
    double deliveryPrice;
    /**
     * Server id of the active discount, 0 when the defaults have none.
     */
    int discountId;
    List<String> takeTimeList;
    ListDialog takeTimeDialog;
    // 保存已选的菜品
    List<Map<String, String>> orderedDishes = new ArrayList<Map<String, String>>();

    /**
     * Server value of the chosen pickup time; it starts empty so validateOrder rejects a submit
     * made before defaults load, then takes the first offered time.
     */
    String takeTimeValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // initToolbar must run first because it reads the extras (orderedDishes, totalCount,
        // totalPrice) that setupList renders; findViews must precede setupList, which binds
        // listeners to those views.
        initToolbar();
        findViews();
        setupList();
        // Defaults load now only for a logged-in user; otherwise loading waits until REQUEST_LOGIN
        // returns OK in onActivityResult.
        if (BaseApplication.isLogin) {
            userId = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt("userId", 0);
            loadOrderDefaultInfo();
        } else {
            UiUtils.showToast(this, R.string.please_login);
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, REQUEST_LOGIN);
        }

    }

    @Override
    protected void initToolbar() {

        // The launching intent must carry extras, since getExtras() is dereferenced unchecked;
        // each dish map is read by refreshDishList through the keys name, count and unitPrice.
        Bundle extras = getIntent().getExtras();
        orderedDishes = (List<Map<String, String>>) extras.getSerializable("orderedDishes");
        totalPrice = extras.getDouble("totalPrice", 0);
        totalCount = extras.getInt("totalCount", 0);
        mealType = extras.getString("mealType");
        shopId = extras.getInt("shopId", 0);
        String shopName = extras.getString("shopName");
        // 设置页面标题
        String title = shopName == null ? "确认订单" : shopName;
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        // 绑定返回监听器
        toolbar.setNavigationOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected void findViews() {
        remarkEdit = findViewById(R.id.confirm_order_et_remark);
        deliveryAllowanceLayout = findViewById(R.id.confirm_order_ll_delivery_allowance);
        deliveryAllowanceSpinner = findViewById(R.id.confirm_order_sp_delivery_allowance);
        dishesListLayout = findViewById(R.id.confirm_order_ll_dishes_list);
        amountText = findViewById(R.id.confirm_order_tv_amount);
        totalPriceText = findViewById(R.id.confirm_order_tv_price_total);
        commitOrderButton = findViewById(R.id.confirm_order_btn_commit_order);
        receiveTimeText = findViewById(R.id.confirm_order_tv_time_get);
        receiveTimeLayout = findViewById(R.id.confirm_order_ll_time_get);
        discountLayout = findViewById(R.id.confirm_order_ll_discount);
        discountContentText = findViewById(R.id.confirm_order_tv_discount_content);
        discountPriceText = findViewById(R.id.confirm_order_tv_discount_price);
        deliveryRadio = findViewById(R.id.confirm_order_rb_delivery_1);
        pickupRadio = findViewById(R.id.confirm_order_rb_delivery_2);
        deliveryTypeLayout = findViewById(R.id.confirm_order_ll_delivery_type);
        chooseAddressLayout = findViewById(R.id.confirm_order_rl_choose_address);
        receiveInfoLayout = findViewById(R.id.confirm_order_ll_receive_info);
        nameText = findViewById(R.id.confirm_order_tv_name);
        telText = findViewById(R.id.confirm_order_tv_tel);
        addressText = findViewById(R.id.confirm_order_tv_address);
        discountCouponLayout = findViewById(R.id.confirm_order_rl_discount_coupon);
        discountCouponText = findViewById(R.id.confirm_order_tv_discount_coupon);
        discountReduceText = findViewById(R.id.confirm_order_tv_discount_coupon_reduce);
        deliveryPriceLayout = findViewById(R.id.confirm_order_ll_delivery_price);
        deliveryPriceText = findViewById(R.id.confirm_order_tv_delivery_price);

    }

    @Override
    protected void setupList() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("正在加载中...");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        discountCouponLayout.setOnClickListener(new CouponClickListener(this));
        String title = "共<font color='red'>" + totalCount + "</font>份 ";
        amountText.setText(Html.fromHtml(title));
        // This first pass runs with both reductions at 0, so the bar shows the raw item total
        // until the defaults arrive.
        updateTotalPrice();
        commitOrderButton.setOnClickListener(new PayClickListener(this));
        refreshDishList();
        deliveryRadio.setOnClickListener(this);
        pickupRadio.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch moves the fee into or out of totalPrice at most once and then recomputes.
        // Example: items 20 and fee 3 give 23 on delivery, 23 again on a second delivery tap, and
        // 20 on pickup.
        switch (v.getId()) {
            case R.id.confirm_order_rb_delivery_1:
                deliveryPriceLayout.setVisibility(View.VISIBLE);
                deliveryPriceText.setText("配送费：￥" + deliveryPrice);
                if (!deliveryFeeAdded) {// 没有加上就加上
                    totalPrice += deliveryPrice;
                    deliveryFeeAdded = true;
                }
                updateTotalPrice();
                deliveryRadio.setChecked(true);
                break;
            case R.id.confirm_order_rb_delivery_2:
                deliveryPriceLayout.setVisibility(View.GONE);
                if (deliveryFeeAdded) {// 加上了就减掉
                    totalPrice -= deliveryPrice;
                    deliveryFeeAdded = false;
                }
                updateTotalPrice();
                pickupRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    private void updateTotalPrice() {
        // Reductions at or above the total clamp the payable to 0.01 rather than zero or a
        // negative amount. Example: total 30 with coupon 5 and discount 3 gives 22; coupon 20 and
        // discount 15 gives 0.01.
        if (redPacketReduce + discountReduce >= totalPrice) {
            payPrice = 0.01;
        } else {
            payPrice = totalPrice - redPacketReduce - discountReduce;
        }
        // The saved-amount suffix appears only when the combined reductions are nonzero; in the
        // first example above it shows 8.
        String title = redPacketReduce + discountReduce == 0 ? "总计" + "<font color='red'>" + PriceUtil.formatPrice(payPrice, 2) + "</font>元" : "总计" + "<font color='red'>" + PriceUtil.formatPrice(payPrice, 2) + "</font>元" + "|" + "已优惠" + PriceUtil.formatPrice(redPacketReduce + discountReduce, 2) + "元";
        totalPriceText.setText(Html.fromHtml(title));
    }

    private void refreshDishList() {
        // Rows are rebuilt from scratch so a repeated call doesn't duplicate them.
        dishesListLayout.removeAllViews();
        int length = orderedDishes.size();
        for (int i = 0; i < length; i++) {
            View dishItemView = LayoutInflater.from(this).inflate(R.layout.item_confirm_order, null);
            TextView tvDishName = dishItemView.findViewById(R.id.item_confirm_order_tv_name);
            TextView tvDishPrice = dishItemView.findViewById(R.id.item_confirm_order_tv_price);
            TextView tvDishCount = dishItemView.findViewById(R.id.item_confirm_order_tv_count);
            tvDishName.setText(orderedDishes.get(i).get("name"));
            // Line price is count times unitPrice, both parsed from strings; count 2 and unitPrice
            // 12.5 give 25, and a missing or non-numeric value throws here.
            tvDishPrice.setText(PriceUtil.formatPrice((Double.parseDouble(orderedDishes.get(i).get("count")) * Double.parseDouble(orderedDishes.get(i).get("unitPrice"))), 2) + "元");
            tvDishCount.setText("x" + orderedDishes.get(i).get("count"));
            dishesListLayout.addView(dishItemView);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DEFAULT_INFO:
                loadingDialog.dismiss();
                OrderDefaultInfo orderDefaultInfo = (OrderDefaultInfo) msg.obj;
                // The take-time list must hold at least one entry: the first becomes the default,
                // and get(0) throws on an empty list. Display strings go to takeTimeList, while
                // the submitted value comes from each map's value key.
                final List<Map<String, String>> list = orderDefaultInfo.getTakeTime();
                takeTimeList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    takeTimeList.add(list.get(i).get("showTime"));
                }
                takeTimeValue = list.get(0).get("value");
                receiveTimeText.setText(list.get(0).get("showTime"));
                receiveTimeLayout.setOnClickListener(new TimeSelectClickListener(this, list));
                // A nonzero fee starts the order as delivery with the fee already added to
                // totalPrice; a zero fee leaves it out.
                if (orderDefaultInfo.getDeliveryPrice() != 0) {
                    deliveryPrice = orderDefaultInfo.getDeliveryPrice();
                    deliveryPriceLayout.setVisibility(View.VISIBLE);
                    deliveryPriceText.setText("配送费：￥" + orderDefaultInfo.getDeliveryPrice());
                    totalPrice += deliveryPrice;
                    deliveryFeeAdded = true;
                } else {
                    deliveryPrice = 0;
                    deliveryPriceLayout.setVisibility(View.GONE);
                }

                // Type 1 hides the delivery choice entirely, 2 forces pickup and takes back any
                // fee just added, and 3 shows both radios; any other value leaves the layout as
                // inflated.
                if (orderDefaultInfo.getDeliveryType() == 1) {
                    // 只能外卖
                    deliveryTypeLayout.setVisibility(View.GONE);
                } else if (orderDefaultInfo.getDeliveryType() == 2) {
                    // 只能自取
                    deliveryTypeLayout.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the pickup radio in its place within the
                    // row.
                    deliveryRadio.setVisibility(View.INVISIBLE);
                    pickupRadio.setChecked(true);
                    if (deliveryFeeAdded) {// 自取不收配送费
                        totalPrice -= deliveryPrice;
                    }
                    deliveryFeeAdded = false;
                    deliveryPriceLayout.setVisibility(View.GONE);
                } else if (orderDefaultInfo.getDeliveryType() == 3) {
                    // 外卖 自取都可
                    deliveryTypeLayout.setVisibility(View.VISIBLE);
                }

                Map<String, String> discount = orderDefaultInfo.getDiscount();
                if (discount != null) {
                    discountLayout.setVisibility(View.VISIBLE);
                    // discountId and reducePrice arrive as strings and are parsed, so a
                    // non-numeric value throws; with no discount both are reset to 0 so no stale
                    // value reaches updateTotalPrice.
                    discountId = Integer.parseInt(discount.get("discountId"));
                    discountReduce = Double.parseDouble(discount.get("reducePrice"));
                    discountContentText.setText(discount.get("content"));
                    discountPriceText.setText("-" + discountReduce + "元");
                } else {
                    discountLayout.setVisibility(View.GONE);
                    discountId = 0;
                    discountReduce = 0;
                }

                ReceiveInfo receiveInfo = orderDefaultInfo.getReceive();
                if (receiveInfo != null) {
                    receiveInfoLayout.setVisibility(View.VISIBLE);
                    chooseAddressLayout.setVisibility(View.GONE);
                    // A saved address replaces the choose-address prompt; sex code 2 gets the 女士
                    // suffix and any other value gets 先生.
                    addressText.setText(receiveInfo.getSchool() + " " + receiveInfo.getDormNo());
                    telText.setText(receiveInfo.getTel());
                    if (receiveInfo.getSex().equals("2")) {
                        nameText.setText(receiveInfo.getName() + " 女士");
                    } else {
                        nameText.setText(receiveInfo.getName() + " 先生");
                    }
                    receiveInfoLayout.setOnClickListener(new ConfirmReceiveInfoClickListener(this));
                } else {
                    receiveInfoLayout.setVisibility(View.GONE);
                    chooseAddressLayout.setVisibility(View.VISIBLE);
                    chooseAddressLayout.setOnClickListener(new ConfirmChooseAddressClickListener(this));
                }

                // The server's suggested coupon is applied at once; the user can replace it
                // through the coupon screen, handled under REQUEST_DISCOUNT_COUPON.
                if (orderDefaultInfo.getRedPacket() != null) {
                    discountCouponLayout.setVisibility(View.VISIBLE);
                    redPacketId = orderDefaultInfo.getRedPacket().getId();
                    redPacketReduce = orderDefaultInfo.getRedPacket().getReducePrice();
                    discountReduceText.setText("-" + redPacketReduce);
                } else {
                    redPacketReduce = 0;
                    redPacketId = 0;
                    discountCouponLayout.setVisibility(View.GONE);
                }
                // Runs only after fee, discount and coupon are all settled, so payPrice reflects
                // every one of them.
                updateTotalPrice();
                break;
            case MSG_SERVER_BUSY:
                loadingDialog.dismiss();
                UiUtils.showToast(this, "服务器正在紧急维护中");
                // Besides the toast, the submit button is greyed and made unclickable, so the
                // order cannot be submitted from this screen.
                commitOrderButton.setBackgroundResource(R.mipmap.btn_can_not_press);
                commitOrderButton.setClickable(false);
                break;
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                loadingDialog.dismiss();
                break;
            case MSG_OUT_OF_DELIVERY_RANGE:
                UiUtils.showToast(this, "地址不在配送范围内");
                loadingDialog.dismiss();
                break;
            case MSG_ORDER_TIMEOUT:
                loadingDialog.dismiss();
                UiUtils.showToast(this, "下单超时");
                break;
            case MSG_NO_DISH_SELECTED:
                loadingDialog.dismiss();
                UiUtils.showToast(this, "没有选择菜品");
                break;
            case MSG_DISH_SOLD_OUT:
                loadingDialog.dismiss();
                UiUtils.showToast(this, "菜品已经售罄");
                break;
            // Special-dish and discount errors close the screen so the user builds the order
            // again, as the toast asks.
            case MSG_SPECIAL_DISH_SOLD:
                loadingDialog.dismiss();
                UiUtils.showToast(this, "特价菜今日已购买,请重新下单");
                finish();
                break;
            case MSG_DISCOUNT_ERROR:
                loadingDialog.dismiss();
                UiUtils.showToast(this, "优惠信息错误，请重新下单");
                finish();
                break;
            case MSG_SERVER_MAINTENANCE_DISMISS:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                loadingDialog.dismiss();
                break;
            case MSG_ORDER_SUCCESS:
                loadingDialog.dismiss();
                // The PayInfo travels to PayActivity under the key payinfo; its result comes back
                // under REQUEST_PAY.
                PayInfo payInfo = (PayInfo) msg.obj;
                Intent payIntent = new Intent(this, PayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("payinfo", payInfo);
                payIntent.putExtras(bundle);
                startActivityForResult(payIntent, REQUEST_PAY);
                UiUtils.showToast(this, "下单成功");
                break;
            case MSG_TOKEN_ERROR:
                try {
                    // Requests a push token using the pid and cid stored in the device
                    // preferences, with ConfirmResubmitCallback receiving the result; any
                    // exception is only printed.
                    LaiBaApi.getPushToken(this, PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("pid"), PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("cid"), new ConfirmResubmitCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void loadOrderDefaultInfo() {
        // The loading dialog is shown only when the network is available and the worker thread
        // actually starts.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadingDialog.show();
            new LoadOrderDefaultThread(this).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    final void submitOrder() {
        // Validation runs only when the network is up, and the dialog and submit thread start only
        // if every check passes.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (validateOrder()) {
                loadingDialog.show();
                new SubmitDishOrderThread(this).start();
            }
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_RECEIVE_INFO:
                if (resultCode == Activity.RESULT_OK) {
                    // Expects the chosen address as a parcelable under receiveInfo in the result
                    // extras.
                    ReceiveInfo info = data.getExtras().getParcelable("receiveInfo");
                    showReceiveInfo(info);
                }
                break;
            case REQUEST_LOGIN:
                // A cancelled or failed login closes the screen, since nothing can be ordered
                // without a user id.
                if (resultCode == Activity.RESULT_OK) {
                    userId = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt("userId", 0);
                    loadOrderDefaultInfo();
                } else {
                    finish();
                }
                break;

            case REQUEST_DISCOUNT_COUPON:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen coupon replaces both the id and the reduction of the current one
                    // before recomputing; a cancelled pick keeps the previous coupon.
                    DiscountCoupon selectedCoupon = data.getParcelableExtra("coupon");
                    redPacketId = selectedCoupon.getId();
                    redPacketReduce = selectedCoupon.getReducePrice();
                    discountReduceText.setText("-" + redPacketReduce);
                    updateTotalPrice();
                }
                break;
            case REQUEST_PAY:
                // Result code 90 from PayActivity is passed on to this screen's caller before
                // closing; any other result leaves the order screen open.
                if (resultCode == 90) {
                    setResult(90);
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showReceiveInfo(ReceiveInfo info) {
        // Performs the same layout swap as for server-provided info, but shows the name without a
        // title suffix and binds a different click listener.
        receiveInfoLayout.setVisibility(View.VISIBLE);
        chooseAddressLayout.setVisibility(View.GONE);
        addressText.setText(info.getSchool() + " " + info.getDormNo());
        telText.setText(info.getTel());
        nameText.setText(info.getName());
        receiveInfoLayout.setOnClickListener(new ConfirmChosenInfoClickListener(this));
    }

    /**
     * Id of the applied coupon, 0 when none; set from the defaults or from the coupon screen.
     */
    int redPacketId;

    /**
     * An empty telText is what validateOrder treats as missing receiving info.
     */
    TextView nameText;
    TextView telText;
    TextView addressText;

    // 验证订单
    private boolean validateOrder() {
        // Every check runs even after one fails, so several toasts can queue; the result is false
        // if any check failed.
        boolean isVali = true;
        if (takeTimeValue == null || takeTimeValue.equals("")) {
            UiUtils.showToast(this, "请选择取餐时间");
            isVali = false;
        }
        if (telText.getText().toString().equals("")) {
            UiUtils.showToast(this, "请选择收货信息");
            isVali = false;
        }
        if (orderedDishes.size() == 0) {
            UiUtils.showToast(this, "没有选择任何美食哦");
            isVali = false;
        }
        return isVali;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog when the screen leaves the foreground so it isn't left
        // showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    final void chooseReceiveInfo() {
        // Opens the receiving-info picker; its result is handled under REQUEST_RECEIVE_INFO.
        Intent receiveInfoIntent = new Intent();
        receiveInfoIntent.setClass(this, ReceiveInfoActivity.class);
        startActivityForResult(receiveInfoIntent, REQUEST_RECEIVE_INFO);
    }
}
