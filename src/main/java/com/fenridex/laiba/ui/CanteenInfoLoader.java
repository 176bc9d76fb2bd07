/*
 * Fetches one canteen's info on a worker thread and reports back only through the activity's
 * uiHandler. It sends 31 with the map of values, 33 when the API reports ResultCodes.ERROR, 32 for
 * ResultCodes.NONE and 24 for any other exception.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.http.CanteenApi;
import com.fenridex.laiba.http.MyException;

import java.util.Map;

class CanteenInfoLoader extends Thread {
    private final Home2Activity activity;
    private final int canteenId;

    CanteenInfoLoader(Home2Activity activity, int canteenId) {
        this.activity = activity;
        this.canteenId = canteenId;
    }

    @Override
    public void run() {

        try {

            Map<String, Double> info = CanteenApi.getCanteenInfo(canteenId);

            Message msg = new Message();
            // Code 31 is the only one that carries a payload, which is the map returned by
            // getCanteenInfo.
            msg.what = 31;
            msg.obj = info;
            activity.uiHandler.sendMessage(msg);

        } catch (MyException e) {
            // Any other MyException message posts nothing.
            if (e.getMessage().equals(ResultCodes.ERROR)) {
                activity.uiHandler.sendEmptyMessage(33);
            } else if (e.getMessage().equals(ResultCodes.NONE)) {
                activity.uiHandler.sendEmptyMessage(32);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(24);
            e.printStackTrace();
        }

    }
}
