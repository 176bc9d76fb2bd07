package com.fenridex.laiba.http;

import java.util.Map;

import types.GenericType;

    final class StringMapType extends GenericType<Map<String, String>> {}
