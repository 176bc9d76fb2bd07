package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.CanteenFood;

import java.util.List;

import types.GenericType;

    final class CanteenFoodListType extends GenericType<List<CanteenFood>> {}
