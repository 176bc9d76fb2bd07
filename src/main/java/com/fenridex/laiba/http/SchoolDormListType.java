package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.SchoolDorm;

import java.util.List;

import types.TypeHolder;

/**
 * 学校宿舍列表
 */
final class SchoolDormListType extends TypeHolder<List<SchoolDorm>> {

}
