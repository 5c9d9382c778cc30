/*
 * Holds the base URLs and relative endpoint paths for the app's HTTP services. Seven mutable base
 * URL fields are resolved from SaveDataStore when the class is initialized, and reloadAllBaseUrls
 * resolves them again. For the manga, club, log, sub-account, pay and ads bases, a stored "set_…"
 * override wins over a stored "…_baseurl_config" value, which wins over a compiled default. The
 * API base reads a single key. setMangaBaseUrl and setClubBaseUrl change a base in memory only
 * when no override is stored. The remaining constants are path and key strings; the paths carry no
 * leading slash, and every default base URL ends in one.
 */
package com.soltetia.cartoon.module.http.api;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.SaveDataStore;

/**
 * 接口URL
 */
public class ApiUrls {
    /**
     * Unlike the other bases, this starts empty and is not seeded from a constant; it gets its
     * real value only when initBaseUrl runs from the static block.
     */
    public static String apiBaseUrl = "";
    public static final String EMPTY_AX = "";
    /**
     * Path constants are compile-time constants, so reading one, such as ADITEM_PATH, is inlined
     * and does not trigger the static block. Reading a mutable base field does trigger it.
     */
    public static final String ADITEM_PATH = "public/getAditem";
    public static final String VENDOR_APP_ID_PATH = "public/getVendorAppId";

    public static final String OWN_TRADE_PATH = "owntrade";


    public static final String EMPTY_R = "";
    public static final String EMPTY_S = "";


