/*
 * Plain holder for a manga item in a friend feed: author, content text, manga name, manga author,
 * manga type and a hot count. All values are set through setters, since no constructor takes a
 * bean.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class FriendCircleMangaEntity implements Serializable {

    private static final long serialVersionUID = 9062593294281324224L;


    private UserInfoEntity author;
    private String content;
    private String mangaName;
    private String mangaAuthor;
    private String mangaType;
    /**
     * Starts at 0 and changes only through setHotTotal.
     */
    private int hotTotal;

    public UserInfoEntity getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoEntity author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getMangaType() {
        return mangaType;
    }

    public void setMangaType(String mangaType) {
        this.mangaType = mangaType;
    }

    public int getHotTotal() {
        return hotTotal;
    }

    public void setHotTotal(int hotTotal) {
        this.hotTotal = hotTotal;
    }
}
