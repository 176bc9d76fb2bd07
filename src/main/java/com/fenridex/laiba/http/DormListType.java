package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.Dorm;

import java.util.List;

import types.TypeHolder;

/**
 * 宿舍列表
 */
final class DormListType extends TypeHolder<List<Dorm>> {

}
