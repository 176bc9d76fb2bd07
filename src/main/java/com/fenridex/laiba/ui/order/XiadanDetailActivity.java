/*
 * Order screen with two tabs, tracking and detail, built from the intent's "order_id" and "type"
 * extras. onCreate reads both extras before setupList runs. setupList passes order_id to both
 * fragments and picks the detail fragment by type: "1" gets BreakfastOrderDetailFragment, and
 * anything else gets XiadanDetailFragment. The toolbar menu offers a call to customer service. It
 * uses the number supplied through setPhone, and until one arrives it only shows a waiting toast.
 */
package com.fenridex.laiba.ui.order;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.fenridex.laiba.R;
import com.fenridex.laiba.ui.BaseActivity;
import app.core.UiUtils;

import java.util.ArrayList;
import java.util.List;

//下单，订单详情页
public class XiadanDetailActivity extends  BaseActivity {

    private String orderId;
    private String orderType;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Stays null until setPhone is called; onOptionsItemSelected treats null and an empty string
     * the same way.
     */
    String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiadan_detail);
        orderId=getIntent().getStringExtra("order_id");
        // setupList calls equals on orderType, so the "type" extra must be present when this
        // screen starts.
        orderType=getIntent().getStringExtra("type");
        initToolbar();
        findViews();
        setupList();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    protected void initToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("我的订单");
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new FinishActivityListener(this));
    }
    @Override
    protected void findViews()
    {
        tabLayout = findViewById(R.id.xiadan_detail_tabs);
        viewPager = findViewById(R.id.xiadan_detail_vp);
    }
    @Override
    protected void setupList() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        titleList.add("订单跟踪");
        titleList.add("订单详情");
        // One Bundle holding only order_id is given to both fragments as their arguments.
        Bundle bundle = new Bundle();
        bundle.putString("order_id",orderId);
        // 添加Tab选项卡
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        XiadanTrackFragment tracker = new XiadanTrackFragment();
        tracker.setArguments(bundle);
        fragmentList.add(tracker);

        // Tabs added here are replaced when setupWithViewPager fills the tab bar from the
        // adapter's page titles.
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));

        // Only the exact string "1" selects the breakfast detail; every other type falls through
        // to XiadanDetailFragment.
        if(orderType.equals("1")) {
            BreakfastOrderDetailFragment detailFragment = new BreakfastOrderDetailFragment();
            detailFragment.setArguments(bundle);
            fragmentList.add(detailFragment);
        }else{
            XiadanDetailFragment detailFragment = new XiadanDetailFragment();
            detailFragment.setArguments(bundle);
            fragmentList.add(detailFragment);
        }

        // fragmentList and titleList line up by index: position 0 is tracking and position 1 is
        // the detail.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);
        //将ViewPager和TabLayout绑定在一起
        tabLayout.setupWithViewPager(viewPager);
        // This fills the tabs from the same adapter again, so the result is still the same two
        // titles.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }
    @Override
    protected void handleMessage(Message msg) {

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_call_kefu) {
            // A null or empty number means none has been supplied yet, so the user gets a
            // "fetching data" toast instead of the dialog.
            if (phone==null||phone.equals("")) {
                UiUtils.showToast(this, "正在获取数据");
            }else{
                // The confirm button hands off to CallPhoneListener; the cancel button has a null
                // listener, so it only dismisses the dialog.
                new AlertDialog.Builder(this).setTitle("联系客服").setMessage("确定拨打"+phone+"?")
                        .setPositiveButton("确定", new CallPhoneListener(this))
                        .setNegativeButton("取消",null).create().show();
            }
            // The call item is reported as handled whether or not the dialog was shown.
            handled=true;
        }
        else {
            handled=super.onOptionsItemSelected(item);
        }

        return handled;
    }
    /**
     * Serves fixed lists of fragments and titles by position; the count comes from fragments, so
     * titles must be at least as long.
     */
    class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
