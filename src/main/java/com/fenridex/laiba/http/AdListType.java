package com.fenridex.laiba.http;

import java.util.List;
import java.util.Map;

import types.GenericTypeHolder;

final class AdListType extends GenericTypeHolder<List<Map<String, String>>> {
	
}
