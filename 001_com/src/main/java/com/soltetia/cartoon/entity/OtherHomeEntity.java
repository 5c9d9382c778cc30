/*
 * Describes one row in a mixed list with a type code, an adapterLayoutType and several optional
 * payloads: a club result, a post action, a saved-manga action, a read-manga action and a title.
 * Each field has a plain getter and setter with no checks. No field is set from another, so
 * callers keep the type codes and the payloads consistent themselves.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class OtherHomeEntity implements Serializable {
    /** 数据和实体类版本号 */
    private static final long serialVersionUID = -3630505439943970183L;

    /**
     * type and adapterLayoutType are separate ints, both 0 until set. Nothing here derives one
     * from the other.
     */
    private int type;
    private int adapterLayoutType;
    private ClubsResultEntity clubsResultEntity;
    private PostActionEntity postAction;
    /**
     * The save and read actions share the type MangaActionEntity but are kept in two fields, so
     * both can be present at once.
     */
    private MangaActionEntity saveMangaAction;
    private MangaActionEntity readMangaAction;
    private String title;
    /**
     * 行展示类型【控制单行还是多行】
     */
    private int lineSwitch = -1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ClubsResultEntity getClubsResultEntity() {
        return clubsResultEntity;
    }

    public void setClubsResultEntity(ClubsResultEntity clubsResultEntity) {
        this.clubsResultEntity = clubsResultEntity;
    }

    public PostActionEntity getPostAction() {
        return postAction;
    }

    public void setPostAction(PostActionEntity postAction) {
        this.postAction = postAction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLineSwitch() {
        return lineSwitch;
    }

    public void setLineSwitch(int lineSwitch) {
        this.lineSwitch = lineSwitch;
    }

    public int getAdapterLayoutType() {
        return adapterLayoutType;
    }

    public void setAdapterLayoutType(int adapterLayoutType) {
        this.adapterLayoutType = adapterLayoutType;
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
