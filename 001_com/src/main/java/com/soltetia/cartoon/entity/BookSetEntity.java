/*
 * Copies one book entry of a book-list response into a serializable object with getters only.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetBookListBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class BookSetEntity implements Serializable {
    private static final long serialVersionUID = -865255533339251555L;

    private int id;
    private String title;
    private String content;
    private String imageUrl;

    /**
     * A null book leaves the id 0 and the strings null; otherwise the strings pass through
     * StringUtils.safeToStringOrEmpty.
     */
    public BookSetEntity(GetBookListBean.Book book) {
        if (book != null) {
            this.id = book.getId();
            this.title = StringUtils.safeToStringOrEmpty(book.getTitle());
            this.content = StringUtils.safeToStringOrEmpty(book.getContent());
            this.imageUrl = StringUtils.safeToStringOrEmpty(book.getImageUrl());
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
