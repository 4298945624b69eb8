/*
 * Holds one page of monthly bill data: the page count, the totals of money out and in, and the
 * page's lines. Each line gives a store name and icon, a time, an order type, a direction and an
 * amount. Fields have getters only, so the values come from whatever fills the fields directly.
 */
package com.seldato.uaerdc.ui.activity.news.beans;

import java.util.Date;
import java.util.List;

/** A page of the user's bill for a month, with the month's totals. */
public class BillInfo {
    private String result;
    private int totalPage;
    private double totalOut;
    private double totalIn;
    private List<OrderListBean> orderList;

    public String getResult() {
        return result;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public double getTotalOut() {
        return totalOut;
    }

    public double getTotalIn() {
        return totalIn;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    /** A bill line: waterType 0 is money out, otherwise money in. */
    public static class OrderListBean {
        private String busName;
        private String busIcon;
        private Date createTime;
        private int orderType;
        private int waterType;
        /**
         * The line's amount as a double; its direction is carried separately by waterType.
         */
        private double asset;

        public String getBusName() {
            return busName;
        }

        public String getBusIcon() {
            return busIcon;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getWaterType() {
            return waterType;
        }

        public double getAsset() {
            return asset;
        }
    }
}
