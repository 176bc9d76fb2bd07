package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.Breakfast;

import java.util.List;

import types.GenericType;

    final class BreakfastListType extends GenericType<List<Breakfast>> {}
