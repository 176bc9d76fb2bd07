/*
 * A user's order: id, type, status, creation time, shop, amount and count, all read-only. Unlike
 * Jiedan, status here is an int and type is a String, so the two classes compare status
 * differently.
 */
package com.fenridex.laiba.bean;

/**
 * 下单（用户的订单）实体类
 */
public class Xiadan {

    // 订单号
    private String orderId;
    // 订单类型（"1" 早餐）
    private String type;
    // 订单状态
    private int status;
    // 下单时间
    private String createTime;
    // 店名
    private String shopName;
    // 金额
    private double amount;
    // 份数
    private int count;

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getShopName() {
        return shopName;
    }

    public double getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }
}
