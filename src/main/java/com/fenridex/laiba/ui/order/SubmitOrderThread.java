/*
 * Background thread that builds a breakfast order from the order screen's current state, sends it
 * as JSON together with the saved device token, and posts the outcome to the activity's UI
 * handler. Code 5 carries the returned PayInfo, each known server message maps to its own code
 * from 3 to 14, and any other exception sends 4.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.google.gson.Gson;
import app.core.PrefsHelper;
import com.fenridex.laiba.bean.BreakfastOrderInfo;
import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

class SubmitOrderThread extends Thread {

    final BreakfastOrderActivity activity;

    SubmitOrderThread(BreakfastOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The activity's fields and text views are read when run executes, so the order
            // reflects what the screen holds at that moment rather than when the thread was
            // created.
            BreakfastOrderInfo orderInfo = new BreakfastOrderInfo();
            orderInfo.setCouponId(activity.couponId);
            orderInfo.setDiscountId(activity.discountId);
            orderInfo.setUserId(activity.userId);
            orderInfo.setAddress(activity.addressText.getText().toString());
            orderInfo.setAmount(activity.payAmount);
            // The school id comes from the saved location prefs and falls back to 0 when none is
            // stored.
            orderInfo.setSchoolId(PrefsHelper.getInstance(activity, PrefsHelper.locationKey).getInt("sch_id", 0));
            orderInfo.setBreakfastList(activity.breakfastList);
            orderInfo.setTel(activity.telText.getText().toString());
            orderInfo.setName(activity.nameText.getText().toString());
            // Type 1 sends the activity's delivery price; type 2 always sends 0.0, so the payload
            // then carries no delivery fee even if deliveryPrice is set.
            if (activity.deliveryAdded) {
                orderInfo.setDeliveryType(1);
                orderInfo.setDeliveryPrice(activity.deliveryPrice);
            } else {
                orderInfo.setDeliveryType(2);
                orderInfo.setDeliveryPrice(0.0);
            }
            // Gson turns the bean's fields into the request body; the token is taken from the
            // device prefs, not the location prefs used above.
            String bfJson = new Gson().toJson(orderInfo);
            PayInfo payInfo = OrderApi.createBreakfastOrder(bfJson, PrefsHelper.getInstance(activity, PrefsHelper.deviceKey).getString("token"));
            Message message = new Message();
            message.what = 5;
            message.obj = payInfo;
            activity.uiHandler.sendMessage(message);
        } catch (MyException e) {
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(3);
            } else if (e.getMessage().equals("address_error")) {
                activity.uiHandler.sendEmptyMessage(6);
            } else if (e.getMessage().equals("token_error")) {
                activity.uiHandler.sendEmptyMessage(9);
            } else if (e.getMessage().equals("time_out")) {
                activity.uiHandler.sendEmptyMessage(10);
            } else if (e.getMessage().equals("no_dish")) {
                activity.uiHandler.sendEmptyMessage(11);
            } else if (e.getMessage().equals("sale_out")) {
                activity.uiHandler.sendEmptyMessage(12);
            } else if (e.getMessage().equals("price_error")) {
                activity.uiHandler.sendEmptyMessage(13);
            } else if (e.getMessage().equals("special_dish_exist")) {
                activity.uiHandler.sendEmptyMessage(14);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(4);
            e.printStackTrace();
        }
    }
}
