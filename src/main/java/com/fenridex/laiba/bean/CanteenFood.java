/*
 * A lunch or dinner dish, plus the count that CartAdapter shows and multiplies by price for the
 * row total. Every field is read-only except count, which setCount changes as the quantity moves.
 * Flags such as isSpecial are ints, while onSale is a String.
 */
package com.fenridex.laiba.bean;

import java.util.List;

/**
 * 食堂菜品实体类（午餐、晚餐）
 */
public class CanteenFood {

    // 菜品 id
    private int dishId;
    // 菜名
    private String dishName;
    // 价格
    private double price;
    // 图片地址列表
    private List<String> imageList;
    // 描述
    private String description;
    // 销量
    private int salesCount;
    // 是否热销
    private int isHot;
    // 是否推荐
    private int isRecommend;
    // 是否特价
    private int isSpecial;
    // 是否在售（"0" 售罄）
    private String onSale;
    // 剩余份数
    private int surplus;
    // 购物车中的数量
    private int count;

    public int getDishId() {
        return dishId;
    }

    public String getDishName() {
        return dishName;
    }

    public double getPrice() {
        return price;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getDescription() {
        return description;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public String getOnSale() {
        return onSale;
    }

    public int getSurplus() {
        return surplus;
    }

    public int getCount() {
        return count;
    }

    /**
     * There is no bounds check, so any int, including a negative one, is stored as given.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
