package com.seldato.uaerdc.model.bean;

import java.util.List;

/** The reply about a table's QR code: the order already open there, or the dishes chosen on it. */
public class QrCodeInfo {
    private String result;
    private OrderInfo.Order order;
    private List<QrCodeMenuRelation> list;

    public String getResult() {
        return result;
    }

    public OrderInfo.Order getOrder() {
        return order;
    }

    public List<QrCodeMenuRelation> getList() {
        return list;
    }

    /** A dish chosen at the table and how many of it. */
    public static class QrCodeMenuRelation {
        private int number;
        private OrderInfo.Menu menu;

        public int getNumber() {
            return number;
        }

        public OrderInfo.Menu getMenu() {
            return menu;
        }
    }
}
