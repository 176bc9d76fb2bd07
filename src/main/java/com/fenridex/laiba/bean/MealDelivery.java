/*
 * A delivery task with pickup and drop-off addresses, take time, remark, delivery fee, total and
 * dishes, all read-only; Jiedan extends it. The nested Dish keeps only name, count and unit price,
 * so a line total is count × unitPrice: 2 × 4.5 gives 9.0.
 */
package com.fenridex.laiba.bean;

import java.util.List;

/**
 * 可接的送餐任务实体类
 */
public class MealDelivery {

    // 订单号
    private String foodOrderId;
    // 商家地址
    private String shopAddress;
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

    public String getFoodOrderId() {
        return foodOrderId;
    }

    public String getShopAddress() {
        return shopAddress;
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

    /**
     * Returns null if the field was never set, since no constructor initializes it.
     */
    public List<Dish> getDishList() {
        return dishList;
    }

    /**
     * 送餐任务中的菜品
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
