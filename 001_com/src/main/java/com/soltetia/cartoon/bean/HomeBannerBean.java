/*
 * Mutable serializable record for one entry: type, title, image and link URLs, a display duration
 * in milliseconds, a module route and its parameters, ad-sign and vendor fields, an optional
 * MaterialBean, and an optional list of nested Ads records. Each nested Ads has the same scalar
 * fields as the outer record but no list of its own, so the structure is exactly two levels deep.
 * There is no logic beyond getters and setters, and every value goes in and out unchanged. Any
 * rule about which fields belong together is kept by the code that fills and reads the object.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.module.xfad.MaterialBean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBannerBean implements Serializable {

    /**
     * Fixed stream version for Java serialization. Keeping it unchanged lets previously written
     * instances still be read after compatible field changes; changing it makes those streams fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 7517055183103719909L;
    private int type;
    /**
     * These four strings start as empty rather than null, so a getter returns "" unless a setter
     * later stores null or another value. The other String fields start as null.
     */
    private String title = "";
    private String imgUrl = "";
    private String id = "";
    private String url = "";
    /**
     * Stored as given with no unit conversion or range check, so zero or a negative value reaches
     * callers unchanged.
     */
    private int showDurationMillisecond;
    private String moduleRouteURL;
    private String moduleRouteParams;
    private int bannerid;
    /**
     * Must be null or refer to a Serializable object when the bean goes through Java
     * serialization, because a non-serializable field value makes writeObject throw
     * NotSerializableException.
     */
    private MaterialBean xfMaterial;

    /**
     * Read as a plain int with no validation. The setters do not tie it to adSignUrl, so a value
     * that calls for the sign URL can be stored while adSignUrl is still null.
     */
    private int isShowAdSign;

    /**
     * 是否要显示图标，和下面的地址不可为空，如果是1的话，需要查看广告下方的标识，和对应的字段就不可为空,
     */
    private String adSignUrl;

    /**
     * 广告商
     */
    private int vendor;
    private String vendorPid;

    private int isIntergrated;//0-兼容模式V1  1-新模式V2  3集成商拉取本地详情缓存
    private String vendorName;//广告商名称

    /**
     * Null until setAds is called. The getter hands back the stored list itself, so adding or
     * removing elements through it changes this bean.
     */
    private ArrayList<Ads> ads;


    /**
     * Non-static inner class, so each instance holds a reference to an enclosing HomeBannerBean.
     * It must be created through an outer instance (outer.new Ads()), and serializing an Ads on
     * its own also writes that enclosing bean.
     */
    public class Ads implements Serializable {
        private static final long serialVersionUID = -8594418560492083523L;

        private String vendorName;//广告商名称
        private int type;
        /**
         * As in the outer class, these four strings default to "" while the remaining reference
         * fields default to null.
         */
        private String title = "";
        private String imgUrl = "";
        private String id = "";
        private String url = "";
        private String moduleRouteURL;
        private String moduleRouteParams;
        private int showDurationMillisecond;
        private int bannerid;
        private int isShowAdSign;
        private String adSignUrl;
        private MaterialBean xfMaterial;

        /**
         * 广告商
         */
        private int vendor;
        private String vendorPid;
        private int isIntergrated;//0-兼容模式V1  1-新模式V2  3集成商拉取本地详情缓存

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

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public ArrayList<Ads> getAds() {
        return ads;
    }

    /**
     * Stores the reference as given, including null, without copying it.
     */
    public void setAds(ArrayList<Ads> ads) {
        this.ads = ads;
    }
}
