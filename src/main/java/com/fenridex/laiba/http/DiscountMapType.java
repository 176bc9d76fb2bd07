package com.fenridex.laiba.http;

import java.util.Map;

import types.GenericTypeHolder;

final class DiscountMapType extends GenericTypeHolder<Map<String, String>> {
	
}
