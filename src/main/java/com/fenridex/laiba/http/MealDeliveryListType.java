package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.MealDelivery;

import java.util.List;

import types.GenericTypeHolder;

final class MealDeliveryListType extends GenericTypeHolder<List<MealDelivery>> {
	
}
