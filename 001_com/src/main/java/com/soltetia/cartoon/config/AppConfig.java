/*
 * Gathers the app's shared constants in one place: timing and size limits, folder paths on
 * external storage, names of stored setting keys, Intent extra keys, and sets of small int and
 * String codes, grouped in abstract nested classes and one interface. Most members are static and
 * are read through the class name, so nothing needs to be called first. The paths are computed
 * once, when the class is initialized, from the external storage directory; DOWNLOAD_PATH also
 * reads a value saved in SaveDataStore under "download_path_config". Some public static fields are
 * not final: WIFI_ONLY_DOWNLOAD, CURRENT_MODE, CACHE_LIMIT_BYTES, DOWNLOAD_PATH and the three text
 * fields. They act as process-wide state that any code can change. Apart from these, getInstance
 * lazily builds one AppConfig that keeps the Context passed on its first call.
 */
package com.soltetia.cartoon.config;

import android.content.Context;
import android.os.Environment;

import com.soltetia.cartoon.module.save.SaveDataStore;

import java.io.File;

/**
 * 应用全局常量定义
 */

public class AppConfig {
    
    /**
     * Private, so the only AppConfig object is the one getInstance creates; the constants and
     * nested classes need no object and are reached through the class name.
     */
    private AppConfig() {
    }

    /**
     * Starts null and is filled by the first getInstance call. It then lives as long as the class
     * stays loaded, and so does the Context it holds.
     */
    private static AppConfig instance = null;

    /**
     * Assigned only inside getInstance, right after construction, so it holds whatever Context the
     * first caller passed.
     */
    private Context appContext;

    /**
     * Creates the object on the first call and returns that same object on every later call. The
     * context argument counts only the first time: getInstance(a) followed by getInstance(b)
     * returns one object whose appContext is a, and b is dropped.
     */
    public static AppConfig getInstance(Context context) {

        // This null check is what makes later calls skip construction; without it each call would
        // replace the shared object and the Context stored in it.
        if (instance == null) {
            instance = new AppConfig();
            instance.appContext = context;
        }
        return instance;
    }

    /**
     * Final and false, so any branch tested on it takes the false path until the value is edited
     * and the app rebuilt.
     */
    public static final boolean DEBUG_ENABLED = false;

    /**
     * Plain int constants with no further meaning given here. Several share a value with others in
     * this class: CODE_3 and ReturnCodes.CODE_3 are both 3, and VALUE_TEN, CODE_10 and
     * LevelConstants.VALUE_10 are all 10. Once passed around as an int they can't be told apart,
     * and two of them can't both be case labels in one switch.
     */
    public static final int CODE_3 = 3;
    public static final int CODE_2 = 2;
    public static final int CODE_4 = 4;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TEN = 10;

    /**
     * The text includes the "://" separator, so for a string that starts with this prefix, the
     * rest begins at index DOWNLOAD_SCHEME.length(), which is 8 + 3 = 11.
     */
    public static final String DOWNLOAD_SCHEME = "download://";

    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;

    public static final int CODE_10 = 10;

    public static final int CODE_11 = 11;
    /**
     * 1001 is distinct from the three-digit request codes below and from BaseCodes.BASE_CODE_1000.
     */
    public static final int REQUEST_CODE_1001 = 1001;

    /**
     * These come in runs by hundreds: 101 to 106, 201 to 204 and 301 to 304. Each value is unique
     * among the REQUEST_CODE constants, so comparing an int against them matches at most one.
     */
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_104 = 104;
    public static final int REQUEST_CODE_105 = 105;
    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CODE_201 = 201;
    public static final int REQUEST_CODE_202 = 202;
    public static final int REQUEST_CODE_203 = 203;
    public static final int REQUEST_CODE_204 = 204;
    public static final int REQUEST_CODE_301 = 301;
    public static final int REQUEST_CODE_302 = 302;
    public static final int REQUEST_CODE_303 = 303;
    public static final int REQUEST_CODE_304 = 304;

    /**
     * 6 * 1000 = 6000 milliseconds, six seconds, held as an int.
     */
    public static final int TIMEOUT_MS = 6 * 1000;

    /**
     * 网络错误提示
     */
    public static final String NETWORK_ERROR_MSG = "網絡有誤,請檢查網絡";

    /**
     * 获取数据错误提示
     */
    public static final String DATA_ERROR_MSG = "獲取數據有誤";

    public static final String DOT = ".";
    public static final String DASH = "-";
    /**
     * CARTOON_ROOT_PATH and CYNOREN_ROOT_PATH are built from these names. Renaming them moves where
     * the app looks on external storage.
     */
    public static final String CARTOON_DIR_NAME = "cartoon";
    /**
     * The default download directory is this folder plus DOWNLOAD_DIR_NAME under the external
     * storage root. For example, on a root of "/storage/emulated/0" it is
     * "/storage/emulated/0/cynoren/download/".
     */
    public static final String CYNOREN_DIR_NAME = "cynoren";
    /**
     * DOWNLOAD_PATH's initializer writes out the key "download_path_config" instead of using
     * ConfigKeys.DOWNLOAD_PATH_KEY. Both hold the same text, so changing one without the other
     * makes the download path get looked up under a key the saved value isn't stored under.
     */
    public static final String DOWNLOAD_DIR_NAME = "download";

