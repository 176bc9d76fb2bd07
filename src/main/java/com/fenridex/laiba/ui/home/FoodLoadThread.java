/*
 * Fetches the dish list for one canteen off the UI thread and reports back through the fragment's
 * handler with a code. Code 1 carries the list in obj; 3, 2 and 5 stand for the ResultCodes ERROR,
 * NONE and SHOP_NOT_EXIST carried in a MyException's message; 4 stands for any other exception.
 */
package com.fenridex.laiba.ui.home;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.bean.CanteenFood;
import com.fenridex.laiba.http.CanteenApi;
import com.fenridex.laiba.http.MyException;

import java.util.List;

// thread that loads food data to refresh RecyclerView
// params: parent fragment, canteen id
class FoodLoadThread extends Thread {

    final LunchFragment fragment;
    final int canteenId;

    FoodLoadThread(LunchFragment fragment, int canteenId) {
        this.fragment = fragment;
        this.canteenId = canteenId;
    }

    @Override
    public void run() {
        try {
            List<CanteenFood> foods = CanteenApi.getDishList(fragment.getActivity(), canteenId, "2");
            Message msg = new Message();
            msg.what = 1;
            msg.obj = foods;
            fragment.handler.sendMessage(msg);
        } catch (MyException e) {
            // A MyException whose message matches none of these three codes posts nothing to the
            // handler.
            if (e.getMessage().equals(ResultCodes.ERROR)) {
                fragment.handler.sendEmptyMessage(3);
            } else if (e.getMessage().equals(ResultCodes.NONE)) {
                fragment.handler.sendEmptyMessage(2);
            } else if (e.getMessage().equals(ResultCodes.SHOP_NOT_EXIST)) {
                fragment.handler.sendEmptyMessage(5);
            }
        } catch (Exception e) {
            // The stack trace is printed after code 4 is posted.
            fragment.handler.sendEmptyMessage(4);
            e.printStackTrace();
        }
    }
}
