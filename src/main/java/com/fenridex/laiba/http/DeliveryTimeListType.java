/*
 * Gson type token for List<Map<String, String>>, used by OrderApi.takeTime.
 */
package com.fenridex.laiba.http;

import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

final class DeliveryTimeListType extends TypeToken<List<Map<String, String>>> {
	
}
