/*
 * Uploads the chosen avatar file for the stored user through LaiBaApi.updateHead on a worker
 * thread. It then posts to SettingActivity's uiHandler: code 25 with the returned path in obj, 26
 * for an "error" MyException, or 27 for any other exception.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import app.core.PrefsHelper;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

import java.io.File;

class UploadAvatarThread extends Thread {

    final SettingActivity activity;

    final File file;


    UploadAvatarThread(SettingActivity settingActivity, File avatarFile) {
        activity = settingActivity;
        this.file = avatarFile;
    }

    @Override
    public void run() {
        try {
            // userId falls back to 0 when the preference is absent, and the upload is still
            // attempted with that id.
            int userId = PrefsHelper.getInstance(
                    activity.getApplicationContext(), PrefsHelper.userKey).getInt("userId", 0);
            //上传的文件路径
            String path = LaiBaApi.updateHead(file, userId);
            Message msg = new Message();
            msg.what = 25;
            msg.obj = path;
            activity.uiHandler.sendMessage(msg);
        } catch (MyException e) {
            if(e.getMessage().equals("error")){
                activity.uiHandler.sendEmptyMessage(26);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(27);
            e.printStackTrace();
        }
    }
}
