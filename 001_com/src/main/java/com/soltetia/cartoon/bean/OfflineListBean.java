/*
 * Stores the offline cache record for one manga: id, display name and cover, the selectDelect
 * flag, two progress strings, and a cache size kept as text. The class is marked @Deprecated, so
 * uses draw compiler warnings. Its String fields start as empty strings, so getters return ""
 * rather than null until a setter passes null.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * 离线缓存漫画具体信息
 */
@Deprecated
public class OfflineListBean implements Serializable {

    /**
     * Fixed serialization version that keeps stored records readable while it stays unchanged.
     */
    private static final long serialVersionUID = 1147365459392189380L;

    private int mangaId;  //漫画ID，数据交互用
    private String mangaName ="";  //漫画名称，页面显示用
    private String mangaPic="";  //漫画封面，页面显示用
    private boolean selectDelect;  //删除时选择的标志

    /**
     * Both progress strings are stored raw; the class neither parses nor validates the
     * comma-separated pairs, so any splitting happens in callers.
     */
    private String offlineComplete = "";  //已经缓存完成的信息;
    //存储格式为：<section_id>-<pic_id>
    //            320411-2,320441-1,320411-5

    private String offlineBeing = "";     //正在缓存的地址,relationCode
    //存储格式为：<section_id>-<pic_id>
    //            320411-2

    private String cacheSize = "";   //当前已经缓存的大小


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

    public boolean isSelectDelect() {
        return selectDelect;
    }

    public void setSelectDelect(boolean selectDelect) {
        this.selectDelect = selectDelect;
    }

    public String getMangaPic() {
        return mangaPic;
    }

    public void setMangaPic(String mangaPic) {
        this.mangaPic = mangaPic;
    }

    public String getOfflineComplete() {
        return offlineComplete;
    }

    public void setOfflineComplete(String offlineComplete) {
        this.offlineComplete = offlineComplete;
    }

    public String getOfflineBeing() {
        return offlineBeing;
    }

    public void setOfflineBeing(String offlineBeing) {
        this.offlineBeing = offlineBeing;
    }

    /**
     * cacheSize is text, not a number, so any arithmetic on it needs parsing by the caller.
     */
    public String getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }
}