    /**
     * initBaseUrl uses a literal with this same value as the default for apiBaseUrl, so changing
     * this constant alone does not move that default.
     */
    public static final String BASE_API_URL = "https://api.comicapp.example/";
    /**
     * The default for mangaBaseUrl. It has the same value as BASE_API_URL.
     */
    public static final String MANGA_API_URL = "https://api.comicapp.example/";
    /**
     * The default for subAccountBaseUrl, used when neither sub-account key is stored.
     */
    public static final String SUB_ACCOUNT_API_URL = "https://subaccount.comicapp.example/";
    /**
     * Wallet endpoints share the "wallet/v1/wallet/" prefix, and VIP endpoints further down share
     * "vip/v1/vip/".
     */
    public static final String RECHARGE_INFO_PATH = "wallet/v1/wallet/getRechargeInfo";
    public static final String GIFT_COINS_PATH = "wallet/v1/wallet/getGiftCoins";
    public static final String GIFT_ACTIVITY_PATH = "public/getGiftActivity";
    public static final String MORE_CHAPTER_COST_PATH = "manga/getMoreChapterNeedCost";
    /**
     * Holds the same path string as MODIFY_AUTO_PAYED_PATH, so either constant reaches the same
     * endpoint.
     */
    public static final String MODIFY_AUTO_PAYED_ALT_PATH = "user/modifyMangaAutoPayed";
    public static final String MANGA_PROMOTION_PATH = "manga/getMangaPromotion";
    public static final String WHOLE_CHAPTER_STATUS_PATH = "manga/getWholeChapterStatus";
    public static final String PURCHASE_WHOLE_CHAPTER_PATH = "manga/purchaseWholeChapter";
    /**
     * Paths under "adult/" mirror ordinary paths, for example ADULT_CHAPTER_STATUS_PATH against
     * CHAPTER_STATUS_PATH and ADULT_GET_RANK_PATH against GET_RANK_PATH.
     */
    public static final String ADULT_CHAPTER_STATUS_PATH = "adult/manga/getChapterStatus";
    public static final String GET_CLUB_PATH = "club/getClub";
    public static final String NOTICE_REFRESH_VIP_PATH = "user/noticeRefreshUserVip";
    public static final String USERS_BY_CLUB_PATH = "club/getUsersByClub";
    public static final String FOLLOW_PATH = "user/follow";
    public static final String UNFOLLOW_PATH = "user/Unfollow";
    public static final String SAVE_READ_HISTORY_PATH = "user/saveReadhistory";
    public static final String GET_UPDATE_PATH = "manga/getUpdate";
    public static final String GET_RELEASE_PATH = "manga/getRelease";
    public static final String GET_ORIGINAL_PATH = "manga/getOriginal";
    public static final String GET_RANK_PATH = "manga/getRank";
    public static final String ADULT_GET_RANK_PATH = "adult/manga/getRank";
    public static final String GET_OVER_PATH = "manga/getOver";
    public static final String GET_PAY_PATH = "manga/getPay";
    public static final String SEARCH_MANGA_PATH = "manga/search";
    public static final String CLEAR_SYSTEM_MESSAGES_PATH = "notification/clearSystemMessages";
    public static final String DEL_SYSTEM_MESSAGES_PATH = "notification/delSystemMessages";
    public static final String CLEAR_USER_MESSAGE_PATH = "notification/clearUserMessage";
    public static final String WALLET_BALANCE_PATH = "wallet/v1/wallet/getBalance";
    public static final String VIP_OPEN_PAY_INFO_PATH = "vip/v1/vip/getVipOpenPayInfo";
    public static final String TOP_VIP_MANGA_PATH = "manga/getTopVipManga";
    public static final String MY_VIP_TOPIC_PATH = "public/getMyVipTopic";
    public static final String VIP_OPEN_HISTORY_PATH = "vip/v1/vip/getVipOpenHistory";
    public static final String PAY_HISTORY_PATH = "wallet/v1/wallet/getPayHistory";
    public static final String MORE_DOWN_CHAPTER_COST_PATH = "manga/getMoreDownChapterNeedCost";
    public static final String CHAPTER_STATUS_PATH = "manga/getChapterStatus";
    public static final String PURCHASE_CHAPTER_PATH = "manga/purchaseChapter";
    public static final String RECHARGE_HISTORY_PATH = "wallet/v1/wallet/getRechargeHistory";
    public static final String PAYED_MANGA_PATH = "user/getPayedManga";
    public static final String MODIFY_AUTO_PAYED_PATH = "user/modifyMangaAutoPayed";
    public static final String ACTIVITY_INFO_PATH = "public/getActivityInfo";
    /**
     * Sits under "notify/" instead of "wallet/", unlike the other payment paths around it.
     */
    public static final String GOOGLE_PAY_COIN_ASYNC_PATH = "notify/googlepay/coin/asyncclient";
    /**
     * The default for payBaseUrl. It is declared among the paths but is a full base URL.
     */
    public static final String COIN_PAY_API_URL = "https://coinpay.comicapp.example/";
    public static final String COMMENT_TOTAL_PATH = "manga/getCommentTotal";
    public static final String MANGA_H5_CONFIG_PATH = "manga/getMangaH5Config";
    public static final String BINDING_ACCOUNT_PATH = "user/getBindingAccount";
    public static final String BIND_ACCOUNT_PATH = "user/bindAccount";
    public static final String SAVE_COLLECT_PATH = "user/saveCollect";
    public static final String REPLIES_BY_POST_PATH = "post/getRepliesByPost";
    public static final String NEW_REPLY_PATH = "post/newReply";
    public static final String BATCH_DETAIL_PATH = "manga/getBatchDetail";
    public static final String SHARE_DETAIL_PATH = "user/getShareDetail";
    public static final String MODIFY_PRIVACY_CONFIG_PATH = "user/modifyPrivacyConfig";
    public static final String GET_PRIVACY_CONFIG_PATH = "user/getPrivacyConfig";
    public static final String MULTI_ADS_STRATEGY_PATH = "public/getMultiAdsStrategy";
    public static final String GET_ADS_PATH = "public/getAds";
    /**
     * Unlike the other ads paths, this one carries its own "api/" prefix and version segment.
     */
    public static final String ADS_GET_PATH = "api/v12/ads/get";
    public static final String ADULT_REGISTER_PATH = "adult/user/register";
    public static final String ADULT_LOGIN_PATH = "adult/user/login";
    public static final String CREATE_ANONY_USER_PATH = "user/createAnonyUser";
    public static final String CREATE_ANONY_USER2_PATH = "user/createAnonyUser2";
    public static final String GET_READ_PATH = "manga/getRead";
    public static final String SECTION_DOWNLOAD_INFO_PATH = "manga/getSectionDownloadInfo";
    public static final String GET_CATEGORY_PATH = "manga/getCategory";
    public static final String GET_SUBCATEGORY_PATH = "manga/getSubcategory";
    public static final String ADULT_GET_CATEGORY_PATH = "adult/manga/getCategory";
    public static final String ADULT_CATEGORY_MANGAS_PATH = "adult/manga/getCategoryMangas";
    /**
     * The short single-word values here (batch, log, list) are path segments without a service
     * prefix.
     */
    public static final String BATCH_PATH = "batch";
    public static final String EMPTY_DC = "";
    public static final String RECOMMENDED_GAME_PATH = "public/getRecommendedGame";
    public static final String LOG_PATH = "log";
    public static final String EMPTY_DE = "";
    public static final String LIST_PATH = "list";
    public static final String ADULT_BASE_URL_PATH = "adult/public/getBaseurl";
    /**
     * The two action-log paths end in a platform segment, "android".
     */
    public static final String ADS_REQUEST_LOG_PATH = "action_log/ads_request/android";
    public static final String ADS_ERROR_LOG_PATH = "action_log/ads_error/android";
    public static final String BOOK_LIST_PATH = "manga/getBookList";

