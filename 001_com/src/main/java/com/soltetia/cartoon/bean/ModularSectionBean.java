/*
 * Mutable serializable holder for one section's display values: an icon, a title, a moreTitle
 * label and an int showMore. It has only plain getters and setters and no logic of its own.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ModularSectionBean implements Serializable {
    /**
     * The fixed serialVersionUID lets instances serialized earlier still be read after compatible
     * edits to the class. Changing it makes those older streams fail to deserialize.
     */
    private static final long serialVersionUID = -992305643489168826L;

    private String icon;
    private String title;
    /**
     * This is an int rather than a boolean, so a new instance reads 0 until the setter runs. The
     * bean gives no meaning to any value.
     */
    private int showMore;
    private String moreTitle;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShowMore() {
        return showMore;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }
}
