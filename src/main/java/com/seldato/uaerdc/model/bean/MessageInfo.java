/*
 * Holds a parsed messages reply: a result string and a list of MessageListBean entries, each tying
 * a titled text to an order id, with a creation Date and a read flag. Only the flag has a setter,
 * so app code can change it on the local copy after the reply is read.
 */
package com.seldato.uaerdc.model.bean;

import java.util.Date;
import java.util.List;

/** A page of the user's messages. */
public class MessageInfo {
    private String result;
    private List<MessageListBean> messageList;

    public String getResult() {
        return result;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    /** A message about an order; stat 1 means read. */
    public static class MessageListBean {
        private int id;
        private int orderId;
        private String title;
        private String content;
        private Date createTime;
        private int stat;

        public int getId() {
            return id;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public int getStat() {
            return stat;
        }

        /**
         * Changes only this object in memory; nothing here sends the new value anywhere.
         */
        public void setStat(int stat) {
            this.stat = stat;
        }
    }
}