    /**
     * These field initializers run before the static block below, because Java runs static
     * initializers in textual order. The block must stay after them, or these defaults would
     * overwrite the values it resolves from SaveDataStore.
     */
    public static String mangaBaseUrl = MANGA_API_URL;
    public static final String CLUB_API_URL = "https://club.comicreader.example/";
    public static final String LOG_CENTER_URL = "https://logcenter.comicreader.example/";
    public static final String ADS_API_URL = "https://ads.comicreader.example/";
    public static String clubBaseUrl = CLUB_API_URL;
    public static String logBaseUrl = LOG_CENTER_URL;
    public static String adsBaseUrl = ADS_API_URL;
    public static String subAccountBaseUrl = SUB_ACCOUNT_API_URL;
    public static String payBaseUrl = COIN_PAY_API_URL;

    static {
        // Runs once when the class is first initialized, so SaveDataStore must be readable by
        // then. Each init method reads only its own keys and writes only its own field, so the
        // order of these calls does not affect the result.
        initMangaBaseUrl();
        initClubBaseUrl();
        initBaseUrl();
        initLogBaseUrl();
        initAdsBaseUrl();
        initSubAccountBaseUrl();
        initPayBaseUrl();
    }

    /**
     * Re-reads every stored value, for use after the stored configuration changes. A base set only
     * in memory through setMangaBaseUrl or setClubBaseUrl is replaced by whatever the store and
     * the defaults give.
     */
    public static void reloadAllBaseUrls() {
        initBaseUrl();
        initMangaBaseUrl();
        initClubBaseUrl();
        initLogBaseUrl();
        initAdsBaseUrl();
        initSubAccountBaseUrl();
        initPayBaseUrl();
    }

    /**
     * Has no "set_…" override level: a stored "base_url_config" value is used as is, and otherwise
     * the compiled default applies.
     */
    public static void initBaseUrl() {
        if (StringUtils.isBlankObject(SaveDataStore.getString("base_url_config"))) {
            apiBaseUrl = "https://api.comicapp.example/";
        } else {
            apiBaseUrl = SaveDataStore.getString("base_url_config");
        }
    }


    /**
     * Resolves in three steps. If "set_manga_baseurl_config" holds a value A, A is used. Otherwise
     * a stored "manga_baseurl_config" value B is used. If neither is present, MANGA_API_URL is
     * used. The outer and inner checks call two different StringUtils helpers.
     */
    public static void initMangaBaseUrl() {
        if (StringUtils.isBlank(SaveDataStore.getString("set_manga_baseurl_config"))) {
            if (StringUtils.isBlankObject(SaveDataStore.getString("manga_baseurl_config"))) {
                mangaBaseUrl = MANGA_API_URL;
            } else {
                mangaBaseUrl = SaveDataStore.getString("manga_baseurl_config");
            }
        } else {
            mangaBaseUrl = SaveDataStore.getString("set_manga_baseurl_config");
        }
    }

