/*
 * Pairs a school's id and name with its list of Dorm objects, so SchoolApi.getSchoolDorms can
 * return both levels from one JSON response. Gson maps the keys schId, schName and dorList onto
 * these fields.
 */
package com.fenridex.laiba.bean;

import java.util.List;

/**
 * 具有宿舍信息的学校实体类
 */
public class SchoolDorm {
    // 学校 id
    private int schId;
    // 校名
    private String schName;
    // 宿舍列表
    private List<Dorm> dorList;

    public int getSchId() {
        return schId;
    }

    public void setSchId(int schId) {
        this.schId = schId;
    }

    public List<Dorm> getDorList() {
        return dorList;
    }

    public void setDorList(List<Dorm> dorList) {
        this.dorList = dorList;
    }

    public String getSchName() {
        return schName;
    }

    public void setSchName(String schName) {
        this.schName = schName;
    }
}
