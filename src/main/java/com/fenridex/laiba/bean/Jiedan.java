/*
 * Adds to a MealDelivery the courier-side order number, a status kept as a String, and the shop
 * name, all read-only.
 */
package com.fenridex.laiba.bean;

/**
 * 接单（配送员接的订单）实体类: a delivery task the courier has taken, with its order number, state and shop
 */
public class Jiedan extends MealDelivery {

    // 订单号
    private String orderId;
    // 订单状态（"3" 待取餐，"4"/"5" 配送中，"6" 已完成）
    private String status;
    // 店名
    private String shopName;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getShopName() {
        return shopName;
    }
}
