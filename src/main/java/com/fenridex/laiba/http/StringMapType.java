/*
 * Gson type token whose getType() gives Map<String, String>; getMyAccount parses with it.
 */
package com.fenridex.laiba.http;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

    final class StringMapType extends TypeToken<Map<String, String>> {}
