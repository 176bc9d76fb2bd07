/*
 * Lists the user's coupons in a swipe-refresh list with paging and lets the user redeem a coupon
 * code. onCreate posts an initial refresh when BaseApplication.isLogin is set and otherwise opens
 * LoginActivity; onActivityResult reloads on RESULT_OK and closes the screen on any other result.
 * loadCoupons, loadMoreCoupons and addCoupon each re-read userId from preferences and, when
 * online, start a background thread that is given this activity. handleMessage then replaces or
 * extends adapter.coupons, switches refreshLayout.loadEnabled and clears the refreshing or loading
 * indicator, and a successful add resets couponStatus and reloads the first page.
 */
package com.fenridex.laiba.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.R;
import com.fenridex.laiba.ui.BaseActivity;
import com.fenridex.laiba.widget.MySwipeRefreshLayout;

import app.adapter.DiscountCouponStatusAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠卷
 */
public class DiscountCouponActivity extends BaseActivity {

    // message type
    private static final int MSG_NETWORK_ERROR = 0;
    private static final int MSG_LOAD_SUCCESS = 1;
    private static final int MSG_LOAD_EMPTY = 2;
    private static final int MSG_SERVER_ERROR = 3;

    private static final int MSG_LOAD_MORE_SUCCESS = 4;
    private static final int MSG_LOAD_MORE_EMPTY = 5;
    private static final int MSG_LOAD_MORE_SERVER_ERROR = 6;

    private static final int MSG_ADD_SUCCESS = 10;
    private static final int MSG_ADD_SERVER_ERROR = 11;
    private static final int MSG_ADD_INVALID = 12;
    private static final int MSG_ADD_NETWORK_ERROR = 13;

    // views
    MySwipeRefreshLayout refreshLayout;
    /**
     * adapter, refreshLayout, userId, couponStatus and the two used-coupon labels are
     * package-visible rather than private, so other classes in this package can read or change
     * them.
     */
    DiscountCouponStatusAdapter adapter;
    private ListView listView;
    private RelativeLayout errorLayout;
    private ImageView errorImage;
    private TextView noCouponText;
    private LinearLayout uncouponInstructionLayout;
    TextView usedCouponText1;
    TextView usedCouponText2;
    private TextView addButton;

    //User
    int userId;

    // 分页数量
    static final int PAGE_SIZE = 20;

