/*
 * One comment with its author, text, reply count and flags; children nests further comments of the
 * same type, forming a tree.
 */
package com.galnolix.sugeng.model.bean;

import com.galnolix.sugeng.app.account.User;

import java.util.List;

public class CommentItem {
    public int id;
    public String bid;
    public User user;
    public String content;
    /** "REWARD" 为打赏评论 */
    public String commentType;
    public String createdFormated;
    public int replies;
    public boolean isTop;
    public boolean isAuthor;
    public boolean isDelete;
    public List<CommentItem> children;
}
