/*
 * Stores and reads reader and app preferences in SaveDataStore under fixed string keys, each
 * getter supplying its own default when the key was never written. The vertical and horizontal
 * mode getters treat a stored 0 as unset, derive a value from an older key and write it back, so
 * later reads skip the migration. A few setters touch more than their own key, such as the episode
 * filter and the Wi-Fi download flag.
 */
package com.soltetia.cartoon.common.read;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.save.SaveDataStore;

/** 阅读相关设置的存取 */
public class ReadConfig {
    public interface ReadModeOption
    {
        int OPTION_0 = 0;
        int OPTION_1 = 1;
        int OPTION_2 = 2;
    }

    public interface HorizontalModeOption
    {
        int OPTION_0 = 0;
        int OPTION_1 = 1;
        int OPTION_2 = 2;
    }

    public interface OrientationOption
    {
        int OPTION_0 = 0;
        int OPTION_1 = 1;
        int OPTION_2 = 2;
    }

    public static final int VALUE_NONE  = -1;
    public static final int VALUE_INVALID = -2;


    /** 阅读模式，true为小屏 */
    public static boolean isSmallScreenMode() {
        // Without a stored choice, small-screen mode is on when either screen dimension is 480 or
        // less.
        return SaveDataStore.getBoolean("read_mode_screen_config",
                ManhuarenApplication.getScreenHeight() <= 480 || ManhuarenApplication.getScreenWidth() <= 480);
    }

    /** 阅读模式，true为小屏 */
    public static void setSmallScreenMode(boolean b) {
        SaveDataStore.putBoolean("read_mode_screen_config", b);
    }

    /**
     * 阅读模式
     */
    public static int getReadMode() {
        // Defaults to 1 when never set.
        return SaveDataStore.getInt("read_mode_config", 1);
    }
    public static void setReadMode(int readMode) {
        SaveDataStore.putInt("read_mode_config", readMode);
    }

    /**
     * 上下阅读方式，未设置时根据旧的方向设置迁移
     */
    public static int getVerticalReadMode() {
        boolean isPortrait = true;
        // A stored 0 means the new key was never written; the older portrait flag then maps true
        // to 1 and false to 2, and the result is saved so this runs only once.
        int verticalReadMode = SaveDataStore.getInt("vertical_read_mode_config",0);
        if(verticalReadMode == 0){
            isPortrait = SaveDataStore.getBoolean("read_is_portrait_config");
            if(isPortrait){
                setVerticalReadMode(1);
                return 1;
            }else{
                setVerticalReadMode(2);
                verticalReadMode = 2;
            }
        }
        return verticalReadMode;
    }
    public static void setVerticalReadMode(int readMode) {
        SaveDataStore.putInt("vertical_read_mode_config", readMode);
    }
    /**
     * 左右阅读方式，未设置时根据旧的左右模式迁移
     */
    public static int getHorizontalReadMode() {
        // 0 means unset; the older key's value 1 maps to 2 and any other value, including its
        // default 0, maps to 1, and the result is saved.
        int horOrientation = SaveDataStore.getInt("horizontal_read_mode_config",0);
        if(horOrientation == 0){
            //需要读以前的左右模式
            horOrientation = SaveDataStore.getInt("read_hor_mode_config", 0);
            if(horOrientation == 1){
                setHorizontalReadMode(2);
                return 2;
            }else{
                setHorizontalReadMode(1);
                horOrientation = 1;
            }
        }
        return horOrientation;
    }
    public static void setHorizontalReadMode(int readMode) {
        SaveDataStore.putInt("horizontal_read_mode_config", readMode);
    }
    /**
     * 是否显示涂鸦
     */
    public static boolean isShowScrawl() {
        return SaveDataStore.getBoolean("read_is_show_scrawl_config", false);
    }

    /**
     * 是否显示涂鸦
     */
    public static void setShowScrawl(boolean isShowScrawl) {
        SaveDataStore.putBoolean("read_is_show_scrawl_config", isShowScrawl);
    }

    /**
     * 设置和获取阅读器音量亮度
     */
    public static void setLightVolume(int volume) {
        // Brightness and volume share this single key, which defaults to 40.
        SaveDataStore.putInt("read_light_volume_config", volume);
    }

    public static int getLightVolume() {
        return SaveDataStore.getInt("read_light_volume_config", 40);
    }

    /**
     * 夜间模式
     */
    public static boolean isShowNightMode() {
        return SaveDataStore.getBoolean("read_is_show_night_mode_config", false);
    }
    public static void setShowNightMode(boolean isShowNightMode) {
        SaveDataStore.putBoolean("read_is_show_night_mode_config", isShowNightMode);
    }

    /**
     * 状态栏显示
     */
    public static boolean isShowStartBar() {
        return SaveDataStore.getBoolean("read_is_show_start_bar_config", false);
    }

