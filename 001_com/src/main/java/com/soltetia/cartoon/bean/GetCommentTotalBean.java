/*
 * Pairs a manga id with its comment count as two ints, both 0 until set. Nothing here checks the
 * count against any actual list of comments.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetCommentTotalBean implements Serializable {
    private static final long serialVersionUID = 851567862376385412L;

    private int mangaId;
    private int commentTotal;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }
}
