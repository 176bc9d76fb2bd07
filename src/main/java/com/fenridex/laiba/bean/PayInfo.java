/*
 * Carries a payment's trade number, title, body and amount between components as a Parcel.
 * writeToParcel writes the three strings and then the double, and the Parcel constructor reads
 * them back in that order, so the two must change together.
 */
package com.fenridex.laiba.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付宝支付信息实体类
 */
public class PayInfo implements Parcelable {

    // 交易号
    private String tradeNo;
    // 标题
    private String title;
    // 描述
    private String body;
    // 金额
    private double amount;

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Leaves every field null or 0. With no setters, values come in only through the Parcel
     * constructor or by reflection.
     */
    public PayInfo() {
    }

    protected PayInfo(Parcel in) {
        tradeNo = in.readString();
        title = in.readString();
        body = in.readString();
        amount = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tradeNo);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeDouble(amount);
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
