/*
 * Plain holder for one sign-in calendar cell. isCan is a public field that setCan also sets, while
 * day is private behind its getter and setter.
 */
package com.garlavio.ds.des_app.myhomepager.signin;

/**
 * 签到日历的一格：isCan 为 true 时是本月的一天，day 为日期。
 */
public class SigninBean {

    public boolean isCan;
    private int day;

    public void setCan(boolean can) {
        isCan = can;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
