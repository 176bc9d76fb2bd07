/*
 * Gson type token whose getType() gives List<CanteenFood> for parsing JSON arrays.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.CanteenFood;

import java.util.List;

import com.google.gson.reflect.TypeToken;

    final class CanteenFoodListType extends TypeToken<List<CanteenFood>> {}
