/*
 * Holds one recommended entry with its id, name, icon, tags, a popularity number, an int type and
 * a url, all plain values behind getters and setters.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GameRecommendAdBean implements Serializable {
    private static final long serialVersionUID = -45580901581384025L;

    private String id;
    private String name;
    private String icon;
    /**
     * The list is returned by reference, not copied.
     */
    private ArrayList<String> tags;
    /**
     * This is a primitive, so an entry with no popularity reads 0.
     */
    private int popularity;
    /**
     * This int code has no range check; when unset it reads 0, the same as an explicit 0.
     */
    private int type;
    private String url;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
