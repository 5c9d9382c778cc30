/*
 * Holds one home-page banner slot built from a HomeBannerBean: the slot's own link, image and
 * ad-marking fields, plus an optional list of inner Ads copied one for one from the bean's ad
 * list. It also keeps runtime state that neither constructor fills: which entry of that list is
 * current, whether a load is running, when that load started, a CTAdvanceNative object and a
 * MangaPlatformAdBean. Callers set all of these through setters. getCurAd joins the two parts by
 * returning the Ads entry at curAdsPosition, or null when that index falls outside the list.
 */
package com.soltetia.cartoon.entity;

import com.pridefen.ads.core.CTAdvanceNative;
import com.soltetia.cartoon.bean.HomeBannerBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.xfad.MaterialBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 首页Banner实体类
 */
public class HomeBannerEntity implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -6460175546527721117L;

    /**
     * 对应service接口 banner.type字段  跳转类型：0无、1网址、2内部
     */
    private int type;
    /**
     * 用于漫画名
     */
    private String title;
    /**
     * 广告图片
     */
    private String imgUrl;
    /**
     * 当type=2的时候 id为漫画id
     */
    private String id;
    /**
     * 当type=1的时候，跳到webView页面
     */
    private String url;
    /**
     * 广告静态链接新增字段，需要跳转到指定模块
     */
    private String moduleRouteURL;
    /**
     * 广告静态链接参数列表 json数组
     */
    private String moduleRouteParams;
    /**
     * 显示持续时间 单位：毫秒
     */
    private int showDurationMillisecond;
    /**
     * 新增投放广告id 上报字段
     */
    private int bannerid;

    /**
     * 新分享厂商广告素材
     */
    private MaterialBean xfMaterial;
    /**
     * 是否显示广告标识 0不显示广告标识、1半透明显示、2显示不透明标识
     */
    private int isShowAdSign;
    /**
     * 广告标志icon地址
     */
    private String adSignUrl;
    /**
     * 广告厂商 0无、1头条、2广点通、3其他
     */
    private int vendor;
    /**
     * 广告厂商名字
     */
    private String vendorName;
    /**
     * 广告位id标识
     */
    private String vendorPid;
    /**
     * 是否我们自己的广告位 0直接是我们自己的广告位，没有厂商交接触发 1是我们自己的广告位，但是只有各大厂商失败后触发
     */
    private int isIntergrated;
    /**
     * Ad entries in the same order as the bean's list. It stays null when the bean is null or has
     * no entries, and setAds and getAds pass the list by reference, so changes made through getAds
     * show up here.
     */
    private ArrayList<Ads> ads;

    /**
     * Set only through setmMangaPlatformAdBean; neither constructor touches it.
     */
    private MangaPlatformAdBean mangaPlatformAdBean;
    /**
     * Index read by getCurAd; any value outside 0 to size-1 makes getCurAd return null rather than
     * throw.
     */
    private int curAdsPosition = 0;//记录当前多拍id所在位置
    private boolean loading = false;//是否在加载中
    /**
     * Held for callers only; nothing in this class reads it.
     */
    private CTAdvanceNative ctAdvanceNative;
    private long curTime = 0;//记录开始加载时间

    /**
     * Non-static inner class, so every Ads carries a hidden reference to the HomeBannerEntity that
     * created it, and serializing an Ads also serializes that entity. Its title, imgUrl, id and
     * url start as empty strings, unlike the outer class. An Ads built from a null bean therefore
     * has those four set to "" while moduleRouteURL, moduleRouteParams, adSignUrl, vendorName,
     * vendorPid and xfMaterial stay null.
     */
    public class Ads implements Serializable {
        private static final long serialVersionUID = -3991418823327784856L;
        /**
         * 对应service接口 banner.type字段  跳转类型：0无、1网址、2内部
         */
        private int type;
        /**
         * 用于漫画名
         */
        private String title = "";
        /**
         * 广告图片
         */
        private String imgUrl = "";
        /**
         * 当type=2的时候 id为漫画id
         */
        private String id = "";
        /**
         * 当type=1的时候，跳到webView页面
         */
        private String url = "";
        /**
         * 广告静态链接新增字段，需要跳转到指定模块
         */
        private String moduleRouteURL;
        /**
         * 广告静态链接参数列表 json数组
         */
        private String moduleRouteParams;
        /**
         * 显示持续时间 单位：毫秒
         */
        private int showDurationMillisecond;
        /**
         * 新增投放广告id 上报字段
         */
        private int bannerid;
        /**
         * 是否显示广告标识 0不显示广告标识、1半透明显示、2半透明显示不透明标识
         */
        private int isShowAdSign;
        /**
         * 广告标志icon地址
         */
        private String adSignUrl;
        /**
         * 新分享厂商广告素材
         */
        private MaterialBean xfMaterial;
        /**
         * 广告厂商 0无、1头条、2广点通、3其他
         */
        private int vendor;
        /**
         * 广告厂商名字
         */
        private String vendorName;
        /**
         * 广告位id标识
         */
        private String vendorPid;
        /**
         * 是否我们自己的广告位 0直接是我们自己的广告位，没有厂商交接触发 1是我们自己的广告位，但是只有各大厂商失败后触发
         */
        private int isIntergrated;

        public Ads() {
        }

        /**
         * Copies every field of the bean. All string fields except vendorName go through
         * StringUtils.safeToStringOrEmpty, while vendorName and xfMaterial are assigned as the
         * bean returns them. A null bean leaves all defaults in place.
         */
        public Ads(HomeBannerBean.Ads bean) {
            if (bean != null) {
                setType(bean.getType());
                setTitle(StringUtils.safeToStringOrEmpty((Object) bean.getTitle()));
                setImgUrl(StringUtils.safeToStringOrEmpty((Object) bean.getImgUrl()));
                setId(StringUtils.safeToStringOrEmpty((Object) bean.getId()));
                setUrl(StringUtils.safeToStringOrEmpty((Object) bean.getUrl()));
                setModuleRouteURL(StringUtils.safeToStringOrEmpty((Object) bean.getModuleRouteURL()));
                setModuleRouteParams(StringUtils.safeToStringOrEmpty((Object) bean.getModuleRouteParams()));
                setShowDurationMillisecond(bean.getShowDurationMillisecond());
                setBannerid(bean.getBannerid());
                setXfMaterial(bean.getXfMaterial());
                setIsShowAdSign(bean.getIsShowAdSign());
                setAdSignUrl(StringUtils.safeToStringOrEmpty((Object) bean.getAdSignUrl()));
                setVendor(bean.getVendor());
                setVendorName(bean.getVendorName());
                setVendorPid(StringUtils.safeToStringOrEmpty((Object) bean.getVendorPid()));
                setIsIntergrated(bean.getIsIntergrated());
            }
        }

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getModuleRouteURL() {
            return moduleRouteURL;
        }

        public void setModuleRouteURL(String moduleRouteURL) {
            this.moduleRouteURL = moduleRouteURL;
        }

        public String getModuleRouteParams() {
            return moduleRouteParams;
        }

        public void setModuleRouteParams(String moduleRouteParams) {
            this.moduleRouteParams = moduleRouteParams;
        }

        public int getShowDurationMillisecond() {
            return showDurationMillisecond;
        }

        public void setShowDurationMillisecond(int showDurationMillisecond) {
            this.showDurationMillisecond = showDurationMillisecond;
        }

        public int getBannerid() {
            return bannerid;
        }

        public void setBannerid(int bannerid) {
            this.bannerid = bannerid;
        }

        public int getIsShowAdSign() {
            return isShowAdSign;
        }

        public void setIsShowAdSign(int isShowAdSign) {
            this.isShowAdSign = isShowAdSign;
        }

        public String getAdSignUrl() {
            return adSignUrl;
        }

        public void setAdSignUrl(String adSignUrl) {
            this.adSignUrl = adSignUrl;
        }

        public MaterialBean getXfMaterial() {
            return xfMaterial;
        }

        public void setXfMaterial(MaterialBean xfMaterial) {
            this.xfMaterial = xfMaterial;
        }

        public int getVendor() {
            return vendor;
        }

        public void setVendor(int vendor) {
            this.vendor = vendor;
        }

        public String getVendorPid() {
            return vendorPid;
        }

        public void setVendorPid(String vendorPid) {
            this.vendorPid = vendorPid;
        }

        public int getIsIntergrated() {
            return isIntergrated;
        }

        public void setIsIntergrated(int isIntergrated) {
            this.isIntergrated = isIntergrated;
        }
    }

    /**
     * Leaves every field at its default, ads included, for callers that fill the entity through
     * setters.
     */
    public HomeBannerEntity() {

    }

    /**
     * Fills the banner's own fields the same way the Ads constructor does, then converts the
     * nested ad list; a null bean leaves everything at its default.
     */
    public HomeBannerEntity(HomeBannerBean bean) {
        if (bean != null) {
            setType(bean.getType());
            setTitle(StringUtils.safeToStringOrEmpty((Object) bean.getTitle()));
            setImgUrl(StringUtils.safeToStringOrEmpty((Object) bean.getImgUrl()));
            setId(StringUtils.safeToStringOrEmpty((Object) bean.getId()));
            setUrl(StringUtils.safeToStringOrEmpty((Object) bean.getUrl()));
            setModuleRouteURL(StringUtils.safeToStringOrEmpty((Object) bean.getModuleRouteURL()));
            setModuleRouteParams(StringUtils.safeToStringOrEmpty((Object) bean.getModuleRouteParams()));
            setShowDurationMillisecond(bean.getShowDurationMillisecond());
            setBannerid(bean.getBannerid());
            setXfMaterial(bean.getXfMaterial());
            setIsShowAdSign(bean.getIsShowAdSign());
            setAdSignUrl(StringUtils.safeToStringOrEmpty((Object) bean.getAdSignUrl()));
            setVendor(bean.getVendor());
            setVendorName(bean.getVendorName());
            setVendorPid(StringUtils.safeToStringOrEmpty((Object) bean.getVendorPid()));
            setIsIntergrated(bean.getIsIntergrated());

            // The list is built only when the bean has entries, so an empty source leaves ads null
            // rather than holding an empty list. curAdsPosition, loading and curTime keep their
            // defaults either way.
            if (!StringUtils.isEmptyList(bean.getAds())) {
                ArrayList<Ads> ads = new ArrayList<>();
                for (HomeBannerBean.Ads item : bean.getAds()) {
                    // new Ads(item) uses this entity as the enclosing instance, so each entry
                    // points back to the banner being built. For a source list of three items, ads
                    // ends up with three Ads at indexes 0, 1 and 2 in source order.
                    Ads ad = new Ads(item);
                    ads.add(ad);
                }
                setAds(ads);
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShowDurationMillisecond() {
        return showDurationMillisecond;
    }

    public void setShowDurationMillisecond(int showDurationMillisecond) {
        this.showDurationMillisecond = showDurationMillisecond;
    }

    public ArrayList<Ads> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Ads> ads) {
        this.ads = ads;
    }

    public String getModuleRouteURL() {
        return moduleRouteURL;
    }

    public void setModuleRouteURL(String moduleRouteURL) {
        this.moduleRouteURL = moduleRouteURL;
    }

    public String getModuleRouteParams() {
        return moduleRouteParams;
    }

    public void setModuleRouteParams(String moduleRouteParams) {
        this.moduleRouteParams = moduleRouteParams;
    }

    public int getBannerid() {
        return bannerid;
    }

    public void setBannerid(int bannerid) {
        this.bannerid = bannerid;
    }

    public MaterialBean getXfMaterial() {
        return xfMaterial;
    }

    public void setXfMaterial(MaterialBean xfMaterial) {
        this.xfMaterial = xfMaterial;
    }

    public int getIsShowAdSign() {
        return isShowAdSign;
    }

    public void setIsShowAdSign(int isShowAdSign) {
        this.isShowAdSign = isShowAdSign;
    }

    public String getAdSignUrl() {
        return adSignUrl;
    }

    public void setAdSignUrl(String adSignUrl) {
        this.adSignUrl = adSignUrl;
    }

    public int getVendor() {
        return vendor;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor;
    }

    public String getVendorPid() {
        return vendorPid;
    }

    public void setVendorPid(String vendorPid) {
        this.vendorPid = vendorPid;
    }

    public int getIsIntergrated() {
        return isIntergrated;
    }

    public void setIsIntergrated(int isIntergrated) {
        this.isIntergrated = isIntergrated;
    }

    /**
     * The accessor names carry an extra m that the field lacks; they read and write
     * mangaPlatformAdBean.
     */
    public MangaPlatformAdBean getmMangaPlatformAdBean() {
        return mangaPlatformAdBean;
    }

    public void setmMangaPlatformAdBean(MangaPlatformAdBean bean) {
        this.mangaPlatformAdBean = bean;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public CTAdvanceNative getCtAdvanceNative() {
        return ctAdvanceNative;
    }

    public void setCtAdvanceNative(CTAdvanceNative ctAdvanceNative) {
        this.ctAdvanceNative = ctAdvanceNative;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public int getCurAdsPosition() {
        return curAdsPosition;
    }

    public void setCurAdsPosition(int curAdsPosition) {
        this.curAdsPosition = curAdsPosition;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * Writes the same loading flag as setLoading, so either setter can be used.
     */
    public void setIsLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    /**
     * Returns an entry only after checking that the list is non-empty and the index is in range.
     * With three ads, a position of 2 returns the third entry, while 3 or -1 returns null, so
     * callers must handle null.
     */
    public Ads getCurAd() {
        if (!StringUtils.isEmptyList(ads) && curAdsPosition >= 0 && curAdsPosition < ads.size()) {
            return ads.get(curAdsPosition);
        }
        return null;
    }
}
