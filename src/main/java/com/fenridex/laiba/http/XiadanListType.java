/*
 * Gson type token that captures List<Xiadan> for deserializing JSON arrays.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.Xiadan;

import java.util.List;

final class XiadanListType extends com.google.gson.reflect.TypeToken<List<Xiadan>> {
}
