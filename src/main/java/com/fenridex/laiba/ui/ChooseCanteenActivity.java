/*
 * Lets the user see and pick canteens for the saved location, and change school or dorm through a
 * dialog. onCreate reads the location prefs and builds the toolbar, views and list. It then posts
 * CanteenRefreshTask onto the refresh layout, so loading starts only once that view runs its
 * queued work. Loading runs on worker threads, and handleMessage updates the screen by message
 * code. Codes 1 to 4 drive the canteen list, the refresh spinner and the error image. Codes 11 to
 * 14 drive the dorm-picking flow, which runs under a progress dialog.
 */
package com.fenridex.laiba.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.widget.AddressDialog;

import app.adapter.CanteenAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCanteenActivity extends BaseActivity {

    /* 表示加载完毕，参数1：食堂集合 */
    private static final int MSG_CANTEEN_LOADED = 1;
    /* 表示该学校的信息不存在 */
    private static final int MSG_SCHOOL_NOT_FOUND = 2;
    /* 表示服务器正在维护中 */
    private static final int MSG_SERVER_ERROR_VIEW = 3;
    /* 表示网络异常 */
    private static final int MSG_NETWORK_ERROR_VIEW = 4;
    /* 表示已选择食堂，作为返回码 */
    public static final int RESULT_CANTEEN_CHOSEN = 0x110;

    //表示服务器维护
    private static final int MSG_SERVER_ERROR_DIALOG = 11;
    //表示已获取宿舍，参数1：宿舍集合
    private static final int MSG_DORM_LIST_READY = 12;
    //表示未找到学校
    private static final int MSG_NO_SCHOOL_DIALOG = 13;
    //表示网络异常
    private static final int MSG_NETWORK_ERROR_DIALOG = 14;

    private TextView tvTitle;
    private ListView listView;
    SwipeRefreshLayout refreshLayout;

    private ProgressDialog progressDialog;
    CanteenAdapter adapter;

    PrefsHelper prefs;
    private TextView tvChangeSchool;
    private ImageView errorImage;
    private String canteenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_canteen);
        // prefs must be set before initToolbar, which reads canteen_name from it. handleMessage
        // later reads sch_id and dorm_id from the same store.
        prefs = PrefsHelper.getInstance(getApplicationContext(),PrefsHelper.locationKey);
        initToolbar();
        // findViews assigns refreshLayout and listView, and setupList uses both, so these calls
        // must stay in this order.
        findViews();
        setupList();
        //加载数据
        refreshLayout.post(new CanteenRefreshTask(this));
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.choose_canteen_toolbar);
        tvTitle = findViewById(R.id.choose_canteen_tv_title);
        tvChangeSchool = findViewById(R.id.choose_canteen_tv_change_school);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        canteenName = prefs.getString("canteen_name");
        // When the saved canteen name is empty, the title falls back to the generic 选择食堂.
        if (!canteenName.equals("")){
            tvTitle.setText(canteenName);
        } else {
            tvTitle.setText("选择食堂");
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new CanteenBackClickListener(this));
        tvChangeSchool.setOnClickListener(new CanteenActionClickListener(this));
    }

    @Override
    protected void findViews() {
        refreshLayout = findViewById(R.id.choose_canteen_srl);
        listView = findViewById(R.id.choose_canteen_list_lv); 
        errorImage = findViewById(R.id.choose_canteen_iv_error);
    }

    @Override
    protected void setupList() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        // Pressing back cancels the dialog, but touching outside it does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        refreshLayout.setColorSchemeResources(R.color.primary,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new CanteenRefreshListener(this));

        adapter = new CanteenAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CanteenItemClickListener(this));
    }

    /**
     * 加载食堂列表
     * @param buildingId 宿舍id
     */
    void loadCanteens(int buildingId) {
        // No thread is started when the device is offline, so this branch must itself clear the
        // list, show the no-network image and stop the refresh spinner. Otherwise the spinner
        // would keep turning.
        if (NetworkUtil.isNetworkAvailable(this)) {
            new CanteenListLoadThread(this,buildingId).start();
        } else {
            adapter.canteenList = new ArrayList<>();
            adapter.notifyDataSetChanged();
            errorImage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.mipmap.icon_network_unavailable);
            UiUtils.showToast(this,"木有网啊~~\n快检查您的网络连上没有先");
            refreshLayout.setRefreshing(false);
        }
    }

    final void refreshCanteens() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The progress dialog is shown only for the dorm load. Each of the message codes 11 to
            // 14 dismisses it.
            progressDialog.show();
            new DormLoadThread(this).start();
        } else {
            UiUtils.showToast(this,"木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Codes 1 to 4 never touch progressDialog, and codes 11 to 14 never touch the list or the
        // spinner, so the two flows stay separate.
        switch (msg.what) {
            case MSG_CANTEEN_LOADED:
                // msg.obj is cast to a raw List and handed to the adapter as it is, replacing the
                // previous list.
                List list = (List) msg.obj;
                adapter.canteenList = list;
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                // INVISIBLE hides the error image but keeps its layout space.
                errorImage.setVisibility(View.INVISIBLE);
                break;
            case MSG_SERVER_ERROR_VIEW:
                UiUtils.showToast(this,"服务器正在紧急维护中");
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.m_errorpages_icon_restaurant);
                refreshLayout.setRefreshing(false);
                // Each of the three failure codes swaps in an empty list, so canteens from an
                // earlier load do not stay on screen beside the error image.
                adapter.canteenList = new ArrayList<>();
                adapter.notifyDataSetChanged();
                break;
            case MSG_SCHOOL_NOT_FOUND:
                UiUtils.showToast(this,"该学校找不到相应食堂");
                adapter.canteenList = new ArrayList<>();
                adapter.notifyDataSetChanged();
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.m_errorpages_icon_restaurant);
                refreshLayout.setRefreshing(false);
                break;
            case MSG_NETWORK_ERROR_VIEW:
                UiUtils.showToast(this,"网络有点不给力，重新试试吧");
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.sapi_icon_connection_failed);
                refreshLayout.setRefreshing(false);
                adapter.canteenList = new ArrayList<>();
                adapter.notifyDataSetChanged();
                break;


            case MSG_SERVER_ERROR_DIALOG:
                progressDialog.dismiss();
                UiUtils.showToast(this,"服务器正在紧急维护中");
                break;
            case MSG_NETWORK_ERROR_DIALOG:
                progressDialog.dismiss();
                UiUtils.showToast(this,"网络有点不给力，重新试试吧");
                break;
            case MSG_DORM_LIST_READY:
                progressDialog.dismiss();
                List dtoList = (List) msg.obj;
                // The dialog opens with the saved school and dorm preselected. Each id falls back
                // to 0 when none is saved.
                AddressDialog addressDialog = new AddressDialog(this,dtoList,
                        prefs.getInt("sch_id", 0),
                        prefs.getInt("dorm_id", 0)
                );
                // The listener gets both the activity and the dialog, so it can act on the choice
                // and on the dialog itself.
                addressDialog.setCallback(new CanteenDormSelectListener(this,addressDialog));
                break;
            case MSG_NO_SCHOOL_DIALOG:
                progressDialog.dismiss();
                UiUtils.showToast(this,"暂无学校");
                break;
        }
    }
}
