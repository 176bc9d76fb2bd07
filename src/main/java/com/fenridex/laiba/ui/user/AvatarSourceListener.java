/*
 * Handles the choice made in the avatar-source dialog. Item 0 opens a picker for any image type
 * and item 1 opens the camera. Both start for a result on SettingActivity with separate request
 * codes, so its result handling can tell the two replies apart. Any other index does nothing.
 */
package com.fenridex.laiba.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.core.FileUtils;
import com.fenridex.laiba.ServerUrls;

import java.io.File;

class AvatarSourceListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;


    AvatarSourceListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // 从图库选择
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(intent, SettingActivity.REQUEST_PICK_IMAGE);
                break;
            case 1:
                // 从相机拍摄

                Intent intent1 = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // An output file is set only when external storage is mounted; otherwise the
                // camera intent goes out without EXTRA_OUTPUT and the camera app returns its
                // default result, typically a small bitmap in the result data.
                if (FileUtils.isSdCardMounted()) {
                    File file = new File(ServerUrls
                            .CAMERA_DIR, "temp.jpg");
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
                activity
                        .startActivityForResult(intent1, SettingActivity.REQUEST_CAPTURE_IMAGE);
                break;
            default:
                break;
        }
    }
}
