package com.seldato.uaerdc.ui.activity.news.beans;

import java.util.List;

/** The seats already booked for a meal period. */
public class YdzwhInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int seatNumber;

        public int getSeatNumber() {
            return seatNumber;
        }
    }
}
