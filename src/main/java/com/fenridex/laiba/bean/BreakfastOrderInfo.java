/*
 * A write-only request body. Callers fill it through setters and Gson reads the private fields
 * directly, so there are no getters. Gson by default leaves out fields that are still null and
 * writes unset numbers as 0, so a couponId or discountId that was never set goes out as 0. Each
 * Breakfast in the list nests its own dishes in the JSON.
 */
package com.fenridex.laiba.bean;

import java.util.List;

/**
 * 提交早餐订单的请求实体类（Gson 转成 JSON）
 */
public class BreakfastOrderInfo {

    // 用户 id
    private int userId;
    // 学校 id
    private int schoolId;
    // 每天的早餐
    private List<Breakfast> breakfastList;
    // 应付金额
    private double amount;
    // 配送方式
    private int deliveryType;
    // 配送费
    private double deliveryPrice;
    // 红包 id
    private int couponId;
    // 优惠 id
    private int discountId;
    // 电话
    private String tel;
    // 收货人
    private String name;
    // 地址
    private String address;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * The list is stored by reference, so changes made to it before serialization are sent too.
     */
    public void setBreakfastList(List<Breakfast> breakfastList) {
        this.breakfastList = breakfastList;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setDiscountId(int discountId) {
        this.discountId = discountId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
