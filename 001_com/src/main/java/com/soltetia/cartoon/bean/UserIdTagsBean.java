/*
 * Holds a tag's content together with its text colour and background colour as strings. Nothing
 * here parses or checks the colours, so they arrive in whatever format was set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class UserIdTagsBean implements Serializable {
    private static final long serialVersionUID = -290975048466152262L;

    private String content;
    /**
     * Colour kept as text; textcolor and bgcolor are independent and null until set.
     */
    private String textcolor;
    private String bgcolor;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }
}
