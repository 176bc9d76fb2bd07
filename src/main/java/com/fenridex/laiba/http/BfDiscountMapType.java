package com.fenridex.laiba.http;

import java.util.Map;

import types.GenericTypeHolder;

final class BfDiscountMapType extends GenericTypeHolder<Map<String, String>> {
	
}
