/*
 * Data holder for one game download: identity and file fields, a progress int, two byte lengths
 * and five boolean state flags, each with a getter and setter. All persisted fields appear in the
 * eighteen-argument constructor. fileLengthBalance is the one field it leaves out, so a bean built
 * that way starts with it at 0. The bean derives nothing itself: progress, the two lengths and the
 * flags are each set separately, and nothing keeps them consistent with one another.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "GAME_DOWNLOAD_BEAN" (GameDownloadBeanDao).
 * A game download (downloadState, the apkIsInstalled field, holds the install/download state code).
 */
public class GameDownloadBean {

    /**
     * Nullable Long key named _id, so its accessors are get_id and set_id.
     */
    private Long _id;
    /**
     * The game id is a String, unlike the int ids of the other beans.
     */
    private String gameId;
    private String gameName;
    private String gameIcon;
    private String downloadUrl;
    private String packName;
    private String filePath;
    /**
     * Held as a String rather than a boolean, so any text a caller stores is kept as is.
     */
    private String apkIsInstalled;
    private String type;
    /**
     * jumpType is an int while type is a String; the two are separate values.
     */
    private int jumpType;
    /**
     * An int with no bounds check here; setProgress accepts any value.
     */
    private int progress;
    /**
     * Both lengths are long, so sizes past the int range fit; the bean never compares
     * downloadFileLength with fileLength.
     */
    private long fileLength;
    private long downloadFileLength;
    /**
     * The five flags are independent booleans; nothing stops isDownload and isDownloadDone from
     * both being true.
     */
    private boolean isDownload;
    private boolean isDownloadStop;
    private boolean isDownloadDone;
    private boolean isInstalledRefresh;
    private boolean isInstalledNoteClean;
    /** Bytes gained since the previous progress callback; kept in memory only. */
    private long fileLengthBalance;

    public GameDownloadBean() {
    }

    /**
     * Parameters follow field order up to isInstalledNoteClean; swapping two adjacent booleans or
     * Strings still compiles and stores them in the wrong field.
     */
    public GameDownloadBean(
            Long _id, String gameId, String gameName, String gameIcon, String downloadUrl,
            String packName, String filePath, String apkIsInstalled, String type, int jumpType,
            int progress, long fileLength, long downloadFileLength, boolean isDownload,
            boolean isDownloadStop, boolean isDownloadDone, boolean isInstalledRefresh,
            boolean isInstalledNoteClean) {
        this._id = _id;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
        this.downloadUrl = downloadUrl;
        this.packName = packName;
        this.filePath = filePath;
        this.apkIsInstalled = apkIsInstalled;
        this.type = type;
        this.jumpType = jumpType;
        this.progress = progress;
        // progress is copied as given; the constructor does not compute it from the two lengths.
        this.fileLength = fileLength;
        this.downloadFileLength = downloadFileLength;
        this.isDownload = isDownload;
        this.isDownloadStop = isDownloadStop;
        this.isDownloadDone = isDownloadDone;
        this.isInstalledRefresh = isInstalledRefresh;
        this.isInstalledNoteClean = isInstalledNoteClean;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getApkIsInstalled() {
        return apkIsInstalled;
    }

    public void setApkIsInstalled(String apkIsInstalled) {
        this.apkIsInstalled = apkIsInstalled;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getDownloadFileLength() {
        return downloadFileLength;
    }

    public void setDownloadFileLength(long downloadFileLength) {
        this.downloadFileLength = downloadFileLength;
    }

    /**
     * Boolean getters use the get prefix, not is, so getIsDownload reads isDownload.
     */
    public boolean getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean getIsDownloadStop() {
        return isDownloadStop;
    }

    public void setIsDownloadStop(boolean isDownloadStop) {
        this.isDownloadStop = isDownloadStop;
    }

    public boolean getIsDownloadDone() {
        return isDownloadDone;
    }

    public void setIsDownloadDone(boolean isDownloadDone) {
        this.isDownloadDone = isDownloadDone;
    }

    public boolean getIsInstalledRefresh() {
        return isInstalledRefresh;
    }

    public void setIsInstalledRefresh(boolean isInstalledRefresh) {
        this.isInstalledRefresh = isInstalledRefresh;
    }

    public boolean getIsInstalledNoteClean() {
        return isInstalledNoteClean;
    }

    public void setIsInstalledNoteClean(boolean isInstalledNoteClean) {
        this.isInstalledNoteClean = isInstalledNoteClean;
    }

    /**
     * Starts at 0 and changes only through setFileLengthBalance; the bean never computes it.
     */
    public long getFileLengthBalance() {
        return fileLengthBalance;
    }

    public void setFileLengthBalance(long fileLengthBalance) {
        this.fileLengthBalance = fileLengthBalance;
    }
}
