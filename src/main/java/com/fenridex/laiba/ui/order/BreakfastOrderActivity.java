/*
 * Shows a breakfast order built from the dishes, totals, meal type and shop passed in the intent,
 * and submits it once the user is logged in. Startup reads the extras, binds views and filters the
 * dishes per day, then loads default order data on a worker thread. If the user is not logged in,
 * it opens LoginActivity first and closes itself when login is not confirmed. Results come back
 * through handleMessage codes, which fill in the delivery fee, delivery choice, discount, address
 * and coupon. These feed totalPrice, couponReduce and discountReduce, which updateTotalPrice turns
 * into the shown amount; a successful submit moves on to PayActivity.
 */
package com.fenridex.laiba.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Breakfast;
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

import app.adapter.BreakfastDetailAdapter;
import app.adapter.OrderTimeAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.PriceUtil;
import app.core.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BreakfastOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes that handleMessage switches on, one case each.
     */
    private static final int
            MSG_CODE_DEFAULT_INFO_LOADED = 1,
            MSG_CODE_SERVER_BUSY = 2,
            MSG_CODE_SERVER_BUSY_TOAST = 3,
            MSG_CODE_NETWORK_ERROR = 4,
            MSG_CODE_PAY = 5,
            MSG_CODE_ADDRESS_OUT_OF_RANGE = 6,
            MSG_CODE_RELOGIN = 9,
            MSG_CODE_ORDER_TIMEOUT = 10,
            MSG_CODE_NO_DISHES = 11,
            MSG_CODE_DISHES_SOLD_OUT = 12,
            MSG_CODE_DISCOUNT_ERROR = 13,
            MSG_CODE_SPECIAL_SOLD_OUT = 14;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    static final int
            REQUEST_RECEIVE_INFO = 40,
            REQUEST_LOGIN = 50,
            REQUEST_PAY = 303,
            REQUEST_COUPON = 60;

    /**
     * Progress dialog
     */
    private ProgressDialog progressDialog;

    ListDialog takeTimeDialog;

    /**
     * Receive shipping information
     */
    private LinearLayout receiveInfoLayout;
    /**
     * Address layout
     */
    private RelativeLayout addressLayout;

    /**
     * Coupon layout
     */
    private RelativeLayout couponLayout;
    private TextView couponText;
    /**
     * Choose a time
     */
    private ListView timeListView;

    /**
     * User ID
     */
    int userId;
    /**
     * Recipient name, phone and address
     */
    TextView nameText, telText, addressText;

    /**
     * Breakfast
     */
    private OrderTimeAdapter timeAdapter;
    private ListView dishesListView;
    /**
     * Per-day copy of orderedDishes holding only dishes with a count above zero. Both list
     * adapters share this same list, so take times set on it show in both.
     */
    List<Breakfast> breakfastList;

    /**
     * Preferential activity ID
     */
    int discountId;

    /**
     * Discounted amount
     */
    private double discountReduce;

    /**
     * Delivery type options
     */
    private RadioButton deliveryRadio, pickupRadio;

    /**
     * Whether delivery fees have been added
     */
    boolean deliveryAdded;

    /**
     * Is it possible to toggle the delivery method
     */
    private LinearLayout deliveryTypeLayout;

    /**
     * Delivery cost
     */
    double deliveryPrice;

    /**
     * Favorable activities
     */
    private LinearLayout discountLayout;
    private TextView discountPriceText, discountContentText, couponReduceText;

    /**
     * coupon ID
     */
    int couponId;

    /**
     * Coupon reduce amount
     */
    private double couponReduce;

    /**
     * Delivery cost
     */
    private LinearLayout deliveryPriceLayout;
    private TextView deliveryPriceText;


    /**
     * Collection of ordered dishes
     */
    private List<Breakfast> orderedDishes = new ArrayList<>();

    /**
     * Submit order
     */
    private Button commitButton;

    /**
     * Total price
     */
    double totalPrice;
    /**
     * Amount to pay after the coupon and discount reductions; it is set to 0.01 whenever the
     * reductions reach totalPrice. totalPrice itself includes the delivery fee but not the
     * reductions.
     */
    double payAmount;
    private TextView totalPriceText;

    /**
     * Total food quantity
     */
    int totalCount;
    private TextView amountText;

    /**
     * List of times of order schedule
     */
    List<String> takeTimes;

    /**
     * Meal type
     */
    private String mealType = "";

    /**
     * Shop ID
     */
    private int shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_breakfast_order);
        initToolbar();

        findViews();
        setupList();
        // Default data needs the stored userId, so it loads only when logged in; otherwise login
        // comes first, and REQUEST_LOGIN resumes from there.
        if (BaseApplication.isLogin) {
            // userId stays 0 if nothing is stored under that key.
            userId = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt("userId", 0);
            loadDefaultInfo();
        } else {
            UiUtils.showToast(BreakfastOrderActivity.this, R.string.please_login);
            Intent mainIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(mainIntent, REQUEST_LOGIN);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initToolbar() {
        // onCreate runs initToolbar before findViews and setupList, so these extras are read
        // before setupList uses orderedDishes, totalCount and totalPrice.
        Bundle bundle = this.getIntent().getExtras();
        orderedDishes = (List<Breakfast>) bundle.getSerializable("orderedDishes");
        totalPrice = bundle.getDouble("totalPrice", 0);
        totalCount = bundle.getInt("totalCount", 0);
        mealType = bundle.getString("mealType");
        shopId = bundle.getInt("shopId", 0);
        String shopName = bundle.getString("shopName");
        // A missing shop name gives an empty title rather than null.
        shopName = (shopName == null ? "" : shopName);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(shopName);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        // Set toolbar
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new BreakfastBackListener(this));

    }

    @Override
    protected void findViews() {
        amountText = findViewById(R.id.breakfast_order_tv_amount);
        totalPriceText = findViewById(R.id.breakfast_order_tv_price_total);
        commitButton = findViewById(R.id.breakfast_order_btn_commit_order);
        timeListView = findViewById(R.id.breakfast_order_lv_dishes_time);
        dishesListView = findViewById(R.id.breakfast_order_lv_dishes);

        // Recipient
        addressLayout = findViewById(R.id.breakfast_order_rl_choose_address);
        receiveInfoLayout = findViewById(R.id.breakfast_order_ll_receive_info);
        nameText = findViewById(R.id.breakfast_order_tv_name);
        telText = findViewById(R.id.breakfast_order_tv_tel);
        addressText = findViewById(R.id.breakfast_order_tv_address);

        couponLayout = findViewById(R.id.breakfast_order_rl_discount_coupon);
        couponText = findViewById(R.id.breakfast_order_tv_discount_coupon);
        couponReduceText = findViewById(R.id.breakfast_order_tv_discount_coupon_reduce);

        deliveryPriceLayout = findViewById(R.id.breakfast_order_ll_delivery_price);
        deliveryPriceText = findViewById(R.id.breakfast_order_tv_delivery_price);

        discountLayout = findViewById(R.id.breakfast_order_ll_discount);
        discountContentText = findViewById(R.id.breakfast_order_tv_discount_content);
        discountPriceText = findViewById(R.id.breakfast_order_tv_discount_price);

        deliveryRadio = findViewById(R.id.breakfast_order_rb_delivery_1);
        pickupRadio = findViewById(R.id.breakfast_order_rb_delivery_2);
        deliveryTypeLayout = findViewById(R.id.breakfast_order_ll_delivery_type);
    }

    @Override
    protected void setupList() {
        // The dialog is shown by loadDefaultInfo and submitOrder and dismissed by most
        // handleMessage cases.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // 共[quantity]份
        String amountStr = "共<font color='red'>" + totalCount + "</font>份 ";
        amountText.setText(Html.fromHtml(amountStr));
        // The reductions are still zero and no fee has been added here, so the first total shown
        // is the passed-in totalPrice.
        updateTotalPrice();

        // Select coupon
        couponLayout.setOnClickListener(new BreakfastCouponClickListener(this));
        // Submit order
        commitButton.setOnClickListener(new LoginCheckClickListener(this));

        // Keep only the dishes with a count above zero, grouped by date
        breakfastList = new ArrayList<>();
        // For example, a day with counts 2, 0 and 1 keeps two dishes, while a day with all counts
        // at zero is left out entirely.
        for (int i = 0; i < orderedDishes.size(); i++) {
            Breakfast breakfast = new Breakfast();
            breakfast.setDate(orderedDishes.get(i).getDate());
            breakfast.setWeek(orderedDishes.get(i).getWeek());
            List<Breakfast.Dish> dishes = new ArrayList<>();
            for (int j = 0; j < orderedDishes.get(i).getDishList().size(); j++) {
                if (orderedDishes.get(i).getDishList().get(j).getCount() > 0) {
                    dishes.add(orderedDishes.get(i).getDishList().get(j));
                }
            }
            if (dishes.size() > 0) {
                breakfast.setDishList(dishes);
                breakfastList.add(breakfast);
            }
        }

        timeAdapter = new OrderTimeAdapter(this, true);
        timeAdapter.timeList = breakfastList;
        timeListView.setAdapter(timeAdapter);

        BreakfastDetailAdapter breakfastDetailAdapter = new BreakfastDetailAdapter(this);
        breakfastDetailAdapter.breakfastList = breakfastList;
        dishesListView.setAdapter(breakfastDetailAdapter);


        deliveryRadio.setOnClickListener(this);
        pickupRadio.setOnClickListener(this);
    }

    /**
     * Switches between delivery and pickup, adding the delivery fee to totalPrice or removing it,
     * then redrawing the total.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.breakfast_order_rb_delivery_1:
                deliveryPriceLayout.setVisibility(View.VISIBLE);
                deliveryPriceText.setText(deliveryPrice + "");
                // deliveryAdded keeps the fee from being counted twice. With totalPrice 20 and
                // deliveryPrice 3, tapping delivery twice gives 23, and pickup then brings it back
                // to 20.
                if (!deliveryAdded) {
                    totalPrice += deliveryPrice;
                    deliveryAdded = true;
                }
                updateTotalPrice();
                deliveryRadio.setChecked(true);
                break;

            case R.id.breakfast_order_rb_delivery_2:
                deliveryPriceLayout.setVisibility(View.GONE);
                if (deliveryAdded) {
                    totalPrice -= deliveryPrice;
                    deliveryAdded = false;
                }
                updateTotalPrice();
                pickupRadio.setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * Derives payAmount from totalPrice minus the coupon and discount reductions and writes it to
     * the total label, adding the saving when there is one.
     */
    private void updateTotalPrice() {
        // Reductions at or above the total fall back to 0.01. A total of 10 with coupon 6 and
        // discount 5 gives 0.01; a total of 20 with 3 and 2 gives 15.
        if ((couponReduce + discountReduce) >= totalPrice){
            payAmount=0.01;
        }else{
            payAmount= totalPrice - couponReduce - discountReduce;
        }

        String htmlStr;
        // The saving shown is the full reduction sum, even when payAmount was set to 0.01.
        if (couponReduce + discountReduce != 0) {
            htmlStr = "总计<font color='red'>" + PriceUtil.format(payAmount, 2) + "</font>元|已优惠"
                    + PriceUtil.format(couponReduce + discountReduce, 2) + "元";
        } else {
            htmlStr = "总计<font color='red'>" + PriceUtil.format(payAmount, 2) + "</font>元";
        }
        totalPriceText.setText(Html.fromHtml(htmlStr));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Delivery information loaded successfully
            case MSG_CODE_DEFAULT_INFO_LOADED:
                progressDialog.dismiss();
                OrderDefaultInfo orderDefaultInfo = (OrderDefaultInfo) msg.obj;
                List<Map<String, String>> breakfasts = orderDefaultInfo.getTakeTime();

                // takeTimes gets every showTime. The first one becomes the default take time for
                // every day, and the listener gets the full list of maps.
                takeTimes = new ArrayList<>();
                for (int i = 0; i < breakfasts.size(); i++) {
                    takeTimes.add(breakfasts.get(i).get("showTime"));
                }
                // With no times, each day keeps its take time unset, which checkOrderValid then
                // rejects.
                if (breakfasts.size() > 0) {
                    String time = breakfasts.get(0).get("showTime");
                    for (int i = 0; i < breakfastList.size(); i++) {
                        breakfastList.get(i).setTakeTime(time);
                    }
                    timeAdapter.timeList = breakfastList;
                    timeAdapter.notifyDataSetChanged();
                }
                timeAdapter.setClickListener(new TakeTimeSelectListener(this, breakfasts));

                // A non-zero fee starts out as delivery: it is added to totalPrice and flagged, so
                // the radio handlers add or remove it only once.
                if (orderDefaultInfo.getDeliveryPrice() != 0) {
                    deliveryPrice = orderDefaultInfo.getDeliveryPrice();
                    deliveryPriceLayout.setVisibility(View.VISIBLE);
                    deliveryPriceText.setText(orderDefaultInfo.getDeliveryPrice() + "");
                    totalPrice += deliveryPrice;
                    deliveryAdded = true;
                } else {
                    deliveryPrice = 0;
                    deliveryPriceLayout.setVisibility(View.GONE);
                }

                // Whether delivery options can be selected when taking out meals
                if (orderDefaultInfo.getDeliveryType() == 1) {
                    // Type 1 hides the delivery choice and leaves the fee state from the step
                    // above as it is.
                    deliveryTypeLayout.setVisibility(View.GONE);
                } else if (orderDefaultInfo.getDeliveryType() == 2) {
                    // Type 2 allows pickup only: delivery is hidden, pickup is checked, and any
                    // fee added just above is taken back out. This relies on deliveryAdded having
                    // been set in the previous step.
                    deliveryTypeLayout.setVisibility(View.VISIBLE);
                    deliveryRadio.setVisibility(View.INVISIBLE);
                    pickupRadio.setChecked(true);
                    if (deliveryAdded) {
                        totalPrice -= deliveryPrice;
                    }
                    deliveryAdded = false;
                    deliveryPriceLayout.setVisibility(View.GONE);
                } else if (orderDefaultInfo.getDeliveryType() == 3) {
                    // Type 3 shows both choices; any other value leaves the row's visibility
                    // unchanged.
                    deliveryTypeLayout.setVisibility(View.VISIBLE);
                }

                // A discount map supplies the id, the reduction and the text as strings;
                // Integer.parseInt and Double.parseDouble throw if they are not numbers. Without a
                // discount, the id and reduction drop to 0, so nothing is taken off.
                Map<String, String> discount = orderDefaultInfo.getDiscount();
                if (discount != null) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountId = Integer.parseInt(discount.get("discountId"));
                    discountReduce = Double.parseDouble(discount.get("reducePrice"));
                    discountContentText.setText(discount.get("content"));
                    discountPriceText.setText("-" + discountReduce + "");
                } else {
                    discountLayout.setVisibility(View.GONE);
                    discountId = 0;
                    discountReduce = 0;
                }

                ReceiveInfo receiveInfo = orderDefaultInfo.getReceive();
                // A saved address is shown at once with its own click listener; otherwise the
                // empty address row is shown instead, with a different listener.
                if (receiveInfo != null) {
                    receiveInfoLayout.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                    // Display the address by default
                    addressText.setText(receiveInfo.getSchool() + " " + receiveInfo.getDormNo());
                    telText.setText(receiveInfo.getTel());
                    // Sex "2" gets the 女士 suffix; any other value gets 先生.
                    if (receiveInfo.getSex().equals("2")) {
                        nameText.setText(receiveInfo.getName() + " 女士");
                    } else {
                        nameText.setText(receiveInfo.getName() + " 先生");
                    }
                    receiveInfoLayout.setOnClickListener(new BreakfastReceiveInfoClickListener(this));
                } else {
                    receiveInfoLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    addressLayout.setOnClickListener(new BreakfastChooseAddressClickListener(this));
                }

                // Deduction from coupons
                if (orderDefaultInfo.getRedPacket() != null) {
                    // A red packet from the server becomes the default coupon; a later pick
                    // returned to onActivityResult replaces it.
                    couponLayout.setVisibility(View.VISIBLE);
                    couponId = orderDefaultInfo.getRedPacket().getId();
                    couponReduce = orderDefaultInfo.getRedPacket().getReducePrice();
                    couponReduceText.setText("-" + couponReduce + "");
                } else {
                    couponReduce = 0;
                    couponId = 0;
                    couponLayout.setVisibility(View.GONE);
                }

                // Called last, so the fee and both reductions set above are all included in the
                // shown total.
                updateTotalPrice();
                break;

            // Server failure
            case MSG_CODE_SERVER_BUSY:
                progressDialog.dismiss();
                UiUtils.showToast(this, "服务器正在紧急维护中");
                // From here the submit button stays grayed out and unclickable for the life of
                // this screen; nothing in this class enables it again.
                commitButton.setBackgroundResource(R.mipmap.btn_can_not_press);
                commitButton.setClickable(false);
                break;

            // Server failure
            case MSG_CODE_SERVER_BUSY_TOAST:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                progressDialog.dismiss();
                break;

            // Network error
            case MSG_CODE_NETWORK_ERROR:
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                progressDialog.dismiss();
                break;

            // Order submitted successfully
            case MSG_CODE_PAY:
                progressDialog.dismiss();
                // The PayInfo is passed to PayActivity as a parcelable under "payinfo"; a result
                // of 90 from it closes this screen as well.
                PayInfo payInfo = (PayInfo) msg.obj;
                // Jump to payment page
                Intent intent = new Intent(this, PayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("payinfo", payInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_PAY);
                UiUtils.showToast(this, "下单成功");
                break;

            // Out of delivery range
            case MSG_CODE_ADDRESS_OUT_OF_RANGE:
                UiUtils.showToast(this, "地址不在配送范围内");
                progressDialog.dismiss();
                break;

            // Log in again
            case MSG_CODE_RELOGIN:
                try {
                    // Requests a push token using the device's stored pid and cid and hands the
                    // result to BreakfastResubmitCallback. This case does not dismiss the progress
                    // dialog, and exceptions are only printed.
                    LaiBaApi.getPushToken(
                            this,
                            PrefsHelper.getInstance(this, PrefsHelper.deviceKey).getString("pid"),
                            PrefsHelper.getInstance(this, PrefsHelper.deviceKey).getString("cid"),
                            new BreakfastResubmitCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case MSG_CODE_ORDER_TIMEOUT:
                progressDialog.dismiss();
                UiUtils.showToast(this, "下单超时");
                break;

            // No dishes selected
            case MSG_CODE_NO_DISHES:
                progressDialog.dismiss();
                UiUtils.showToast(this, "没有选择菜品");
                break;

            // Sold out
            case MSG_CODE_DISHES_SOLD_OUT:
                progressDialog.dismiss();
                UiUtils.showToast(this, "菜品已经售罄");
                break;

            case MSG_CODE_DISCOUNT_ERROR:
                progressDialog.dismiss();
                UiUtils.showToast(this, "优惠信息错误，请重新下单");
                // This case and the next close the screen after the toast, so the user has to
                // build the order again.
                finish();
                break;

            case MSG_CODE_SPECIAL_SOLD_OUT:
                progressDialog.dismiss();
                UiUtils.showToast(this, "特价菜今日已购买,请重新下单");
                finish();
                break;
        }
    }

    private void loadDefaultInfo() {
        // Without a network only a toast is shown, and no request starts.
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new OrderDefaultInfoThread(this).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    /**
     * Submit order
     */
    final void submitOrder() {
        // Only a valid order with a network starts SubmitOrderThread; otherwise the toasts from
        // checkOrderValid or the network check are all that happen.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (checkOrderValid()) {
                progressDialog.show();
                new SubmitOrderThread(this).start();
            }
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Modify delivery information
            case REQUEST_RECEIVE_INFO:
                if (resultCode == RESULT_OK) {
                    // showReceiveInfo replaces the shown address with the one returned from
                    // ReceiveInfoActivity.
                    Bundle bundle = data.getExtras();
                    ReceiveInfo receiveInfo = bundle.getParcelable("receiveInfo");
                    showReceiveInfo(receiveInfo);
                }
                break;

            case REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    userId = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt("userId", 0);
                    loadDefaultInfo();
                } else {
                    // A refused or cancelled login closes the screen, since default info is loaded
                    // only after a successful login.
                    finish();
                }
                break;

            case REQUEST_COUPON:
                if (resultCode == RESULT_OK) {
                    // A chosen coupon replaces the current one, and the total is recomputed with
                    // its reduction.
                    DiscountCoupon discountCoupon = data.getParcelableExtra("coupon");
                    couponId = discountCoupon.getId();
                    couponReduce = discountCoupon.getReducePrice();
                    couponReduceText.setText("-" + couponReduce + "");
                    updateTotalPrice();
                }
                break;

            case REQUEST_PAY:
                if (resultCode == 90) {
                    // return home
                    setResult(90);
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the returned address and rebinds the row's click listener; unlike the startup path,
     * the name gets no 女士 or 先生 suffix.
     */
    private void showReceiveInfo(ReceiveInfo receiveInfo) {
        receiveInfoLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
        addressText.setText(receiveInfo.getSchool() + " " + receiveInfo.getDormNo());
        telText.setText(receiveInfo.getTel());
        nameText.setText(receiveInfo.getName());
        receiveInfoLayout.setOnClickListener(new BreakfastChosenInfoClickListener(this));
    }

    /**
     * Select receive info
     */
    final void chooseReceiveInfo() {
        Intent intent = new Intent();
        intent.setClass(this, ReceiveInfoActivity.class);
        startActivityForResult(intent, REQUEST_RECEIVE_INFO);
    }

    /**
     * Checks that every day has a take time, a phone number is set and dishes are selected
     *
     * @return boolean
     */
    private boolean checkOrderValid() {
        // Every check runs and each failure shows its own toast, so two days without a take time
        // give two toasts before false is returned.
        boolean valid = true;
        for (int i = 0; i < breakfastList.size(); i++) {
            if (breakfastList.get(i).getTakeTime() == null || breakfastList.get(i).getTakeTime().equals("")) {
                UiUtils.showToast(this, "请选择取餐时间");
                valid = false;
            }
        }
        // An empty phone label stands for no receive info being chosen, since the label is filled
        // only together with an address.
        if (telText.getText().toString().equals("")) {
            UiUtils.showToast(BreakfastOrderActivity.this, "请选择收货信息");
            valid = false;
        }
        // An empty breakfastList, which occurs when every passed-in count was zero, also makes the
        // order invalid.
        if (breakfastList.size() == 0) {
            valid = false;
            UiUtils.showToast(BreakfastOrderActivity.this, "没有选择任何美食哦");
        }
        return valid;
    }
}
