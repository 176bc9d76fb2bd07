/*
 * Shows the current user's discount coupons in a pull-to-refresh list so one can be picked,
 * preselecting the coupon whose id the caller passed as couponId. onCreate binds views, toolbar
 * and listeners, then posts a runnable to the refresh layout. loadCoupons reads the user id and
 * starts CouponFetchThread when the network is up. handleMessage applies the MSG_ codes: a loaded
 * list fills the adapter and shows the confirm button, while a network error, no coupons or
 * maintenance clears the list and hides the button.
 */
package com.fenridex.laiba.ui.order;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.DiscountCouponAdapter;
import app.core.PrefsHelper;
import app.core.NetworkUtil;
import app.core.UiUtils;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.DiscountCoupon;
import com.fenridex.laiba.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券选择界面
 */
public class CouponUsingActivity extends BaseActivity {

    /**
     * Codes for handleMessage; MSG_COUPONS_LOADED carries a List of DiscountCoupon in msg.obj.
     */
    private static final int MSG_SERVER_MAINTENANCE = 3;
    private static final int MSG_NETWORK_ERROR = 0;
    private static final int MSG_COUPONS_LOADED = 1;
    private static final int MSG_NO_COUPON = 2;

    final int pageSize = 100;
    int couponType = 1;

    SwipeRefreshLayout refreshLayout;

    private ListView couponListView;

    DiscountCouponAdapter couponAdapter;

    private RelativeLayout errorLayout;

    private ImageView errorImage;

    private TextView noCouponText;
    private Button confirmButton;

    /**
     * Coupon matched to couponId when the list loads; null until a match is found.
     */
    DiscountCoupon selectedCoupon;
    /**
     * Id to preselect, read from the caller's extras; 0 means none and skips the matching loop.
     */
    int couponId;
    int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_using);
        findViews();
        initToolbar();// 初始化标题栏
        setupList();
        // Posting runs the runnable on the UI thread after the current setup finishes, once the
        // refresh layout is attached.
        refreshLayout.post(new CouponUsingRefreshRunnable(this));
    }

    @Override
    protected void initToolbar() {
        final Toolbar couponToobar = findViewById(R.id.coupon_using_toolbar);
        couponToobar.setTitle("");
        couponToobar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(couponToobar);
        couponToobar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        // 绑定返回监听器
        couponToobar.setNavigationOnClickListener(new CouponUsingBackListener(this));

    }

    @Override
    protected void findViews() {
        refreshLayout = findViewById(R.id.coupon_using_srl);
        couponListView = findViewById(R.id.coupon_using_listview);
        errorLayout = findViewById(R.id.coupon_using_rl_error);
        errorImage = findViewById(R.id.coupon_using_iv_error);
        noCouponText = findViewById(R.id.coupon_using_tv_coupon_none);
        confirmButton = findViewById(R.id.coupon_using_btn_confirm);
    }

    @Override
    protected void setupList() {
        Bundle couponUsingExtras = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras() is used without a null check.
        couponId = couponUsingExtras.getInt("couponId", 0);

        confirmButton.setOnClickListener(new CouponSelectListener(this));

        refreshLayout.setColorSchemeResources(R.color.primary, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new CouponUsingRefreshListener(this));
        View couponHeaderView = LayoutInflater.from(this).inflate(R.layout.header_discount, null, false);
        // The header takes list position 0, so ListView item-click positions run one ahead of
        // adapter indices.
        couponListView.addHeaderView(couponHeaderView);
        couponAdapter = new DiscountCouponAdapter(this);
        couponListView.setAdapter(couponAdapter);
        couponListView.setOnItemClickListener(new CouponItemClickListener(this));
    }

    public void loadCoupons(int page, int pageSize, int couponType) {
        // The user id is re-read from preferences on every load.
        userId = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt("userId", 0);
        if (NetworkUtil.isNetworkAvailable(this)) {
            new CouponFetchThread(this, page, pageSize, couponType).start();
        } else {

            // Offline, the list is emptied and the spinner stopped here, because no fetch thread
            // starts to do it.
            couponAdapter.coupons = new ArrayList<DiscountCoupon>();
            couponAdapter.notifyDataSetChanged();
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                couponAdapter.coupons = new ArrayList<DiscountCoupon>();
                couponAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                confirmButton.setVisibility(View.GONE);
                break;
            case MSG_COUPONS_LOADED:
                List<DiscountCoupon> coupons = (List<DiscountCoupon>) msg.obj;
                couponAdapter.coupons = coupons;
                // Scans every coupon for the preselected id, so with duplicate ids the last match
                // wins. Example: couponId 7 found at index 2 marks adapter position 2 as checked.
                if (couponId != 0) {
                    for (int i = 0; i < couponAdapter.coupons.size(); i++) {
                        if (couponAdapter.coupons.get(i).getId() == couponId) {
                            selectedCoupon = couponAdapter.coupons.get(i);
                            couponAdapter.setCheckedPosition(i);
                        }
                    }
                }
                couponAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                // Only this success path hides the error layout and shows the confirm button.
                errorLayout.setVisibility(View.INVISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                break;
            case MSG_NO_COUPON:
                couponAdapter.coupons = new ArrayList<DiscountCoupon>();
                couponAdapter.notifyDataSetChanged();
                // Only the no-coupon case shows the error layout; the maintenance case hides it
                // and the network-error case leaves it unchanged.
                errorLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                confirmButton.setVisibility(View.GONE);
                break;
            case MSG_SERVER_MAINTENANCE:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                errorLayout.setVisibility(View.INVISIBLE);
                couponAdapter.coupons = new ArrayList<DiscountCoupon>();
                couponAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                confirmButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