    public static final String EMULATED_DIR_NAME = "emulated";
    /**
     * Unlike READ_BEFOREHAND_CACHE_DIR, this has a slash at both ends, and no path in this class
     * is built from it.
     */
    public static final String READ_CACHE_DIR = "/readCache/";
    /**
     * Each suffix keeps its leading dot, so "name" + CARTOON_SUFFIX gives "name.cartoon".
     * FileSuffixes.CARTOON_SUFFIX holds the same text as a separate constant.
     */
    public static final String CYNOREN_SUFFIX = ".cynoren";
    public static final String CARTOON_SUFFIX = ".cartoon";
    public static final String DOWN_CACHE_SUFFIX = ".down_cache";
    public static final String DOWN_CYNOREN_CONFIG_NAME = ".down_cynoren_config";
    /**
     * This is a different name from DOWN_CYNOREN_CONFIG_NAME (the words are in a different order).
     * The two must not be swapped, or existing files will not be found.
     */
    public static final String CYNOREN_DOWN_CONFIG_NAME = ".cynoren_down_config";
    /**
     * These names have no leading dot and no slashes, unlike the suffixes and config names just
     * above.
     */
    public static final String USER_CACHE_NAME = "user_cache";
    public static final String DOWNINFO_CACHE_NAME = "downinfo_cache";
    public static final String DOWNINFO_CACHE_TIME_NAME = "downinfo_cache_time";
    public static final String VISITOR_CACHE_NAME = "visitor_cache";
    /**
     * READ_BEFOREHAND_CACHE_PATH uses substring(1) to drop this leading slash before joining it to
     * CYNOREN_ROOT_PATH, which already ends in a separator. So a root of "/x/cynoren/" gives
     * "/x/cynoren/readBeforehandCache/" with no doubled slash. Removing the slash here would make
     * substring(1) cut the "r" instead.
     */
    public static final String READ_BEFOREHAND_CACHE_DIR = "/readBeforehandCache";
    /**
     * Holds the scheme with its "://", 7 + 3 = 10 characters, so the text after this prefix begins
     * at index 10.
     */
    public static final String CYNOREN_SCHEME = "cynoren://";

    /**
     * Both are final and false, so branches that test them can only take the false path until the
     * values are edited.
     */
    public static final boolean FLAG_B = false;
    public static final boolean FLAG_C = false;

    /**
     * Not final, and not loaded from storage here. It is true at each process start; any
     * assignment elsewhere lasts only for that process and is seen by every reader of the field.
     */
    public static boolean WIFI_ONLY_DOWNLOAD = true;
    /**
     * Mutable and shared across the process, starting at -1. That value matches none of the
     * ModeCodes values 0, 1 and 2.
     */
    public static int CURRENT_MODE = -1;

    /**
     * 1024 * 1024 * 40 = 41,943,040 bytes, that is 40 MiB; the product fits in an int.
     */
    public static final int DISK_CACHE_SIZE = 1024 * 1024 * 40;

    /**
     * Same value as VersionCodes.VERSION_ONE, but the two are separate constants, so editing one
     * leaves the other at 1.
     */
    public static final int DEFAULT_VERSION = 1;

    /**
     * 刷新的时间20分钟
     */
    public static final long REFRESH_INTERVAL_MS = 20 * 60 * 1000;

    /**
     * 半天的时间 ms
     */
    public static final long HALF_DAY_INTERVAL_MS = 12 * 60 * 60 * 1000;

    /**
     * If this text is changed, reads go to a store under the new name, and values saved under the
     * old name are no longer found.
     */
    public static final String APP_SP_NAME = "ilike_cartoon";

    public static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";

    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    //游戏中心相关配置信息
    public static final String GAME_CENTER_H5_ID = "gamecenter_h5";
    public static final String GAME_SECRET = "YOUR_GAME_SECRET";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"; //微信appid
    public static final String WECHAT_SECRET = "YOUR_WECHAT_SECRET"; //微信appSecret

    public static final String SHARE_APP_KEY = "YOUR_SHARE_APP_KEY";
    public static final String SHARE_SECRET = "YOUR_SHARE_SECRET";

    public static final int MAX_WIDTH = 600;
    public static final int MAX_HEIGHT = 500;

    /**
     * Equal to ErrorCodes.ERROR_NEG_5 (-5), but declared separately.
     */
    public static final int DEFAULT_ERROR_CODE = -5;

    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;

    /**
     * Runtime.maxMemory() is the heap limit in bytes, cast here to int. MEMORY_CACHE_SIZE takes a
     * quarter of it by integer division: a 268,435,456-byte (256 MiB) limit gives 67,108,864 bytes
     * (64 MiB). It sits above that field because Java rejects a simple-name reference to a static
     * field in an initializer placed before the field's declaration.
     */
    private static final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();

    /**
     * 最大内存的四分之一
     */
    public static final int MEMORY_CACHE_SIZE = MAX_MEMORY / 4;

    /**
     * A String and not final. Its text, 1048576, is 1024 * 1024, so a caller has to parse it, for
     * example with Long.parseLong, before using it as a number. Any reassignment is seen by every
     * reader.
     */
    public static String CACHE_LIMIT_BYTES = "1048576";

    /**
     * CARTOON根文件夹路径
     */
    public static final String CARTOON_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + CARTOON_DIR_NAME + File.separatorChar;
    /**
     * MANGAX根文件夹路径
     */
    public static final String CYNOREN_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + CYNOREN_DIR_NAME + File.separatorChar;

    /**
     * Cache folder (ends with a separator): cached server data and the image pipeline's disk cache.
     */
    public static final String CACHE_PATH = CYNOREN_ROOT_PATH + "cache" + File.separatorChar;

    /**
     * Cache folder (ends with a separator) of the pages the reader loads ahead.
     */
    public static final String READ_BEFOREHAND_CACHE_PATH = CYNOREN_ROOT_PATH + READ_BEFOREHAND_CACHE_DIR.substring(1) + File.separatorChar;

    /**
     * 下载路径，未保存时默认在MANGAX根文件夹下
     */
    public static String DOWNLOAD_PATH = SaveDataStore.getString("download_path_config",
            CYNOREN_ROOT_PATH + DOWNLOAD_DIR_NAME + File.separatorChar);

    /**
     * Mutable static text shared across the process; each field starts as an empty String rather
     * than null.
     */
    public static String PRIMARY_TEXT = "";
    public static String SECONDARY_TEXT = "";
    public static String TERTIARY_TEXT = "";

    /**
     * Abstract only so that it can't be created with new. Like the other abstract nested classes
     * here, it just groups constants.
     */
    public abstract static class VersionCodes {
        public static final int VERSION_ONE = 1;
    }
    /**
     * 各处SP的主要存储的key值
     */
    public abstract static class ConfigKeys {
        /**
         * 分配用户ID配置
         */
        public static final String ASSIGN_USER_ID_KEY = "assignUserID_config";
        /**
         * 更新时间配置
         */
        public static final String UPDATE_TIME_KEY = "update_time_config";
        /**
         * 更新的版本时间配置
         */
        public static final String UPDATE_TIME_VER_KEY = "update_time_ver_config";
        /**
         * 渠道配置
         */
        public static final String UMENG_CHANNEL_KEY = "umeng_channel_config";
        /**
         * 广告链接配置
         */
        public static final String ADS_BASE_URL_KEY = "ads_baseurl_config";
        /**
         * A key separate from ADS_BASE_URL_KEY. The same plain and "set_" pairing exists for the
         * manga, club, log, sub-account and pay keys, and each of the twelve texts names a
         * different entry.
         */
        public static final String SET_ADS_BASE_URL_KEY = "set_ads_baseurl_config";
        /**
         * Unlike most keys in this group, these lack the "_config" ending. Stored keys match on
         * exact text, so renaming them to follow the pattern would leave saved values behind.
         */
        public static final String REGISTER_RULE_KEY = "register_rule";
        public static final String REGISTER_MODE_KEY = "register_mode";
        public static final String URI_KEY = "uri";
        public static final String IS_READY_KEY = "isReady";
        public static final String USER_NAME_KEY = "user_name";

