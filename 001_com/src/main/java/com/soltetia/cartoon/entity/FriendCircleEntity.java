/*
 * Represents one friend-feed item and fills one of three action objects according to the type code
 * in the bean. Type 0 fills postAction, type 1 fills saveMangaAction and type 2 fills
 * readMangaAction; the other two stay null. Each action is built from the same value fields: id,
 * happen time and user, plus the chapter for manga actions.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.FriendCircleBean;
import com.soltetia.cartoon.bean.FriendPostBean;
import com.soltetia.cartoon.bean.MangaInfoBean;

import java.io.Serializable;

public class FriendCircleEntity implements Serializable {

    private static final long serialVersionUID = 7751978751079949616L;

    private int type;//0：说说 1：收藏 2：阅读
    private PostActionEntity postAction;
    private MangaActionEntity saveMangaAction;
    private MangaActionEntity readMangaAction;


    public FriendCircleEntity() {

    }

    public FriendCircleEntity(FriendCircleBean.Result bean) {
        // A bean without a value leaves type at 0 and every action null, so a type of 0 alone does
        // not promise that postAction is set.
        if (bean != null && bean.getValue() != null) {
            this.type = bean.getType();
            // Type 0 with a null post does not match here and falls through to the last else,
            // which builds postAction from an empty FriendPostBean.
            if (type == 0 && bean.getValue().getPost() != null) {
                postAction = new PostActionEntity(bean.getValue().getPost(), bean.getValue().getId(), bean.getValue().getHappenTime(), bean.getValue().getUser());
            } else if (type == 1) {
                // A missing manga is replaced by an empty MangaInfoBean, so the action still
                // exists with its id, time, user and chapter.
                if (bean.getValue().getManga() != null) {
                    saveMangaAction = new MangaActionEntity(bean.getValue().getManga(), bean.getValue().getId(), bean.getValue().getHappenTime(), bean.getValue().getUser(), bean.getValue().getChapter());
                } else {
                    saveMangaAction = new MangaActionEntity(new MangaInfoBean(), bean.getValue().getId(), bean.getValue().getHappenTime(), bean.getValue().getUser(), bean.getValue().getChapter());
                }
            } else if (type == 2) {
                if (bean.getValue().getManga() != null) {
                    readMangaAction = new MangaActionEntity(bean.getValue().getManga(), bean.getValue().getId(), bean.getValue().getHappenTime(), bean.getValue().getUser(), bean.getValue().getChapter());
                } else {
                    readMangaAction = new MangaActionEntity(new MangaInfoBean(), bean.getValue().getId(), bean.getValue().getHappenTime(), bean.getValue().getUser(), bean.getValue().getChapter());
                }
            } else {
                // Any other type code, for example 3, also ends here: type stays 3 but postAction
                // is filled, so callers that pick the action by type find no matching branch for
                // it.
                postAction = new PostActionEntity(new FriendPostBean(), bean.getValue().getId(), bean.getValue().getHappenTime(), bean.getValue().getUser());
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PostActionEntity getPostAction() {
        return postAction;
    }

    public void setPostAction(PostActionEntity postAction) {
        this.postAction = postAction;
    }

    public MangaActionEntity getSaveMangaAction() {
        return saveMangaAction;
    }

    public void setSaveMangaAction(MangaActionEntity saveMangaAction) {
        this.saveMangaAction = saveMangaAction;
    }

    public MangaActionEntity getReadMangaAction() {
        return readMangaAction;
    }

    public void setReadMangaAction(MangaActionEntity readMangaAction) {
        this.readMangaAction = readMangaAction;
    }
}
