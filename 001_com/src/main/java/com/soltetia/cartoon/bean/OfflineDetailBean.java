/*
 * Describes the offline download state of one section of a manga: ids and name, downloaded count
 * against a total, a state code, the selectDelect flag, and two cover addresses. Accessors store
 * values directly, and toString prints every field for logging.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class OfflineDetailBean implements Serializable {

    private static final long serialVersionUID = 5133581120118672936L;

    private int mangaId;
    private int sectionId;
    private String sectionName;
    /**
     * offlineCurCount is never checked against offlineCount; for example, 3 and 10 would mean 3 of
     * 10 done, while 12 and 10 are still stored unchanged.
     */
    private int offlineCurCount;        // 当前已经被下载的数量
    private boolean selectDelect;
    /**
     * An unset state reads 0, and no check limits it to the listed codes.
     */
    private int offlineState;           // 同下架状态：0-等待更新状态；1-作品没下架3-作品被下架；
    private int offlineCount;           // 总数量
    /**
     * showCover and localCover are separate fields with no fallback between them, so each stays
     * null until set.
     */
    private String showCover;           // 需要显示的封面地址
    private String localCover;           // 本地封面地址

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getOfflineCurCount() {
        return offlineCurCount;
    }

    public void setOfflineCurCount(int offlineCurCount) {
        this.offlineCurCount = offlineCurCount;
    }

    public boolean isSelectDelect() {
        return selectDelect;
    }

    public void setSelectDelect(boolean selectDelect) {
        this.selectDelect = selectDelect;
    }

    public int getOfflineState() {
        return offlineState;
    }

    public void setOfflineState(int offlineState) {
        this.offlineState = offlineState;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }

    public String getShowCover() {
        return showCover;
    }

    public void setShowCover(String showCover) {
        this.showCover = showCover;
    }

    public String getLocalCover() {
        return localCover;
    }

    public void setLocalCover(String localCover) {
        this.localCover = localCover;
    }

    /**
     * String fields are wrapped in single quotes, so a null name prints as sectionName='null'.
     * Ints and the boolean print bare, e.g. mangaId=12, selectDelect=false.
     */
    @Override
    public String toString() {
        return "OfflineDetailBean{" +
                "mangaId=" + mangaId +
                ", sectionId=" + sectionId +
                ", sectionName='" + sectionName + '\'' +
                ", offlineCurCount=" + offlineCurCount +
                ", selectDelect=" + selectDelect +
                ", offlineState=" + offlineState +
                ", offlineCount=" + offlineCount +
                ", showCover='" + showCover + '\'' +
                ", localCover='" + localCover + '\'' +
                '}';
    }
}
