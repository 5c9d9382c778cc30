/*
 * Serializable record naming a source: its own id and name, a manga flag, manga ids and name, club
 * id and name, and a postId. Every field is independent and set through plain accessors. No
 * accessor derives one value from another, so callers must keep related fields consistent
 * themselves.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class SourceClubBean implements Serializable {
    private static final long serialVersionUID = 222239754670368309L;

    private String id;
    private String name;
    /**
     * A boolean field, so its getter follows the isManga form rather than getManga, and the value
     * is false until set.
     */
    private boolean manga;
    /**
     * mangaId is a String while intMangaId is an int. The setters never sync them, so updating one
     * leaves the other stale.
     */
    private String mangaId;
    private int intMangaId;
    private String mangaName;
    /**
     * clubId and clubName are stored apart from id and name. Nothing checks whether they refer to
     * the same thing.
     */
    private String clubId;
    private String clubName;
    private String postId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isManga() {
        return manga;
    }

    public void setManga(boolean manga) {
        this.manga = manga;
    }

    public String getMangaId() {
        return mangaId;
    }

    public void setMangaId(String mangaId) {
        this.mangaId = mangaId;
    }

    public int getIntMangaId() {
        return intMangaId;
    }

    public void setIntMangaId(int intMangaId) {
        this.intMangaId = intMangaId;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
