/*
 * Models order replies: OrderInfo holds a result string, a page count and either a single Order or
 * a list of them; each Order lists its dishes as OrderMenuRelation entries, each pointing at a
 * Menu. Order, OrderMenuRelation and Menu implement Serializable so an Order with its dishes can
 * be put in a Bundle; OrderInfo itself does not, so only the inner Order can travel that way.
 * QrCodeInfo reuses Order and Menu, so changes to them reach that reply too. All members are
 * getters only.
 */
package com.seldato.uaerdc.model.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** A reply about orders: one order, or a page of them, with a result code. */
public class OrderInfo {
    private String result;
    /**
     * Number of pages for a list request; as an int it stays 0 when the reply carries none.
     */
    private int totalPage;
    private Order order;
    private List<Order> orderList;

    /**
     * The result string is passed through as received; this class does not interpret it.
     */
    public String getResult() {
        return result;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public Order getOrder() {
        return order;
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    /** An order; it travels in Bundles under "order". */
    public static class Order implements Serializable {
        /**
         * Every field type has to be primitive or Serializable, since writing an Order to a Bundle
         * writes all of them; adding a field of a non-Serializable type would make that fail at
         * run time.
         */
        private int id;
        private String orderCode;
        private int orderType;
        private int orderOpenType;
        private int status;
        private int isComment;
        private float price;
        private int paymentType;
        private int isPayment;
        private long couponCount;
        private int busSittingId;
        private String tableNo;
        private int businessAddressId;
        private String businessAddress;
        private String businessMarketAddress;
        private String busName;
        private String busIcon;
        private String info;
        private String userName;
        private String phone;
        private String reason;
        private String refundRease;
        private int refundStep;
        private Date orderTime;
        private Date createTime;
        private Date appointmentTime;
        /**
         * Each entry pairs a menuId and a count with the nested Menu; the dish id appears both as
         * menuId and as Menu.id.
         */
        private List<OrderMenuRelation> orderMenus;

        public int getId() {
            return id;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getOrderOpenType() {
            return orderOpenType;
        }

        public int getStatus() {
            return status;
        }

        public int getIsComment() {
            return isComment;
        }

        public float getPrice() {
            return price;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public int getIsPayment() {
            return isPayment;
        }

        public long getCouponCount() {
            return couponCount;
        }

        public int getBusSittingId() {
            return busSittingId;
        }

        public String getTableNo() {
            return tableNo;
        }

        public int getBusinessAddressId() {
            return businessAddressId;
        }

        public String getBusinessAddress() {
            return businessAddress;
        }

        public String getBusinessMarketAddress() {
            return businessMarketAddress;
        }

        public String getBusName() {
            return busName;
        }

        public String getBusIcon() {
            return busIcon;
        }

        public String getInfo() {
            return info;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getReason() {
            return reason;
        }

        public String getRefundRease() {
            return refundRease;
        }

        public int getRefundStep() {
            return refundStep;
        }

        public Date getOrderTime() {
            return orderTime;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public Date getAppointmentTime() {
            return appointmentTime;
        }

        public List<OrderMenuRelation> getOrderMenus() {
            return orderMenus;
        }
    }

    /** A dish in an order and how many of it. */
    public static class OrderMenuRelation implements Serializable {
        private int menuId;
        private int count;
        private Menu menu;

        public int getMenuId() {
            return menuId;
        }

        /**
         * With a count of 3 and a Menu price of 12.5, count times price gives 37.5 for the line;
         * nothing in this class computes it.
         */
        public int getCount() {
            return count;
        }

        public Menu getMenu() {
            return menu;
        }
    }

    /** The dish itself. */
    public static class Menu implements Serializable {
        /**
         * Only id, name, price and status are carried; price is a double here while Order.price is
         * a float.
         */
        private int id;
        private String name;
        private double price;
        private int status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }
    }
}
