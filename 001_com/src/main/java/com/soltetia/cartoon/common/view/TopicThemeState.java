/*
 * Holds one HomeTopicThemeEntity, which is null until setTopicTheme is called and which the getter
 * returns unchanged.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.HomeTopicThemeEntity;

/**
 * 首页话题主题（HomeTopicView）的描述
 */
public class TopicThemeState implements BaseMarker {

    private HomeTopicThemeEntity topicTheme;

    public HomeTopicThemeEntity getTopicTheme() {
        return topicTheme;
    }

    public void setTopicTheme(HomeTopicThemeEntity topicTheme) {
        this.topicTheme = topicTheme;
    }
}
