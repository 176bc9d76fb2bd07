/*
 * Shows a three-page guide when the installed versionCode is higher than the "version" int kept in
 * the user prefs. Otherwise it opens Home2Activity and finishes at once. When the guide shows, the
 * status bar is made transparent on API 21 and up. The pager shows one image per page, with a
 * matching row of dots below it. GuidePageChangeListener keeps exactly one dot highlighted. On the
 * last page it schedules GuideShowTask after 200 ms, and on any other page it hides enterButton.
 */
package com.fenridex.laiba.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenridex.laiba.R;

import app.adapter.BannerPagerAdapter;
import app.core.ImageLoader;
import app.core.PrefsHelper;
import app.core.ScreenUtils;
import app.core.UiUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout dotsContainer;
    private List<ImageView> pageImages;
    private List<View> dotViews;
    private int[] guideImages;
    private int[] dotColors = {0xFFFA3E3B,0xFFEAD62B,0xFFABD9CA};
    private TextView navView;
    Button enterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The stored version defaults to 0. So with nothing saved, any installed versionCode above
        // 0 shows the guide.
        int curVersion = PrefsHelper.getInstance(this, PrefsHelper.userKey).getInt("version", 0);
        //检测是否有新版本
        if (hasNewVersion(curVersion)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置系统状态栏透明
                Window window = getWindow();
                // These flags let the layout extend under the status bar, and the transparent
                // colour lets the guide image show through it.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(getResources().getColor(R.color.transparent));
            }
            initViews();
        } else {
            startActivity(new Intent(this, Home2Activity.class));
            finish();
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.guide_viewpager);
        dotsContainer = findViewById(R.id.guide_ll_dots);
        enterButton = findViewById(R.id.guide_btn_enter);
        navView = findViewById(R.id.guide_tv_nav);
        //处理导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            boolean hasNavigationBar = ScreenUtils.hasNavigationBar(this);
            if (hasNavigationBar) {
                int height = ScreenUtils.getNavigationBarHeight(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                navView.setLayoutParams(params);
                navView.setVisibility(View.VISIBLE);
            }
        }

        pageImages = new ArrayList<>();
        dotViews = new ArrayList<>();
        //加载图片
        guideImages = new int[] { R.mipmap.guide_1,
                R.mipmap.guide_2, R.mipmap.guide_3};

        // Clearing the row first means it holds exactly one dot per guide image.
        dotsContainer.removeAllViews();
        // 循环加入底部圆点和引导图片
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            Glide.with(this).load(guideImages[i]).centerCrop().dontAnimate().into(imageView);
            ImageLoader.loadImageResNoPlaceholder(this,guideImages[i],imageView);
            pageImages.add(imageView);

            View dotView = new View(this);
            // Each dot is 10 dp square, with 5 dp margins on its left and right, converted to
            // pixels for this screen.
            int size = ScreenUtils.dpToPx(this,10);
            int margin = ScreenUtils.dpToPx(this,5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            dotView.setBackgroundResource(R.mipmap.guide_pages_rounded_normal);
            dotView.setLayoutParams(params);
            dotsContainer.addView(dotView);
            dotViews.add(dotView);
        }
        //默认第一个页点为选中状态
        dotViews.get(0).setBackgroundResource(R.mipmap.guide_pages_rounded_selected);
        // 引导页适配器
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(pageImages);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setPageClickListener(new GuidePageListener(this));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());

        enterButton.setOnClickListener(new GuideStartClickListener(this));
    }

    /**
     * currentPage starts at 0, matching the dot that initViews preselects. Each selection resets
     * the old dot before highlighting the new one.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

        // 当前页
        private int currentPage = 0;
        final GuideActivity guideActivity = GuideActivity.this;

        private GuidePageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        // 当前页面被滑动时调用
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // 当新的页面被选中时调用
        // 切换对应格子的selector
        @Override
        public void onPageSelected(int selectpage) {
            // 上一个点设置为默认
            dotViews.get(currentPage).setBackgroundResource(R.mipmap.guide_pages_rounded_normal);
            // 当前点设置为按下
            dotViews.get(selectpage).setBackgroundResource(R.mipmap.guide_pages_rounded_selected);
            // Store the page only after resetting the old dot. For example, a move from page 0 to
            // page 1 makes dot 0 normal and dot 1 selected, then sets currentPage to 1.
            currentPage = selectpage;
            // With three images the last index is 2. Reaching it schedules GuideShowTask on a new
            // Handler, and leaving it hides enterButton.
            if (selectpage == guideImages.length - 1){
                //延迟200毫秒后执行
                new Handler().postDelayed(new GuideShowTask(this),200);
            } else
                enterButton.setVisibility(View.GONE);
        }

    }


    /**
     * 获取当前软件的版本号
     *
     * @return 版本号，获取失败时为-1
     */
    final int getVersionCode() {
        // -1 is the fallback when the package lookup fails. hasNewVersion treats it as no new
        // version.
        int versionCode = -1;
        try {
            String packageString = "com.fenridex.laiba";
            // The version is read from the package info found under the literal package name.
            versionCode = this.getPackageManager().getPackageInfo(
                    packageString, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UpdateManager", e.getMessage());
        }
        return versionCode;
    }

    /**
     * 检测是否有新的版本
     * @param curVersion 当前版本号
     * @return 当前软件版本号大于curVersion时为true
     */
    private boolean hasNewVersion(int curVersion) {
        // For example, a stored version of 0 and an installed versionCode of 3 give true. A failed
        // lookup returns -1, which gives false, so the app skips the guide and goes home.
        return getVersionCode() != -1 && getVersionCode() > curVersion;
    }


    private void setStatusBarColor(int color) {

        // API 21 and up set the colour through the window. Older versions pass it to UiUtils.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        } else {
            UiUtils.setStatusBarColor(this, color);
        }
    }

}
