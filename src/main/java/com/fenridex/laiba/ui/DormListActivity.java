/*
 * Lists the dorms of the school saved in the location prefs. initToolbar reads the school id and
 * name and puts the name in the title. loadDorms then shows a progress dialog and starts
 * DormListLoadThread. handleMessage dismisses that dialog on success and on each failure code.
 * When the device is offline, only a toast appears and no dialog is shown.
 */
package com.fenridex.laiba.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.fenridex.laiba.R;

import app.adapter.DormListAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;

import java.util.List;

public class DormListActivity extends BaseActivity {

    /* 表示宿舍列表加载成功*/
    private static final int MSG_DORMS_LOADED = 1;
    /* 表示该学校的宿舍信息不存在 */
    private static final int MSG_NO_DORM = 2;
    /* 表示服务器正在维护中 */
    private static final int MSG_SERVER_ERROR = 3;
    /* 表示网络异常 */
    private static final int MSG_NETWORK_ERROR = 4;

    private ListView listView;

    DormListAdapter adapter;
    int schoolId;
    String schoolName;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorm_list);
        // setupList creates progressDialog, and loadDorms shows it, so setupList must run first.
        initToolbar();
        findViews();
        setupList();
        loadDorms();
    }

    @Override
    protected void initToolbar() {
        PrefsHelper prefs = PrefsHelper.getInstance(this,PrefsHelper.locationKey);
        // schoolId is 0 when no school is saved. With a saved name such as X, the title reads
        // 选择宿舍(X).
        schoolId = prefs.getInt("sch_id",0);
        schoolName = prefs.getString("sch_name");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("选择宿舍" + "(" + schoolName + ")");
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new DormListBackClickListener(this));
    }

    @Override
    protected void findViews() {
        listView = findViewById(R.id.dorm_list_lv);
    }

    @Override
    protected void setupList() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        adapter = new DormListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DormItemClickListener(this));
    }

    private void loadDorms() {
        // The dialog is shown only when a thread is started, so every dialog that opens is later
        // closed by handleMessage.
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new DormListLoadThread(this).start();
        } else {
            UiUtils.showToast(this,"木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DORMS_LOADED:
                PrefsHelper.getInstance(getApplicationContext(),PrefsHelper.locationKey);
                List list = (List) msg.obj;
                // The adapter's list is replaced as a whole with msg.obj rather than merged.
                adapter.dorms = list;
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
                break;
            // On this and the error codes, the list keeps whatever it showed before. Only a toast
            // and the dialog dismissal happen.
            case MSG_NO_DORM:
                UiUtils.showToast(this,"查不到任何寝室哦~");
                progressDialog.dismiss();
                break;
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(this,"网络有点不给力，重新试试吧");
                progressDialog.dismiss();
                break;
            case MSG_SERVER_ERROR:
                UiUtils.showToast(this,"服务器正在紧急维护中");
                progressDialog.dismiss();
                break;
        }
    }
}
