/*
 * Wraps the canteen endpoints: each static method builds a form-encoded POST, sends it through
 * HttpHelper.execute and turns the reply into Java objects. Every method follows the same order.
 * It reads the body as a string and rejects any non-2xx status with an IOException. It then maps
 * the plain-text replies "error" and "none" (and, for dishes, "shop_not_exist") to a MyException
 * carrying that same word. Anything else is parsed as JSON with a fresh Gson, using a type object
 * whose getType() matches the generic return type. Two methods also send the stored user id.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.ServerUrls;
import android.content.Context;

import app.core.PrefsHelper;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.fenridex.laiba.bean.Breakfast;
import com.fenridex.laiba.bean.CanteenFood;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 食堂api
 */
public class CanteenApi {
    // 食堂列表
    private static final String canteenListUrl = ServerUrls.HUABA_URL + "canteen_list";
    // 食堂菜单列表
    private static final String canteenDishListUrl = ServerUrls.HUABA_URL + "canteen_dishList";
    // 通过宿舍查询哪些食堂可以配送
    private static final String canteenFindShopsUrl = ServerUrls.HUABA_URL + "canteen_findShops";
    // 食堂信息
    private static final String canteenInfoUrl = ServerUrls.HUABA_URL + "canteen_info";
    // 食堂早餐列表
    private static final String canteenBreakfastUrl = ServerUrls.HUABA_URL + "canteen_breakfast";


    /**
     * 食堂列表
     */
    public static List<Map<String, String>> getCanteenList(int schoolId) throws Exception {
        // The int is sent as its decimal text, e.g. schoolId 12 becomes the form field
        // schoolId=12.
        RequestBody formBody = new FormEncodingBuilder()
                .add("schoolId", schoolId + "")
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(canteenListUrl)
                .build();
        Response response = HttpHelper.execute(request);
        // OkHttp's response body can be consumed only once, so the text is kept in responseStr for
        // both the reply-word checks and Gson. It is read before the status check, so the body of
        // a failed reply is consumed too.
        String responseStr = response.body().string();
        // isSuccessful is true only for codes 200 to 299; any other code ends the call here with
        // the response description in the message.
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        // The server answers with bare words instead of JSON for these cases. Callers can tell
        // them apart through getMessage(), since each MyException carries the same word.
        if (responseStr.equals("error")) {
            throw new MyException("error");
        } else if (responseStr.equals("none")) {
            throw new MyException("none");
        } else {
            Gson gson = new Gson();
            return gson.fromJson(responseStr, new StringMapListType().getType());
        }
    }

    /**
     * 食堂菜单列表
     */
    public static List<CanteenFood> getDishList(Context context, int shopId, String type) throws Exception {
        // Reads the stored user id from the userKey preferences through the application context;
        // when none is saved, the default 0 is sent as userId.
        int userId = PrefsHelper.getInstance(context.getApplicationContext(), PrefsHelper.userKey).getInt("userId", 0);
        RequestBody formBody = new FormEncodingBuilder()
                .add("userId", userId + "")
                .add("shopId", shopId + "")
                .add("type", type)
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(canteenDishListUrl)
                .build();
        Response response = HttpHelper.execute(request);
        String responseStr = response.body().string();
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        if (responseStr.equals("error")) {
            throw new MyException("error");
        } else if (responseStr.equals("none")) {
            throw new MyException("none");
        } else if (responseStr.equals("shop_not_exist")) {
            throw new MyException("shop_not_exist");
        } else {
            Gson gson = new Gson();
            return gson.fromJson(responseStr, new CanteenFoodListType().getType());
        }
    }


    /**
     * 通过宿舍查询哪些食堂可以配送
     */
    public static List<Map<String, String>> getShopsByDorm(int dormId) throws Exception {
        // The form key here is dorId, not dormId, so the parameter name differs on the wire.
        RequestBody formBody = new FormEncodingBuilder()
                .add("dorId", dormId + "")
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(canteenFindShopsUrl)
                .build();
        Response response = HttpHelper.execute(request);
        String responseStr = response.body().string();
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        if (responseStr.equals("error")) {
            throw new MyException("error");
        } else if (responseStr.equals("none")) {
            throw new MyException("none");
        } else {
            Gson gson = new Gson();
            return gson.fromJson(responseStr, new StringMapListTypeAlt().getType());
        }
    }


    /**
     * 获取食堂信息
     */
    public static Map<String, Double> getCanteenInfo(int shopId) throws Exception {
        RequestBody formBody = new FormEncodingBuilder()
                .add("shopId", shopId + "")
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(canteenInfoUrl)
                .build();
        Response response = HttpHelper.execute(request);
        String responseStr = response.body().string();
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        if (responseStr.equals("error")) {
            throw new MyException("error");
        } else if (responseStr.equals("none")) {
            throw new MyException("none");
        } else {
            Gson gson = new Gson();
            // Unlike the list methods, this returns one flat map whose values Gson reads as
            // doubles, so each JSON value must parse as a number.
            return gson.fromJson(responseStr, new DoubleMapType().getType());
        }
    }


    /**
     * 获取食堂早餐列表
     */
    public static List<Breakfast> getBreakfastList(Context context, int schoolId) throws Exception {
        // Same user-id lookup as getDishList, sent together with schoolId.
        int userId = PrefsHelper.getInstance(context.getApplicationContext(), PrefsHelper.userKey).getInt("userId", 0);
        RequestBody formBody = new FormEncodingBuilder()
                .add("userId", userId + "")
                .add("schoolId", schoolId + "")
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(canteenBreakfastUrl)
                .build();
        Response response = HttpHelper.execute(request);
        String responseStr = response.body().string();
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        if (responseStr.equals("error")) {
            throw new MyException("error");
        } else if (responseStr.equals("none")) {
            throw new MyException("none");
        } else {
            Gson gson = new Gson();
            List<Breakfast> breakfastList = gson.fromJson(responseStr, new BreakfastListType().getType());
            // After parsing, each dish's unitPrice is set from its price, so every dish leaves
            // this loop with unitPrice equal to price; e.g. a dish parsed with price p comes out
            // with unitPrice p.
            for (int i = 0; i < breakfastList.size(); i++) {
                for (int j = 0; j < breakfastList.get(i).getDishList().size(); j++) {
                    Breakfast.Dish dish = breakfastList.get(i).getDishList().get(j);
                    dish.setUnitPrice(dish.getPrice());
                }
            }
            return breakfastList;
        }
    }

}
