/*
 * Wraps GroupBuy, a group buy of a business. It has no setters or constructor arguments, so its
 * fields hold only what the code that builds it writes.
 */
package com.seldato.uaerdc.model.bean;

import java.io.Serializable;

/** Group buys. */
public class GroupInfo {

    /** A group buy of a business; it travels in Bundles. */
    public static class GroupBuy implements Serializable {
        private int id;
        private int businessId;
        private String groupIcon;
        private String name;
        private String info;
        /**
         * Kept as a double, as read.
         */
        private double price;

        public int getId() {
            return id;
        }

        public int getBusinessId() {
            return businessId;
        }

        public String getGroupIcon() {
            return groupIcon;
        }

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }

        public double getPrice() {
            return price;
        }
    }
}
