/*
 * Wraps the notice reply: a result string and a Notice whose only value is its content text; both
 * start as null until set.
 */
package com.seldato.uaerdc.model.bean;

/** The reply about a canteen's notice. */
public class NoticeInfo {
    private String result;
    private Notice notice;

    public String getResult() {
        return result;
    }

    public Notice getNotice() {
        return notice;
    }

    public static class Notice {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
