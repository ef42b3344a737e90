/*
 * A reply notification: who replied and what, my original comment, its book and parent comment,
 * and whether mine was deleted. Some fields are public, the rest private with getters only, so
 * those cannot be changed from outside.
 */
package com.galnolix.sugeng.model.bean;

import com.galnolix.sugeng.app.account.User;

/** 消息：别人对我的评论的回复 */
public class Message {
    public boolean isAuthor;
    /** 我的评论已被删除 */
    public boolean isDelete;
    public String bookName;
    /** 我的评论 */
    public String myReply;
    public String bid;
    /** 所在主评论的 id */
    public int parentId;
    private User user;
    private String createdFormated;
    /** 回复我的内容 */
    private String replyMy;
    private String bookUrl;

    public User getUser() {
        return user;
    }

    public String getCreatedFormated() {
        return createdFormated;
    }

    public String getReplyMy() {
        return replyMy;
    }

    public String getBookUrl() {
        return bookUrl;
    }
}
