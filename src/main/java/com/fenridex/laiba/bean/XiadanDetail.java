/*
 * Carries the data of one order's detail page: buyer contact, shop, times, prices, discount,
 * share-coupon map and dish rows. No code in the class assigns a field, so each one stays null, 0
 * or 0.0 until something outside sets it. The getters hand back the fields exactly as they are
 * held.
 */
package com.fenridex.laiba.bean;

import java.util.List;
import java.util.Map;

/**
 * 订单详情实体类
 */
public class XiadanDetail {

    // 订单号
    private String orderId;
    // 订单类型（"1" 早餐）
    private String type;
    // 订单状态
    private int status;
    // 收货人
    private String name;
    // 电话
    private String tel;
    // 地址
    private String address;
    // 取餐条形码
    private String code;
    // 下单时间
    private String createTime;
    // 配送费
    private double deliveryPrice;
    // 金额
    private double amount;
    // 商家电话
    private String shopTel;
    // 优惠信息
    private ReduceInfo reduceInfo;
    // 分享红包（title、content、img、url）
    private Map<String, Object> couponShare;
    // 店名
    private String shopName;
    // 取餐时间
    private String takeTime;
    // 备注
    private String remark;
    // 配送方式（2 自提）
    private int deliveryType;
    // 菜品列表
    private List<Map<String, String>> dishList;

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public double getAmount() {
        return amount;
    }

    public String getShopTel() {
        return shopTel;
    }

    public ReduceInfo getReduceInfo() {
        return reduceInfo;
    }

    /**
     * Returns the map object held in the field itself, so a caller that changes it also changes
     * this detail.
     */
    public Map<String, Object> getCouponShare() {
        return couponShare;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    /**
     * Returns the held list itself, where each entry is one dish row as a string-to-string map. It
     * is null if the field was never set.
     */
    public List<Map<String, String>> getDishList() {
        return dishList;
    }
}
