/*
 * Holds one row of eighteen values, a nullable row id plus seventeen task-style fields, and
 * exposes each of those seventeen under a second, column-named getter and setter pair. The aliases
 * add no storage of their own: each reads or writes one task-style field, so the two views of a
 * bean always agree. Types carry over, so the long aliases getSyncTime, getUpdateTime and
 * getSortTimestamp sit on startTime, endTime and totalBytes. No accessor checks or converts
 * anything.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "collect_table" (CollectTableBeanDao).
 * A collected (favourite) comic (see CollectManager for the field meanings; bytesDone 0 means collected).
 */
public class TaskProgressBean {

    /**
     * Boxed so it can be null before a row id is assigned; the other fields default to 0 or null.
     */
    private Long rowId;
    private int taskId;
    private int groupId;
    private String taskName;
    private int priority;
    private String sourceUrl;
    private String targetPath;
    private String mimeType;
    private int state;
    private int retries;
    private long startTime;
    private long endTime;
    private String errorMessage;
    private int bytesDone;
    private int totalChunks;
    private int chunkSize;
    private long totalBytes;
    private int sortOrder;

    public TaskProgressBean() {
    }

    /**
     * Parameters follow the task-style field order, not the alias names. The alias section below
     * lists its pairs in that same order, so a bean built from alias-named values passes userId as
     * taskId, mangaId as groupId, and so on down to isOver as sortOrder.
     */
    public TaskProgressBean(
            Long rowId, int taskId, int groupId, String taskName, int priority, String sourceUrl,
            String targetPath, String mimeType, int state, int retries, long startTime,
            long endTime, String errorMessage, int bytesDone, int totalChunks, int chunkSize,
            long totalBytes, int sortOrder) {
        this.rowId = rowId;
        this.taskId = taskId;
        this.groupId = groupId;
        this.taskName = taskName;
        this.priority = priority;
        this.sourceUrl = sourceUrl;
        this.targetPath = targetPath;
        this.mimeType = mimeType;
        this.state = state;
        this.retries = retries;
        this.startTime = startTime;
        this.endTime = endTime;
        this.errorMessage = errorMessage;
        this.bytesDone = bytesDone;
        this.totalChunks = totalChunks;
        this.chunkSize = chunkSize;
        this.totalBytes = totalBytes;
        this.sortOrder = sortOrder;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getBytesDone() {
        return bytesDone;
    }

    public void setBytesDone(int bytesDone) {
        this.bytesDone = bytesDone;
    }

    public int getTotalChunks() {
        return totalChunks;
    }

    public void setTotalChunks(int totalChunks) {
        this.totalChunks = totalChunks;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    // Column-named accessors, used when copying rows from the old database.

    public int getUserId() {
        // getUserId and setUserId share taskId, getMangaId shares groupId, getMangaName shares
        // taskName, and getIsNewest shares priority.
        return taskId;
    }

    public void setUserId(int userId) {
        this.taskId = userId;
    }

    public int getMangaId() {
        return groupId;
    }

    public void setMangaId(int mangaId) {
        this.groupId = mangaId;
    }

    public String getMangaName() {
        return taskName;
    }

    public void setMangaName(String mangaName) {
        this.taskName = mangaName;
    }

    public int getIsNewest() {
        return priority;
    }

    public void setIsNewest(int isNewest) {
        this.priority = isNewest;
    }

    public String getMangaPic() {
        return sourceUrl;
    }

    /**
     * mangaPic is stored in sourceUrl, section in targetPath and sectionTitle in mimeType; all
     * three are strings that may be null.
     */
    public void setMangaPic(String mangaPic) {
        this.sourceUrl = mangaPic;
    }

    public String getSection() {
        return targetPath;
    }

    public void setSection(String section) {
        this.targetPath = section;
    }

    public String getSectionTitle() {
        return mimeType;
    }

    public void setSectionTitle(String sectionTitle) {
        this.mimeType = sectionTitle;
    }

    public int getIsSerialize() {
        return state;
    }

    /**
     * isSerialize shares state and chapterType shares retries, so setChapterType also changes what
     * getRetries returns.
     */
    public void setIsSerialize(int isSerialize) {
        this.state = isSerialize;
    }

    public int getChapterType() {
        return retries;
    }

    public void setChapterType(int chapterType) {
        this.retries = chapterType;
    }

    public long getSyncTime() {
        return startTime;
    }

    /**
     * syncTime is startTime and updateTime is endTime, both long.
     */
    public void setSyncTime(long syncTime) {
        this.startTime = syncTime;
    }

    public long getUpdateTime() {
        return endTime;
    }

    public void setUpdateTime(long updateTime) {
        this.endTime = updateTime;
    }

    public String getMangaHideReason() {
        return errorMessage;
    }

    /**
     * mangaHideReason is errorMessage, so one string serves both names.
     */
    public void setMangaHideReason(String mangaHideReason) {
        this.errorMessage = mangaHideReason;
    }

    public int getIsCollect() {
        return bytesDone;
    }

    /**
     * isCollect writes bytesDone, so setIsCollect(0) and setBytesDone(0) leave the bean in the
     * same state.
     */
    public void setIsCollect(int isCollect) {
        this.bytesDone = isCollect;
    }

    public int getIsCache() {
        return totalChunks;
    }

    /**
     * isCache shares totalChunks, and isShowMoment shares chunkSize.
     */
    public void setIsCache(int isCache) {
        this.totalChunks = isCache;
    }

    public int getIsShowMoment() {
        return chunkSize;
    }

    public void setIsShowMoment(int isShowMoment) {
        this.chunkSize = isShowMoment;
    }

    public long getSortTimestamp() {
        return totalBytes;
    }

    /**
     * sortTimestamp is the long totalBytes, so a timestamp keeps the full 64-bit range here.
     */
    public void setSortTimestamp(long sortTimestamp) {
        this.totalBytes = sortTimestamp;
    }

    public int getIsOver() {
        return sortOrder;
    }

    /**
     * isOver shares sortOrder, which is the last field and the last constructor argument.
     */
    public void setIsOver(int isOver) {
        this.sortOrder = isOver;
    }
}
