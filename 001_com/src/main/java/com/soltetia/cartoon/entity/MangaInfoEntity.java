/*
 * Holds the descriptive data of one comic, filled from a MangaInfoBean, together with reading
 * fields that the bean does not supply. The constructor copies the ids, the text fields, the click
 * count and the finished flag. The fields isRead, readSectionAppPage, readSectionPage and
 * sectionId are left for their setters. toString prints only part of the data.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.MangaInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class MangaInfoEntity implements Serializable {

    private static final long serialVersionUID = -5114418782051846100L;
    /**
     * The text form of the id, kept next to intId. Both are copied from the bean, and nothing in
     * this class keeps them in step afterwards.
     */
    private String id;
    private int intId;

    private String name;

    /**
     * Filled from the bean's getCover, so the cover value is stored under the name logo.
     */
    private String logo;

    private String author;


    private String types;

    private String description;

    private int clickTotal;

    //是否阅读过该漫画
    private int isRead = -1;


    /**
     * None of these three is set by either constructor; they stay 0 until a caller fills them.
     */
    private int readSectionAppPage;
    private int readSectionPage;
    private int sectionId;
    //是否完结
    private boolean over;

    public MangaInfoEntity() {

    }

    public MangaInfoEntity(MangaInfoBean bean) {
        if (bean != null) {
            intId = bean.getIntId();
            id = StringUtils.safeToStringOrEmpty(bean.getId());
            name = StringUtils.safeToStringOrEmpty(bean.getName());
            logo = StringUtils.safeToStringOrEmpty(bean.getCover());
            author = StringUtils.safeToStringOrEmpty(bean.getAuthor());
            types = StringUtils.safeToStringOrEmpty(bean.getTypes());
            description = StringUtils.safeToStringOrEmpty(bean.getDescription());
            clickTotal = bean.getClickTotal();
            over = bean.isOver();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getClickTotal() {
        return clickTotal;
    }

    public void setClickTotal(int clickTotal) {
        this.clickTotal = clickTotal;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * isRead starts at -1 and neither constructor writes it, so -1 remains until this setter is
     * called.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getReadSectionAppPage() {
        return readSectionAppPage;
    }

    public void setReadSectionAppPage(int readSectionAppPage) {
        this.readSectionAppPage = readSectionAppPage;
    }

    public int getReadSectionPage() {
        return readSectionPage;
    }

    public void setReadSectionPage(int readSectionPage) {
        this.readSectionPage = readSectionPage;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public boolean isOver() {
        return over;
    }

    /**
     * The constructor fills over from the bean's isOver; this setter is the only other way it
     * changes.
     */
    public void setIsOver(boolean over) {
        this.over = over;
    }

    /**
     * Leaves out intId, the reading fields and over, so two entities that differ only in those
     * fields print the same.
     */
    @Override
    public String toString() {
        return "MangaInfoEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", author='" + author + '\'' +
                ", types='" + types + '\'' +
                ", description='" + description + '\'' +
                ", clickTotal=" + clickTotal +
                '}';
    }
}