        /**
         * 弹幕开关
         */
        @Deprecated
        public static final String DANMU_SWITCH_KEY = "danmu_switch_config";

        /**
         * VIP最近充值详情
         */
        public static final String VIP_RECENTLY_PAID_KEY = "vip_recently_paid_config";

        /**
         * 点券最近充值详情
         */
        public static final String RECHARGE_RECENTLY_PAID_KEY = "recharge_recently_paid_config";

        /**
         * 通用唯一识别码
         */
        public static final String UUID_INFO_KEY = "uuid_info_config";

        /**
         * 设备信息
         */
        public static final String DEVICE_INFO_KEY = "deveice_info_config";

        /**
         * 更新弹出次数
         */
        public static final String VERSION_SHOW_TIMES_KEY = "version_showtimes_config";

        /**
         * The stored text is "version_syn_config". Keys compare as exact strings, so this spelling
         * stays as written even where it differs from the constant's name; the same holds for
         * DEVICE_INFO_KEY's "deveice_info_config".
         */
        public static final String VERSION_SYNC_KEY = "version_syn_config";

        /**
         * 更新弹出提示
         */
        public static final String VERSION_PROMPT_KEY = "version_prompt_config";

        /**
         * 启动信息配置
         */
        public static final String START_UP_MESSAGE_KEY = "get_start_up_message_config";

        /**
         * 管理地址配置
         */
        public static final String BASE_MANAGER_URL_KEY = "base_manager_url_config";

        /**
         * 管理IP配置
         */
        public static final String BASE_MANAGER_IP_KEY = "base_manager_ip_config";

        /**
         * 基础地址配置
         */
        public static final String BASE_URL_KEY = "base_url_config";

        /**
         * 漫画IP配置
         */
        public static final String MANGA_BASE_URL_KEY = "manga_baseurl_config";
        public static final String SET_MANGA_BASE_URL_KEY = "set_manga_baseurl_config";

        /**
         * 圈子IP配置
         */
        public static final String CLUB_BASE_URL_KEY = "club_baseurl_config";
        /**
         * 日志配置
         */
        public static final String LOG_BASE_URL_KEY = "log_baseurl_config";
        /**
         * 子账户地址配置
         */
        public static final String SUB_ACCOUNT_BASE_URL_KEY = "sub_account_baseurl_config";
        /**
         * 支付配置
         */
        public static final String PAY_BASE_URL_KEY = "pay_baseurl_config";

        public static final String SET_LOG_BASE_URL_KEY = "set_log_baseurl_config";
        public static final String SET_SUB_ACCOUNT_BASE_URL_KEY = "set_sub_account_baseurl_config";
        public static final String SET_PAY_BASE_URL_KEY = "set_pay_baseurl_config";
        public static final String SET_CLUB_BASE_URL_KEY = "set_club_baseurl_config";

        /**
         * 首次网络配置
         */
        public static final String NETWORKING_FIRST_KEY = "networking_config_first";

        /**
         * 网络配置
         */
        public static final String NETWORKING_KEY = "networking_config";

        /**
         * 下载配置
         */
        public static final String DOWNLOAD_KEY = "download_config";

        /**
         * 下载提示配置
         */
        public static final String DOWNLOAD_TIP_KEY = "download_tip_config";

        /**
         * 下载路径配置
         */
        public static final String DOWNLOAD_PATH_KEY = "download_path_config";

        /**
         * 更新弹出提示
         */
        public static final String UPDATE_ALERT_KEY = "update_alert_config";

        /**
         * 夜间模式配置
         */
        public static final String SHOW_NIGHT_KEY = "is_show_night_config";

    }

    /**
     * 阅读相关SP的key值
     */
    public abstract static class ReadConfigKeys {


        /**
         * 漫画阅读模式
         */
        public static final String READ_MODE_KEY = "read_mode_config";
        /**
         * 裁切白边
         */
        public static final String CLIP_WHITE_KEY = "read_clip_white_config";
        /**
         * 屏幕常亮时间
         */
        public static final String SCREEN_TIME_OUT_KEY = "read_screen_time_out_config";
        /**
         * 水平阅读模式
         */
        public static final String HOR_MODE_KEY = "read_hor_mode_config";

        /**
         * 垂直阅读的引导
         */
        public static final String TIP_FIRST_VERTICAL_KEY = "tip_first_vertical_config";

        /**
         * 水平阅读的引导
         */
        public static final String TIP_FIRST_HORIZONTAL_KEY = "tip_first_horizontal_config";

        /**
         * 上下左右阅读的引导
         */
        public static final String TIP_FIRST_LEFT_RIGHT_KEY = "tip_first_left_right_config";

        /**
         * 阅读时间电量
         */
        public static final String SHOW_TIME_POWER_KEY = "is_show_time_power";

        /**
         * 阅读开始提示条
         */
        public static final String SHOW_START_BAR_KEY = "read_is_show_start_bar_config";
        /**
         * 阅读显示章节
         */
        public static final String SHOW_SECTION_KEY = "read_is_show_section_config";
        /**
         * 阅读沉浸模式
         */
        public static final String STEEP_MODE_KEY = "read_is_steep_mode_config";
        /**
         * 阅读涂鸦
         */
        public static final String SHOW_SCRAWL_KEY = "read_is_show_scrawl_config";

        /**
         * Deprecated, yet still a distinct key. SHOW_NIGHT_MODE_KEY below and
         * ConfigKeys.SHOW_NIGHT_KEY ("is_show_night_config") are two more separate night-related
         * keys, so a value written under one is not seen under the others.
         */
        @Deprecated
        public static final String SHOW_NIGHT_READ_KEY = "read_is_show_night_config";

