/*
 * Settings screen that needs a logged-in user: when none is logged in it opens LoginActivity and
 * closes itself unless that returns RESULT_OK. Its rows open other screens; clear cache and update
 * check go to ClearCacheConfirmListener and UpdateManager, and exit clears the user prefs.
 * Changing the avatar runs as a chain: a picker dialog, then pick or capture, then the system
 * crop, then onActivityResult, saveCroppedImage writes a JPEG and uploadAvatar starts
 * UploadAvatarThread. The result returns as codes 25 to 27 to handleMessage, which stores the new
 * URL in the user prefs.
 */
package com.fenridex.laiba.ui.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.FileUtils;
import app.core.ImageLoader;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;
import app.core.UpdateManager;
import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.R;
import com.fenridex.laiba.ServerUrls;
import com.fenridex.laiba.ui.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the upload results handleMessage handles; only 25 carries data, the new avatar URL
     * as a String in msg.obj.
     */
    private static final int MSG_AVATAR_SUCCESS = 25;
    private static final int MSG_AVATAR_FAILED = 26;
    private static final int MSG_AVATAR_NETWORK_ERROR = 27;

    /**
     * Kept apart from the 100 to 102 image request codes so onActivityResult can tell them apart
     * in one switch.
     */
    private static final int REQUEST_LOGIN = 20;

    private RelativeLayout nameLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout telLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout pushLayout;
    private RelativeLayout versionLayout;
    private Button exitButton;
    private TextView versionText;

    private ImageView avatarView;

    private ProgressDialog progressDialog;

    // region 关于拍照裁剪部分

    protected static final int REQUEST_PICK_IMAGE = 100;
    /**
     * For this request onActivityResult reads the photo from ServerUrls.CAMERA_DIR + "temp.jpg",
     * not from the result intent.
     */
    protected static final int REQUEST_CAPTURE_IMAGE = 101;
    /**
     * The crop result returns the bitmap in the intent extras under "data", because cropImage asks
     * for return-data.
     */
    protected static final int REQUEST_CROP_IMAGE = 102;

    // 裁剪后保存的图片名
    private String imageFileName = "";

    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar();
        findViews();
        setupList();

        // The login check runs after setupList, so the views and listeners are ready whichever
        // branch runs.
        if (!BaseApplication.isLogin) {
            // 未登录状态，跳转到登录页面
            UiUtils.showToast(this, "请先登录");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // The reply is handled under REQUEST_LOGIN in onActivityResult, which reloads the
            // avatar on success and otherwise finishes.
            startActivityForResult(intent, REQUEST_LOGIN);

        } else {
            ImageLoader.loadImageWithPlaceholder(this, PrefsHelper.getInstance(this, PrefsHelper.userKey).getString(
                    "avatar"), R.mipmap.avatar_default, avatarView);
        }

    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new SettingBackListener(this));
    }

    @Override
    protected void findViews() {
        avatarView = findViewById(R.id.setting_iv_avatar);
        nameLayout = findViewById(R.id.setting_rl_name);
        passwordLayout = findViewById(R.id.setting_rl_change_password);
        telLayout = findViewById(R.id.setting_rl_tel);
        addressLayout = findViewById(R.id.setting_rl_address);
        aboutLayout = findViewById(R.id.setting_rl_about);
        clearCacheLayout = findViewById(R.id.setting_rl_clear_cache);
        pushLayout = findViewById(R.id.setting_rl_push_notification);
        versionLayout = findViewById(R.id.setting_rl_version);
        exitButton = findViewById(R.id.setting_btn_exit);
        versionText = findViewById(R.id.setting_tv_version);
    }

    @Override
    protected void setupList() {
        // The dialog can be cancelled with back but not by touching outside it. It is shown by
        // uploadAvatar and dismissed by each upload result.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // When no avatar is stored, the avatar_default placeholder is shown.
        ImageLoader.loadImageWithPlaceholder(this, PrefsHelper.getInstance(this, PrefsHelper.userKey).getString(
                "avatar"), R.mipmap.avatar_default, avatarView);

        // 设置版本号
        String version = "";
        try {
            // The version is looked up by a fixed package name; if it is not found, version stays
            // "" and the label shows empty parentheses.
            version = getPackageManager().getPackageInfo("com.fenridex.laiba", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionText.setText("当前版本(" + version + ")");

        // Every row and button shares this activity's onClick, which switches on view id.
        avatarView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);

    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AVATAR_SUCCESS:

                progressDialog.dismiss();
                UiUtils.showToast(this, "修改头像成功");
                // Stores the URL in the user prefs so that later loads of this screen show the new
                // avatar too.
                String avatarUrl = (String) msg.obj;

                PrefsHelper.getInstance(this, PrefsHelper.userKey).putString("avatar", avatarUrl);
                ImageLoader.loadImageWithPlaceholder(this, avatarUrl, R.mipmap.default_user_pic,
                        avatarView);
                break;
            case MSG_AVATAR_FAILED:
                progressDialog.dismiss();
                UiUtils.showToast(this, "修改头像失败");
                break;
            case MSG_AVATAR_NETWORK_ERROR:
                progressDialog.dismiss();
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Each navigation case builds a fresh explicit intent and does not wait for a result.
        Intent intent;
        switch (v.getId()) {
            case R.id.setting_iv_avatar:

                showAvatarPicker();

                break;
            case R.id.setting_rl_name:
                intent = new Intent();
                intent.setClass(this, ModifyNameActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_rl_change_password:
                intent = new Intent();
                intent.setClass(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_rl_address:
                intent = new Intent();
                intent.setClass(this, ReceiveInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.setting_rl_clear_cache:

                // The cache is cleared only from ClearCacheConfirmListener after the user
                // confirms; cancel just dismisses.
                new android.support.v7.app.AlertDialog.Builder(this).setTitle("清除缓存").setMessage("确定要清除缓存吗？")
                        .setPositiveButton("确定", new ClearCacheConfirmListener(this)).setNegativeButton("取消", null).create().show();
                break;
            case R.id.setting_rl_about:
                intent = new Intent();
                intent.setClass(this, AboutLaibaActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_rl_version:
                // Version checking is left to UpdateManager.checkUpdate.
                UpdateManager manager = new UpdateManager(this);
                manager.checkUpdate();
                break;
            case R.id.setting_btn_exit:
                // Only the userKey prefs are cleared, so device data such as the token, pid and
                // cid stays. RESULT_OK tells the caller that the user logged out.
                PrefsHelper.getInstance(this, PrefsHelper.userKey).clear();
                BaseApplication.isLogin = false;
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Needs a network connection; the upload result comes back to handleMessage as code 25, 26 or
     * 27.
     */
    private void uploadAvatar(File image) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new UploadAvatarThread(this, image).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_LOGIN:
                // Any result other than RESULT_OK, such as backing out of login, closes settings,
                // so this screen never stays open for a user who is not logged in.
                if (resultCode == RESULT_OK) {
                    ImageLoader.loadImageWithPlaceholder(this, PrefsHelper.getInstance(this, PrefsHelper.userKey)
                            .getString("avatar"), R.mipmap.avatar_default, avatarView);
                } else {
                    finish();
                }
                break;
            case REQUEST_PICK_IMAGE:
                // data is null when picking is cancelled, and then nothing is cropped.
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case REQUEST_CAPTURE_IMAGE:
                if (FileUtils.isSdCardMounted()) {
                    // 获取Uri
                    File file = new File(ServerUrls.CAMERA_DIR + "temp.jpg");
                    // File.length() returns 0 for a missing file as well as an empty one, so a
                    // cancelled capture never reaches the crop step.
                    if (file.length() != 0L) {
                        cropImage(Uri.fromFile(file));
                    }
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_CROP_IMAGE:
                // data is null when cropping is cancelled, and then nothing is saved or uploaded.
                if (data != null) {
                    saveCroppedImage(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Item 0 picks a local image and item 1 takes a photo; AvatarSourceListener receives the
     * chosen index and DismissDialogListener handles cancel.
     */
    private void showAvatarPicker() {
        new AlertDialog.Builder(this).setItems(new String[] { "选择本地图片", "拍照" }, new AvatarSourceListener(this))
                .setNegativeButton("取消", new DismissDialogListener(this)).create().show();
    }

    /***
     * 启动裁剪
     */
    public void cropImage(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The 1:1 aspect and the 320 by 320 output give a square avatar, and return-data makes the
        // cropped bitmap come back in the result extras rather than in a file.
        intent.setDataAndType(uri, "image/*");

        /***
         * 尺寸限制
         */
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void saveCroppedImage(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Bitmap mBitmap = bundle.getParcelable("data");

            try {

                Date date = Calendar.getInstance().getTime();
                // The name is "IMG_" plus a yyyyMMdd_HHmmss timestamp, so two crops saved within
                // the same second share one name and the second overwrites the first.
                imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date)
                        + ".jpg";
                System.out.println(ServerUrls.CAMERA_DIR + imageFileName);
                File file = new File(ServerUrls.CAMERA_DIR + imageFileName);
                BufferedOutputStream bos;
                // 压缩为JPEG写入文件
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // Writes JPEG at quality 80 out of 100; the stream is flushed and closed before
                // the file is uploaded, so the upload reads the whole image.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();

                // 删除暂存图片
                File tempFile = new File(ServerUrls.CAMERA_DIR + "temp.jpg");
                // The temporary camera file exists only after a capture, and deleting it here
                // keeps a later capture from finding an old photo.
                if (tempFile.length() != 0L) {
                    tempFile.delete();
                }
                // Uploads the file just written, by the name stored in imageFileName.
                uploadAvatar(new File(ServerUrls.CAMERA_DIR + imageFileName));
            } catch (IOException e) {
                // On a write error no upload is started; the user sees the same failure toast as a
                // failed upload.
                UiUtils.showToast(this, "修改头像失败");
                e.printStackTrace();
            }

        }
    }

}
