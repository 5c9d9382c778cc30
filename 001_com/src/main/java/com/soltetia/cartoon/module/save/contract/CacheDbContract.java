/*
 * Defines the SQLite schema of the save module as string constants: one nested holder per table,
 * each giving the table name, its column names and a CREATE_TABLE statement built from them. Every
 * holder implements BaseColumns, so each table gets an _id column declared INTEGER PRIMARY KEY,
 * which SQLite treats as an alias of the rowid and fills on insert. The DAO classes build their
 * queries and where clauses from these same constants, so a column string changed here must still
 * match the column in databases already on disk. Each CREATE_TABLE uses IF NOT EXISTS, so running
 * it where the table already exists leaves that table and its columns unchanged.
 */
package com.soltetia.cartoon.module.save.contract;

import android.provider.BaseColumns;

public final class CacheDbContract {
    /**
     * Both type strings start with a space so they can be appended straight after a column name;
     * every statement is built by concatenation alone, with SEPARATOR between columns and none
     * after the last one.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    /**
     * Public, unlike the type strings, so code outside this class can use the same column
     * separator.
     */
    public static final String SEPARATOR = ",";

    /**
     * Private constructor: the outer class is only a namespace for the nested table holders, which
     * are abstract and carry nothing but constants.
     */
    private CacheDbContract() {
    }

    /**
     * 已读数据表
     */
    public static abstract class HadReadTable implements BaseColumns {
        /**
         * Holds per user, cartoon and section read state: the app page and the remote page are two
         * separate integer columns, and isread is an integer column because SQLite has no boolean
         * type.
         */
        public static final String TABLE_NAME = "had_read_table";
        public static final String USER_ID = "userid";
        public static final String CARTOON_ID = "cartoonid";
        public static final String SECTION_ID = "sectionid";
        public static final String APP_READ_PAGE = "appreadpage";
        public static final String REMOTE_READ_PAGE = "remotereadpage";
        public static final String IS_READ = "isread";
        /**
         * Worked example of the concatenation: this evaluates to CREATE TABLE IF NOT EXISTS
         * had_read_table (_id INTEGER PRIMARY KEY,userid INTEGER,cartoonid INTEGER,sectionid
         * INTEGER,appreadpage INTEGER,remotereadpage INTEGER,isread INTEGER).
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + USER_ID + INTEGER_TYPE + SEPARATOR
                + CARTOON_ID + INTEGER_TYPE + SEPARATOR
                + SECTION_ID + INTEGER_TYPE + SEPARATOR
                + APP_READ_PAGE + INTEGER_TYPE + SEPARATOR
                + REMOTE_READ_PAGE + INTEGER_TYPE + SEPARATOR
                + IS_READ + INTEGER_TYPE
                + ")";
    }

    /**
     * 搜索记录数据表
     */
    public static abstract class SearchRecordTable implements BaseColumns {
        /**
         * Holds only one text column besides _id; no UNIQUE constraint is declared, so saving the
         * same text twice yields two rows.
         */
        public static final String TABLE_NAME = "search_record_table";
        public static final String SEARCH_RECORD = "searchrecord";
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + SEARCH_RECORD + TEXT_TYPE
                + ")";
    }

