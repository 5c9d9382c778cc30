/*
 * Data holder for one read-history row: a nullable Long id, twenty-three value fields with getters
 * and setters, and a second set of get/set pairs named after the old database columns. Each alias
 * pair reads and writes one descriptive field, so both names of a pair always agree. For example,
 * setReadSectionPage(14) makes getViewCount() return 14, and setViewCount(0) then makes
 * getReadSectionPage() return 0. isSerialize, isOver and mangaAuthor have no alias.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "history_table" (HistoryTableBeanDao).
 * A read-history row (see ReadhistoryDao for the field meanings; rowId is the user id).
 */
public class ComicDetailBean {

    /**
     * The Long key, separate from the int rowId field; it can be null, while rowId defaults to 0.
     */
    private Long id;
    private int rowId;
    private int categoryId;
    private String serialId;
    private String cover;
    private String author;
    private String description;
    private String remark;
    /**
     * An int that carries the read section id through getReadSectionId and setReadSectionId.
     */
    private int coverThumb;
    private String title;
    private int viewCount;
    private int likeCount;
    private int commentCount;
    private int isSerialize;
    /**
     * A long, like createdTime; both keep their numeric type through the aliases
     * getMangaLastUpdateTime and getSyncTime.
     */
    private long lastUpdateTime;
    private int favoriteTypeUnused;
    private String isFavorite;
    private long createdTime;
    private int isFinished;
    private int downloadCount;
    private int score;
    private int pageCount;
    private int isOver;
    private String mangaAuthor;

    public ComicDetailBean() {
    }

    /**
     * Parameters follow field order; id is the Long key and rowId is the second argument, an int.
     * Swapping neighbouring ints or Strings still compiles and stores the data in the wrong field.
     */
    public ComicDetailBean(
            Long id, int rowId, int categoryId, String serialId, String cover, String author,
            String description, String remark, int coverThumb, String title, int viewCount,
            int likeCount, int commentCount, int isSerialize, long lastUpdateTime,
            int favoriteTypeUnused, String isFavorite, long createdTime, int isFinished,
            int downloadCount, int score, int pageCount, int isOver, String mangaAuthor) {
        this.id = id;
        this.rowId = rowId;
        this.categoryId = categoryId;
        this.serialId = serialId;
        this.cover = cover;
        this.author = author;
        this.description = description;
        this.remark = remark;
        this.coverThumb = coverThumb;
        this.title = title;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.isSerialize = isSerialize;
        this.lastUpdateTime = lastUpdateTime;
        this.favoriteTypeUnused = favoriteTypeUnused;
        this.isFavorite = isFavorite;
        this.createdTime = createdTime;
        this.isFinished = isFinished;
        this.downloadCount = downloadCount;
        this.score = score;
        this.pageCount = pageCount;
        this.isOver = isOver;
        this.mangaAuthor = mangaAuthor;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCoverThumb() {
        return coverThumb;
    }

    public void setCoverThumb(int coverThumb) {
        this.coverThumb = coverThumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsSerialize() {
        return isSerialize;
    }

    public void setIsSerialize(int isSerialize) {
        this.isSerialize = isSerialize;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getFavoriteTypeUnused() {
        return favoriteTypeUnused;
    }

    public void setFavoriteTypeUnused(int favoriteTypeUnused) {
        this.favoriteTypeUnused = favoriteTypeUnused;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }

    // Column-named accessors, used when copying rows from the old database.

    public int getUserId() {
        // User id and rowId are one field, so setRowId changes the user id.
        return rowId;
    }

    public void setUserId(int userId) {
        this.rowId = userId;
    }

    public int getMangaId() {
        // The manga id lives in categoryId, so getCategoryId() returns it for copied rows.
        return categoryId;
    }

    public void setMangaId(int mangaId) {
        this.categoryId = mangaId;
    }

    public String getMangaName() {
        // The manga name is a String stored in serialId.
        return serialId;
    }

    public void setMangaName(String mangaName) {
        this.serialId = mangaName;
    }

    public String getMangaCover() {
        return cover;
    }

    public void setMangaCover(String mangaCover) {
        this.cover = mangaCover;
    }

    public String getSectionName() {
        // Section name is kept in author; the manga author has its own field, mangaAuthor, which
        // has no alias.
        return author;
    }

    public void setSectionName(String sectionName) {
        this.author = sectionName;
    }

    public String getSectionTitle() {
        // Section title is kept in description.
        return description;
    }

    public void setSectionTitle(String sectionTitle) {
        this.description = sectionTitle;
    }

    public String getReadSection() {
        // The read section text is kept in remark.
        return remark;
    }

    public void setReadSection(String readSection) {
        this.remark = readSection;
    }

    public int getReadSectionId() {
        // The read section id is an int held in coverThumb.
        return coverThumb;
    }

    public void setReadSectionId(int readSectionId) {
        this.coverThumb = readSectionId;
    }

    public String getReadSectionTitle() {
        // The read section title shares title, so setTitle replaces it.
        return title;
    }

    public void setReadSectionTitle(String readSectionTitle) {
        this.title = readSectionTitle;
    }

    public int getReadSectionPage() {
        // Reading position: readSectionPage lives in viewCount and readSectionAppPage in
        // likeCount, so the view and like counts of copied rows read back as page numbers.
        return viewCount;
    }

    public void setReadSectionPage(int readSectionPage) {
        this.viewCount = readSectionPage;
    }

    public int getReadSectionAppPage() {
        return likeCount;
    }

    public void setReadSectionAppPage(int readSectionAppPage) {
        this.likeCount = readSectionAppPage;
    }

    public int getIsNewest() {
        // The newest flag is commentCount.
        return commentCount;
    }

    public void setIsNewest(int isNewest) {
        this.commentCount = isNewest;
    }

    public long getMangaLastUpdateTime() {
        // The manga update time is a long held in lastUpdateTime.
        return lastUpdateTime;
    }

    public void setMangaLastUpdateTime(long mangaLastUpdateTime) {
        this.lastUpdateTime = mangaLastUpdateTime;
    }

    public int getChapterType() {
        // Chapter type is kept in favoriteTypeUnused, so despite that name the field carries data
        // for copied rows.
        return favoriteTypeUnused;
    }

    public void setChapterType(int chapterType) {
        this.favoriteTypeUnused = chapterType;
    }

    public String getMangaHideReason() {
        // The hide reason is a String stored in isFavorite, so isFavorite holds text, not a flag.
        return isFavorite;
    }

    public void setMangaHideReason(String mangaHideReason) {
        this.isFavorite = mangaHideReason;
    }

    public long getSyncTime() {
        // Sync time is a long held in createdTime; in ComicChapterBean the sync time is a String
        // written to remark.
        return createdTime;
    }

    public void setSyncTime(long syncTime) {
        this.createdTime = syncTime;
    }

    public int getClipPage() {
        // Clip page is held in isFinished.
        return isFinished;
    }

    public void setClipPage(int clipPage) {
        this.isFinished = clipPage;
    }

    public int getIsAdd() {
        // The add flag lives in downloadCount.
        return downloadCount;
    }

    public void setIsAdd(int isAdd) {
        this.downloadCount = isAdd;
    }

    public int getIsCache() {
        // The cache flag lives in score.
        return score;
    }

    public void setIsCache(int isCache) {
        this.score = isCache;
    }

    public int getIsShowMoment() {
        // The show-moment flag is pageCount, the last aliased field.
        return pageCount;
    }

    public void setIsShowMoment(int isShowMoment) {
        this.pageCount = isShowMoment;
    }
}
