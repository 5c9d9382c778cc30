/*
 * Stores one reading-state record as six int values keyed by user, cartoon and section, with plain
 * getters and setters and no logic. Any field that was never set reads 0.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class HadReadBean implements Serializable {

    private static final long serialVersionUID = -4570963121061549344L;
    private int userId;
    private int cartoonId;
    private int sectionId;
    /**
     * isRead is an int, not a boolean, and nothing here limits it to 0 or 1.
     */
    private int isRead;
    /**
     * The two page values are stored side by side, and nothing here compares or reconciles
     * readAppPage with remoteReadPage.
     */
    private int readAppPage;
    private int remoteReadPage;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCartoonId() {
        return cartoonId;
    }

    public void setCartoonId(int cartoonId) {
        this.cartoonId = cartoonId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getReadAppPage() {
        return readAppPage;
    }

    public void setReadAppPage(int readAppPage) {
        this.readAppPage = readAppPage;
    }

    public int getRemoteReadPage() {
        return remoteReadPage;
    }

    public void setRemoteReadPage(int remoteReadPage) {
        this.remoteReadPage = remoteReadPage;
    }
}
