/*
 * Holds one download's state as a Serializable record: source URL, name and storage path, owner
 * and item ids, size and progress counts, status and a range map. The getters and setters simply
 * read and write fields, with two exceptions. The Uri pair keeps a string copy so that the Uri
 * survives serialization, and getId() falls back to the URL.
 */
package com.brinotor.download.entities;

import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 下载实体类
 */
public class DownloadEntity implements Serializable {

    /**
     * Fixed so that streams written before a compatible change to this class still deserialize.
     */
    private static final long serialVersionUID = -4577202260583433217L;
    private String url;
    private String name;
    private String path;
    /**
     * android.net.Uri is not Serializable, so it is kept transient and rebuilt from uriString.
     */
    private transient Uri uri;
    private String uriString;
    private String userId;
    private int mangaId;
    private int sectionId;
    private String sdcardDown;

    private long size;
    private int percent;
    private long current;
    /** 下载状态默认为-1 */
    private int status = -1;
    private HashMap<Integer, Integer> ranges;
    private String entityId;

    // ///////////////////getter and setter////////////////////////
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        // Parses lazily: after deserialization uri is null while uriString is set, so the first
        // call rebuilds it and later calls reuse it.
        if (uri == null && uriString != null) {
            uri = Uri.parse(uriString);
        }
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        // Keeps the string in step with the Uri; passing null clears both.
        this.uriString = uri == null ? null : uri.toString();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSdcardDown() {
        return sdcardDown;
    }

    public void setSdcardDown(String sdcardDown) {
        this.sdcardDown = sdcardDown;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int progress) {
        this.percent = progress;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long completeSize) {
        this.current = completeSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public HashMap<Integer, Integer> getRanges() {
        return ranges;
    }

    public void setRanges(HashMap<Integer, Integer> ranges) {
        this.ranges = ranges;
    }


    public String getId() {
        // With no explicit id the URL serves as the id, so entities with the same URL and no id
        // share one id.
        return entityId == null ? this.url : entityId;
    }

    /**
     * Despite the parameter name, this sets the explicit id, and null restores the URL fallback.
     */
    public void setId(String url) {
        this.entityId = url;
    }

    @Override
    public String toString() {
        // Uses getId(), so the printed id shows the URL when no explicit id is set.
        return "DownloadEntity{" + "id='" + getId() + '\'' + ", url='" + url + '\'' + ", name='" + name + '\'' + ", path='" + path + '\'' + ", size=" + size + ", percent=" + percent
               + ", current=" + current + ", status=" + status + ", ranges=" + ranges + '}';
    }
}
