/*
 * Holds the texts, index and cover of one chapter row. updateTime is the only field with a setter
 * here, so it is the one value a caller can replace through this class.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

/** The chapter row that CollectView shows. */
public class ChapterInfo implements BaseMarker {
    private String title;
    private String author;
    private int index;
    private String coverUrl;
    private String updateTime;
    private String status;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getIndex() {
        return index;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getStatus() {
        return status;
    }
}
