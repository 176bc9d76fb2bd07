package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.SchoolDorm;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * 学校宿舍列表
 */
final class SchoolDormListType extends TypeToken<List<SchoolDorm>> {

}