    /**
     * 状态栏显示
     */
    public static void setShowStartBar(boolean isShowStartBar) {
        SaveDataStore.putBoolean("read_is_show_start_bar_config", isShowStartBar);
    }

    /**
     * 显示分段
     */
    public static boolean isShowSection() {
        return SaveDataStore.getBoolean("read_is_show_section_config", true);
    }

    /**
     * 显示分段
     */
    public static void setShowSection(boolean isShowSection) {
        SaveDataStore.putBoolean("read_is_show_section_config", isShowSection);
    }

    /**
     * 过陡模式
     */
    public static boolean isSteepMode() {
        return SaveDataStore.getBoolean("read_is_steep_mode_config", false);
    }

    /**
     * 过陡模式
     */
    public static void setSteepMode(boolean isSteep) {
        SaveDataStore.putBoolean("read_is_steep_mode_config", isSteep);
    }


    /**
     * 换章提示
     */
    public static boolean isChapterAlert() {
        return SaveDataStore.getBoolean("read_is_chpater_alert_config", false);
    }

    /**
     * 换章提示
     */
    public static void setChapterAlert(boolean isChapterAlert) {
        SaveDataStore.putBoolean("read_is_chpater_alert_config", isChapterAlert);
    }

    /**
     * 音量键翻页
     */
    public static boolean isVolumePage() {
        return SaveDataStore.getBoolean("read_is_volume_page_config", true);
    }

    /**
     * 音量键翻页
     */
    public static void setVolumePage(boolean isShowVolumePag) {
        SaveDataStore.putBoolean("read_is_volume_page_config", isShowVolumePag);
    }

    /**
     * Defaults to true until disableFirstEpisodeAlert stores false.
     */
    public static boolean isFirstEpisodeAlert() {
        return SaveDataStore.getBoolean("read_is_first_episode_alert_config", true);
    }

    public static void disableFirstEpisodeAlert() {
        SaveDataStore.putBoolean("read_is_first_episode_alert_config", false);
    }

    public static boolean isFilterEpisode() {
        return SaveDataStore.getBoolean("read_is_filter_episode_config", false);
    }

    public static void setFilterEpisode(boolean b) {
        // Changing the episode filter also turns off the first-episode alert, whatever value is
        // set.
        disableFirstEpisodeAlert();
        SaveDataStore.putBoolean("read_is_filter_episode_config", b);
    }

    public static boolean isClipWhite() {
        return SaveDataStore.getBoolean("read_clip_white_config", false);
    }

    public static void setClipWhite(boolean isClip) {
        SaveDataStore.putBoolean("read_clip_white_config", isClip);
    }

    public static int getAutoTime() {
        // Defaults to 1 when never set.
        return SaveDataStore.getInt("read_auto_time_config", 1);
    }

    public static void setAutoTime(int time) {
        SaveDataStore.putInt("read_auto_time_config", time);
    }

    public static void setWifiOnlyDownload(boolean wifiOnly) {
        // Updates the in-memory AppConfig flag as well as the stored value; isWifiOnlyDownload
        // reads only the stored one, defaulting to true.
        AppConfig.WIFI_ONLY_DOWNLOAD = wifiOnly;
        SaveDataStore.putBoolean("download_config", wifiOnly);

    }

    public static boolean isWifiOnlyDownload() {
        return SaveDataStore.getBoolean("download_config", true);
    }

    public static void setUpdateAlert(boolean checked) {
        SaveDataStore.putBoolean("update_alert_config", checked);
    }

    public static boolean isUpdateAlert() {
        // Defaults to true when never set.
        return SaveDataStore.getBoolean("update_alert_config", true);
    }

    public static boolean isFirstVerticalTip(){

        // The three first-time tip flags default to true until their setters store false.
        return SaveDataStore.getBoolean("tip_first_vertical_config",true);
    }


    public static boolean isFirstHorizontalTip(){

        return SaveDataStore.getBoolean("tip_first_horizontal_config",true);
    }

    public static boolean isFirstLeftRightTip(){

        return SaveDataStore.getBoolean("tip_first_left_right_config",true);
    }

    public static void setFirstVerticalTip(boolean mark){
        SaveDataStore.putBoolean("tip_first_vertical_config",mark);
    }

    public static void setFirstHorizontalTip(boolean mark){
        SaveDataStore.putBoolean("tip_first_horizontal_config",mark);
    }

    public static void setFirstLeftRightTip(boolean mark){
        SaveDataStore.putBoolean("tip_first_left_right_config",mark);
    }

    public static boolean isShowTimePower() {
        // Defaults to true when never set.
        return SaveDataStore.getBoolean("is_show_time_power",true);
    }

    public static void setShowTimePower(boolean mark) {
        SaveDataStore.putBoolean("is_show_time_power",mark);
    }
}
