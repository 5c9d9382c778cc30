/*
 * Holds the single activity theme entity a view reads. The setter stores the reference it is
 * given, and the getter returns null until it is set.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.HomeActivityThemeEntity;

/**
 * 首页活动主题（HomeActivityView）的描述
 */
public class ActivityThemeState implements BaseMarker {

    private HomeActivityThemeEntity activityTheme;

    public HomeActivityThemeEntity getActivityTheme() {
        return activityTheme;
    }

    public void setActivityTheme(HomeActivityThemeEntity activityTheme) {
        this.activityTheme = activityTheme;
    }
}
