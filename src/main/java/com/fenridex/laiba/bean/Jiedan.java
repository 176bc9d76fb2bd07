package com.fenridex.laiba.bean;

import java.util.List;

/**
 * 接单（配送员接的订单）实体类
 */
public class Jiedan {

    // 订单号
    private String orderId;
    // 订单状态（"3" 待取餐，"4"/"5" 配送中，"6" 已完成）
    private String status;
    // 店名
    private String shopName;
    // 送餐地址
    private String address;
    // 取餐时间
    private String takeTime;
    // 备注
    private String remark;
    // 配送费
    private double deliveryPrice;
    // 金额
    private double amount;
    // 菜品列表
    private List<Dish> dishList;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public String getRemark() {
        return remark;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public double getAmount() {
        return amount;
    }

    public List<Dish> getDishList() {
        return dishList;
    }

    /**
     * 接单中的菜品
     */
    public static class Dish {

        // 菜名
        private String dishName;
        // 数量
        private int count;
        // 单价
        private double unitPrice;

        public String getDishName() {
            return dishName;
        }

        public int getCount() {
            return count;
        }

        public double getUnitPrice() {
            return unitPrice;
        }
    }
}
