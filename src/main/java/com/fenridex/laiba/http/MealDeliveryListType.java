/*
 * Gson type token for List<MealDelivery>, used by DeliveryApi.listDeliveries.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.MealDelivery;

import java.util.List;

import com.google.gson.reflect.TypeToken;

final class MealDeliveryListType extends TypeToken<List<MealDelivery>> {
	
}
