/*
 * Data holder for one collect-list row with twenty-one fields, each with a getter and a setter,
 * plus a block of setters named after the old database columns. Those setters have no matching
 * getters and own no storage: each writes one descriptive field. Data copied in through them must
 * therefore be read back through the descriptive getter. For example, setReadSectionId(7) followed
 * by getDownloadState() returns 7. rowId and extra are the only fields that no alias writes.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "collect_list_table" (CollectListTableBeanDao).
 * A row of the old collect list (see CollectListTableBeanDao for the column of each field).
 */
public class ComicChapterBean {

    /**
     * Nullable Long key; under the no-arg constructor the int fields default to 0 and the String
     * fields to null.
     */
    private Long rowId;
    private int comicId;
    private int chapterIndex;
    private String chapterTitle;
    private int pageCount;
    private String chapterUrl;
    private int downloadState;
    private String localPath;
    private int fileSize;
    private int lastPage;
    private String thumbUrl;
    private String author;
    private String updateTime;
    private int version;
    private String checksum;
    private int priority;
    private int retryCount;
    private int sortOrder;
    private String remark;
    private String extra;
    private int status;

    public ComicChapterBean() {
    }

    /**
     * Parameters follow field declaration order; with many adjacent ints and Strings, a swapped
     * pair still compiles and lands in the wrong field.
     */
    public ComicChapterBean(
            Long rowId, int comicId, int chapterIndex, String chapterTitle, int pageCount,
            String chapterUrl, int downloadState, String localPath, int fileSize, int lastPage,
            String thumbUrl, String author, String updateTime, int version, String checksum,
            int priority, int retryCount, int sortOrder, String remark, String extra, int status) {
        this.rowId = rowId;
        this.comicId = comicId;
        this.chapterIndex = chapterIndex;
        this.chapterTitle = chapterTitle;
        this.pageCount = pageCount;
        this.chapterUrl = chapterUrl;
        this.downloadState = downloadState;
        this.localPath = localPath;
        this.fileSize = fileSize;
        this.lastPage = lastPage;
        this.thumbUrl = thumbUrl;
        this.author = author;
        this.updateTime = updateTime;
        this.version = version;
        this.checksum = checksum;
        this.priority = priority;
        this.retryCount = retryCount;
        this.sortOrder = sortOrder;
        this.remark = remark;
        this.extra = extra;
        this.status = status;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // Column-named accessors, used when copying rows from the old database.

    public void setUserId(int userId) {
        // The user id goes into comicId, so getComicId() returns the user id for copied rows.
        this.comicId = userId;
    }

    public void setCartoonId(int cartoonId) {
        // The cartoon id is stored in chapterIndex, not in a field named for it.
        this.chapterIndex = cartoonId;
    }

    public void setCartoonName(String cartoonName) {
        // The cartoon name is written to chapterTitle.
        this.chapterTitle = cartoonName;
    }

    public void setIsNewest(int isNewest) {
        // The newest flag lands in pageCount; a later setPageCount overwrites it.
        this.pageCount = isNewest;
    }

    public void setReadSection(String readSection) {
        // The read section text is written to chapterUrl.
        this.chapterUrl = readSection;
    }

    public void setReadSectionId(int readSectionId) {
        // The read section id is written to downloadState, an int, so code that reads the download
        // state of a copied row gets this id.
        this.downloadState = readSectionId;
    }

    public void setReadSectionTitle(String readSectionTitle) {
        this.localPath = readSectionTitle;
    }

    public void setReadSectionPage(int readSectionPage) {
        // Both page positions are kept: readSectionPage in fileSize and readSectionAppPage in
        // lastPage.
        this.fileSize = readSectionPage;
    }

    public void setReadSectionAppPage(int readSectionAppPage) {
        this.lastPage = readSectionAppPage;
    }

    public void setCartoonPic(String cartoonPic) {
        // The cover picture goes to thumbUrl, so getThumbUrl() returns it.
        this.thumbUrl = cartoonPic;
    }

    public void setSection(String section) {
        // Section text is stored in author and section title in updateTime, so both getters return
        // section data for copied rows.
        this.author = section;
    }

    public void setSectionTitle(String sectionTitle) {
        this.updateTime = sectionTitle;
    }

    public void setIsSerialize(int isSerialize) {
        // The serialize flag is kept in version.
        this.version = isSerialize;
    }

    public void setTime(String time) {
        // The time text is stored in checksum, a String field.
        this.checksum = time;
    }

    public void setHot(int hot) {
        // The hot value is kept in priority.
        this.priority = hot;
    }

    public void setSort(int sort) {
        // setSort writes retryCount, not sortOrder; sortOrder is written by setChapterType below
        // and by setSortOrder.
        this.retryCount = sort;
    }

    public void setChapterType(int chapterType) {
        this.sortOrder = chapterType;
    }

    public void setSyncTime(String syncTime) {
        // Sync time is a String here and goes into remark.
        this.remark = syncTime;
    }

    public void setOrderSort(int orderSort) {
        // orderSort ends up in status, the last constructor argument.
        this.status = orderSort;
    }
}
