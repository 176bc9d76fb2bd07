/*
 * Gson type token whose getType() gives List<Breakfast> for parsing JSON arrays.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.Breakfast;

import java.util.List;

import com.google.gson.reflect.TypeToken;

    final class BreakfastListType extends TypeToken<List<Breakfast>> {}
