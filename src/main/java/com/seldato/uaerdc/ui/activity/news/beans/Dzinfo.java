/*
 * Holds the user's address list; each entry has an id, the address text and a default flag.
 */
package com.seldato.uaerdc.ui.activity.news.beans;

import java.util.List;

/** The user's delivery addresses. */
public class Dzinfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** An address; moRen marks the default one. */
    public static class ListBean {
        private int id;
        private String address;
        private boolean moRen;

        public int getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        /**
         * The only setter; it lets a caller mark or unmark an entry as the default in place.
         */
        public void setMoRen(boolean moRen) {
            this.moRen = moRen;
        }
    }
}