        /**
         * 阅读夜间模式
         */
        public static final String SHOW_NIGHT_MODE_KEY = "read_is_show_night_mode_config";
        /**
         * 息屏时间
         */
        public static final String SCREEN_OFF_TIME_KEY = "read_screenofftime_config";
        /**
         * 阅读摇一摇开关
         */
        public static final String ROCK_MODEL_KEY = "read_rock_model_config";
        /**
         * 阅读全屏橫竖屏
         */
        public static final String PORTRAIT_KEY = "read_is_portrait_config";
        /**
         * 阅读点击翻页
         */
        public static final String PAGE_TURN_KEY = "read_is_page_trun_config";

        /**
         * 阅读章节提示
         */
        public static final String CHAPTER_ALERT_KEY = "read_is_chpater_alert_config";

        /**
         * 音量键翻页
         */
        public static final String VOLUME_PAGE_KEY = "read_is_volume_page_config";

        /**
         * 阅读过滤重复章节
         */
        public static final String FILTER_EPISODE_KEY = "read_is_filter_episode_config";

        /**
         * 阅读首话提示
         */
        public static final String FIRST_EPISODE_ALERT_KEY = "read_is_first_episode_alert_config";

        /**
         * 阅读护眼时间
         */
        public static final String GREEN_TIME_KEY = "read_green_time_config";
        /**
         * 阅读自动阅读时间
         */
        public static final String AUTO_TIME_KEY = "read_auto_time_config";
        /**
         * 阅读横竖屏
         */
        public static final String MODE_SCREEN_KEY = "read_mode_screen_config";
        /**
         * 阅读亮度
         */
        public static final String BRIGHTNESS_KEY = "read_brightness_config";

        /**
         * Distinct from both the deprecated LIGHT_KEY ("read_light_config") just below and from
         * BRIGHTNESS_KEY.
         */
        public static final String LIGHT_VOLUME_KEY = "read_light_volume_config";
        /**
         * 亮屏
         */
        @Deprecated
        public static final String LIGHT_KEY = "read_light_config";

        /**
         * 垂直阅读
         */
        public static final String VERTICAL_MODE_KEY = "vertical_read_mode_config";

        /**
         * 水平阅读
         */
        public static final String HORIZONTAL_MODE_KEY = "horizontal_read_mode_config";
    }

    /**
     * These codes are Strings, so they must be compared with equals(). "1".equals(SWITCH_1) is
     * true, but an int 1 never equals this String.
     */
    public abstract static class SwitchCodes {

        public static final String SWITCH_0 = "0";

        public static final String SWITCH_1 = "1";

        public static final String SWITCH_2 = "2";
    }

    /**
     * 同步相关SP的key值
     */
    public abstract static class SyncConfigKeys {
        /**
         * 阅读记录同步配置
         */
        public static final String SYNC_READ_HISTORY_KEY = "sync_read_history_detail_config";

        /**
         * 收藏記錄同步配置
         */
        public static final String SYNC_COLLECT_KEY = "sync_collect_detail_config";
    }


    public abstract static class OrderConfigKeys {
        public static final String ORDER_KEY = "order_config";
    }

    public abstract static class ReadCloseKeys {

        /**
         * 阅读页末页关闭
         */
        public static final String READ_AFTER_LAST_PAGE_CLOSE_KEY = "read_afterlastpage_close_config";

        /**
         * 阅读页推荐关闭
         */
        public static final String READ_RECOMMEND_CLOSE_KEY = "read_read_recommend_close_config";
    }

    /**
     * The value lacks the "_config" ending that most stored keys in this class carry.
     */
    public abstract static class PluginKeys {
        /**
         * 百度插件version配置
         */
        public static final String PLUGIN_VERSION_KEY = "baidu_plug_new_version";

    }

    /**
     * The fallback is the literal word "none", a non-null String, so code has to test for it with
     * equals(NONE_VALUE); a null check won't catch it.
     */
    public abstract static class Defaults {
        public static final String NONE_VALUE = "none";
    }

    /**
     * Ints 0 to 19, with no 10 in this group. CODE_15 is declared before CODE_13, which changes
     * nothing, since each value comes from its own initializer. CODE_2 to CODE_9 and CODE_11
     * repeat the values of the outer class's CODE_ constants with the same number.
     */
    public abstract static class ReturnCodes {
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_5 = 5;
        public static final int CODE_6 = 6;
        public static final int CODE_7 = 7;
        public static final int CODE_8 = 8;
        public static final int CODE_9 = 9;
        public static final int CODE_11 = 11;
        public static final int CODE_12 = 12;
        public static final int CODE_15 = 15;
        public static final int CODE_13 = 13;
        public static final int CODE_14 = 14;
        public static final int CODE_16 = 16;
        public static final int CODE_17 = 17;
        public static final int CODE_18 = 18;
        public static final int CODE_19 = 19;
    }

    /**
     * Negative ints from -1 to -5; ERROR_NEG_5 has the same value as DEFAULT_ERROR_CODE.
     */
    public abstract static class ErrorCodes {

        public static final int ERROR_NEG_1 = -1;
        public static final int ERROR_NEG_2 = -2;
        public static final int ERROR_NEG_3 = -3;
        public static final int ERROR_NEG_4 = -4;
        public static final int ERROR_NEG_5 = -5;

    }

    public abstract static class StatusCodes {
        public static final String STATUS_0 = "0";
        public static final String STATUS_1 = "1";
        public static final String STATUS_2 = "2";
    }

    /**
     * Like StatusCodes, these levels are Strings, and their order as text differs from their order
     * as numbers. "100".compareTo("2") is negative, which would put LEVEL_100 before LEVEL_2, so
     * parse them to int before ordering them.
     */
    public abstract static class LevelCodes {
        public static final String LEVEL_0 = "0";
        public static final String LEVEL_1 = "1";
        public static final String LEVEL_2 = "2";
        public static final String LEVEL_100 = "100";
    }

    /**
     * Interface fields are implicitly public static final, so these are constants just like those
     * in the abstract classes. Unlike LevelCodes, they are ints, running from 3 to 10.
     */
    public interface LevelConstants {
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
        int VALUE_7 = 7;
        int VALUE_8 = 8;
        int VALUE_9 = 9;
        int VALUE_10 = 10;
    }

