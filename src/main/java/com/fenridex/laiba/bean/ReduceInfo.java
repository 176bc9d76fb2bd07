/*
 * Holds the coupon discount and the other discount as Strings, so callers must parse them before
 * any arithmetic.
 */
package com.fenridex.laiba.bean;

/**
 * 订单优惠信息实体类
 */
public class ReduceInfo {

    // 红包优惠
    private String reducePrice;
    // 其他优惠
    private String discountPrice;

    public String getReducePrice() {
        return reducePrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }
}
