package com.fenridex.laiba.http;

import java.util.Map;

import types.GenericType;

    final class DoubleMapType extends GenericType<Map<String, Double>> {}
