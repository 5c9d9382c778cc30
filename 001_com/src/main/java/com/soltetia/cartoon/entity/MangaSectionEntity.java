/*
 * Describes one chapter of a comic, carrying both server data and local state used for reading and
 * offline download. The bean constructor copies the chapter identity, names, URLs, and payment and
 * access fields from a MangaSectionBean. Download state, selection, counts, size, the show flag
 * and the exit flag are not in the bean; they change only through setters. The defaults matter:
 * offlineState starts at 7, isRead at 1 and select at false, although the bean constructor
 * replaces isRead with the bean's value.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class MangaSectionEntity implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes copies written with the old
     * value fail to load.
     */
    private static final long serialVersionUID = -3315159095711908103L;
    //推荐章节 显示第几话
    private boolean show;
    //是否选中
    private boolean select = false;
    //是否退出activity 用于取消下载线程 true 退出
    private boolean exitActivity;
    /**
     * 0:表示显示正在下载,1:表示显示开始下载(未下载) 2:显示已下载，3:表示正在缓冲,4,等待下载
     * 5:表示正在存储(未下载成功),6,存储成功(下载失败),
     * 7初始值;8, 预下载, 等待 9,请求下载，但已下载;
     * 10:表示已选中
     * 11:表示选中后,还没有到下载这一步 下载过,数据库加载就显示已下载
     * --用于显示图片显示
     */
    private int offlineState = 7;
    //是否从数据库中加载出的已读 -1=>未读,1=>已读
    private int isRead = 1;

    //漫画章节个数
    private int count;

    //漫画当前下载个数
    private int curCount;

    //章节下载大小
    private float imageSize = 0;
    //是否禁止下载
    private int isNoAllowDownload;

    private int sectionId;

    private String sectionName;

    private int sectionIsNewest;

    private String sectionOfflineUrl;

    private int  sectionType;
    private String  sectionUrl;
    private String  sectionTitle;
    /**
     * Copied as given; this class neither sorts by it nor checks its range.
     */
    private int sectionSort;
    private String  sectionSubName;
    //漫画章节是否付费，仅仅当章节收费的时候有效且为1
    private int  isMustPay;
    //是否已过可阅读时间期限[0：否；1：是]（需要将时间和当前时间进行比对，如果能比对的上可阅读，则为未过期；如果比对不上，则是过期）
    //(大于前天1点以前的为可阅读1,确定还可阅读几天,大于当前时间小于第二天1点是显示今晚1点,大于当前时间小于第三天1点是显示明晚1点
    //其他的为2,不显示)
    private int hasUnlockDate;
    //当前用户阅读权限[1：自由阅读；2：付费阅读；3：等待阅读（等免期）]
    private int authority;

    /**
     * Holds the object the bean's getter returns, without building a new entity from it.
     */
    private ReadhistoryInfoEntity readHistoryEntity;
    //漫画下载封面
    private String imageUrl;
    //发布时间（yyyy-MM-dd HH:mm:ss）
    private String releaseTime;
    //XX天后免费，为空则不显示
    private String beFreeSince;

    //[1：是,0：否]-会员漫画标识（只要vip_page_types（自由，付费，等免vip）中包含1，则是会员免费漫画）
    private int mangaIsVip;

    public boolean isExitActivity() {
        return exitActivity;
    }

    /**
     * The constructors never set this flag; it stays false until a caller sets it.
     */
    public void setExitActivity(boolean exitActivity) {
        this.exitActivity = exitActivity;
    }

    public int getMangaIsVip() {
        return mangaIsVip;
    }

    public void setMangaIsVip(int mangaIsVip) {
        this.mangaIsVip = mangaIsVip;
    }

    public int getIsNoAllowDownload() {
        return isNoAllowDownload;
    }

    public void setIsNoAllowDownload(int isNoAllowDownload) {
        this.isNoAllowDownload = isNoAllowDownload;
    }

    public String getBeFreeSince() {
        return beFreeSince;
    }

    public void setBeFreeSince(String beFreeSince) {
        this.beFreeSince = beFreeSince;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public ReadhistoryInfoEntity getReadHistoryEntity() {
        return readHistoryEntity;
    }

    public void setReadHistoryEntity(ReadhistoryInfoEntity readHistoryEntity) {
        this.readHistoryEntity = readHistoryEntity;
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

    public int getSectionIsNewest() {
        return sectionIsNewest;
    }

    public void setSectionIsNewest(int sectionIsNewest) {
        this.sectionIsNewest = sectionIsNewest;
    }

    public String getSectionOfflineUrl() {
        return sectionOfflineUrl;
    }

    public void setSectionOfflineUrl(String sectionOfflineUrl) {
        this.sectionOfflineUrl = sectionOfflineUrl;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }

    public void setSectionUrl(String sectionUrl) {
        this.sectionUrl = sectionUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setIsSelect(boolean select) {
        this.select = select;
    }

    public int getOfflineState() {
        return offlineState;
    }

    /**
     * The bean constructor never touches offlineState, so a chapter built from server data starts
     * at 7 until download code calls this setter.
     */
    public void setOfflineState(int offlineState) {
        this.offlineState = offlineState;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * The default of 1 only lasts for instances made by the no-argument constructor; the bean
     * constructor overwrites it with bean.getIsRead().
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getCount() {
        return count;
    }

    /**
     * count and curCount come only from their setters. Together with offlineState and sectionName,
     * they are the values toString prints.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCurCount() {
        return curCount;
    }

    public void setCurCount(int curCount) {
        this.curCount = curCount;
    }

    public float getImageSize() {
        return imageSize;
    }

    /**
     * The default is 0, and nothing here fixes a unit; only this setter changes the value.
     */
    public void setImageSize(float imageSize) {
        this.imageSize = imageSize;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public int getSectionSort() {
        return sectionSort;
    }

    public void setSectionSort(int sectionSort) {
        this.sectionSort = sectionSort;
    }

    public String getSectionSubName() {
        return sectionSubName;
    }

    public void setSectionSubName(String sectionSubName) {
        this.sectionSubName = sectionSubName;
    }

    public boolean isShow() {
        return show;
    }

    public void setIsShow(boolean show) {
        this.show = show;
    }

    public int getIsMustPay() {
        return isMustPay;
    }

    public void setIsMustPay(int isMustPay) {
        this.isMustPay = isMustPay;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public int getHasUnlockDate() {
        return hasUnlockDate;
    }

    public void setHasUnlockDate(int hasUnlockDate) {
        this.hasUnlockDate = hasUnlockDate;
    }

    public MangaSectionEntity() {

    }

    /**
     * A null bean leaves every field at its declared default, so offlineState is 7, isRead is 1
     * and the strings are null.
     */
    public MangaSectionEntity(MangaSectionBean bean) {
        if (bean != null){
            this.isNoAllowDownload = bean.getIsNoAllowDownload();
            this.sectionId = bean.getSectionId();
            // These strings and the offline URL go through StringUtils.safeToStringOrEmpty. By
            // contrast, imageUrl, releaseTime and beFreeSince below are stored exactly as the bean
            // returns them.
            this.sectionName = StringUtils.safeToStringOrEmpty(bean.getSectionName());
            this.sectionIsNewest = bean.getSectionIsNewest();
            this.sectionOfflineUrl = StringUtils.safeToStringOrEmpty(bean.getSectionOfflineUrl());
            this.sectionType = bean.getSectionType();
            this.sectionUrl = StringUtils.safeToStringOrEmpty(bean.getSectionUrl());
            this.sectionTitle = StringUtils.safeToStringOrEmpty(bean.getSectionTitle());
            this.sectionSort = bean.getSectionSort();
            this.sectionSubName = StringUtils.safeToStringOrEmpty(bean.getSectionSubName());
            // Replaces the default isRead of 1 with the bean's value.
            this.isRead = bean.getIsRead();
            this.readHistoryEntity = bean.getReadHistoryEntity();
            this.isMustPay = bean.getIsMustPay();
            this.hasUnlockDate = bean.getHasUnlockDate();
            this.authority = bean.getAuthority();
            // These three strings are assigned directly, so a null returned by the bean stays null
            // in the entity.
            this.imageUrl = bean.getImageUrl();
            this.releaseTime = bean.getReleaseTime();
            this.beFreeSince = bean.getBeFreeSince();
            this.mangaIsVip = bean.getMangaIsVip();
        }
    }

    /**
     * Prints only the name, the two counts and offlineState, for example sectionName='Ch 1',
     * curCount=3, count=20, offlineState=0.
     */
    @Override
    public String toString() {
        return "MangaSectionEntity{" +
                "sectionName='" + sectionName + '\'' +
                ", curCount=" + curCount +
                ", count=" + count +
                ", offlineState=" + offlineState +
                '}';
    }
}
