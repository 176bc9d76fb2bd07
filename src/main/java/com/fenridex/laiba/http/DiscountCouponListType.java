package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.DiscountCoupon;

import java.util.List;

import types.GenericType;

    final class DiscountCouponListType extends GenericType<List<DiscountCoupon>> {}
