package com.fenridex.laiba.bean;

import java.util.List;
import java.util.Map;

/**
 * 早餐订单详情实体类
 */
public class BreakfastOrderDetail {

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
    // 每天的早餐
    private List<Breakfast> breakfastList;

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

    public Map<String, Object> getCouponShare() {
        return couponShare;
    }

    public List<Breakfast> getBreakfastList() {
        return breakfastList;
    }
}
