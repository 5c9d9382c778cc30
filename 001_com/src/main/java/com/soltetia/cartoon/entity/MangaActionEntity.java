/*
 * Records one update event for a comic, built from separate values rather than a single bean: an
 * id, the comic's info, a time, an author and a chapter name. The info and author beans are
 * converted into MangaInfoEntity and UserInfoEntity; the strings go through
 * StringUtils.safeToStringOrEmpty.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.MangaInfoBean;
import com.soltetia.cartoon.bean.UserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 漫画最新动态
 *
 */
public class MangaActionEntity implements Serializable {


    private static final long serialVersionUID = -5547658370293446506L;

    private String id;

    private MangaInfoEntity mangaInfo;

    //up新话
    private String actionTime;

    private UserInfoEntity author;

    private String chapterName;

    public MangaActionEntity(){

    }

    /**
     * Only mangaInfo is checked for null. If it is null, none of the five fields is set, even when
     * id, time or author were supplied. A null author is still passed to the UserInfoEntity
     * constructor.
     */
    public MangaActionEntity(MangaInfoBean mangaInfo, String id, String actionTime, UserInfoBean author, String chapterName) {
        if (mangaInfo != null){
        this.id = StringUtils.safeToStringOrEmpty(id);
        this.mangaInfo = new MangaInfoEntity(mangaInfo);
        this.chapterName = StringUtils.safeToStringOrEmpty(chapterName);
        this.actionTime = StringUtils.safeToStringOrEmpty(actionTime);
        this.author = new UserInfoEntity(author);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MangaInfoEntity getMangaInfo() {
        return mangaInfo;
    }

    public void setMangaInfo(MangaInfoEntity mangaInfo) {
        this.mangaInfo = mangaInfo;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public UserInfoEntity getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoEntity author) {
        this.author = author;
    }
}
