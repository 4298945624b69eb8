/*
 * Holds a canteen's meal periods as a list, each with an id, a meal type code, and start and end
 * times kept as text.
 */
package com.seldato.uaerdc.ui.activity.news.beans;

import java.util.List;

/** A canteen's meal periods. */
public class JcdateInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** A meal period: orderType 0 breakfast, 1 lunch, 2 supper; times are "HH:mm:ss". */
    public static class ListBean {
        private int id;
        private int orderType;
        /**
         * Zero-padded "HH:mm:ss" text sorts in time order as plain strings, for example "07:30:00"
         * before "11:00:00".
         */
        private String startTime;
        private String endTime;

        public int getId() {
            return id;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
