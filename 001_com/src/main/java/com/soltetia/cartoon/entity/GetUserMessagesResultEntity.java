/*
 * Converts a GetUserMessagesResultBean into a serializable entity made of three parts. Subject
 * holds text, a user, a reply flag and a reply id; RelatedContent holds a picture and text; Source
 * holds manga and club identifiers and names. The top-level constructor copies the id, time,
 * version and targetId, then builds each part by passing the bean's matching nested object to that
 * part's constructor. Each part is an inner class, so its instances keep a reference to the entity
 * that created them.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetUserMessagesResultBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class GetUserMessagesResultEntity implements Serializable {
    private static final long serialVersionUID = 8142306845330289314L;

    private int targetId;
    private String time;
    private Subject subject;
    private RelatedContent relatedContent;
    private Source source;
    private String version;
    private String id;

    /**
     * Leaves subject, relatedContent and source null; only the bean constructor creates those
     * parts.
     */
    public GetUserMessagesResultEntity() {
    }

    /**
     * With a null bean every field stays at its default and the three parts stay null. With a
     * non-null bean the three parts are always created, even when the bean's nested object is
     * null. Such a part then has null or false fields instead of being null itself, so callers
     * must still check the part's fields.
     */
    public GetUserMessagesResultEntity(GetUserMessagesResultBean resultBean) {
        if (resultBean != null) {
            this.targetId = resultBean.getTargetId();
            this.time = StringUtils.safeToStringOrEmpty(resultBean.getTime());
            // Created from this instance, so each part's hidden outer reference points here.
            // Serializing a part on its own therefore also writes this whole entity, because the
            // outer instance is reachable from it.
            this.subject = new Subject(resultBean.getSubject());
            this.relatedContent = new RelatedContent(resultBean.getRelatedContent());
            this.source = new Source(resultBean.getSource());
            this.version = StringUtils.safeToStringOrEmpty(resultBean.getVersion());
            this.id = StringUtils.safeToStringOrEmpty(resultBean.getId());

        }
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

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public RelatedContent getRelatedContent() {
        return relatedContent;
    }

    public void setRelatedContent(RelatedContent relatedContent) {
        this.relatedContent = relatedContent;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * isReply and replyId are copied side by side, with no check that a reply id is present when
     * isReply is true.
     */
    public class Subject implements Serializable {
        private static final long serialVersionUID = 425344304383801873L;

        private String text;
        private UserInfoEntity user;
        private boolean isReply;
        private String replyId;

        public Subject() {
        }

        /**
         * Whenever the subject is non-null, the user is wrapped in a new UserInfoEntity, whatever
         * getUser returns.
         */
        public Subject(GetUserMessagesResultBean.Subject subject) {
            if (subject != null) {
                this.text = StringUtils.safeToStringOrEmpty(subject.getText());
                this.user = new UserInfoEntity(subject.getUser());
                this.isReply = subject.isReply();
                this.replyId = StringUtils.safeToStringOrEmpty(subject.getReplyId());
            }
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public UserInfoEntity getUser() {
            return user;
        }

        public void setUser(UserInfoEntity user) {
            this.user = user;
        }

        public boolean isReply() {
            return isReply;
        }

        public void setIsReply(boolean isReply) {
            this.isReply = isReply;
        }

        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }
    }

    /**
     * Holds only a picture and text; when built from a non-null bean, both pass through
     * safeToStringOrEmpty.
     */
    public class RelatedContent implements Serializable {
        private static final long serialVersionUID = 6126067915152081528L;

        private String picture;
        private String text;

        public RelatedContent() {
        }

        public RelatedContent(GetUserMessagesResultBean.RelatedContent relatedContent) {
            if (relatedContent != null) {
                this.picture = StringUtils.safeToStringOrEmpty(relatedContent.getPicture());
                this.text = StringUtils.safeToStringOrEmpty(relatedContent.getText());
            }
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Carries a manga id and name as well as a club id, post id and club name, together with the
     * isManga flag.
     */
    public class Source implements Serializable {
        private static final long serialVersionUID = -3749710228985671970L;

        private boolean isManga;
        private int mangaId;
        private String clubId;
        private String postId;

        private String mangaName;
        private String clubName;

        public Source() {
        }

        /**
         * The constructor does not branch on isManga and fills all six fields. mangaId and isManga
         * are copied as primitives, and the four string fields go through safeToStringOrEmpty.
         */
        public Source(GetUserMessagesResultBean.Source source) {
            if (source != null) {
                this.isManga = source.isManga();
                this.mangaId = source.getMangaId();
                this.clubId = StringUtils.safeToStringOrEmpty(source.getClubId());
                this.postId = StringUtils.safeToStringOrEmpty(source.getPostId());
                this.mangaName = StringUtils.safeToStringOrEmpty(source.getMangaName());
                this.clubName = StringUtils.safeToStringOrEmpty(source.getClubName());
            }
        }

        public boolean isManga() {
            return isManga;
        }

        public void setIsManga(boolean isManga) {
            this.isManga = isManga;
        }

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getClubId() {
            return clubId;
        }

        public void setClubId(String clubId) {
            this.clubId = clubId;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getMangaName() {
            return mangaName;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }

        public String getClubName() {
            return clubName;
        }

        public void setClubName(String clubName) {
            this.clubName = clubName;
        }
    }
}