    /**
     * 缓存数据表
     */
    public static abstract class CacheTable implements BaseColumns {
        /**
         * These rows are read and deleted by CacheDao. userid and jsontype select a group, jsonid
         * is copied into each bean as the manga id, and jsonvalue holds a JSON object parsed
         * there.
         */
        public static final String TABLE_NAME = "cache_table";
        /**
         * Declared INTEGER. CacheDao binds the user id as a string argument, and SQLite applies
         * the column's numeric affinity to that argument when comparing, so the row still matches
         * the number.
         */
        public static final String USER_ID = "userid";
        public static final String JSON_TYPE = "jsontype";
        public static final String JSON_ID = "jsonid";
        /**
         * Declared TEXT, so under SQLite's text affinity a number written here is stored as its
         * text form and compares as a string, not numerically.
         */
        public static final String JSON_SAVE_TIME = "jsonsavetime";
        public static final String JSON_VALUE = "jsonvalue";
        /**
         * No unique constraint covers userid, jsontype and jsonid together, so one triple can
         * occur in several rows; CacheDao.deleteByMangaId removes all of them at once.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + USER_ID + INTEGER_TYPE + SEPARATOR
                + JSON_TYPE + INTEGER_TYPE + SEPARATOR
                + JSON_ID + INTEGER_TYPE + SEPARATOR
                + JSON_SAVE_TIME + TEXT_TYPE + SEPARATOR
                + JSON_VALUE + TEXT_TYPE
                + ")";
    }

    /**
     * json数据缓存表
     */
    public static abstract class JsonTable implements BaseColumns {
        /**
         * Like cache_table but without a user column; the key is declared INTEGER, and the value
         * and save time are TEXT.
         */
        public static final String TABLE_NAME = "json_table";
        public static final String JSON_KEY = "jsonkey";
        public static final String JSON_ID = "jsonid";
        public static final String JSON_VALUE = "jsonvalue";
        public static final String JSON_SAVE_TIME = "jsonsavetime";
        /**
         * The statement puts the save time before the value, the reverse of the declarations
         * above. This order decides the column order of SELECT * results; lookups by column name
         * are unaffected.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + JSON_KEY + INTEGER_TYPE + SEPARATOR
                + JSON_ID + INTEGER_TYPE + SEPARATOR
                + JSON_SAVE_TIME + TEXT_TYPE + SEPARATOR
                + JSON_VALUE + TEXT_TYPE
                + ")";
    }

    /**
     * 点击的section数据表
     */
    public static abstract class ClickSectionTable implements BaseColumns {
        /**
         * Holds one row per recorded section click, keyed by manga and section ids with the click
         * time as TEXT; no column here separates rows by user.
         */
        public static final String TABLE_NAME = "click_section_table";
        public static final String MANGA_ID = "mangaid";
        public static final String SECTION_ID = "sectionid";
        public static final String SECTION_CLICK_TIME = "sectionclicktime";
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + MANGA_ID + INTEGER_TYPE + SEPARATOR
                + SECTION_ID + INTEGER_TYPE + SEPARATOR
                + SECTION_CLICK_TIME + TEXT_TYPE
                + ")";
    }

    /**
     * Holds per user and cartoon an integer vulgar value and a time. Unlike the other tables here
     * that have a time column, this one declares time as INTEGER rather than TEXT.
     */
    public static abstract class X18CookieTable implements BaseColumns {
        public static final String TABLE_NAME = "x18_cookie_table";
        public static final String USER_ID = "userid";
        public static final String CARTOON_ID = "cartoonid";
        public static final String VULGAR = "vulgar";
        public static final String TIME = "time";
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + USER_ID + INTEGER_TYPE + SEPARATOR
                + CARTOON_ID + INTEGER_TYPE + SEPARATOR
                + VULGAR + INTEGER_TYPE + SEPARATOR
                + TIME + INTEGER_TYPE
                + ")";
    }

    /**
     * 章节操作过的数据表
     */
    public static abstract class SectionReadCountTable implements BaseColumns {
        /**
         * Despite the table name, no count column is declared: each row holds only a user, a manga
         * and a section id.
         */
        public static final String TABLE_NAME = "section_read_count_table";
        public static final String USER_ID = "userid";
        public static final String MANGA_ID = "mangaid";
        public static final String SECTION_ID = "sectionid";
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + USER_ID + INTEGER_TYPE + SEPARATOR
                + MANGA_ID + INTEGER_TYPE + SEPARATOR
                + SECTION_ID + INTEGER_TYPE
                + ")";
    }

    /**
     * 支付过的section数据缓存表
     * <字段>userid</字段>
     */
    public static abstract class PaySectionTable implements BaseColumns {
        public static final String TABLE_NAME = "pay_section_table";
        public static final String USER_ID = "userid";
        public static final String MANGA_ID = "mangaid";
        public static final String SECTION_ID = "sectionid";
        /**
         * Same three id columns in the same order as section_read_count_table, but the two holders
         * share no code, so a change to one schema does not carry over to the other.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + USER_ID + INTEGER_TYPE + SEPARATOR
                + MANGA_ID + INTEGER_TYPE + SEPARATOR
                + SECTION_ID + INTEGER_TYPE
                + ")";
    }

    /**
     * 操作数据表
     */
    public static abstract class OperateHistoryTable implements BaseColumns {
        public static final String TABLE_NAME = "operate_history_table";
        public static final String USER_ID = "userid";
        public static final String OPERATE_TYPE = "operatetype";
        public static final String OPERATE_ID = "operateid";
        public static final String OPERATE_VALUE = "operatevalue";

