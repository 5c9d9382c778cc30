/*
 * Holds one keyword match result as a serializable bean: manga id, name, author, two int status
 * values and a marked-up copy of the name. Each field has a plain getter and setter.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class KeywordMatchBean implements Serializable {

    private static final long serialVersionUID = -1047169393754927037L;

    private int mangaId;
    private String mangaName;
    private String mangaAuthor;
    /**
     * mangaSectionType and mangaIsOver are raw ints that default to 0 and are not range-checked
     * here.
     */
    private int mangaSectionType;
    private int mangaIsOver;
    /**
     * Stored apart from mangaName and never derived from it, so the plain name and this copy can
     * differ.
     */
    private String mangaNameHtml;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }

    public int getMangaSectionType() {
        return mangaSectionType;
    }

    public void setMangaSectionType(int mangaSectionType) {
        this.mangaSectionType = mangaSectionType;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public String getMangaNameHtml() {
        return mangaNameHtml;
    }

    public void setMangaNameHtml(String mangaNameHtml) {
        this.mangaNameHtml = mangaNameHtml;
    }

}
