package com.seldato.uaerdc.model.bean;

/** Vouchers; the order screen only declares a field of its UserCoupon type. */
public class VoucheredInfo {

    public static class UserCoupon {
    }
}