    /**
     * Same three-step resolution as initMangaBaseUrl, using the club keys and CLUB_API_URL as the
     * default.
     */
    public static void initClubBaseUrl() {
        if (StringUtils.isBlank(SaveDataStore.getString("set_club_baseurl_config"))) {
            if (StringUtils.isBlankObject(SaveDataStore.getString("club_baseurl_config"))) {
                clubBaseUrl = CLUB_API_URL;
            } else {
                clubBaseUrl = SaveDataStore.getString("club_baseurl_config");
            }
        } else {
            clubBaseUrl = SaveDataStore.getString("set_club_baseurl_config");
        }
    }

    /**
     * Same three-step resolution for the log-center base, falling back to LOG_CENTER_URL.
     */
    public static void initLogBaseUrl() {
        if (StringUtils.isBlank(SaveDataStore.getString("set_log_baseurl_config"))) {
            if (StringUtils.isBlankObject(SaveDataStore.getString("log_baseurl_config"))) {
                logBaseUrl = LOG_CENTER_URL;
            } else {
                logBaseUrl = SaveDataStore.getString("log_baseurl_config");
            }
        } else {
            logBaseUrl = SaveDataStore.getString("set_log_baseurl_config");
        }
    }

    /**
     * Same three-step resolution for the sub-account base, falling back to SUB_ACCOUNT_API_URL.
     */
    public static void initSubAccountBaseUrl() {
        if (StringUtils.isBlank(SaveDataStore.getString("set_sub_account_baseurl_config"))) {
            if (StringUtils.isBlankObject(SaveDataStore.getString("sub_account_baseurl_config"))) {
                subAccountBaseUrl = SUB_ACCOUNT_API_URL;
            } else {
                subAccountBaseUrl = SaveDataStore.getString("sub_account_baseurl_config");
            }
        } else {
            subAccountBaseUrl = SaveDataStore.getString("set_sub_account_baseurl_config");
        }
    }

    /**
     * Same three-step resolution for the pay base, falling back to COIN_PAY_API_URL.
     */
    public static void initPayBaseUrl() {
        if (StringUtils.isBlank(SaveDataStore.getString("set_pay_baseurl_config"))) {
            if (StringUtils.isBlankObject(SaveDataStore.getString("pay_baseurl_config"))) {
                payBaseUrl = COIN_PAY_API_URL;
            } else {
                payBaseUrl = SaveDataStore.getString("pay_baseurl_config");
            }
        } else {
            payBaseUrl = SaveDataStore.getString("set_pay_baseurl_config");
        }
    }

    /**
     * Same three-step resolution for the ads base, falling back to ADS_API_URL.
     */
    public static void initAdsBaseUrl() {
        if (StringUtils.isBlank(SaveDataStore.getString("set_ads_baseurl_config"))) {
            if (StringUtils.isBlankObject(SaveDataStore.getString("ads_baseurl_config"))) {
                adsBaseUrl = ADS_API_URL;
            } else {
                adsBaseUrl = SaveDataStore.getString("ads_baseurl_config");
            }
        } else {
            adsBaseUrl = SaveDataStore.getString("set_ads_baseurl_config");
        }
    }

    /**
     * Ignored while "set_manga_baseurl_config" is stored, so a stored override always wins. The
     * new value is not written to SaveDataStore, so the next initMangaBaseUrl or reloadAllBaseUrls
     * replaces it. The url argument is assigned without any check.
     */
    public static void setMangaBaseUrl(String url) {
        if (StringUtils.isBlank(SaveDataStore.getString("set_manga_baseurl_config"))) {
            mangaBaseUrl = url;
        }
    }

