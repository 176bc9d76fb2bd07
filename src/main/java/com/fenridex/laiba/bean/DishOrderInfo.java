/*
 * Request body for a lunch or dinner order, filled through setters and turned into JSON by Gson,
 * which reads the private fields; that is why no getters exist. Besides the buyer and payment
 * fields it shares with the breakfast request, it carries shopId, an orderType string, a pickup
 * time and a remark. Unset numbers go out as 0, and by Gson's default, unset strings are left out.
 */
package com.fenridex.laiba.bean;

import java.util.List;
import java.util.Map;

/**
 * 提交午餐、晚餐订单的请求实体类（Gson 转成 JSON）
 */
public class DishOrderInfo {

    // 用户 id
    private int userId;
    // 食堂 id
    private int shopId;
    // 订单类型
    private String orderType;
    // 菜品列表
    private List<Map<String, String>> dishList;
    // 应付金额
    private double amount;
    // 配送费
    private double deliveryPrice;
    // 配送方式
    private int deliveryType;
    // 取餐时间
    private String takeTime;
    // 红包 id
    private int couponId;
    // 优惠 id
    private int discountId;
    // 收货人
    private String name;
    // 电话
    private String tel;
    // 地址
    private String address;
    // 备注
    private String remark;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Each dish is a map from string keys to string values, so it becomes a flat JSON object. The
     * keys and the number formatting are whatever the caller puts into the maps.
     */
    public void setDishList(List<Map<String, String>> dishList) {
        this.dishList = dishList;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setDiscountId(int discountId) {
        this.discountId = discountId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
