package com.seldato.uaerdc.model.bean;

/** Delivery addresses; the order screen only declares a field of its AddressList type. */
public class AddressInfo {

    public static class AddressList {
    }
}
