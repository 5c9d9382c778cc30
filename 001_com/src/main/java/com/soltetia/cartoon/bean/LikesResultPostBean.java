/*
 * Holds an id and its content text, both plain strings that stay null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialised copies readable while the fields keep their names
 * and types.
 */
public class LikesResultPostBean implements Serializable {
    private static final long serialVersionUID = 1142528499418653455L;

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