    /**
     * Behaves like setMangaBaseUrl, but is guarded by "set_club_baseurl_config" and changes
     * clubBaseUrl.
     */
    public static void setClubBaseUrl(String url) {
        if (StringUtils.isBlank(SaveDataStore.getString("set_club_baseurl_config"))) {
            clubBaseUrl = url;
        }
    }


    public static final String EMPTY_P = "";
    public static final String EMPTY_Q = "";

    public static final String EMPTY_T = "";

    /**
     * The "_KEY" constants hold bare words, not slash paths, so they are not endpoint paths.
     */
    public static final String HOME_KEY = "home";
    public static final String LABEL_KEY = "label";
    public static final String LABEL_DETAILS_KEY = "labelDetails";
    public static final String DOWN_URL_KEY = "downUrl";
    public static final String READ_KEY = "read";
    public static final String LOGIN_KEY = "login";
    public static final String REGISTER_KEY = "register";
    public static final String THIRD_LOGIN_KEY = "thirdLogin";
    public static final String ASSIGN_USER_ID_KEY = "assignUserID";
    public static final String BASE_URL_KEY = "baseurl";
    public static final String DETAIL_KEY = "detail";
    public static final String COMMENT_LIST_KEY = "commentList";
    public static final String WATCHING_KEY = "watching";
    public static final String MANGA_DETAILS_KEY = "mangaDetails";
    /**
     * Comment, evaluation and barrage paths all sit under "manga/", on the same path prefix as the
     * chapter and detail endpoints.
     */
    public static final String WATCHER_PATH = "manga/getWatcher";
    public static final String GET_COMMENT_PATH = "manga/getComment";
    public static final String COMMENT_BY_CHAPTER_PATH = "manga/getCommentByChapter";
    public static final String SUBCOMMENT_PATH = "manga/getSubcomment";
    public static final String COMMENT_PATH = "manga/comment";
    public static final String CHAPTER_COMMENT_PATH = "manga/chapterComment";
    public static final String REPLY_COMMENT_PATH = "manga/replyComment";
    public static final String EVALUATE_PATH = "manga/evaluate";
    public static final String SECTION_MANGA_LIST_PATH = "manga/getSectionMangaList";
    public static final String VIP_MANGA_PATH = "manga/getVipManga";
    public static final String SECTION_KEY = "section";
    public static final String RECOMMEND_PATH = "manga/recommend";
    public static final String READ_RECOMMEND_PATH = "manga/readRecommend";
    public static final String RECOMMEND_KEY = "recommend";
    public static final String HOT_COMMENT_PATH = "manga/getHotComment";
    public static final String PRAISE_COMMENT_PATH = "manga/praiseComment";
    public static final String CANCEL_COMMENT_PATH = "manga/cancelCommentPraise";
    public static final String COMMENT_DIALOG_PATH = "manga/getCommentDialog";
    public static final String COMMENT_DIALOG_DETAIL_PATH = "manga/getCommentDialogDetail";
    public static final String BARRAGE_PATH = "manga/getBarrage";
    public static final String SEND_BARRAGE_PATH = "manga/sendBarrage";

    public static final String CLUB_SIGN_PATH = "club/sign";

    public static final String MANGA_GRADE_PATH = "manga/mangaGrade";

    public static final String MANGA_HIDE_DETAIL_PATH = "manga/getMangaHideDetail";
    public static final String GET_COLLECT_SYN_KEY = "getCollectSyn";
    public static final String GET_READ_HISTORY_SYN_KEY = "getReadHistorySyn";

    /**
     * Mutable, unlike the constants around it; it starts empty and is initialized after the static
     * block, so the block cannot read its value.
     */
    public static String fallbackText = "";

    public static final String RGT_PATH = "public/rgt";

    /**
     * The start-page ads path ends in a numeric suffix that is part of the endpoint name itself.
     */
    public static final String START_PAGE_ADS_PATH = "public/getStartPageAds3";

    public static final String GLOBAL_CONFIG_PATH = "public/getGlobalConfig";

    public static final String UPGRADE_INFO_PATH = "public/getUpgradeInfo";

