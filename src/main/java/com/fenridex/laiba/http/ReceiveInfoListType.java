/*
 * Gson type token whose getType() gives List<ReceiveInfo>; getReceiveList parses address arrays
 * with it.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.ReceiveInfo;

import java.util.List;

import com.google.gson.reflect.TypeToken;

    final class ReceiveInfoListType extends TypeToken<List<ReceiveInfo>> {}
