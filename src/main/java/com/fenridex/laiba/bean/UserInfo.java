/*
 * Read-only profile of the signed-in user. userId is an Integer, so it is null when absent, and
 * assigning getUserId to an int then throws NullPointerException. integral and balance are
 * primitives and default to 0.
 */
package com.fenridex.laiba.bean;

/**
 * 登录用户信息实体类
 */
public class UserInfo {

    // 用户 id
    private Integer userId;
    // 电话
    private String telephone;
    // 用户名
    private String username;
    // 昵称
    private String nickName;
    // 头像地址
    private String superman;
    // 积分
    private int integral;
    // 余额
    private double balance;

    public Integer getUserId() {
        return userId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSuperman() {
        return superman;
    }

    public int getIntegral() {
        return integral;
    }

    public double getBalance() {
        return balance;
    }
}
