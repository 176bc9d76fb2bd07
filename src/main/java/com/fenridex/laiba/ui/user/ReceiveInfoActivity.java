/*
 * Lists the user's delivery addresses in a swipe list and lets rows be deleted or a new address be
 * added. onCreate sets up the toolbar, views and adapter, then loads the list. Loading and
 * deleting both check the network, show the shared progress dialog and start a background thread.
 * handleMessage turns the resulting codes into list updates or toasts. A successful delete, and
 * any launched screen returning RESULT_OK, both trigger a fresh load rather than a local edit of
 * the list.
 */
package com.fenridex.laiba.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.ReceiveInfo;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.ui.BaseActivity;
import com.fenridex.laiba.widget.swipelistview.SwipeListView;

import app.adapter.ReceiveInfoAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.ScreenUtils;
import app.core.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveInfoActivity extends BaseActivity {
    private static final int MSG_LOAD_ADDRESSES = 1;
    private static final int MSG_NO_ADDRESSES = 2;
    private static final int MSG_SERVER_BUSY = 3;
    private static final int MSG_NETWORK_ERROR = 4;
    private static final int MSG_TOKEN_ERROR = 5;
    private static final int MSG_DELETE_SUCCESS = 10;
    /**
     * Request code for the add or edit screen. onActivityResult does not check it, so any
     * RESULT_OK result reloads.
     */
    static final int REQUEST_MODIFY_ADDRESS = 21;
    int selectedId;
    SwipeListView addressListView;
    ReceiveInfoAdapter addressAdapter;
    private ProgressDialog progressDialog;
    private RelativeLayout addAddressButton;
    private RelativeLayout addAddressLayout;
    /**
     * Empty list handed to the adapter at setup. Later loads replace the adapter's receiveInfos
     * instead of filling this list.
     */
    private List<ReceiveInfo> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupList must run before loadAddresses, since it creates the progress dialog that
        // loading shows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_info);
        initToolbar();
        findViews();
        setupList();
        loadAddresses();
    }

    @Override
    protected void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("选择收货地址");
        mToolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new ReceiveInfoBackListener(this));
    }

    @Override
    protected void findViews() {
        addAddressLayout = findViewById(R.id.receive_info_rl_add);
        addressListView = findViewById(R.id.receive_info_lv);
        addAddressButton = findViewById(R.id.receive_info_rl_add);
    }

    @Override
    protected void setupList() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        addAddressButton.setOnClickListener(new AddReceiveInfoClickListener(this));
        // The left offset is the screen width minus 96 dp in pixels. For example, on a screen 1080
        // px wide where 96 dp is 288 px, the offset is 792.
        int offset = ScreenUtils.dpToPx(this, 96.0F);
        int width = ScreenUtils.getScreenSize(this)[0];
        addressListView.setOffsetLeft(width - offset);
        addressAdapter = new ReceiveInfoAdapter(addressList, this);
        addressAdapter.setListener(new ReceiveInfoItemListener(this));
        addressListView.setAdapter(addressAdapter);
        addressListView.setSwipeListViewListener(new ReceiveInfoSwipeListener(this));
    }

    private void loadAddresses() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new ReceiveInfoLoadThread(this).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    /**
     * Deletes the address with this id behind the progress dialog. With no network only a toast is
     * shown.
     */
    void deleteAddress(int id) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new ReceiveInfoDeleteThread(this, id).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_TOKEN_ERROR:
                try {
                    // Refreshes the session with the device pid and cid, then continues through
                    // DeleteReceiveInfoCallback. Any exception is only printed, and the progress
                    // dialog stays up.
                    String pid = PrefsHelper.getInstance(
                            getApplicationContext(), PrefsHelper.deviceKey)
                            .getString("pid");
                    String cid = PrefsHelper.getInstance(
                            getApplicationContext(), PrefsHelper.deviceKey)
                            .getString("cid");
                    LaiBaApi.getPushToken(this, pid, cid,
                            new DeleteReceiveInfoCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MSG_DELETE_SUCCESS:
                UiUtils.showToast(this, "删除成功");
                progressDialog.dismiss();
                // The list is reloaded from the server rather than the row being dropped locally.
                loadAddresses();
                break;
            case MSG_LOAD_ADDRESSES:
                progressDialog.dismiss();
                // Swaps in the loaded list and closes any row left swiped open.
                addressAdapter.receiveInfos = (List<ReceiveInfo>) msg.obj;
                addressAdapter.notifyDataSetChanged();
                addressListView.closeOpenedItems();
                break;
            case MSG_NO_ADDRESSES:
                // The list empties, so a row deleted last does not stay on screen.
                addressAdapter.receiveInfos = new ArrayList<>();
                addressAdapter.notifyDataSetChanged();
                UiUtils.showToast(this, "暂无地址信息");
                progressDialog.dismiss();
                break;
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                progressDialog.dismiss();
                break;
            case MSG_SERVER_BUSY:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                progressDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK reloads; a cancelled child screen leaves the list as it is.
        if (resultCode == RESULT_OK) {
            loadAddresses();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