    /**
     * Game and gift paths sit under "game/" and mix lowercase and capitalized method names, for
     * example getGiftCenter and GetGiftsGame. Each string must be kept exactly as written.
     */
    public static final String GAME_CENTER_PATH = "game/getGameCenter";
    public static final String GIFT_CENTER_PATH = "game/getGiftCenter";
    public static final String GIFT_DETAILS_PATH = "game/getGiftDetails";
    public static final String GAME_HOME_PATH = "game/getGameHome";
    public static final String GIFTS_GAME_PATH = "game/GetGiftsGame";
    public static final String GAME_CLUB_INFO_PATH = "game/GetClubInfo";
    public static final String GIFT_KEY_PATH = "game/GetGiftKey";
    /**
     * These two paths share the "recommend/myGame" prefix; the second adds a "/gameInfos" segment.
     */
    public static final String MY_GAME_PATH = "recommend/myGame";
    public static final String MY_GAME_INFOS_PATH = "recommend/myGame/gameInfos";

    public static final String START_UP_MESSAGE_PATH = "public/getStartUpMessage";

    public static final String THIRD_LOGIN_PATH = "user/thirdLogin";
    public static final String USER_INFO_PATH = "user/getUserInfo";
    public static final String MODIFY_USER_INFO_PATH = "user/modifyUserInfo";

    public static final String GIFT_RECORD_PATH = "game/GetGiftRecord";

    public static final String EMPTY_BF = "";
    /**
     * Uses the "usercenter/" prefix, while the other phone and password paths in this group use
     * "user/".
     */
    public static final String SEND_PHONE_CODE_PATH = "usercenter/sendPhoneCode";
    public static final String VERIFY_PHONE_REGISTER_PATH = "user/verifyPhoneRegister";
    public static final String VERIFICATION_PHONE_CODE_PATH = "user/verificationPhoneCode";
    public static final String REGISTRATION_RULE_PATH = "user/getRegistrationRule";
    public static final String VERIFICATION_CODE_PATH = "user/getVerificationCode";
    public static final String FORGOT_PASSWORD_PATH = "user/forgotPassword";
    public static final String PHONE_RESET_PWD_PATH = "user/phoneResetPwd";
    public static final String RAND_MODIFY_USER_HEAD_PATH = "user/randModifyUserHead";
    public static final String BIND_PHONE_PATH = "user/bindPhone";
    public static final String MODIFY_BIND_PHONE_PATH = "user/modifyBindPhone";
    public static final String VERIFY_PASSWORD_PATH = "user/verifyPassword";
    public static final String CHANGE_PWD_PATH = "user/changePwd";

    public static final char[] EMPTY_CHARS = {};

    /**
     * Post and club-membership paths sit under "post/" and "club/".
     */
    public static final String NEW_POST_PATH = "post/newPost";
    public static final String DELETE_POST_PATH = "post/deletePost";
    public static final String SAVE_HEAD_IMAGE_PATH = "user/saveHeadimage";
    public static final String REPLIES_BY_SESSION_PATH = "post/getRepliesBySession";
    public static final String POSTS_BY_CLUB_PATH = "post/getPostsByClub";
    public static final String POST_LIKE_PATH = "post/like";
    public static final String POST_UNLIKE_PATH = "post/unlike";
    public static final String GET_POST_PATH = "post/getPost";
    public static final String HOT_REPLIES_BY_POST_PATH = "post/getHotRepliesByPost";
    public static final String JOIN_CLUB_PATH = "club/joinClub";
    public static final String EXIT_CLUB_PATH = "club/exitClub";

    /**
     * Search paths sit under "search/", while MANGA_SEARCH under SEARCH_MANGA_PATH uses
     * "manga/search".
     */
    public static final String HOT_KEY_PATH = "search/getHotKey";
    public static final String GET_SEARCH_MANGA_PATH = "search/getSearchManga";
    public static final String KEYWORD_MATCH_PATH = "search/getKeywordMatch";
    public static final String DISCOVER_POSTS_PATH = "discover/getPosts";
    public static final String SEARCH_CLUB_USER_PATH = "discover/searchClubUser";
    public static final String DISCOVER_FOLLOWERS_PATH = "discover/getFollowers";
    public static final String DISCOVER_FOLLOWING_PATH = "discover/getFollowing";
    public static final String DELETE_COMMENT_PATH = "manga/deleteComment";
    public static final String BANNER_PATH = "public/getBanner";

