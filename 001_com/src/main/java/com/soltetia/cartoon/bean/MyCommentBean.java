/*
 * Holds one entry of a user's comment history: its id, text and time, the author, the parent
 * author and parent text, the source club, a type code and a root-reply flag. All fields are
 * written and read through plain accessors with no validation, and the time is kept as an unparsed
 * String.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MyCommentBean implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized MyCommentBean data fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3540864250542683621L;
    private String id;
    private String content;
    private MyCommentUserBean author;
    /**
     * parentAuthor and parentContent stay null unless their setters are called, so display code
     * must handle both being absent.
     */
    private MyCommentUserBean parentAuthor;
    private SourceClubBean source;
    private String replyTime;  //当前评论时间
    private String parentContent; //回复内容
    /**
     * An unset type reads 0, which is not among the listed codes, and no range check rejects other
     * values.
     */
    private int type; // 1：漫画评论   2：吧内评论（性质等同于评论帖子更加友好的展现方式)  7:话题帖子评论
    private boolean isRootReply;  // 是否是根楼评论(针对贴子回复和话题楼中楼回复才有效)

    public boolean isRootReply() {
        return isRootReply;
    }

    public void setIsRootReply(boolean isRootReply) {
        this.isRootReply = isRootReply;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MyCommentUserBean getAuthor() {
        return author;
    }

    public void setAuthor(MyCommentUserBean author) {
        this.author = author;
    }

    public MyCommentUserBean getParentAuthor() {
        return parentAuthor;
    }

    public void setParentAuthor(MyCommentUserBean parentAuthor) {
        this.parentAuthor = parentAuthor;
    }

    public SourceClubBean getSource() {
        return source;
    }

    public void setSource(SourceClubBean source) {
        this.source = source;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getParentContent() {
        return parentContent;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
