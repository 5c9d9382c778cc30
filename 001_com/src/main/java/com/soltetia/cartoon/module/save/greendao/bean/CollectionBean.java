/*
 * Plain data holder for one row: eighteen fields with a get/set pair each, a no-arg and an
 * all-fields constructor, and a second set of accessors named after the old database columns.
 * Those alias methods own no storage; each reads or writes one of the descriptive fields, so both
 * names of a pair always show the same value. For example, setCartoonId(12) makes getSortOrder()
 * return 12, and a later setSortOrder(3) makes getCartoonId() return 3. rowId, userId,
 * chapterType, finishSectionIds and tagLine have no alias.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "offline_cartoon_table" (OfflineCartoonTableBeanDao).
 * One downloaded chapter (see MangaListDescriptor for the field meanings; tagLine is the save path).
 */
public class CollectionBean {

    /**
     * Long rather than long so it can be null, unlike the int fields, which start at 0 under the
     * no-arg constructor.
     */
    private Long rowId;
    private int userId;
    private int sortOrder;
    private String name;
    private String description;
    private String coverUrl;
    private String authorName;
    private int viewCount;
    private int ratingScore;
    private int chapterCount;
    private int pageCount;
    private int chapterType;
    private int updateCount;
    private String lastChapter;
    /**
     * A String with no alias, so copying a row through the column-named accessors alone never sets
     * it.
     */
    private String finishSectionIds;
    private int priority;
    private int visibility;
    private String tagLine;

    public CollectionBean() {
    }

    /**
     * Arguments go to the fields in declaration order; since many neighbours share a type,
     * swapping two int or String arguments still compiles and stores the values in the wrong
     * columns.
     */
    public CollectionBean(
            Long rowId, int userId, int sortOrder, String name, String description,
            String coverUrl, String authorName, int viewCount, int ratingScore, int chapterCount,
            int pageCount, int chapterType, int updateCount, String lastChapter,
            String finishSectionIds, int priority, int visibility, String tagLine) {
        this.rowId = rowId;
        this.userId = userId;
        this.sortOrder = sortOrder;
        this.name = name;
        this.description = description;
        this.coverUrl = coverUrl;
        this.authorName = authorName;
        this.viewCount = viewCount;
        this.ratingScore = ratingScore;
        this.chapterCount = chapterCount;
        this.pageCount = pageCount;
        this.chapterType = chapterType;
        this.updateCount = updateCount;
        this.lastChapter = lastChapter;
        this.finishSectionIds = finishSectionIds;
        this.priority = priority;
        this.visibility = visibility;
        this.tagLine = tagLine;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getRatingScore() {
        return ratingScore;
    }

    public void setRatingScore(int ratingScore) {
        this.ratingScore = ratingScore;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getChapterType() {
        return chapterType;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getFinishSectionIds() {
        return finishSectionIds;
    }

    public void setFinishSectionIds(String finishSectionIds) {
        this.finishSectionIds = finishSectionIds;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    // Column-named accessors, used when copying rows from the old database.

    public int getCartoonId() {
        // The cartoon id is stored in sortOrder, so setSortOrder also changes it.
        return sortOrder;
    }

    public void setCartoonId(int cartoonId) {
        this.sortOrder = cartoonId;
    }

    public String getCartoonName() {
        // Cartoon name and name are one field.
        return name;
    }

    public void setCartoonName(String cartoonName) {
        this.name = cartoonName;
    }

    public String getCartoonPic() {
        // The cartoon picture is kept in description, not coverUrl; coverUrl holds the section
        // name (see getSectionName).
        return description;
    }

    public void setCartoonPic(String cartoonPic) {
        this.description = cartoonPic;
    }

    public String getSectionName() {
        // Section name shares coverUrl, so setCoverUrl and setSectionName overwrite each other.
        return coverUrl;
    }

    public void setSectionName(String sectionName) {
        this.coverUrl = sectionName;
    }

    public String getSectionNameTitle() {
        // Section title shares authorName, so setAuthorName replaces it.
        return authorName;
    }

    public void setSectionNameTitle(String sectionNameTitle) {
        this.authorName = sectionNameTitle;
    }

    public int getSectionId() {
        // The section id is stored in viewCount, an int, so a setViewCount call replaces it.
        return viewCount;
    }

    public void setSectionId(int sectionId) {
        this.viewCount = sectionId;
    }

    public int getCount() {
        // The total count lives in ratingScore, so setRatingScore changes it.
        return ratingScore;
    }

    public void setCount(int count) {
        this.ratingScore = count;
    }

    public int getCurCount() {
        // The current count is chapterCount, while the total from setCount sits in ratingScore.
        return chapterCount;
    }

    public void setCurCount(int curCount) {
        this.chapterCount = curCount;
    }

    public int getSectionType() {
        // Section type is held in pageCount; the separate chapterType field has no alias and is
        // not touched here.
        return pageCount;
    }

    public void setSectionType(int sectionType) {
        this.pageCount = sectionType;
    }

    public int getOfflineState() {
        // Offline state is stored in updateCount, an int.
        return updateCount;
    }

    public void setOfflineState(int offlineState) {
        this.updateCount = offlineState;
    }

    public String getLocalUrl() {
        // The local url is stored in lastChapter; tagLine is a separate field that these aliases
        // never write.
        return lastChapter;
    }

    public void setLocalUrl(String localUrl) {
        this.lastChapter = localUrl;
    }

    public int getSectionSort() {
        // Section sort is stored in priority.
        return priority;
    }

    public void setSectionSort(int sectionSort) {
        this.priority = sectionSort;
    }

    public int getIsOver() {
        // The over flag is stored in visibility.
        return visibility;
    }

    public void setIsOver(int isOver) {
        this.visibility = isOver;
    }
}
