package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.Dorm;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * 宿舍列表
 */
final class DormListType extends TypeToken<List<Dorm>> {

}
