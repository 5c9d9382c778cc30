/*
 * Minimal serializable post record holding only a String id and its content.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class PostBeanInfo implements Serializable {
    private static final long serialVersionUID = 995672144227954162L;

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
