/*
 * Holds one reading-history record for display: manga identity and cover, newest section,
 * last-read section and page, status flags, update times and some list UI state. One constructor
 * fills it from a ReadhistoryInfoBean, matching fields by name. Another fills it from a
 * ComicDetailBean by position. With a null argument, either constructor leaves every field at its
 * Java default. last, titleView, showTitleSpace, selected, detailLoadSuccess and mangaSectionUrl
 * are set by neither constructor and change only through their setters. The fixed serialVersionUID
 * keeps serialized copies readable as fields change.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ReadhistoryInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.ComicDetailBean;

import java.io.Serializable;

public class ReadhistoryInfoEntity implements Serializable{
    private static final long serialVersionUID = 4142853041768651057L;
    /**
     * 漫画Id
     */
    private int mangaId;
    /**
     * 漫画名字
     */
    private String mangaName;
    /**
     * 漫画的图片
     */
    private String mangaCoverimageUrl;
    /**
     * 漫画最新一话的名字
     */
    private String mangaNewsectionName;
    /**
     * 漫画最新一话的标题
     */
    private String mangaNewsectionTitle;
    /**
     * 章节Id
     */
    private int sectionId;
    /**
     * 章节页码
     */
    private int sectionPage;
    /**
     * app记录哪一页
     */
    private int sectionApppage;
    /**
     * 是否最新
     */
    private int mangaIsNewest;
    /**
     * 是否连载
     */
    private int mangaIsSerialize;
    /**
     * 最后更新时间
     */
    private String mangaLastUpdatetime;
    /**
     * 章节类型
     */
    private int mangaSectionType;
    /**
     * 漫画隐藏原因
     */
    private String mangaHideReason;

    /**
     * 漫画是否完结
     */
    private int mangaIsOver;

    /**
     * 上次更新的时间
     */
    private String lastUpdatetime;

    /**
     * 章节名字
     */
    private String sectionName;
    private String sectionTitle;
    /**
     * Defaults to false and changes only through setIsLast.
     */
    private boolean last = false;
    private String titleView;
    private boolean showTitleSpace = false;
    /**
     * Defaults to false and is changed only through setIsSelect, which is also the name of its
     * getter pair rather than the field name.
     */
    private boolean selected = false;
    /**
     * Filled only by the ComicDetailBean constructor, from getIsFinished. The ReadhistoryInfoBean
     * constructor leaves it at 0.
     */
    private int clippage;
    private boolean detailLoadSuccess = false;
    /**
     * Filled only by the ComicDetailBean constructor (isAdd from getDownloadCount, isCache from
     * getScore, isshowmoment from getPageCount). Otherwise it stays 0.
     */
    private int isAdd;
    private int isCache;
    private int isshowmoment;
    /**
     * No constructor fills this field, so it stays null until setMangaSectionUrl is called.
     */
    private String mangaSectionUrl;
    private String mangaAuthor;

    /**
     * Copies ints directly and passes each string through StringUtils.safeToStringOrEmpty.
     * clippage, isAdd, isCache, isshowmoment, mangaAuthor and mangaSectionUrl are not touched, so
     * they stay 0 or null. With a null bean, every field keeps its default.
     */
    public ReadhistoryInfoEntity(ReadhistoryInfoBean readhistoryInfoBean){
        if(readhistoryInfoBean != null){
            mangaId= readhistoryInfoBean.getMangaId();
            mangaName= StringUtils.safeToStringOrEmpty(readhistoryInfoBean.getMangaName());
            mangaCoverimageUrl= StringUtils.safeToStringOrEmpty(readhistoryInfoBean.getMangaCoverimageUrl());
            mangaNewsectionName= StringUtils.safeToStringOrEmpty(readhistoryInfoBean.getMangaNewsectionName());
            mangaNewsectionTitle= StringUtils.safeToStringOrEmpty(readhistoryInfoBean.getMangaNewsectionTitle());
            sectionId= readhistoryInfoBean.getSectionId();
            sectionName= StringUtils.safeToStringOrEmpty(readhistoryInfoBean.getSectionName());
            sectionTitle= StringUtils.safeToStringOrEmpty(readhistoryInfoBean.getSectionTitle());
            sectionPage= readhistoryInfoBean.getSectionPage();
            sectionApppage= readhistoryInfoBean.getSectionApppage();
            mangaIsNewest= readhistoryInfoBean.getMangaIsNewest();
            mangaIsSerialize= readhistoryInfoBean.getMangaIsSerialize();
            mangaLastUpdatetime= StringUtils.safeToStringOrEmpty(readhistoryInfoBean.getMangaLastUpdatetime());
            mangaSectionType= readhistoryInfoBean.getMangaSectionType();
            mangaHideReason= StringUtils.safeToStringOrEmpty(readhistoryInfoBean.getMangaHideReason());
            // lastUpdatetime takes the bean's last-update timestamp, not the manga's update time,
            // which goes into mangaLastUpdatetime above.
            lastUpdatetime= StringUtils.safeToStringOrEmpty(readhistoryInfoBean.getLastUpdateTimestamp());
            mangaIsOver= readhistoryInfoBean.getMangaIsOver();
        }
    }

    /**
     * Maps a ComicDetailBean onto the history fields position by position, not by matching
     * meaning. For example, the serial id goes into mangaName, the cover into mangaCoverimageUrl
     * and the view count into sectionPage. Keep this mapping aligned with the code that reads
     * these fields back.
     */
    public ReadhistoryInfoEntity(ComicDetailBean comicDetailBean) {
        // A null bean leaves every field at its default: ints 0, strings null, booleans false.
        if(comicDetailBean!=null){
            mangaId =comicDetailBean.getCategoryId();
            mangaName =StringUtils.safeToStringOrEmpty(comicDetailBean.getSerialId());
            mangaCoverimageUrl =StringUtils.safeToStringOrEmpty(comicDetailBean.getCover());
            mangaNewsectionName =StringUtils.safeToStringOrEmpty(comicDetailBean.getAuthor());
            mangaNewsectionTitle =StringUtils.safeToStringOrEmpty(comicDetailBean.getDescription());
            sectionName =StringUtils.safeToStringOrEmpty(comicDetailBean.getRemark());
            sectionId =comicDetailBean.getCoverThumb();
            sectionTitle =StringUtils.safeToStringOrEmpty(comicDetailBean.getTitle());
            sectionPage =comicDetailBean.getViewCount();
            sectionApppage =comicDetailBean.getLikeCount();
            mangaIsNewest =comicDetailBean.getCommentCount();
            mangaIsSerialize =comicDetailBean.getIsSerialize();
            // Turned into text by concatenation with an empty string, while lastUpdatetime below
            // goes through StringUtils.longToString.
            mangaLastUpdatetime = comicDetailBean.getLastUpdateTime()+"";
            mangaSectionType =comicDetailBean.getFavoriteTypeUnused();
            // Assigned without safeToStringOrEmpty, so whatever getIsFavorite returns, including
            // null, is stored unchanged in mangaHideReason.
            mangaHideReason =comicDetailBean.getIsFavorite();
            lastUpdatetime =StringUtils.longToString(comicDetailBean.getCreatedTime());
            clippage = comicDetailBean.getIsFinished();
            isAdd = comicDetailBean.getDownloadCount();
            isCache = comicDetailBean.getScore();
            isshowmoment = comicDetailBean.getPageCount();
            mangaIsOver = comicDetailBean.getIsOver();
            // Also assigned directly, so a null author from the bean stays null, unlike the
            // wrapped string fields above.
            mangaAuthor = comicDetailBean.getMangaAuthor();
        }
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    /**
     * Leaves every field at its default for callers that fill the record through setters.
     */
    public ReadhistoryInfoEntity(){}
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
    public String getMangaCoverimageUrl() {
        return mangaCoverimageUrl;
    }
    public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
        this.mangaCoverimageUrl = mangaCoverimageUrl;
    }
    public String getMangaNewsectionName() {
        return mangaNewsectionName;
    }
    public void setMangaNewsectionName(String mangaNewsectionName) {
        this.mangaNewsectionName = mangaNewsectionName;
    }
    public String getMangaNewsectionTitle() {
        return mangaNewsectionTitle;
    }
    public void setMangaNewsectionTitle(String mangaNewsectionTitle) {
        this.mangaNewsectionTitle = mangaNewsectionTitle;
    }
    public int getSectionId() {
        return sectionId;
    }
    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }
    public int getSectionPage() {
        return sectionPage;
    }
    public void setSectionPage(int sectionPage) {
        this.sectionPage = sectionPage;
    }
    public int getSectionApppage() {
        return sectionApppage;
    }
    public void setSectionApppage(int sectionApppage) {
        this.sectionApppage = sectionApppage;
    }
    public int getMangaIsNewest() {
        return mangaIsNewest;
    }
    public void setMangaIsNewest(int mangaIsNewest) {
        this.mangaIsNewest = mangaIsNewest;
    }
    public int getMangaIsSerialize() {
        return mangaIsSerialize;
    }
    public void setMangaIsSerialize(int mangaIsSerialize) {
        this.mangaIsSerialize = mangaIsSerialize;
    }
    public String getMangaLastUpdatetime() {
        return mangaLastUpdatetime;
    }
    public void setMangaLastUpdatetime(String mangaLastUpdatetime) {
        this.mangaLastUpdatetime = mangaLastUpdatetime;
    }
    public int getMangaSectionType() {
        return mangaSectionType;
    }
    public void setMangaSectionType(int mangaSectionType) {
        this.mangaSectionType = mangaSectionType;
    }
    public String getMangaHideReason() {
        return mangaHideReason;
    }
    public void setMangaHideReason(String mangaHideReason) {
        this.mangaHideReason = mangaHideReason;
    }
    public String getLastUpdatetime() {
        return lastUpdatetime;
    }

    public void setLastUpdatetime(String lastUpdatetime) {
        this.lastUpdatetime = lastUpdatetime;
    }

    public String getSectionName() {
        return sectionName;
    }
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
    public String getSectionTitle() {
        return sectionTitle;
    }
    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public int getClippage() {
        return clippage;
    }

    public void setClippage(int clippage) {
        this.clippage = clippage;
    }

    public boolean isLast() {
        return last;
    }

    public void setIsLast(boolean isLast) {
        this.last = isLast;
    }

    public String getTitleView() {
        return titleView;
    }

    public void setTitleView(String titleView) {
        this.titleView = titleView;
    }

    public boolean isShowTitleSpace() {
        return showTitleSpace;
    }

    public void setIsShowTitleSpace(boolean showTitleSpace) {
        this.showTitleSpace = showTitleSpace;
    }

    public boolean isSelect() {
        return selected;
    }

    public void setIsSelect(boolean select) {
        this.selected = select;
    }

    public boolean isDetailLoadSuccess() {
        return detailLoadSuccess;
    }

    public void setIsDetailLoadSuccess(boolean detailLoadSuccess) {
        this.detailLoadSuccess = detailLoadSuccess;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public int getIsCache() {
        return isCache;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public int getIsshowmoment() {
        return isshowmoment;
    }

    public void setIsshowmoment(int isshowmoment) {
        this.isshowmoment = isshowmoment;
    }

    public String getMangaSectionUrl() {
        return mangaSectionUrl;
    }

    public void setMangaSectionUrl(String mangaSectionUrl) {
        this.mangaSectionUrl = mangaSectionUrl;
    }

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }
}
