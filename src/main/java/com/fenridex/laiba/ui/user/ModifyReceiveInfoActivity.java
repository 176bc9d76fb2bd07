/*
 * Screen for adding a new delivery address or editing an existing one, chosen by the addOrEdit
 * extra. onCreate runs findViews, initToolbar and setupList in that order. initToolbar reads the
 * mode and, in edit mode, the parcelled ReceiveInfo, which setupList then copies into the form.
 * Clicks on the save view, the address row and the gender group go to separate listener objects
 * that are given this activity and can reach its package-visible fields and methods. Saving and
 * the school list load run on background threads behind one shared progress dialog. handleMessage
 * turns result codes into toasts or, on success, returns RESULT_OK and closes the screen.
 */
package com.fenridex.laiba.ui.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.ReceiveInfo;
import com.fenridex.laiba.bean.SchoolDorm;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.ui.BaseActivity;
import com.fenridex.laiba.widget.AddressDialog;

import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;

import java.util.List;

public class ModifyReceiveInfoActivity extends BaseActivity {
    /**
     * Message codes for handleMessage. The schools variants keep failures of the school list load
     * apart from failures of saving, though both kinds show the same toasts.
     */
    private static final int MSG_SERVER_BUSY = 3;
    private static final int MSG_NETWORK_ERROR = 4;
    private static final int MSG_ADD_SUCCESS = 9;
    private static final int MSG_EDIT_SUCCESS = 10;
    private static final int MSG_SCHOOLS_SERVER_BUSY = 11;
    private static final int MSG_SCHOOLS_LOADED = 12;
    private static final int MSG_NO_SCHOOL = 13;
    private static final int MSG_SCHOOLS_NETWORK_ERROR = 14;
    private static final int MSG_ADD_TOKEN_ERROR = 15;
    private static final int MSG_EDIT_TOKEN_ERROR = 16;
    CheckBox defaultCheck;
    EditText nameEdit;
    EditText telEdit;
    EditText detailedAddressEdit;
    /**
     * Either "add" or "edit" from the launching intent; any other value leaves the toolbar title
     * unset and receiveInfo null.
     */
    String actionMode;
    int pendingDormId;
    int userId;
    int isDefault;
    /**
     * Stays null until MSG_SCHOOLS_LOADED stores the loaded list; showDormPicker hands it to the
     * dialog.
     */
    List<SchoolDorm> schoolDorms;
    TextView addressText;
    /**
     * Gender code: "2" goes with the female button and "1" with male, matching how setupList reads
     * the sex field of ReceiveInfo.
     */
    String gender = "1";
    /**
     * Non-null only in edit mode, where setupList uses it to prefill the form.
     */
    ReceiveInfo receiveInfo = null;
    private ProgressDialog progressDialog;
    private RadioGroup genderGroup;
    private RadioButton male;
    private RadioButton female;
    private RelativeLayout addressLayout;
    private TextView saveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_receive_info);
        findViews();
        initToolbar();
        setupList();

    }

    @Override
    protected void initToolbar() {
        // Logged-in user id from the user preferences, 0 when none is stored.
        userId = PrefsHelper.getInstance(
                this, PrefsHelper.userKey)
                .getInt("userId", 0);
        // The extras bundle and its addOrEdit string are required; if either is missing, the
        // getString or equals call throws.
        Bundle bundle = getIntent().getExtras();
        actionMode = bundle.getString("addOrEdit");
        Toolbar mToolbar = findViewById(R.id.modify_receive_info_toolbar);
        if (actionMode.equals("add"))
            mToolbar.setTitle("新增收货地址");
        else if (actionMode.equals("edit")) {
            mToolbar.setTitle("编辑收货地址");
            receiveInfo = bundle.getParcelable("receiveInfo");
        }
        mToolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(
                new ModifyReceiveInfoCloseListener(this)
        );
    }

    @Override
    protected void findViews() {
        addressText = findViewById(R.id.modify_receive_info_tv_address);
        detailedAddressEdit = findViewById(R.id.modify_receive_info_et_detailed_address);
        nameEdit = findViewById(R.id.modify_receive_info_et_name);
        telEdit = findViewById(R.id.modify_receive_info_et_tel);
        defaultCheck = findViewById(R.id.modify_receive_info_cb_is_default);
        genderGroup = findViewById(R.id.modify_receive_info_rg_gender);
        male = findViewById(R.id.modify_receive_info_rb_male);
        female = findViewById(R.id.modify_receive_info_rb_female);
        addressLayout = findViewById(R.id.modify_receive_info_rl_address);
        saveView = findViewById(R.id.modify_receive_info_tv_save);
    }

    /**
     * Builds the picker from schoolDorms and from the school and dorm ids in the location
     * preferences, each 0 when absent, so it must run after schoolDorms is set.
     * DormPickerConfirmListener gets both this activity and the dialog.
     */
    final void showDormPicker() {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this, PrefsHelper.locationKey);
        int sch_id = prefsHelper.getInt("sch_id", 0);
        int dorm_id = prefsHelper.getInt("dorm_id", 0);
        AddressDialog addressDialog = new AddressDialog(this, schoolDorms, sch_id, dorm_id);
        addressDialog.setCallback(new DormPickerConfirmListener(this, addressDialog));
    }

    @Override
    protected void setupList() {
        // The dialog can be dismissed with back but not by touching outside it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // The address line starts as the stored school name and dorm name joined by one space,
        // e.g. school "A" and dorm "3" give "A 3". In edit mode it is replaced below by the saved
        // school text.
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this, PrefsHelper.locationKey);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefsHelper.getString("sch_name")).append(" ")
                .append(prefsHelper.getString("dorm_name"));
        addressText.setText(stringBuilder.toString());
        saveView.setOnClickListener(new ReceiveInfoSaveListener(this));
        addressLayout.setOnClickListener(new DormPickClickListener(this));
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        // Edit mode prefills every field. Any sex value other than "2" selects male, and only a
        // flag of "1" ticks the default box.
        if (receiveInfo != null) {
            addressText.setText(receiveInfo.getSchool());
            detailedAddressEdit.setText(receiveInfo.getDormNo());
            telEdit.setText(receiveInfo.getTel());
            nameEdit.setText(receiveInfo.getName());
            if (receiveInfo.getSex().equals("2")) {
                gender = "2";
                female.setChecked(true);
            } else {
                gender = "1";
                male.setChecked(true);
            }
            if (receiveInfo.getFlag().equals("1")) {
                defaultCheck.setChecked(true);
            } else {
                defaultCheck.setChecked(false);
            }
        }

    }

    @Override
    protected void handleMessage(Message msg) {
        // Every failure and success path dismisses the progress dialog. The two token-error paths
        // leave it up while a new push token is requested.
        switch (msg.what) {
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                progressDialog.dismiss();
                break;
            case MSG_SCHOOLS_NETWORK_ERROR:
                progressDialog.dismiss();
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                break;
            case MSG_SERVER_BUSY:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                progressDialog.dismiss();
                break;
            case MSG_SCHOOLS_LOADED:
                progressDialog.dismiss();
                // The list is stored before showDormPicker runs, because the picker reads it from
                // this field.
                schoolDorms = (List<SchoolDorm>) msg.obj;
                showDormPicker();
                break;
            case MSG_NO_SCHOOL:
                progressDialog.dismiss();
                UiUtils.showToast(this, "暂无学校");
                break;
            case MSG_SCHOOLS_SERVER_BUSY:
                progressDialog.dismiss();
                UiUtils.showToast(this, "服务器正在紧急维护中");
                break;
            // Adding was refused over the token. A push token is requested again with the device
            // pid and cid, with AddReceiveInfoCallback as the handler. Any exception is only
            // printed.
            case MSG_ADD_TOKEN_ERROR:
                try {
                    String pid = PrefsHelper.getInstance(
                            getApplicationContext(), PrefsHelper.deviceKey)
                            .getString("pid");
                    String cid = PrefsHelper.getInstance(
                            getApplicationContext(), PrefsHelper.deviceKey)
                            .getString("cid");
                    LaiBaApi.getPushToken(this, pid, cid,
                            new AddReceiveInfoCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same token recovery for the edit request, handled by EditReceiveInfoCallback.
            case MSG_EDIT_TOKEN_ERROR:
                try {
                    String pid_ = PrefsHelper.getInstance(
                            getApplicationContext(), PrefsHelper.deviceKey)
                            .getString("pid");
                    String cid_ = PrefsHelper.getInstance(
                            getApplicationContext(), PrefsHelper.deviceKey)
                            .getString("cid");
                    LaiBaApi.getPushToken(this, pid_, cid_,
                            new EditReceiveInfoCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MSG_ADD_SUCCESS:
                UiUtils.showToast(this, "新增地址成功");
                progressDialog.dismiss();
                // ReceiveInfoActivity reloads its list whenever a screen it launched returns
                // RESULT_OK.
                setResult(RESULT_OK);
                this.finish();
                break;
            case MSG_EDIT_SUCCESS:
                UiUtils.showToast(this, "修改地址成功");
                progressDialog.dismiss();
                setResult(RESULT_OK);
                this.finish();
                break;
        }
    }

    /**
     * Shows the progress dialog before starting the add thread. With no network nothing is sent
     * and only a toast appears.
     */
    final void submitNewAddress() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new AddReceiveInfoThread(this).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    /**
     * Edit counterpart of submitNewAddress, starting EditReceiveInfoThread instead.
     */
    final void submitEditedAddress() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new EditReceiveInfoThread(this).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    /**
     * Fetches the schools and dorms behind the progress dialog. The picker is opened from
     * handleMessage on MSG_SCHOOLS_LOADED.
     */
    final void loadSchools() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new SchoolDormLoadThread(this).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    /**
     * Checks all four fields without stopping at the first failure, so several toasts can queue.
     * For example, an empty name plus an empty dorm number give two toasts and a result of false.
     */
    final boolean validateInput() {
        boolean flag = true;
        if (nameEdit.getText().toString().equals("")) {
            UiUtils.showToast(this, "请填写收货人姓名");
            flag = false;
        }
        if (telEdit.getText().toString().equals("")) {
            UiUtils.showToast(this, "请填写收货人手机号");
            flag = false;
        } else if (!UiUtils.isPhoneNumber(telEdit.getText().toString())) {
            UiUtils.showToast(this, "手机格式不正确");
            flag = false;
        }
        if (addressText.getText().toString().equals("")) {
            UiUtils.showToast(this, "请选择学校和宿舍楼");
            flag = false;
        }
        if (detailedAddressEdit.getText().toString().equals("")) {
            UiUtils.showToast(this, "请填写宿舍号");
            flag = false;
        }
        return flag;
    }
}
