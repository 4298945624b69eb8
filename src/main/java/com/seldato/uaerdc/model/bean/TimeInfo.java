package com.seldato.uaerdc.model.bean;

/** The reply of /message/getMessageTimeForPhone. */
public class TimeInfo {
    private long time;

    public long getTime() {
        return time;
    }
}
