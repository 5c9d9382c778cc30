/*
 * Converts a GetSectionsBean into a serializable entity that holds a manga's chapter, volume and
 * episode lists along with display, frame, fighting, rating and payment flags. The converting
 * constructor does the work. It wraps each MangaSectionBean of the three lists in a
 * MangaSectionEntity, passes most string fields through StringUtils.safeToStringOrEmpty, and
 * copies the numbers, the label list and the maps across unchanged. After construction the object
 * is a plain holder: its getters and setters read and replace single fields, with no checks and no
 * links between fields.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.MDMangaLabelBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.bean.PromotionBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 漫画的 话，卷，集
 */
public class GetSectionsEntity implements Serializable {
    /**
     * Fixed so that serialized instances still read back after compatible field changes; changing
     * it makes copies serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6409165174843183506L;

    private int isDownloadSelectAll;   // 缓存选集上面显示（全选）绑定（1）  其他的显示为免费下载
    private int showListType;         //漫画排序逆序标识,0:正序 1:逆序
    /**
     * 最新话名称
     */
    private String mangaNewestContent;
    /**
     * 最新更新时间
     */
    private String mangaNewestTime;


    /**
     * 版本号
     */
    private String version;

    /**
     * 话
     */
    private ArrayList<MangaSectionEntity> mangaWords;
    /**
     * 卷
     */
    private ArrayList<MangaSectionEntity> mangaRolls;
    /**
     * 集
     */
    private ArrayList<MangaSectionEntity> mangaEpisode;


    /**
     * 框架地址来源,外部链接 0
     */
    private int isFrame;

    /**
     * app框架地址来源,外部链接 0
     */
    private int isFrameApp;

    /**
     * 框架H5URL（app）
     */
    private String frameAppUrl;

    /**
     * 框架地址来源
     * url地址(新浪微博…)
     */
    private String frameSource;

    /**
     * 框架地址来源(Logo)
     */
    private String frameSourceLogo;

    /**
     * 漫画标签列表
     */
    private ArrayList<MDMangaLabelBean> mangaLabel;

    /**
     * 漫画战斗力
     */

    private String mangaFightingCapacity;

    /**
     * 是否显示战斗力
     */

    private int isShowFighting;

    /**
     * 漫画外部点击量
     */
    private String mangaReads;

    /**
     * 漫画是否结束：0-未完结；1-已完结
     */
    private int mangaIsOver;

    /**
     * 必须付费（0，否，1，是，2:p币不足）
     */
    private int isMustPay;

    /**
     * 购买权限0:无权限，1.日权限 2.月权限，3.全权限 4,购买前权限
     */
    private int authority;

    /**
     * 是否分集付费：0-未分集付费；1-已分集付费
     */
    private int hasPayed;
    /**
     * 是否成功购买过高级日权限:0-未曾成功购买过,1-成功购买过,缓存、在线阅读的第三个选项只展示过购买 权限的VIP用户
     */
    private int hasUnlockDate;

    /**
     * 分集付费列表
     */
    private HashMap<String, Integer> payedList;

    /**
     * 评分  1到5
     */
    private String mangaGrade;

    /**
     * Promotions keyed by an integer, assigned straight from the bean with no conversion to an
     * entity type, so it holds whatever the bean's getter returned, including null.
     */
    private HashMap<Integer, PromotionBean> promotionList;

    public int getIsDownloadSelectAll() {
        return isDownloadSelectAll;
    }

    public void setIsDownloadSelectAll(int isDownloadSelectAll) {
        this.isDownloadSelectAll = isDownloadSelectAll;
    }

    public int getShowListType() {
        return showListType;
    }

    public void setShowListType(int showListType) {
        this.showListType = showListType;
    }

