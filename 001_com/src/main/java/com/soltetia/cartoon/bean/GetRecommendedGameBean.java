/*
 * Holds one game URL string. It is null until set, and its format is never checked here.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetRecommendedGameBean implements Serializable {
    private static final long serialVersionUID = -687217526923131502L;

    private String gameUrl;

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
}
