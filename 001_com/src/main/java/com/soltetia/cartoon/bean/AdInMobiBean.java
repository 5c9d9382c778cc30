/*
 * Holds one advertisement's call-to-action text, title, description and landing link, plus two
 * loosely typed maps for icon and screenshot data, with plain accessors and a toString that prints
 * every field.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.HashMap;

public class AdInMobiBean implements Serializable {

    private String cta;
    private String title;
    private String description;
    private String landingURL;
    /**
     * An untyped String-to-Object map, so readers must know its keys and cast each value; the bean
     * neither checks nor copies it.
     */
    private HashMap<String, Object> icon;
    private HashMap<String, Object> screenshots;

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getLandingURL() {
        return landingURL;
    }

    public void setLandingURL(String landingURL) {
        this.landingURL = landingURL;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public HashMap<String, Object> getIcon() {
        return icon;
    }

    public void setIcon(HashMap<String, Object> icon) {
        this.icon = icon;
    }

    public HashMap<String, Object> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(HashMap<String, Object> screenshots) {
        this.screenshots = screenshots;
    }

    @Override
    public String toString() {
        return "AdInMobiBean{" +
                "cta='" + cta + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", landingURL='" + landingURL + '\'' +
                ", icon=" + icon +
                ", screenshots=" + screenshots +
                '}';
    }
}
