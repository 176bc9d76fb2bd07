/*
 * A delivery address passed between components as a Parcel: an int id followed by six strings,
 * which are name, sex, tel, school, dormNo and flag. sex and flag are String codes rather than
 * ints, so comparing them needs string equality. All fields are read-only.
 */
package com.fenridex.laiba.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址实体类
 */
public class ReceiveInfo implements Parcelable {

    // 地址 id
    private int id;
    // 收货人
    private String name;
    // 性别（"1" 先生，"2" 女士）
    private String sex;
    // 电话
    private String tel;
    // 学校与宿舍楼
    private String school;
    // 宿舍号
    private String dormNo;
    // 是否默认地址（"1" 默认）
    private String flag;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public String getSchool() {
        return school;
    }

    public String getDormNo() {
        return dormNo;
    }

    public String getFlag() {
        return flag;
    }

    public ReceiveInfo() {
    }

    /**
     * The order must mirror writeToParcel exactly. Six of the fields are strings, so swapping two
     * of them would raise no error and would put the values in the wrong fields.
     */
    protected ReceiveInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        sex = in.readString();
        tel = in.readString();
        school = in.readString();
        dormNo = in.readString();
        flag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(tel);
        dest.writeString(school);
        dest.writeString(dormNo);
        dest.writeString(flag);
    }

    public static final Creator<ReceiveInfo> CREATOR = new Creator<ReceiveInfo>() {
        @Override
        public ReceiveInfo createFromParcel(Parcel in) {
            return new ReceiveInfo(in);
        }

        @Override
        public ReceiveInfo[] newArray(int size) {
            // Lets a Parcel rebuild arrays of addresses.
            return new ReceiveInfo[size];
        }
    };
}