        /**
         * Only operatevalue is TEXT; every other column, including the operation type, is INTEGER.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + USER_ID + INTEGER_TYPE + SEPARATOR
                + OPERATE_TYPE + INTEGER_TYPE + SEPARATOR
                + OPERATE_ID + INTEGER_TYPE + SEPARATOR
                + OPERATE_VALUE + TEXT_TYPE
                + ")";
    }

    /**
     * The holder is marked deprecated yet still has a complete CREATE_TABLE. The annotation only
     * raises compiler warnings where it is used and does not stop the table from being created.
     */
    @Deprecated
    public static abstract class ClassifyListTable implements BaseColumns {
        public static final String TABLE_NAME = "classify_list_table";
        public static final String LIST_LABEL = "listlabel";
        public static final String LIST_LABEL_ID = "listlabelid";
        public static final String LIST_SORT = "listsort";
        public static final String LIST_JSON = "listjson";
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + LIST_LABEL + INTEGER_TYPE + SEPARATOR
                + LIST_LABEL_ID + INTEGER_TYPE + SEPARATOR
                + LIST_SORT + INTEGER_TYPE + SEPARATOR
                + LIST_JSON + TEXT_TYPE
                + ")";
    }

    @Deprecated
    public static abstract class CollectListTable implements BaseColumns {
        public static final String TABLE_NAME = "collect_list_table";
        public static final String USER_ID = "userid";
        public static final String CARTOON_ID = "cartoonid";
        public static final String CARTOON_NAME = "cartoonname";
        public static final String CARTOON_PIC = "cartoonpic";
        public static final String SECTION = "section";
        public static final String SECTION_TITLE = "sectiontitle";
        @Deprecated
        public static final String READ_SECTION = "readsection";//或者改类名
        @Deprecated
        public static final String READ_SECTION_ID = "readsectionid";//或者改类名
        @Deprecated
        public static final String READ_SECTION_TITLE = "readsectiontitle";//或者改类名
        @Deprecated
        public static final String READ_SECTION_PAGE = "readsectionpage";//或者改类名
        @Deprecated
        public static final String READ_SECTION_APP_PAGE = "readsectionapppage";//或者改类名
        @Deprecated
        public static final String HOT = "hot";//或者改类名
        public static final String IS_NEWEST = "isnewest";//或者改类名
        /**
         * isSerialize is mixed-case; SQLite matches column names without regard to case, so this
         * is the same column name as a lowercase isserialize.
         */
        public static final String IS_SERIALIZE = "isSerialize";//或者改类名
        @Deprecated
        public static final String TIME = "time";
        @Deprecated
        public static final String SORT = "sort";//或者改类名
        public static final String CHAPTER_TYPE = "chaptertype";
        public static final String SYNC_TIME = "sync_time";
        public static final String UPDATE_TIME = "update_time";
        @Deprecated
        public static final String ORDER_SORT = "ordersort";
        /**
         * Columns are created in a different order from their declarations, with isnewest right
         * after cartoonname. This matters only to code that reads SELECT * results by index.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + USER_ID + INTEGER_TYPE + SEPARATOR
                + CARTOON_ID + INTEGER_TYPE + SEPARATOR
                + CARTOON_NAME + TEXT_TYPE + SEPARATOR
                + IS_NEWEST + INTEGER_TYPE + SEPARATOR
                + READ_SECTION + TEXT_TYPE + SEPARATOR
                + READ_SECTION_ID + INTEGER_TYPE + SEPARATOR
                + READ_SECTION_TITLE + TEXT_TYPE + SEPARATOR
                + READ_SECTION_PAGE + INTEGER_TYPE + SEPARATOR
                + READ_SECTION_APP_PAGE + INTEGER_TYPE + SEPARATOR
                + CARTOON_PIC + TEXT_TYPE + SEPARATOR
                + SECTION + TEXT_TYPE + SEPARATOR
                + SECTION_TITLE + TEXT_TYPE + SEPARATOR
                + IS_SERIALIZE + INTEGER_TYPE + SEPARATOR
                + TIME + TEXT_TYPE + SEPARATOR
                + HOT + INTEGER_TYPE + SEPARATOR
                + SORT + INTEGER_TYPE + SEPARATOR
                + CHAPTER_TYPE + INTEGER_TYPE + SEPARATOR
                + SYNC_TIME + INTEGER_TYPE + SEPARATOR
                + UPDATE_TIME + INTEGER_TYPE + SEPARATOR
                + ORDER_SORT + INTEGER_TYPE
                + ")";
    }

    /**
     * 离线缓存数据表
     */
    public static abstract class OfflineCartoonTable implements BaseColumns {
        /**
         * Holds a per user, per section download record: count and curcount are separate integer
         * columns, offlinestate is an integer state, and localurl and finishsectionids are TEXT.
         */
        public static final String TABLE_NAME = "offline_cartoon_table";
        public static final String USER_ID = "userid";
        public static final String CARTOON_ID = "cartoonid";
        public static final String CARTOON_NAME = "cartoonname";
        public static final String SECTION_NAME = "sectionname";
        public static final String SECTION_NAME_TITLE = "sectionnametitle";
        public static final String SECTION_ID = "sectionid";
        public static final String COUNT = "count";
        public static final String CUR_COUNT = "curcount";
        /**
         * Deprecated, but still created as an integer column by the statement below.
         */
        @Deprecated
        public static final String SECTION_TYPE = "sectiontype";
        public static final String OFFLINE_STATE = "offlinestate";
        public static final String LOCAL_URL = "localurl";
        public static final String CHAPTER_TYPE = "chaptertype";
        public static final String FINISH_SECTION_IDS = "finishsectionids";
        public static final String SECTION_SORT = "sectionsort";
        public static final String CARTOON_PIC = "cartoonpic";
        public static final String IS_OVER = "isover";
        /**
         * The statement orders the columns differently from the declarations: cartoonpic follows
         * cartoonname, and sectiontype and chaptertype come before offlinestate.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + USER_ID + INTEGER_TYPE + SEPARATOR
                + CARTOON_ID + INTEGER_TYPE + SEPARATOR
                + CARTOON_NAME + TEXT_TYPE + SEPARATOR
                + CARTOON_PIC + TEXT_TYPE + SEPARATOR
                + SECTION_NAME + TEXT_TYPE + SEPARATOR
                + SECTION_NAME_TITLE + TEXT_TYPE + SEPARATOR
                + SECTION_ID + INTEGER_TYPE + SEPARATOR
                + COUNT + INTEGER_TYPE + SEPARATOR
                + CUR_COUNT + INTEGER_TYPE + SEPARATOR
                + SECTION_TYPE + INTEGER_TYPE + SEPARATOR
                + CHAPTER_TYPE + INTEGER_TYPE + SEPARATOR
                + OFFLINE_STATE + INTEGER_TYPE + SEPARATOR
                + LOCAL_URL + TEXT_TYPE + SEPARATOR
                + FINISH_SECTION_IDS + TEXT_TYPE + SEPARATOR
                + SECTION_SORT + INTEGER_TYPE + SEPARATOR
                + IS_OVER + INTEGER_TYPE
                + ")";
    }

    /**
     * 最近阅读数据表
     */
    @Deprecated
    public static abstract class RecentlyReadTable implements BaseColumns {
        /**
         * The whole holder is deprecated, but CREATE_TABLE still lists every column, including
         * those whose own constants are deprecated.
         */
        public static final String TABLE_NAME = "recently_read_table";
        public static final String USER_ID = "userid";
        public static final String CARTOON_ID = "cartoonid";
        public static final String SECTION_ID = "sectionid";
        public static final String READ_SECTION_PAGE = "readsectionpage";
        public static final String READ_SECTION_APP_PAGE = "readsectionapppage";
        public static final String CARTOON_NAME = "cartoonname";
        public static final String HAD_SAW = "hadsaw";//或者改类名
        public static final String SECTION_TITLE = "sectiontitle";
        public static final String CARTOON_PIC = "cartoonpic";//或者改类名
        public static final String NEW_SECTION = "newsection";//或者改类名
        public static final String NEW_SECTION_ID = "newsectionid";//或者改类名
        @Deprecated
        public static final String NEW_SECTION_TITLE = "newsectiontitle";//或者改类名
        @Deprecated
        public static final String TIME = "time";
        /**
         * Here the sync time column is sync_time, as in collect_table and collect_list_table,
         * whereas history_table uses synctime.
         */
        public static final String SYNC_TIME = "sync_time";
        public static final String IS_SERIALIZE = "isSerialize";//或者改类名
        public static final String NEW_SECTION_TITLE2 = "newsectiontitle2";//或者改类名
        public static final String CLIP_PAGE = "clip_page";//或者改类名
        public static final String UPDATE_TIME = "update_time";//或者改类名
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + USER_ID + INTEGER_TYPE + SEPARATOR
                + CARTOON_ID + INTEGER_TYPE + SEPARATOR
                + SECTION_ID + INTEGER_TYPE + SEPARATOR
                + CARTOON_NAME + TEXT_TYPE + SEPARATOR
                + HAD_SAW + TEXT_TYPE + SEPARATOR
                + SECTION_TITLE + TEXT_TYPE + SEPARATOR
                + NEW_SECTION + TEXT_TYPE + SEPARATOR
                + NEW_SECTION_ID + INTEGER_TYPE + SEPARATOR
                + NEW_SECTION_TITLE + INTEGER_TYPE + SEPARATOR
                + TIME + TEXT_TYPE + SEPARATOR
                + CARTOON_PIC + TEXT_TYPE + SEPARATOR
                + READ_SECTION_PAGE + INTEGER_TYPE + SEPARATOR
                + READ_SECTION_APP_PAGE + INTEGER_TYPE + SEPARATOR
                + NEW_SECTION_TITLE2 + TEXT_TYPE + SEPARATOR
                + SYNC_TIME + INTEGER_TYPE + SEPARATOR
                + IS_SERIALIZE + INTEGER_TYPE + SEPARATOR
                + CLIP_PAGE + INTEGER_TYPE
                + ")";
    }

