/*
 * A coupon that can pass between Android components as a Parcel. writeToParcel writes id,
 * reducePrice, content, endTime and status in that order, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order. The empty constructor leaves every field at
 * its default.
 */
package com.fenridex.laiba.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券（红包）实体类
 */
public class DiscountCoupon implements Parcelable {

    // 红包 id
    private int id;
    // 减免金额
    private double reducePrice;
    // 说明
    private String content;
    // 截止日期
    private String endTime;
    // 状态（0 已使用，1 已过期，2 可用）
    private int status;

    public int getId() {
        return id;
    }

    public double getReducePrice() {
        return reducePrice;
    }

    public String getContent() {
        return content;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public DiscountCoupon() {
    }

    /**
     * The reads must mirror writeToParcel field for field; adding or reordering a field on one
     * side only shifts every later value.
     */
    protected DiscountCoupon(Parcel in) {
        id = in.readInt();
        reducePrice = in.readDouble();
        content = in.readString();
        endTime = in.readString();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeDouble(reducePrice);
        dest.writeString(content);
        dest.writeString(endTime);
        dest.writeInt(status);
    }

    public static final Creator<DiscountCoupon> CREATOR = new Creator<DiscountCoupon>() {
        @Override
        public DiscountCoupon createFromParcel(Parcel in) {
            return new DiscountCoupon(in);
        }

        @Override
        public DiscountCoupon[] newArray(int size) {
            return new DiscountCoupon[size];
        }
    };
}
