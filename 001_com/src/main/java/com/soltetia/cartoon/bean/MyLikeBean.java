/*
 * Records one like entry: the liker, the like time kept as an unparsed String, the liked post and
 * its source club. Accessors just store and return these references.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MyLikeBean implements Serializable {

    /**
     * Fixed serialization version that keeps stored instances readable while it stays unchanged.
     */
    private static final long serialVersionUID = 1795000330557839809L;

    private UserInfoBean liker;
    private String likeTime;  //当前点赞时间
    private PostBeanInfo post;
    private SourceClubBean sourceClub;

    public UserInfoBean getLiker() {
        return liker;
    }

    public void setLiker(UserInfoBean liker) {
        this.liker = liker;
    }

    public String getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(String likeTime) {
        this.likeTime = likeTime;
    }

    public PostBeanInfo getPost() {
        return post;
    }

    public void setPost(PostBeanInfo post) {
        this.post = post;
    }

    public SourceClubBean getSourceClub() {
        return sourceClub;
    }

    public void setSourceClub(SourceClubBean sourceClub) {
        this.sourceClub = sourceClub;
    }
}