    public HashMap<Integer, PromotionBean> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
        this.promotionList = promotionList;
    }

    public String getMangaGrade() {
        return mangaGrade;
    }

    public void setMangaGrade(String mangaGrade) {
        this.mangaGrade = mangaGrade;
    }


    /**
     * Leaves every field at its Java default, 0 or null, which is the same state the converting
     * constructor produces when handed a null bean.
     */
    public GetSectionsEntity() {
    }

    /**
     * Fills the entity from a response bean; a null bean gives the same all-default object as the
     * no-argument constructor. No assignment here reads another field of this object, so each
     * field depends only on its own bean getter and the order of the steps carries no meaning.
     */
    public GetSectionsEntity(GetSectionsBean sectionBean) {
        if (sectionBean != null) {
            isDownloadSelectAll = sectionBean.getIsDownloadSelectAll();
            mangaNewestContent = StringUtils.safeToStringOrEmpty(sectionBean.getMangaNewestContent());
            mangaNewestTime = StringUtils.safeToStringOrEmpty(sectionBean.getMangaNewestTime());
            version = StringUtils.safeToStringOrEmpty(sectionBean.getMangaDetailVersion());
            // Each of the three lists is converted only when StringUtils.isEmptyList reports it
            // non-empty; otherwise the field stays null rather than becoming an empty list. For
            // example, a bean with three words and no rolls yields mangaWords of size 3 and
            // mangaRolls of null. The new list keeps the bean's order, one new MangaSectionEntity
            // per element.
            if (!StringUtils.isEmptyList(sectionBean.getMangaWords())) {
                ArrayList<MangaSectionEntity> mangaSections = new ArrayList<>();
                MangaSectionEntity sectionEntity;
                for (MangaSectionBean sectionResult : sectionBean.getMangaWords()) {
                    sectionEntity = new MangaSectionEntity(sectionResult);
                    mangaSections.add(sectionEntity);
                }
                this.mangaWords = mangaSections;
            }

            // Same conversion as for the words, applied to the rolls list; it is skipped
            // independently, so rolls can be null while words are filled.
            if (!StringUtils.isEmptyList(sectionBean.getMangaRolls())) {
                ArrayList<MangaSectionEntity> mangaSections = new ArrayList<>();
                MangaSectionEntity sectionEntity;
                for (MangaSectionBean sectionResult : sectionBean.getMangaRolls()) {
                    sectionEntity = new MangaSectionEntity(sectionResult);
                    mangaSections.add(sectionEntity);
                }
                this.mangaRolls = mangaSections;
            }
            // Same conversion again for episodes; all three lists are built as separate new
            // ArrayList instances.
            if (!StringUtils.isEmptyList(sectionBean.getMangaEpisode())) {
                ArrayList<MangaSectionEntity> mangaSections = new ArrayList<>();
                MangaSectionEntity sectionEntity;
                for (MangaSectionBean sectionResult : sectionBean.getMangaEpisode()) {
                    sectionEntity = new MangaSectionEntity(sectionResult);
                    mangaSections.add(sectionEntity);
                }
                this.mangaEpisode = mangaSections;
            }
            // Integer flags such as isFrame, isMustPay, authority and hasPayed are copied as is
            // with no range check, so a value outside the documented codes passes through
            // unchanged.
            isFrame = sectionBean.getIsFrame();
            isFrameApp = sectionBean.getIsFrameApp();
            frameAppUrl = StringUtils.safeToStringOrEmpty(sectionBean.getFrameAppUrl());
            frameSource = StringUtils.safeToStringOrEmpty(sectionBean.getFrameSource());
            frameSourceLogo = StringUtils.safeToStringOrEmpty(sectionBean.getFrameSourceLogo());
            // The label list is assigned directly rather than converted element by element like
            // the section lists, so it keeps the bean's MDMangaLabelBean type.
            mangaLabel = sectionBean.getMangaLabel();
            mangaFightingCapacity = StringUtils.safeToStringOrEmpty(sectionBean.getMangaFightingCapacity());
            isShowFighting = sectionBean.getIsShowFighting();
            mangaReads = StringUtils.safeToStringOrEmpty(sectionBean.getMangaReads());
            mangaIsOver = sectionBean.getMangaIsOver();
            isMustPay = sectionBean.getIsMustPay();
            authority = sectionBean.getAuthority();
            hasPayed = sectionBean.getHasPayed();
            hasUnlockDate = sectionBean.getHasUnlockDate();
            // payedList, mangaGrade and promotionList bypass both safeToStringOrEmpty and any
            // conversion, so each holds exactly what its bean getter returned.
            payedList = sectionBean.getPayedList();
            mangaGrade = sectionBean.getMangaGrade();
            promotionList = sectionBean.getPromotionList();
            // showListType is read last, but because nothing in this constructor depends on
            // another field, moving it would not change the result.
            showListType = sectionBean.getShowListType();
        }
    }





    public String getMangaNewestContent() {
        return mangaNewestContent;
    }

    public void setMangaNewestContent(String mangaNewestContent) {
        this.mangaNewestContent = mangaNewestContent;
    }

    public String getMangaNewestTime() {
        return mangaNewestTime;
    }

    public void setMangaNewestTime(String mangaNewestTime) {
        this.mangaNewestTime = mangaNewestTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns null, not an empty list, when the source bean had no words or was null; the same
     * holds for the rolls and episode getters below.
     */
    public ArrayList<MangaSectionEntity> getMangaWords() {
        return mangaWords;
    }

    public void setMangaWords(ArrayList<MangaSectionEntity> mangaWords) {
        this.mangaWords = mangaWords;
    }

    public ArrayList<MangaSectionEntity> getMangaRolls() {
        return mangaRolls;
    }

    public void setMangaRolls(ArrayList<MangaSectionEntity> mangaRolls) {
        this.mangaRolls = mangaRolls;
    }

    public ArrayList<MangaSectionEntity> getMangaEpisode() {
        return mangaEpisode;
    }

    public void setMangaEpisode(ArrayList<MangaSectionEntity> mangaEpisode) {
        this.mangaEpisode = mangaEpisode;
    }

    public int getIsFrame() {
        return isFrame;
    }

    public void setIsFrame(int isFrame) {
        this.isFrame = isFrame;
    }

    public int getIsFrameApp() {
        return isFrameApp;
    }

    public void setIsFrameApp(int isFrameApp) {
        this.isFrameApp = isFrameApp;
    }

    public String getFrameAppUrl() {
        return frameAppUrl;
    }

    public void setFrameAppUrl(String frameAppUrl) {
        this.frameAppUrl = frameAppUrl;
    }

    public String getFrameSource() {
        return frameSource;
    }

    public void setFrameSource(String frameSource) {
        this.frameSource = frameSource;
    }

    public String getFrameSourceLogo() {
        return frameSourceLogo;
    }

    public void setFrameSourceLogo(String frameSourceLogo) {
        this.frameSourceLogo = frameSourceLogo;
    }


    public ArrayList<MDMangaLabelBean> getMangaLabel() {
        return mangaLabel;
    }

    public void setMangaLabel(ArrayList<MDMangaLabelBean> mangaLabel) {
        this.mangaLabel = mangaLabel;
    }

    public String getMangaFightingCapacity() {
        return mangaFightingCapacity;
    }

    public void setMangaFightingCapacity(String mangaFightingCapacity) {
        this.mangaFightingCapacity = mangaFightingCapacity;
    }

    public int getIsShowFighting() {
        return isShowFighting;
    }

    public void setIsShowFighting(int isShowFighting) {
        this.isShowFighting = isShowFighting;
    }

    public String getMangaReads() {
        return mangaReads;
    }

    public void setMangaReads(String mangaReads) {
        this.mangaReads = mangaReads;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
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

    public int getHasPayed() {
        return hasPayed;
    }

    public void setHasPayed(int hasPayed) {
        this.hasPayed = hasPayed;
    }

    public HashMap<String, Integer> getPayedList() {
        return payedList;
    }

    public void setPayedList(HashMap<String, Integer> payedList) {
        this.payedList = payedList;
    }

    public int getHasUnlockDate() {
        return hasUnlockDate;
    }

    public void setHasUnlockDate(int hasUnlockDate) {
        this.hasUnlockDate = hasUnlockDate;
    }

    /**
     * Reports only the three section lists, so log output shows none of the flags, frame or
     * payment fields. Each list prints through ArrayList.toString, which calls toString on every
     * MangaSectionEntity, and a list that was never set prints as null.
     */
    @Override
    public String toString() {
        return "GetSectionsEntity{" +
                "mangaWords=" + mangaWords +
                ", mangaRolls=" + mangaRolls +
                ", mangaEpisode=" + mangaEpisode +
                '}';
    }
}
