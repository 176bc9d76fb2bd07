/*
 * Gson type token that captures List<Jiedan> for deserializing JSON arrays.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.Jiedan;

import java.util.List;

final class JiedanListType extends com.google.gson.reflect.TypeToken<List<Jiedan>> {
}
