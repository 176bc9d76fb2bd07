package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.School;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * 学校列表类型
 */
final class SchoolListType extends TypeToken<List<School>> {

}
