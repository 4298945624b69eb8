/*
 * Holds shared constants: a product-list request URL with fixed query parameters and two integer
 * result codes.
 */
package com.seldato.uaerdc.ui.fragment.main;

public class Constant {
    public static final String URL = "http://203.0.113.10:8080/qizao/useract/getProductList.do?placeId=1&serviceId=1";
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_FAILURE= 400;
}