    /**
     * String codes "0" to "8". TYPE_2 and TYPE_0 are listed after TYPE_8, which has no effect on
     * their values.
     */
    public abstract static class TypeCodes {
        public static final String TYPE_1 = "1";
        public static final String TYPE_3 = "3";
        public static final String TYPE_4 = "4";
        public static final String TYPE_5 = "5";
        public static final String TYPE_6 = "6";
        public static final String TYPE_7 = "7";
        public static final String TYPE_8 = "8";

        public static final String TYPE_2 = "2";
        public static final String TYPE_0 = "0";

    }

    public abstract static class ModeCodes {

        public static final int MODE_0 = 0;
        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;
    }

    public abstract static class ChoiceCodes {
        public static final int CHOICE_0 = 0;
        public static final int CHOICE_1 = 1;
    }

    public abstract static class FlagCodes {
        public static final int FLAG_0 = 0;
        public static final int FLAG_1 = 1;
        public static final int FLAG_2 = 2;

    }

    /**
     * Zero-based, 0 to 5. ItemCodes, TabCodes and ChoiceValues further down start at 1 instead.
     */
    public abstract static class IndexCodes {
        public static final int INDEX_0 = 0;
        public static final int INDEX_1 = 1;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
        public static final int INDEX_4 = 4;
        public static final int INDEX_5 = 5;
    }

    public abstract static class KindCodes {

        public static final int KIND_0 = 0;
        public static final int KIND_1 = 1;
    }

    /**
     * Holds the same ".cartoon" as the outer CARTOON_SUFFIX. The two are independent constants, so
     * an edit to one must be repeated in the other for them to stay equal.
     */
    public abstract static class FileSuffixes {

        public static final String CARTOON_SUFFIX = ".cartoon";
    }


    public abstract static class MenuCodes {
        public static final int MENU_0 = 0;
        public static final int MENU_1 = 1;
        public static final int MENU_2 = 2;
    }


    public abstract static class BaseCodes {
        public static final int BASE_CODE_1000 = 1000;
    }


    /**
     * Entries are compared as text, written here in Traditional Chinese alongside "VIP". "VIP限免"
     * contains "限免", so a substring test with the last entry also matches text that carries the
     * fourth.
     */
    public static final String[] NOT_FREE_LABELS = new String[]{"搶先看", "VIP", "優惠", "VIP限免", "限免"};

    //------------------Shared Preferences key-------------------------

    public abstract static class CacheKeys {

        /**
         * 地区配置
         */
        public static final String AREA_CONFIG_KEY = "str_area_config";
        /**
         * 验证码
         */
        public static final String PHONE_CODE_VERIFY_KEY = "str_phone_code_verify";
        /**
         * 阅读推荐
         */
        public static final String READ_RECOMMEND_KEY = "readactivity_recommend";

        /**
         * 首页更新
         */
        public static final String HOME_UPDATE_MANGAS_KEY = "home_update_mangas";
        /**
         * 插页漫画推荐
         */
        public static final String INTERSTITIAL_RECOMMEND_KEY = "interstitialManga_recommend";
        /**
         * 漫画评论页
         */
        public static final String COMMENT_MANGA_KEY = "commentMangaActivity_";
        /**
         * 动漫圈内容页
         */
        public static final String CIRCLE_CONTENTS_KEY = "circleContentsActivity_";
        /**
         * 评论话题页
         */
        public static final String COMMENT_TOPIC_KEY = "commentTopicActivity_";
        /**
         * 动漫圈主页
         */
        public static final String FRIEND_CIRCLE_KEY = "friendCircleActivity";
        /**
         * 主页更多漫画页
         */
        public static final String HOME_MANGA_MORE_KEY = "homeMangaMoreActivity_";
        /**
         * 漫画评论弹窗
         */
        public static final String MANGA_COMMENT_DIALOG_KEY = "mangaCommentDialogActivity_";
        /**
         * 漫画列表页
         */
        public static final String MANGA_LIST_KEY = "mangaListActivity_";
        /**
         * 圈子成员页
         */
        public static final String MEMBERS_USERS_BY_CLUB_KEY = "membersActivity_getUsersByClub_";
        /**
         * 我的关注页
         */
        public static final String MEMBERS_FOLLOWING_KEY = "membersActivity_getMyFollowing_";
        /**
         * 我的粉丝页
         */
        public static final String MEMBERS_FOLLOWERS_KEY = "membersActivity_getMyFollowers_";
        /**
         * 帖子评论弹窗
         */
        public static final String POST_COMMENT_DIALOG_KEY = "postCommentDialogActivity_";
        /**
         * 私信页
         */
        public static final String PRIVATE_MESSAGE_KEY = "privateMessageActivity_";
        /**
         * 排行榜
         */
        public static final String RANKING_KEY = "rankingActivity_";
        /**
         * 我的帖子
         */
        public static final String SELF_DAILY_POSTS_KEY = "selfDailyActivity_getMyPosts_";
        /**
         * 点赞页
         */
        public static final String SELF_DAILY_LIKES_KEY = "selfDailyActivity_getMyLikes_";
        /**
         * 我的评论
         */
        public static final String SELF_DAILY_COMMENTS_KEY = "selfDailyActivity_getMyComments_";
        /**
         * 系统消息页
         */
        public static final String SYS_MESSAGE_KEY = "sysMessageActivity_";
        /**
         * 话题详情页
         */
        public static final String TOPIC_DETAIL_POST_KEY = "topicDetailActivity_getPost_";
        /**
         * 话题详情页
         */
        public static final String TOPIC_DETAIL_HOT_REPLIES_KEY = "topicDetailActivity_getHotRepliesByPost_";
        /**
         * 分类筛选页
         */
        public static final String CLASSIFY_KEY = "cr_classify_";
        /**
         * These lower-case keys differ from the similar camelCase keys above, several of which end
         * in "_". For example, SELF_DAILY_POST_KEY "selfdailyactivity_post" is not
         * SELF_DAILY_POSTS_KEY "selfDailyActivity_getMyPosts_", and MEMBERS_USER_BY_CLUB_KEY is
         * not MEMBERS_USERS_BY_CLUB_KEY. Data cached under one name is not found under the other.
         */
        public static final String HOME_FRAGMENT_KEY = "homefragment_getHome";
        public static final String DETAIL_KEY = "detailactivity_detail";
        public static final String DETAIL_RECOMMEND_KEY = "detailactivity_recommend";
        public static final String DETAIL_LOOKING_KEY = "detailactivity_looking";
        public static final String DETAIL_COMMENT_KEY = "detailactivity_comment";
        public static final String DETAIL_MANGA_KEY = "detailactivity_mangadetail";
        public static final String CIRCLE_HOT_CIRCLES_KEY = "circlefragment_gethotcircles";
        public static final String CIRCLE_HOT_POSTS_KEY = "circlefragment_gethotposts";
        public static final String CIRCLE_ADDED_KEY = "circlefragment_getaddedcircle";
        public static final String SELF_DAILY_POST_KEY = "selfdailyactivity_post";
        public static final String SELF_DAILY_COMMENT_KEY = "selfdailyactivity_comment";
        public static final String SELF_DAILY_LIKE_KEY = "selfdailyactivity_like";
        public static final String CIRCLE_CONTENT_POSTS_KEY = "circlecontent_postsbyclub";
        public static final String CIRCLE_CONTENT_CLUB_KEY = "circlecontent_club";
        /**
         * 个人页面游戏信息
         */
        public static final String SELF_GAME_INFO_KEY = "selffrag_game_info";
        public static final String MEMBERS_USER_BY_CLUB_KEY = "membersactivity_userbyclub";
        /**
         * 我的粉丝
         */
        public static final String MY_FANS_KEY = "MY_FANS";
        /**
         * 我的关注
         */
        public static final String MY_ATTENTION_KEY = "my_attention";
        /**
         * 用户信息详情
         */
        public static final String USER_DETAIL_KEY = "user_detailmessage";
        /**
         * 详情热门评论
         */
        public static final String DETAIL_HOT_COMMENT_KEY = "detailactivity_hotcomment";
        /**
         * 详情评论
         */
        public static final String DETAIL_DETAIL_COMMENT_KEY = "detailactivity_detailcomment";
        /**
         * 搜索结果
         */
        public static final String SEARCH_RESULT_KEY = "searchactivity_searchresult";

