/*
 * One day's breakfast: the date, weekday, pickup time and dishes, with getters and setters for all
 * four. Both this class and its nested Dish implement Serializable, so the whole object, dish list
 * included, can be serialized together. A list element that is not serializable would make Java
 * serialization fail.
 */
package com.fenridex.laiba.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 早餐实体类（某一天的早餐及其菜品）
 */
public class Breakfast implements Serializable {

    // 日期
    private String date;
    // 星期
    private String week;
    // 取餐时间
    private String takeTime;
    // 菜品列表
    private List<Dish> dishList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public List<Dish> getDishList() {
        return dishList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here. Serialization also
     * needs the list's own class to be Serializable, as ArrayList is.
     */
    public void setDishList(List<Dish> dishList) {
        this.dishList = dishList;
    }

    /**
     * 早餐中的菜品
     */
    public static class Dish implements Serializable {

        // 菜品 id
        private int dishId;
        // 菜名
        private String dishName;
        // 价格
        private double price;
        // 单价
        private double unitPrice;
        // 数量
        private int count;
        // 图片地址
        private String imageUrl;
        // 是否在售（"1" 在售）
        private String onSale;
        // 剩余份数
        private int surplus;
        // 是否特价
        private int isSpecial;

        public String getDishName() {
            return dishName;
        }

        public double getPrice() {
            return price;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        /**
         * Together with setCount, these are the only mutable fields of a Dish; the other fields
         * have no setters.
         */
        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getOnSale() {
            return onSale;
        }

        public int getSurplus() {
            return surplus;
        }

        public int getIsSpecial() {
            return isSpecial;
        }
    }
}
