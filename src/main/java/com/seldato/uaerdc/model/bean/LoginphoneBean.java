package com.seldato.uaerdc.model.bean;

/** A phone and password saved in the login screen's list of accounts. */
public class LoginphoneBean {
    private String phone;
    private String password;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
