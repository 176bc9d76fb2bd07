/*
 * Groups default order values: a delivery price, a list of time choices held as string maps, a
 * receive-address object, a discount map, a coupon and an integer delivery type. Every field is a
 * plain reference or primitive with a getter and setter, and nothing is validated, copied or
 * derived. So a list or map that is never set stays null, and the numeric fields stay at 0 until
 * set.
 */
package com.fenridex.laiba.bean;

import java.util.List;
import java.util.Map;

/**
 * 关于订单默认信息实体类
 */
public class OrderDefaultInfo {

    // 配送价格
    private double deliveryPrice;
    // 配送时间列表
    private List<Map<String, String>> takeTime;
    // 收货地址实体类
    private ReceiveInfo receive;
    // 折扣
    private Map<String, String> discount;
    // 红包
    private DiscountCoupon redPacket;
    // 送货类型
    private int deliveryType;

    public double getDeliveryPrice() {
        return deliveryPrice;
    }


    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public List<Map<String, String>> getTakeTime() {
        return takeTime;
    }


    public void setTakeTime(List<Map<String, String>> takeTime) {
        this.takeTime = takeTime;
    }


    public ReceiveInfo getReceive() {
        return receive;
    }

    public void setReceive(ReceiveInfo receive) {
        this.receive = receive;
    }


    public DiscountCoupon getRedPacket() {
        return redPacket;
    }


    public void setRedPacket(DiscountCoupon redPacket) {
        this.redPacket = redPacket;
    }

    public Map<String, String> getDiscount() {
        return discount;
    }


    public void setDiscount(Map<String, String> discount) {
        this.discount = discount;
    }


    public int getDeliveryType() {
        return deliveryType;
    }


    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }
}
