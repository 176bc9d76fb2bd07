/*
 * A school with id, name and coordinates, plus a distance that the caller sets. compareTo orders
 * by that distance, so sorting a list puts the nearest school first; schools never given a
 * distance all compare as equal.
 */
package com.fenridex.laiba.bean;

/**
 * 学校实体类（按距离排序）
 */
public class School implements Comparable<School> {

    // 学校 id
    private int schId;
    // 学校名
    private String schName;
    // 纬度
    private float latitude;
    // 经度
    private float longitude;
    // 与当前位置的距离（km）
    private float distance;

    public int getSchId() {
        return schId;
    }

    public String getSchName() {
        return schName;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public int compareTo(School another) {
        return Float.compare(distance, another.distance);
    }
}
