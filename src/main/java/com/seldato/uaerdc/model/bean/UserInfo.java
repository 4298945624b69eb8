package com.seldato.uaerdc.model.bean;

/** The phone and password last logged in with, kept in the preferences. */
public class UserInfo {
    private String phone;
    private String password;

    public UserInfo() {
    }

    public UserInfo(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }
}
