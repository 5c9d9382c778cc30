/*
 * Describes one user message as three nested parts: a subject with the acting user, text and reply
 * data; a source naming a manga or a club post; and related content with text and a picture.
 * Top-level fields give a string id, an int target id, a time string and a version string. Each
 * nested class is static and Serializable with its own serialVersionUID, so a message serializes
 * as one tree.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetUserMessagesResultBean implements Serializable {
    private static final long serialVersionUID = -298376941814566913L;

    /**
     * id is a String while targetId is an int, so the two cannot be compared directly.
     */
    private String id;
    private int targetId;
    /**
     * Time is kept only as text, with no numeric timestamp beside it, so ordering messages by time
     * needs parsing.
     */
    private String time;
    private String version;
    private Subject subject;
    private Source source;
    private RelatedContent relatedContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public RelatedContent getRelatedContent() {
        return relatedContent;
    }

    public void setRelatedContent(RelatedContent relatedContent) {
        this.relatedContent = relatedContent;
    }

    public static class Subject implements Serializable {
        private static final long serialVersionUID = 852841650580673331L;

        /**
         * The user object is held by reference and is null until set.
         */
        private UserInfoBean user;
        private String text;
        /**
         * reply and replyId are set separately, and nothing keeps replyId null when reply is
         * false.
         */
        private boolean reply;
        private String replyId;

        public UserInfoBean getUser() {
            return user;
        }

        public void setUser(UserInfoBean user) {
            this.user = user;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isReply() {
            return reply;
        }

        public void setReply(boolean reply) {
            this.reply = reply;
        }

        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }
    }

    /**
     * Source holds both manga fields and club fields. The manga boolean is stored alongside them
     * but never clears the other group, so which group is filled depends only on what was set.
     */
    public static class Source implements Serializable {
        private static final long serialVersionUID = 711224255576204822L;

        private boolean manga;
        /**
         * mangaId is an int, but clubId and postId are Strings, so the two kinds of source use
         * different id types.
         */
        private int mangaId;
        private String mangaName;
        private String clubId;
        private String clubName;
        private String postId;

        public boolean isManga() {
            return manga;
        }

        public void setManga(boolean manga) {
            this.manga = manga;
        }

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getMangaName() {
            return mangaName;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }

        public String getClubId() {
            return clubId;
        }

        public void setClubId(String clubId) {
            this.clubId = clubId;
        }

        public String getClubName() {
            return clubName;
        }

        public void setClubName(String clubName) {
            this.clubName = clubName;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }
    }

    /**
     * Text and picture are both strings that stay null until set.
     */
    public static class RelatedContent implements Serializable {
        private static final long serialVersionUID = 1034433418185035121L;

        private String text;
        private String picture;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
