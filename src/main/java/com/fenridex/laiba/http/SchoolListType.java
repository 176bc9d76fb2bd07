package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.School;

import java.util.List;

import types.TypeHolder;

/**
 * 学校列表类型
 */
final class SchoolListType extends TypeHolder<List<School>> {

}
