/*
 * Shows the coupon usage rules by loading coupon_instruction.html from the server's base URL into
 * a WebView with JavaScript enabled. The toolbar's back arrow uses CouponInstructionsBackListener.
 */
package com.fenridex.laiba.ui.order;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.ui.BaseActivity;

public class CouponInstructionsActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_instructions);
        // findViews runs before setupList so the WebView exists when the page loads.
        findViews();
        initToolbar();// 初始化标题栏
        setupList();
    }

    @Override
    protected void initToolbar() {
        final Toolbar couponToobar = findViewById(R.id.toolbar);
        couponToobar.setTitle("优惠券使用说明");
        couponToobar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(couponToobar);
        couponToobar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        // 绑定返回监听器
        couponToobar.setNavigationOnClickListener(new CouponInstructionsBackListener(this));

    }

    @Override
    protected void findViews() {
        webView = findViewById(R.id.couopn_instructions_webView);
    }

    @Override
    protected void setupList() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(com.fenridex.laiba.ServerUrls.BASE_URL + "html/coupon_instruction.html");
    }

    /**
     * Handles no message codes.
     */
    @Override
    protected void handleMessage(Message msg) {

    }
}