        /**
         * 圈子轮播图
         */
        public static final String HOT_CIRCLE_BANNER_KEY = "hot_circle_banner";

        public static final String MY_MATERIAL_KEY = "my_material";

        /**
         * 地区配置
         */
        public static final String MY_AREA_CONFIG_KEY = "my_area_config";

        /**
         * 游戏大厅
         */
        public static final String GAME_HOME_KEY = "game_home";
    }

    /**
     * 新手引导的key
     */
    public abstract static class FirstUseKeys {

        /**
         * These keys are separate from ReadConfigKeys' TIP_FIRST_VERTICAL_KEY,
         * TIP_FIRST_HORIZONTAL_KEY and TIP_FIRST_LEFT_RIGHT_KEY, which use other strings.
         */
        public static final String FIRST_USE_ICON_KEY = "firstuse_create_icon";
        /**
         * 主页引导
         */
        public static final String FIRST_USE_HOME_KEY = "firstuse_home";
        /**
         * 阅读页引导
         */
        public static final String FIRST_USE_READ_KEY = "firstuse_read";
        /**
         * 垂直阅读引导
         */
        public static final String FIRST_USE_VERTICAL_READ_KEY = "firstuse_v_read";

        /**
         * 水平阅读引导
         */
        public static final String FIRST_USE_HORIZONTAL_READ_KEY = "firstuse_h_read";

        /**
         * Left and right each get their own key here, whereas ReadConfigKeys has a single
         * TIP_FIRST_LEFT_RIGHT_KEY.
         */
        public static final String FIRST_USE_LEFT_READ_KEY = "firstuse_l_read";

        public static final String FIRST_USE_RIGHT_READ_KEY = "firstuse_r_read";

        /**
         * 登入页引导
         */
        public static final String FIRST_USE_LOGIN_KEY = "firstuse_login";

        /**
         * 引导页
         */
        public static final String FIRST_USE_INTRO_KEY = "firstuse_intro";
    }

    public abstract static class StepCodes {
        public static final int STEP_0 = 0;
        public static final int STEP_1 = 1;
        public static final int STEP_2 = 2;
    }

    public abstract static class OptionCodes {
        public static final int OPTION_0 = 0;
        public static final int OPTION_1 = 1;
        public static final int OPTION_2 = 2;
    }

    /**
     * Starts at 1, unlike ChoiceCodes, which has 0 and 1. CHOICE_VALUE_1 and ChoiceCodes.CHOICE_1
     * share the value 1, and a zero value exists only in ChoiceCodes.
     */
    public abstract static class ChoiceValues {
        public static final int CHOICE_VALUE_1 = 1;
        public static final int CHOICE_VALUE_2 = 2;
        public static final int CHOICE_VALUE_3 = 3;
        public static final int CHOICE_VALUE_4 = 4;
        public static final int CHOICE_VALUE_5 = 5;
    }

    public abstract static class ItemCodes {
        public static final int ITEM_1 = 1;
        public static final int ITEM_2 = 2;
        public static final int ITEM_3 = 3;
        public static final int ITEM_4 = 4;
        public static final int ITEM_5 = 5;
        public static final int ITEM_6 = 6;
        public static final int ITEM_7 = 7;
        public static final int ITEM_8 = 8;
    }

    public abstract static class TabCodes {
        public static final int TAB_1 = 1;
        public static final int TAB_2 = 2;
        public static final int TAB_3 = 3;
        public static final int TAB_4 = 4;
    }

    /**
     * RESULT_0 to RESULT_5 have the same values as ReturnCodes.CODE_0 to CODE_5, so an int alone
     * doesn't show which group it came from.
     */
    public abstract static class ResultCodes {
        public static final int RESULT_0 = 0;
        public static final int RESULT_1 = 1;
        public static final int RESULT_2 = 2;
        public static final int RESULT_3 = 3;
        public static final int RESULT_4 = 4;
        public static final int RESULT_5 = 5;
    }

    //-intent key---------------------------------------------------------------------------

    public abstract static class IntentKey {

        /**
         * 搜索关键字
         */
        public static final String STR_SEARCH_KEYWORD = "searchKeyword";

