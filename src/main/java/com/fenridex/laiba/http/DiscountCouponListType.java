/*
 * Gson type token whose getType() gives List<DiscountCoupon>; getCoupons uses it to parse coupon
 * lists.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.DiscountCoupon;

import java.util.List;

import com.google.gson.reflect.TypeToken;

    final class DiscountCouponListType extends TypeToken<List<DiscountCoupon>> {}