    public static final String RESET_PWD_PATH = "user/resetPwd";

    /**
     * Account and personal-list paths split between the "user/" and "my/" prefixes; "global/"
     * holds the two hot lists.
     */
    public static final String MERGE_PATH = "user/merge";
    public static final String LOGOUT_PATH = "user/logout";
    public static final String CLEAR_NEW_FOLLOWER_FLAGS_PATH = "user/clearNewFollowerFlags";
    public static final String SAVE_IM_READ_HISTORY_PATH = "user/saveImReadhistory";
    public static final String OPINION_PATH = "user/opinion";
    public static final String GET_COLLECT2_PATH = "user/getCollect2";
    public static final String GET_READ_HISTORY_PATH = "user/getReadhistory";
    public static final String HOT_CLUBS_PATH = "global/hotClubs";
    public static final String HOT_POSTS_PATH = "global/hotPosts";
    public static final String FAVORITE_CLUBS_PATH = "my/getfavoriteClubs";
    public static final String MY_POSTS_PATH = "user/myPosts";
    public static final String MY_COMMENTS_PATH = "my/getComments";
    public static final String MY_LIKES_PATH = "my/getLikes";
    public static final String MY_FOLLOWERS_PATH = "my/getFollowers";
    public static final String MY_FOLLOWING_PATH = "my/getFollowing";

    public static final String UPLOAD_URL_PATH = "public/getUploadUrl";
    /**
     * Notification paths sit under "notification/", next to the clear and delete paths declared
     * near the top of the class.
     */
    public static final String USER_MESSAGES_PATH = "notification/getUserMessages";
    public static final String SYSTEM_MESSAGES_PATH = "notification/systemMessages";
    public static final String SYSTEM_MESSAGES2_PATH = "notification/getSystemMessages2";
    public static final String MENTIONS_PATH = "notification/mentions";
    public static final String LIKES_PATH = "notification/likes";
    public static final String MESSAGES_TOTAL_PATH = "notification/getMessagesTotal";
    public static final String GET_MESSAGE_PATH = "user/getMessage";
    public static final String GET_USER_PATH = "user/getUser";
    public static final String USER_CLUBS_PATH = "user/clubs";
    public static final String NEW_POSTS_PATH = "user/newPosts";
    @Deprecated
    public static final String NEW_ACTIVES_PATH = "user/newActives";
    /**
     * The "moments" paths sit beside the two deprecated "actives" paths. The deprecation marks
     * only those two constants.
     */
    public static final String MOMENTS_OF_FOLLOWING_PATH = "my/getMomentsOfFollowing";
    public static final String GET_MOMENTS_PATH = "user/getMoments";
    @Deprecated
    public static final String USER_ACTIVES_PATH = "user/userActives";
    public static final String UN_MY_POSTS_PATH = "user/unMyPosts";

    /**
     * Home paths come in ordinary and "adult/" forms. ADULT_UPDATE_PATH mirrors GET_UPDATE_PATH in
     * the same way.
     */
    public static final String HOME_PATH = "public/getHome";
    public static final String ADULT_HOME_PATH = "adult/public/getHome";
    public static final String ADULT_UPDATE_PATH = "adult/manga/getUpdate";
    public static final String HOME_ITEM_PATH = "public/getHomeItem";
    public static final String LATEST_COLLECTION_PATH = "manga/getLatestCollectionManga";
    public static final String PUBLISH_CONFIG_PATH = "public/getPublishConfig";
    public static final String HOME_THEME_PATH = "public/getHomeTheme";
    public static final String BOOK_LIST_DETAIL_PATH = "manga/getBookListDetail";
    public static final String DETAIL_PATH = "manga/getDetail";
    public static final String SECTIONS_PATH = "manga/getSections";
}
