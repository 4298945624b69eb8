package com.seldato.uaerdc.model.bean;

import java.util.List;

/** A page of the user's collected group buys. */
public class CollectionInfo {
    private String result;
    private int totalPage;
    private List<UserCollect> userCollects;

    public String getResult() {
        return result;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<UserCollect> getUserCollects() {
        return userCollects;
    }

    /** One collected entry: the group buy. */
    public static class UserCollect {
        private GroupInfo.GroupBuy groupBuy;

        public GroupInfo.GroupBuy getGroupBuy() {
            return groupBuy;
        }
    }
}
