/*
 * Extends XiadanDetail and adds a read-only list of Breakfast days for one order.
 */
package com.fenridex.laiba.bean;

import java.util.List;

/**
 * 早餐订单详情实体类: the order detail's fields, with the breakfast days in place of the dish list
 */
public class BreakfastOrderDetail extends XiadanDetail {

    // 每天的早餐
    private List<Breakfast> breakfastList;

    public List<Breakfast> getBreakfastList() {
        return breakfastList;
    }
}
