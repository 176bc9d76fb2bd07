/*
 * Runs one shop lookup for a dorm on its own thread, so the network call stays off the UI thread.
 * The Home2Activity handler is the only link back, and each start sends at most one message.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.http.CanteenApi;
import com.fenridex.laiba.http.MyException;

import java.util.List;
import java.util.Map;

/**
 * Loads the shop list for a dorm on a background thread. Results reach the UI only through
 * uiHandler codes: 21 list, 22 none, 23 error, 24 other failure.
 */
class HomeCanteenLoader extends Thread {
    private final Home2Activity activity;
    private final int dormId;

    HomeCanteenLoader(Home2Activity activity, int dormId) {
        this.activity = activity;
        this.dormId = dormId;
    }

    @Override
    public void run() {

        try {
            // The returned list goes into msg.obj unchanged, with each map holding one shop's
            // fields as strings.
            List<Map<String, String>> foodShops = CanteenApi.getShopsByDorm(dormId);

            Message msg = new Message();
            msg.what = 21;
            msg.obj = foodShops;
            activity.uiHandler.sendMessage(msg);
        } catch (MyException e) {
            // Any other MyException message posts nothing.
            if (e.getMessage().equals(ResultCodes.ERROR)) {
                activity.uiHandler.sendEmptyMessage(23);
            } else if (e.getMessage().equals(ResultCodes.NONE)) {
                activity.uiHandler.sendEmptyMessage(22);
            }
        } catch (Exception e) {
            // Code 24 is also sent by CanteenInfoLoader with no payload, so the handler cannot
            // tell which loader failed.
            activity.uiHandler.sendEmptyMessage(24);
            e.printStackTrace();
        }

    }
}
