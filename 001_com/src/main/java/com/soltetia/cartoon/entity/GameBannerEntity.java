/*
 * Serves either as a banner slide or as a gift-pack card, depending on which constructor made it.
 * The HomeBannerBean constructor fills type, id, image, title, url and display duration. The two
 * gift constructors fill id and the pack fields, leaving the banner fields unset and type at 0.
 * Because one class backs both kinds, code that reads an instance must know which kind it holds;
 * the fields of the other kind are null or 0.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HomeBannerBean;
import com.soltetia.cartoon.bean.HotGiftItemBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class GameBannerEntity implements Serializable {

    private static final long serialVersionUID = 5784794945355806334L;

    /**
     * Set only from a HomeBannerBean; instances built from gifts keep 0.
     */
    private int type;
    private String title;//标题
    private String imgUrl;//图片链接
    private String id;//横幅或礼包的ID
    private String url;//链接字符串
    /**
     * Copied from the bean without any range check; it is 0 for instances built from gifts.
     */
    private int showDurationMillisecond;//每页显示时间(毫秒)

    //福利礼包
    private String packHeadIcon;//礼包图标
    /**
     * Filled from the gift's getName in both gift constructors, while packContent receives
     * getGiftName.
     */
    private String packName;
    private String packContent;//礼包名字
    private String packIntroduction;//礼包介绍/包括的东西


    public GameBannerEntity() {

    }

    public GameBannerEntity(HomeBannerBean bean) {
        if (bean != null) {
            this.type = bean.getType();
            this.id = StringUtils.safeToStringOrEmpty(bean.getId());
            this.imgUrl = StringUtils.safeToStringOrEmpty(bean.getImgUrl());
            this.title = StringUtils.safeToStringOrEmpty(bean.getTitle());
            this.url = StringUtils.safeToStringOrEmpty(bean.getUrl());
            this.showDurationMillisecond = bean.getShowDurationMillisecond();
        }
    }

    /**
     * Turns a HotGiftItemBean into a pack card and joins its gift content list into one
     * comma-separated string.
     */
    public GameBannerEntity(HotGiftItemBean bean) {
        if (bean != null) {
            this.id = StringUtils.safeToStringOrEmpty(bean.getGiftId());
            this.packHeadIcon = StringUtils.safeToStringOrEmpty(bean.getIcon());
            this.packName = StringUtils.safeToStringOrEmpty(bean.getName());
            this.packContent = StringUtils.safeToStringOrEmpty(bean.getGiftName());
            // A null or empty content list, as StringUtils.isEmptyList judges it, skips the join
            // and leaves packIntroduction null.
            if (!StringUtils.isEmptyList(bean.getGiftContent())) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < bean.getGiftContent().size(); i++) {
                    builder.append(bean.getGiftContent().get(i));
                    // A comma goes after every item except the last: for ["A","B","C"] the builder
                    // ends as "A,B,C" with no trailing comma.
                    if (i < bean.getGiftContent().size() - 1) {
                        builder.append(",");
                    }
                }
                this.packIntroduction = StringUtils.safeToStringOrEmpty(builder.toString());
            }
        }
    }

    /**
     * Same pack mapping from a GameHotGiftItemEntity, whose gift content is already a single
     * string and is copied as is instead of being joined.
     */
    public GameBannerEntity(GameHotGiftItemEntity bean) {
        if (bean != null) {
            this.id = StringUtils.safeToStringOrEmpty(bean.getGiftId());
            this.packHeadIcon = StringUtils.safeToStringOrEmpty(bean.getIcon());
            this.packName = StringUtils.safeToStringOrEmpty(bean.getName());
            this.packContent = StringUtils.safeToStringOrEmpty(bean.getGiftName());
            this.packIntroduction = StringUtils.safeToStringOrEmpty(bean.getGiftContent());
        }
    }

    public int getShowDurationMillisecond() {
        return showDurationMillisecond;
    }

    public void setShowDurationMillisecond(int showDurationMillisecond) {
        this.showDurationMillisecond = showDurationMillisecond;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getPackContent() {
        return packContent;
    }

    public void setPackContent(String packContent) {
        this.packContent = packContent;
    }

    public String getPackHeadIcon() {
        return packHeadIcon;
    }

    public void setPackHeadIcon(String packHeadIcon) {
        this.packHeadIcon = packHeadIcon;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackIntroduction() {
        return packIntroduction;
    }

    public void setPackIntroduction(String packIntroduction) {
        this.packIntroduction = packIntroduction;
    }
}