    // 优惠券状态
    int couponStatus = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_coupon);
        // findViews runs before setupList because setupList configures refreshLayout and listView;
        // initToolbar looks up addButton itself, so its place in the order does not depend on
        // findViews.
        findViews();
        initToolbar();
        setupList();
        if (BaseApplication.isLogin) {
            // Posting queues the first load on the view instead of running it inside onCreate.
            refreshLayout.post(new InitialRefreshTask(this));
        } else {
            // onActivityResult does not check request code 50; only the result code decides what
            // happens.
            startActivityForResult(new Intent(this, LoginActivity.class), 50);
        }
    }


    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.discount_coupon_toolbar);
        addButton = findViewById(R.id.discount_coupon_tv_add);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new CloseCouponClickListener(this));
        addButton.setOnClickListener(new AddCouponClickListener(this));
    }

    @Override
    protected void findViews() {
        uncouponInstructionLayout = findViewById(R.id.discount_coupon_ll_uncoupon_instruction);
        usedCouponText1 = findViewById(R.id.discount_coupon_ll_used_coupon1);
        usedCouponText2 = findViewById(R.id.discount_coupon_ll_used_coupon2);
        refreshLayout = findViewById(R.id.discount_coupon_srl);
        listView = findViewById(R.id.discount_coupon_listview);
        errorLayout = findViewById(R.id.discount_coupon_rl_error);
        errorImage = findViewById(R.id.discount_coupon_iv_error);
        noCouponText = findViewById(R.id.discount_coupon_tv_coupon_none);
    }

    @Override
    protected void setupList() {
        refreshLayout.setColorSchemeResources(R.color.primary, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new CouponRefreshListener(this));
        refreshLayout.setOnLoadListener(new CouponLoadMoreListener(this));

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_discount, null, false);
        // The header is added before setAdapter, which older ListView versions require; it also
        // counts as position 0 in item-click callbacks, so coupon rows start at position 1.
        listView.addHeaderView(headerView);
        adapter = new DiscountCouponStatusAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CouponItemClickListener(this));

        uncouponInstructionLayout.setOnClickListener(new CouponTabClickListener(this));


    }

    public void loadCoupons(int offset, int limit, int status) {
        userId = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt("userId", 0);
        if (NetworkUtil.isNetworkAvailable(this)) {
            new FetchCouponsThread(this, offset, limit, status).start();
        } else {
            // When offline, the full load clears the list and stops the refresh spinner, so no
            // stale coupons stay visible.
            adapter.coupons = new ArrayList<>();
            adapter.notifyDataSetChanged();
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
            refreshLayout.setRefreshing(false);
        }
    }

    final void loadMoreCoupons(int offset, int limit, int status) {
        userId = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt("userId", 0);
        if (NetworkUtil.isNetworkAvailable(this)) {
            new FetchMoreCouponsThread(this, offset, limit, status).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
            refreshLayout.setRefreshing(false);
        }
    }

    void addCoupon(String code) {
        userId = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt("userId", 0);
        if (NetworkUtil.isNetworkAvailable(this)) {
            new ExchangeCouponThread(this, code).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                // loadEnabled is turned off after a network error, an empty result or a server
                // error on the full load, and turned on after a full-load success or any load-more
                // outcome.
                refreshLayout.loadEnabled = false;
                adapter.coupons = new ArrayList<>();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                if (refreshLayout.loading)
                    refreshLayout.setLoading(false);
                break;
            case MSG_LOAD_SUCCESS:
                // A successful full load replaces the list with message.obj, which must be a List,
                // and hides errorLayout again.
                adapter.coupons = (List) message.obj;
                adapter.notifyDataSetChanged();
                refreshLayout.loadEnabled = true;
                refreshLayout.setRefreshing(false);
                errorLayout.setVisibility(View.INVISIBLE);
                break;
            case MSG_LOAD_EMPTY:
                adapter.coupons = new ArrayList<>();
                adapter.notifyDataSetChanged();
                // Only the empty result shows errorLayout; the server-error branch hides it and
                // relies on the toast.
                errorLayout.setVisibility(View.VISIBLE);
                refreshLayout.loadEnabled = false;
                refreshLayout.setRefreshing(false);
                break;
            case MSG_SERVER_ERROR:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                errorLayout.setVisibility(View.INVISIBLE);
                refreshLayout.loadEnabled = false;
                adapter.coupons = new ArrayList<>();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                break;
            case MSG_LOAD_MORE_SUCCESS:
                // Load-more appends to the list the adapter already holds; an empty page only
                // re-enables loading and leaves the rows unchanged.
                adapter.coupons.addAll((List) message.obj);
                adapter.notifyDataSetChanged();
                refreshLayout.loadEnabled = true;
                errorLayout.setVisibility(View.INVISIBLE);
                if (refreshLayout.loading)
                    refreshLayout.setLoading(false);
                break;
            case MSG_LOAD_MORE_EMPTY:
                refreshLayout.loadEnabled = true;
                if (refreshLayout.loading)
                    refreshLayout.setLoading(false);
                break;
            case MSG_LOAD_MORE_SERVER_ERROR:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                refreshLayout.loadEnabled = true;
                if (refreshLayout.loading)
                    refreshLayout.setLoading(false);
                break;
            // A failed redeem only shows a toast; the list, spinner and paging state stay as they
            // were.
            case MSG_ADD_SERVER_ERROR:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                break;
            case MSG_ADD_NETWORK_ERROR:
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                break;
            case MSG_ADD_INVALID:
                UiUtils.showToast(this, "优惠码错误或者优惠码已失效");
                break;
            case MSG_ADD_SUCCESS:
                UiUtils.showToast(this, "添加优惠券成功");
                // After an add, the status goes back to 1 and the first PAGE_SIZE (20) coupons reload.
                couponStatus = 1;
                // The label is reset together with couponStatus so that it matches the status-1
                // list that loads next.
                usedCouponText2.setText("查看过期券>>");
                loadCoupons(0, PAGE_SIZE, couponStatus);
                break;


        }
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Any result other than RESULT_OK, including a cancelled login, closes this screen.
        if (resultCode == RESULT_OK) {
            refreshLayout.post(new ReloadCouponsTask(this));
        } else {
            finish();
        }
    }




}
