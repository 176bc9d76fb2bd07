/*
 * Mutable data holder for one dormitory, filled by Gson from server JSON in SchoolApi.getDorms and
 * inside SchoolDorm lists. JSON keys must match the field names dorId, dorName, notice and status,
 * and an absent numeric key leaves that field at 0.
 */
package com.fenridex.laiba.bean;

/**
 * 校园住宿实体类
 */
public class Dorm {
    // 宿舍 id
    private int dorId;
    // 宿舍名
    private String dorName;
    // 提示
    private String notice;
    // 该宿舍状态
    private int status;

    public int getDorId() {
        return dorId;
    }

    public void setDorId(int dorId) {
        this.dorId = dorId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDorName() {
        return dorName;
    }

    public void setDorName(String dorName) {
        this.dorName = dorName;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