    /**
     * 历史记录记录表
     */
    public static abstract class HistoryTable implements BaseColumns {
        /**
         * Holds per user reading history of a manga. Names, cover and author are TEXT; the read
         * position is a section id, a title and two page numbers; isnewest, isserialize, isover,
         * isadd, iscache and isshowmoment are integer flags.
         */
        public static final String TABLE_NAME = "history_table";
        public static final String USER_ID = "userid";
        public static final String MANGA_ID = "mangaid";
        public static final String MANGA_NAME = "manganame";
        public static final String MANGA_COVER = "mangacover";
        public static final String SECTION_NAME = "sectionname";
        public static final String SECTION_TITLE = "sectiontitle";
        public static final String READ_SECTION = "readsection";//或者改类名
        public static final String READ_SECTION_ID = "readsectionid";//或者改类名
        public static final String READ_SECTION_TITLE = "readsectiontitle";//或者改类名
        public static final String READ_SECTION_PAGE = "readsectionpage";//或者改类名
        public static final String READ_SECTION_APP_PAGE = "readsectionapppage";//或者改类名
        public static final String IS_NEWEST = "isnewest";//或者改类名
        public static final String IS_SERIALIZE = "isserialize";//或者改类名
        public static final String IS_OVER = "isover";//或者改类名
        /**
         * mangaLastUpdateTime and chapterType are mixed-case strings; SQLite matches column names
         * case-insensitively, so queries may spell them in either case.
         */
        public static final String MANGA_LAST_UPDATE_TIME = "mangaLastUpdateTime";
        public static final String CHAPTER_TYPE = "chapterType";
        public static final String MANGA_AUTHOR = "mangaauthor";
        public static final String MANGA_HIDE_REASON = "mangaHideReason";
        /**
         * The Java constant SYNC_TIME maps to synctime here but to sync_time in collect_table and
         * recently_read_table, so always take it from the holder of the table being queried.
         */
        public static final String SYNC_TIME = "synctime";
        public static final String CLIP_PAGE = "clip_page";
        public static final String IS_ADD = "isadd";//或者改类名
        public static final String IS_CACHE = "iscache";//或者改类名
        public static final String IS_SHOW_MOMENT = "isshowmoment";//或者改类名
        /**
         * mangaauthor is created as the last column, with isover just before it, even though both
         * are declared earlier.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + USER_ID + INTEGER_TYPE + SEPARATOR
                + MANGA_ID + INTEGER_TYPE + SEPARATOR
                + MANGA_NAME + TEXT_TYPE + SEPARATOR
                + MANGA_COVER + TEXT_TYPE + SEPARATOR
                + SECTION_NAME + TEXT_TYPE + SEPARATOR
                + SECTION_TITLE + TEXT_TYPE + SEPARATOR
                + READ_SECTION + TEXT_TYPE + SEPARATOR
                + READ_SECTION_ID + INTEGER_TYPE + SEPARATOR
                + READ_SECTION_TITLE + TEXT_TYPE + SEPARATOR
                + READ_SECTION_PAGE + INTEGER_TYPE + SEPARATOR
                + READ_SECTION_APP_PAGE + INTEGER_TYPE + SEPARATOR
                + IS_NEWEST + INTEGER_TYPE + SEPARATOR
                + IS_SERIALIZE + INTEGER_TYPE + SEPARATOR
                + MANGA_LAST_UPDATE_TIME + INTEGER_TYPE + SEPARATOR
                + CHAPTER_TYPE + INTEGER_TYPE + SEPARATOR
                + MANGA_HIDE_REASON + TEXT_TYPE + SEPARATOR
                + SYNC_TIME + INTEGER_TYPE + SEPARATOR
                + CLIP_PAGE + INTEGER_TYPE + SEPARATOR
                + IS_ADD + INTEGER_TYPE + SEPARATOR
                + IS_CACHE + INTEGER_TYPE + SEPARATOR
                + IS_SHOW_MOMENT + INTEGER_TYPE + SEPARATOR
                + IS_OVER + INTEGER_TYPE + SEPARATOR
                + MANGA_AUTHOR + TEXT_TYPE
                + ")";
    }

    /**
     * 收藏数据表
     */
    public static abstract class CollectTable implements BaseColumns {
        /**
         * Holds per user collected manga with display fields and integer flags. sortTimestamp is
         * an INTEGER column, so ordering on it compares numerically.
         */
        public static final String TABLE_NAME = "collect_table";
        public static final String USER_ID = "userid";
        public static final String MANGA_ID = "mangaid";
        public static final String MANGA_NAME = "manganame";
        public static final String IS_NEWEST = "isnewest";//或者改类名
        public static final String IS_OVER = "isover";
        public static final String IS_SERIALIZE = "isSerialize";//或者改类名
        public static final String MANGA_PIC = "mangapic";//或者改类名
        public static final String SECTION = "section";//或者改类名
        public static final String SECTION_TITLE = "sectiontitle";
        public static final String CHAPTER_TYPE = "chaptertype";
        public static final String SYNC_TIME = "sync_time";//或者改类名
        public static final String UPDATE_TIME = "update_time";//或者改类名
        /**
         * The column is lowercase mangahidereason here and mangaHideReason in history_table; since
         * SQLite ignores case in column names, both spell the same name.
         */
        public static final String MANGA_HIDE_REASON = "mangahidereason";
        public static final String IS_COLLECT = "iscollect";//或者改类名
        public static final String IS_CACHE = "iscache";
        public static final String IS_SHOW_MOMENT = "isshowmoment";//或者改类名
        public static final String SORT_TIMESTAMP = "sortTimestamp";//排序时间戳
        /**
         * isover is declared near the top but created as the last column.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + USER_ID + INTEGER_TYPE + SEPARATOR
                + MANGA_ID + INTEGER_TYPE + SEPARATOR
                + MANGA_NAME + TEXT_TYPE + SEPARATOR
                + IS_NEWEST + INTEGER_TYPE + SEPARATOR
                + MANGA_PIC + TEXT_TYPE + SEPARATOR
                + SECTION + TEXT_TYPE + SEPARATOR
                + SECTION_TITLE + TEXT_TYPE + SEPARATOR
                + IS_SERIALIZE + INTEGER_TYPE + SEPARATOR
                + CHAPTER_TYPE + INTEGER_TYPE + SEPARATOR
                + SYNC_TIME + INTEGER_TYPE + SEPARATOR
                + UPDATE_TIME + INTEGER_TYPE + SEPARATOR
                + MANGA_HIDE_REASON + TEXT_TYPE + SEPARATOR
                + IS_COLLECT + INTEGER_TYPE + SEPARATOR
                + IS_CACHE + INTEGER_TYPE + SEPARATOR
                + IS_SHOW_MOMENT + INTEGER_TYPE + SEPARATOR
                + SORT_TIMESTAMP + INTEGER_TYPE + SEPARATOR
                + IS_OVER + INTEGER_TYPE
                + ")";
    }

    /**
     * Generic keyed store: key is an INTEGER column, while strid, time and value are all TEXT.
     */
    public static abstract class StrTable implements BaseColumns {

        public static final String TABLE_NAME = "str_table";
        public static final String KEY = "key";
        public static final String STR_ID = "strid";
        public static final String VALUE = "value";
        public static final String TIME = "time";

        /**
         * time and value are created in the reverse of their declaration order, so SELECT *
         * returns _id, key, strid, time, value.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + INTEGER_TYPE + " PRIMARY KEY,"
                + KEY + INTEGER_TYPE + SEPARATOR
                + STR_ID + TEXT_TYPE + SEPARATOR
                + TIME + TEXT_TYPE + SEPARATOR
                + VALUE + TEXT_TYPE
                + ")";

    }
}
