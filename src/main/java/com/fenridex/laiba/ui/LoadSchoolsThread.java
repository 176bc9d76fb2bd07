/*
 * Loads all schools in the background, stores them on the list screen and posts them as message 1;
 * NONE sends 2, ERROR sends 3, and other exceptions send 4.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.SchoolApi;

/**
 * 从服务器端加载数据
 */
class LoadSchoolsThread extends Thread {
    private final SchoolListActivity activity;

    LoadSchoolsThread(SchoolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            // Stored on the activity before posting, because the search filter reads
            // activity.schools as the full list it filters.
            activity.schools = SchoolApi.getSchools();

            Message msg = new Message();
            msg.what = 1;
            msg.obj = activity.schools;
            activity.uiHandler.sendMessage(msg);

        } catch (MyException e) {
            if (e.getMessage().equals(ResultCodes.ERROR)) {
                activity.uiHandler.sendEmptyMessage(3);
            } else if (e.getMessage().equals(ResultCodes.NONE)) {
                activity.uiHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(4);
            e.printStackTrace();
        }
    }
}
