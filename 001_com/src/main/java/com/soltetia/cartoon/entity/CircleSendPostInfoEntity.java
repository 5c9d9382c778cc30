/*
 * Wraps a converted post, its share data and a message from a CircleSendPostInfoBean in one
 * serializable result.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.CircleSendPostInfoBean;
import com.soltetia.cartoon.bean.ShareBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class CircleSendPostInfoEntity implements Serializable {
    private static final long serialVersionUID = -1120399050301201528L;


    private CircleSendPostEntity post;
    private ShareBean share;

    private String message;

    public CircleSendPostInfoEntity(){

    }

    /**
     * A null bean leaves all three fields null, and a missing post or share leaves just that field
     * null. The post is converted through CircleSendPostEntity's bean constructor. share is kept
     * as the ShareBean returned by getShare(), without conversion.
     */
    public CircleSendPostInfoEntity(CircleSendPostInfoBean circleSendPostInfoBean){
        if (circleSendPostInfoBean != null){
            if (circleSendPostInfoBean.getPost() != null){
                this.post = new CircleSendPostEntity(circleSendPostInfoBean.getPost());
            }
            if (circleSendPostInfoBean.getShare() != null){
                this.share = circleSendPostInfoBean.getShare();
            }
            // message is set whenever the bean is non-null, even when post and share are absent.
            this.message = StringUtils.safeToStringOrEmpty(circleSendPostInfoBean.getMessage());
        }

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CircleSendPostEntity getPost() {
        return post;
    }

    public void setPost(CircleSendPostEntity post) {
        this.post = post;
    }


    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }
}