        /**
         * 漫画的ID
         */
        public static final String INT_MANGA_ID = "mangaId";
        /**
         * The INT_, STR_, OBJ_ and BOOL_ prefixes belong to the constant names only; the key text
         * carries no type. On Android, an extra read with a getter of a different type than it was
         * put with comes back as that getter's default, so sender and receiver must agree on the
         * type.
         */
        public static final String INT_ID = "id";
        public static final String INT_MANGA_LIST_TYPE = "mangaListType";
        /**
         * "obj_Ads" and "obj_xf" use different letter case. Extras match on exact, case-sensitive
         * text, so the values are used exactly as written.
         */
        public static final String OBJ_ADS_ITEM = "obj_Ads";
        public static final String OBJ_XF_ITEM = "obj_xf";
        public static final String INT_HOME_MANGA_TYPE = "homeMangaType";

        public static final String STR_ROUTE_URL = "routeUrl";

        public static final String INT_AREA_CODE = "area_code";

        public static final String STR_ROUTE_PARAMS = "routeParams";

        public static final String STR_MANGA_LIST_TITLE = "mangaListTitle";

        /**
         * 漫画评论的ID
         */
        public static final String INT_MANGA_COMMENT_ID = "mangaCommentId";

        public static final String INT_MANGA_TOPIC_ID = "mangaTopicId";

        /**
         * Distinct from INT_APP_READ_PAGE ("appReadPage") further down.
         */
        public static final String INT_REMOTE_READ_PAGE = "remoteReadPage";

        public static final String INT_SEARCH_TYPE = "searchType";

        /**
         * The key text is "obj_readMangaEntity", which doesn't follow the constant's name. Go by
         * the value when matching it against other keys.
         */
        public static final String OBJ_SCRAWL = "obj_readMangaEntity";

        /**
         * 图片浏览页面的数据
         */
        public static final String OBJ_IMAGE_PAGER = "imagePager";

        /**
         * 图片浏览页面的类型
         */
        public static final String OBJ_IMAGE_INTENT_TYPE = "intentType";

        /**
         * 登录成功
         */
        public static final String OBJ_LOGIN_SUCCESS = "loginSuccess";

        /**
         * 手机验证码验证成功
         */
        public static final String OBJ_PHONE_CODE_SUCCESS = "fansRefresh";

        /**
         * Same text, "fansRefresh", as OBJ_PHONE_CODE_SUCCESS above. Within one Intent or Bundle
         * the two names address a single entry, and a later put under either replaces the earlier
         * value.
         */
        public static final String INT_FANS_REFRESH = "fansRefresh";
        /**
         * 手机验证码验证成功后重置密码
         */
        public static final String OBJ_PHONE_RESET_PASSWORD = "phoneResetPassword";

        /**
         * 添加的漫画
         */
        public static final String OBJ_ADDED_MANGA = "addedManga";
        /**
         * 推送更新
         */
        public static final String INT_PUSH_UPDATE = "pushUpdate";
        /**
         * 页面类型
         */
        public static final String INT_ACTIVITY_TYPE = "activityType";
        /**
         * 广告网页地址
         */
        public static final String STR_AD_WEB_URL = "str_ad_web";
        /**
         * Different text from STR_AD_WEB_URL ("str_ad_web") above, so an extra put under one is
         * not read under the other.
         */
        public static final String STR_WEB_AD_URL = "webAdUrl";
        /**
         * 下载key
         */
        public static final String STR_DOWNLOAD_URL = "downloadUrl";
        /**
         * Each download key has its own text; STR_DOWNLOAD_INSTALL and STR_DOWNLOAD_INSTALL_PATH
         * differ only by the trailing "Path".
         */
        public static final String STR_DOWNLOAD_ID = "downloadId";
        public static final String STR_DOWNLOAD_ADD = "downloadAdd";
        public static final String STR_DOWNLOAD_PAUSE = "downloadPause";
        public static final String STR_DOWNLOAD_DETECTION = "downloadDetection";
        public static final String STR_DOWNLOAD_INSTALL = "downloadInstall";
        public static final String STR_DOWNLOAD_INSTALL_PATH = "downloadInstallPath";
        /**
         * 游戏下载进度
         */
        public static final String INT_GAME_DOWNLOAD_PROGRESS = "gameDownloadProgress";
        public static final String INT_GAME_DOWNLOAD_PAUSE = "gameDownloadPause";

        public static final String STR_CHANNEL_TITLE = "channelTitle";
        /**
         * 消费类型
         */
        public static final String INT_COST_TYPE = "costType";
        /**
         * 修改的属性type
         */
        public static final String INT_MODIFY_PROPERTY_TYPE = "modifyPropertyType";
        /**
         * 属性具体修改信息
         */
        public static final String STR_MODIFY_PROPERTY_VALUE = "modifyPropertyValue";
        /**
         * 漫画类型
         */
        public static final String INT_MANGATYPE = "mangaType";

        /**
         * 漫画标题
         */
        public static final String STR_MANGA_TITLE = "mangaTitle";

        /**
         * 漫画封面
         */
        public static final String STR_MANGA_COVER = "mangaCover";

        /**
         * 分享的漫画封面
         */
        public static final String STR_SHARE_MANGA_COVER = "shareMangaCover";

        /**
         * 分享的内容
         */
        public static final String STR_SHARE_CONTENT = "shareContent";
        /**
         * 分享的路径
         */
        public static final String STR_SHARE_PATH = "sharePath";
        public static final String STR_SHARE_FROM = "shareFrom";
        /**
         * The text is "shareImgeUrl". Extras match by exact text, so this spelling must be used as
         * written on both the sending and reading sides.
         */
        public static final String STR_SHARE_IMAGE_URL = "shareImgeUrl";
        /**
         * 讯飞连接次数
         */
        public static final String INT_XF_CONNEXT_TIMES = "xfConnectTimes";
        /**
         * 讯飞ID
         */
        public static final String STR_XFID = "string_xfid";
        /**
         * 讯飞地址
         */
        public static final String STR_XF_URL = "xfUrl";
        /**
         * 分享类型
         */
        public static final String INT_SHARE_TYPE = "shareType";
        /**
         * 漫画的用户
         */
        public static final String INT_MANGA_USER_ID = "mangaUserId";

        /**
         * 漫画的目标用户
         */
        public static final String INT_MANGA_TOUSER_ID = "mangaToUserId";
        /**
         * 分享地址
         */
        public static final String STR_SHARE_URL = "shareUrl";

