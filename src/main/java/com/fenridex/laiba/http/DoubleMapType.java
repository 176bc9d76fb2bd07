/*
 * Gson type token whose getType() gives Map<String, Double> for parsing JSON objects.
 */
package com.fenridex.laiba.http;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

    final class DoubleMapType extends TypeToken<Map<String, Double>> {}
