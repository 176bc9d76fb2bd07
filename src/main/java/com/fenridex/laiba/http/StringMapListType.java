package com.fenridex.laiba.http;

import java.util.List;
import java.util.Map;

import types.GenericType;

    final class StringMapListType extends GenericType<List<Map<String, String>>> {}
