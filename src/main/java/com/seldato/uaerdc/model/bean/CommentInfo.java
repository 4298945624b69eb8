package com.seldato.uaerdc.model.bean;

import java.util.Date;
import java.util.List;

/** A page of comments on a dish, goods item or business. */
public class CommentInfo {
    private String result;
    private int totalPage;
    private List<Comment> commentList;

    public String getResult() {
        return result;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    /**
     * A comment as the comment list shows it: who wrote it, the text, its level (0 bad, 1 middle,
     * 2 good), when, and a picture file name.
     */
    public static class Comment {
        private String userName;
        private String content;
        private int level;
        private Date createTime;
        private String images;

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public int getLevel() {
            return level;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public String getImages() {
            return images;
        }
    }
}
