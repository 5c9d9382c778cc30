/*
 * Holds the three basic values for a game: an id, a name and an icon. Each is a string that is set
 * and read without checks, and all are null until they are set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GameInfosBean implements Serializable {
    private static final long serialVersionUID = -684722335881726530L;

    private String id;
    private String name;
    private String icon;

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
}