        /**
         * 漫画列表ID
         */
        public static final String INT_MANGA_LIST_ID = "mangaListId";

        /**
         * H5游戏地址
         */
        public static final String STR_H5_GAME_URL = "h5GameUrl";
        /**
         * 章节ID
         */
        public static final String INT_SECTION_ID = "sectionId";
        /**
         * 回复作者ID
         */
        public static final String INT_TOPIC_DETAIL_REPLY_AUTHOR_ID = "topicDetailReplyAuthorId";

        /**
         * 评论弹窗的类型
         */
        public static final String INT_COMMENT_DIALOG_ID = "commentDialogId";

        public static final String INT_CLIP_PAGE = "clipPage";

        /**
         * These topic-detail keys carry INT_ in their names, but the prefix fixes nothing about
         * the value put under them; each key text in this run is distinct.
         */
        public static final String INT_TOPIC_DETAIL_SEARCH_TAG = "topicDetailSearchManga";

        public static final String INT_TOPIC_DETAIL_CONTENT_TAG = "topicDetailPostContent";

        public static final String INT_TOPIC_DETAIL_DELPOST_TAG = "topicDetailDelPost";

        public static final String INT_TOPIC_DETAIL_POSTNAMEID_TAG = "topicDetailPostNameId";

        public static final String INT_TOPIC_DETAIL_POSTNAME_TAG = "topicDetailPostName";

        public static final String INT_TOPIC_DETAIL_POSTID_TAG = "topicDetailPostId";

        /**
         * 上传数据
         */
        public static final String INT_UPLOAD_DATA = "uploadData";

        /**
         * 用户id
         */
        public static final String INT_USER_ID = "userId";

        public static final String BOOL_SYS_MSG_IS_CLEAR = "sysMsgClear";

        /**
         * 是否VIP漫画
         */
        public static final String INT_IS_VIP_MANGA = "isVipManga";

        /**
         * 是否必须付费
         */
        public static final String INT_IS_MUST_PAY = "isMustPay";

        /**
         * The key text itself begins with "str", unlike most keys in this group.
         */
        public static final String STR_POST_SESSION_ID = "strPostSessionId";

        public static final String INT_APP_READ_PAGE = "appReadPage";
        /**
         * 漫画名称
         */
        public static final String STR_MANGA_NAME = "mangaName";

        /**
         * 成员ID
         */
        public static final String INT_MEMBER_ID = "memberId";
        /**
         * 成员名称
         */
        public static final String STR_MEMBER_NAME = "memberName";

        /**
         * 圈子id
         */
        public static final String STR_CLUB_ID = "clubId";

        /**
         * 类名
         */
        public static final String STR_CLASS_NAME = "className";

        /**
         * 游戏id
         */
        public static final String STR_GAME_ID = "gameId";
        /**
         * 礼包id
         */
        public static final String STR_GIFT_ID = "giftId";
        /**
         * 游戏名称
         */
        public static final String STR_GAME_NAME = "gameName";

        /**
         * A short, generic key, "title". Within one Intent, every use of the same text shares a
         * single entry.
         */
        public static final String STR_TITLE = "title";

        public static final String STR_CIRCLE_RELEVANCE = "circleRelevance";

        /**
         * 来源类型
         */
        public static final String STR_FROM_TYPE = "str_fromType";

        /**
         * STR_ACTION_TYPE's text is "actionActivity"; the three keys after it are different texts,
         * "actionHome", "actionSelf" and "actionDownload".
         */
        public static final String STR_ACTION_TYPE = "actionActivity";

        public static final String STR_ACTION_HOME = "actionHome";

        public static final String STR_ACTION_SELF = "actionSelf";

        public static final String STR_ACTION_DOWNLOAD = "actionDownload";

        public static final String STR_METHOD_NAME = "methodName";
        public static final String STR_ACTIVITY_NAME = "activityName";
        public static final String STR_RESULT_DOWNLOAD_DIRECTORY = "resultDownloadDirectory";
        public static final String STR_STORAGE_TYPE = "storageType";
        public static final String STR_STORAGE_TYPE_DOWNLOAD_DIRECTORY = "storageTypeDownloadDirectory";
        public static final String STR_STORAGE_TYPE_FIND_MANGA = "storageTypeFindManga";


        /**
         * 圈子标签
         */
        public static final String STR_CIRCLE_LABEL = "circleLabel";
        /**
         * 圈子发帖
         */
        public static final String STR_CIRCLE_SENDPOST = "circleSendpost";
        /**
         * 圈子信息
         */
        public static final String OBJ_CIRCLE_INFORMATION = "circleInformation";
        /**
         * Separate from both STR_WEB_AD_URL ("webAdUrl") and STR_AD_WEB_URL ("str_ad_web").
         */
        public static final String STR_WEB_TITLE = "webTitle";
        public static final String STR_WEB_URL = "webUrl";

        public static final String INT_TOPIC_DETAIL_ATY_TYPE = "topicDetailAtyType";

        public static final String STR_TOPIC_DETAIL_ATY_ID = "topicDetailAtyId";

        public static final String INT_WEB_TYPE = "webType";
        /**
         * 意見反饋
         */
        public static final String STR_FEEDBACK_URL = "feedbackUrl";
        /**
         * 根据Tag筛选漫画
         */
        public static final String STR_SCREEN_MANGA_LIST = "screenMangaList";
        /**
         * 首页收藏
         */
        public static final String STR_HOME_COLLECT = "homeCollect";

        /**
         * CR分类筛选Category
         */
        public static final String OBJ_CLASSIFY_TO_SCREEN = "classify_to_screen";

        /**
         * CR分类筛选RankName
         */
        public static final String INT_CR_RANKNAME = "rankName";

        /**
         * CR分类筛选RankCategoryId
         */
        public static final String INT_CR_RANKCATEGORYID = "rankCategoryId";

        /**
         * CR分类筛选RankType
         */
        public static final String INT_CR_RANKTYPE = "rankType";

        /**
         * 登录提示语
         */
        public static final String STR_LOGIN_TOAST = "loginToast";

        /**
         * 推送动作
         */
        public static final String STR_PUSH_ACTION = "pushAction";

        /**
         * Distinct from INT_FANS_REFRESH ("fansRefresh"), so the two never overwrite each other in
         * one Intent.
         */
        public static final String INT_FANS_ATTENTION_MEMBER = "fansAttentionMember";
    }
}
