/*
 * Builds a DishOrderInfo from ConfirmOrderActivity's fields and form views on a worker thread,
 * serialises it with Gson and submits it through OrderApi.createOrder together with the token
 * stored in the device preferences. The result goes back to the activity's uiHandler. What 5
 * carries the returned PayInfo. Each recognised MyException message gets its own code between 3
 * and 14, and any other exception sends 4, the same code LoadOrderDefaultThread uses.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.google.gson.Gson;
import com.fenridex.laiba.bean.DishOrderInfo;
import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;
import app.core.PrefsHelper;

class SubmitDishOrderThread extends Thread{

    final ConfirmOrderActivity activity;


    SubmitDishOrderThread(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            DishOrderInfo orderInfo=new DishOrderInfo();
            orderInfo.setCouponId(activity.redPacketId);
            // This value is provisional: the branch below sets the delivery price again based on
            // deliveryFeeAdded.
            orderInfo.setDeliveryPrice(activity.deliveryPrice);
            orderInfo.setDiscountId(activity.discountId);
            orderInfo.setUserId(activity.userId);
            orderInfo.setAddress(activity.addressText.getText().toString());
            orderInfo.setAmount(activity.payPrice);
            orderInfo.setShopId(activity.shopId);
            orderInfo.setDishList(activity.orderedDishes);
            orderInfo.setOrderType("3");
            orderInfo.setRemark(activity.remarkEdit.getText().toString());
            orderInfo.setTakeTime(activity.takeTimeValue);
            orderInfo.setTel(activity.telText.getText().toString());
            orderInfo.setName(activity.nameText.getText().toString());
            // With the fee added the delivery type is 1 and the activity's price is kept;
            // otherwise the type is 2 and the price is forced to 0.0, so for example a 3.0 fee
            // becomes 0.0.
            if (activity.deliveryFeeAdded) {
                orderInfo.setDeliveryType(1);
                orderInfo.setDeliveryPrice(activity.deliveryPrice);
            } else {
                orderInfo.setDeliveryType(2);
                orderInfo.setDeliveryPrice(0.0);
            }
            // The whole order, dish list included, is sent to createOrder as one JSON string.
            String orderString=new Gson().toJson(orderInfo);
            // The token is read from the device-key preferences under "token" at submit time, not
            // earlier.
            PayInfo payInfo=OrderApi.createOrder(orderString, PrefsHelper.getInstance(activity.getApplicationContext(),PrefsHelper.deviceKey).getString("token"));
            Message message=new Message();
            message.what=5;
            message.obj=payInfo;
            activity.uiHandler.sendMessage(message);
        }catch (MyException e){
            if(e.getMessage().equals("error")){
                activity.uiHandler.sendEmptyMessage(3);
            }else if(e.getMessage().equals("address_error")){
                activity.uiHandler.sendEmptyMessage(6);
            }else if(e.getMessage().equals("token_error")){
                activity.uiHandler.sendEmptyMessage(9);
            }else if(e.getMessage().equals("time_out")){
                activity.uiHandler.sendEmptyMessage(10);
            }else if(e.getMessage().equals("no_dish")){
                activity.uiHandler.sendEmptyMessage(11);
            }else if(e.getMessage().equals("sale_out")){
                activity.uiHandler.sendEmptyMessage(12);
            }else if(e.getMessage().equals("price_error")){
                activity.uiHandler.sendEmptyMessage(13);
            }else if(e.getMessage().equals("special_dish_exist")){
                activity.uiHandler.sendEmptyMessage(14);
            }
        }
        catch (Exception e){
            activity.uiHandler.sendEmptyMessage(4);
            e.printStackTrace();
        }
    }
}
