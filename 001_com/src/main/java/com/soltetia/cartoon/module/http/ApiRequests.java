/*
 * Builds and starts every HTTP call the client makes to its backend services. Each public method
 * packs its arguments into a RequestParams and passes a relative method path to one of a few
 * private helpers. The helper decides three things, which come together in requestByMode or
 * requestWithBodyType: the base URL (through ServerType and buildUrl), GET versus POST, and how
 * the request is started (through ExecuteMode). Helpers with plain names, such as requestManga or
 * requestClub, send a GET; names ending in Mode send a POST with a JSON body. Every run path calls
 * attachHeaders just before starting the request, so the session values in the headers are read at
 * send time.
 */
package com.soltetia.cartoon.module.http;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.PictureInfoBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.CryptoUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.xfad.DeviceInfo;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.base.CancelableCallback;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.util.FastJsonTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 接口请求（和http接口一一对应），路径需要经过转换处理。
 *
 */
public class ApiRequests {

    /**
     * Private because the class is used only through its static methods. Nothing here keeps
     * per-instance state; everything shared is read from ApiUrls, UserSession and the application
     * instance when a request is sent.
     */
    private ApiRequests() {
    }

    /**
     * Sends a GET to mangaBaseUrl + "v2/manga/getSectionMangaList". Numbers become text through +
     * "", so sectionId 12, start 0 and limit 20 go out as "12", "0" and "20". start and limit are
     * passed through without range checks.
     */
    public static HttpRequest getSectionMangaList(int sectionId, int start, int limit, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("sectionId", sectionId + "");
        params.put("start", start + "");
        params.put("limit", limit + "");
        return requestMangaV2("manga/getSectionMangaList", params, callback);
    }

    public static HttpRequest getBookList(int sectionId, int start, int limit, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // A sectionId of -1 means no section, so the key is left out instead of being sent as
        // "-1". For example, getBookList(-1, 0, 10, cb) sends only start and limit to v2
        // "manga/getBookList".
        if (sectionId != -1) {
            params.put("sectionId", sectionId + "");
        }
        params.put("start", start + "");
        params.put("limit", limit + "");
        return requestMangaV2("manga/getBookList", params, callback);
    }

    /**
     * Same paging pair as the two calls above, keyed by booklistId and sent to the v2 manga base
     * through requestMangaV2.
     */
    public static HttpRequest getBookListDetail(int booklistId, int start, int limit, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("booklistId", booklistId + "");
        params.put("start", start + "");
        params.put("limit", limit + "");
        return requestMangaV2("manga/getBookListDetail", params, callback);
    }

    /**
     * Goes through requestManga, which is the v1 base, while the book-list calls above use the v2
     * helper. The version segment comes only from the helper choice, never from the method path
     * string.
     */
    public static HttpRequest getVipManga(int start, int limit, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        return requestManga("manga/getVipManga", params, callback);
    }

    public static void modifyMangaAutoPayed(int mangaId, int status, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The (Object) cast selects the put(String, Object) overload of RequestParams over the
        // String one. Most POST calls in this file (helpers ending in Mode) put their values this
        // way, while GET calls use plain String puts.
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("status", (Object) (status + ""));
        requestMangaMode("user/modifyMangaAutoPayed", params, callback);
    }

    /**
     * A GET through requestManga, started with executeLimited. The result reaches the caller only
     * through callback, because the HttpRequest is not returned.
     */
    public static void getMoreChapterNeedCost(int mangaId, int chapterId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        params.put("chapterId", chapterId + "");
        requestManga("manga/getMoreChapterNeedCost", params, callback);
    }


    public static void purchaseChapter(int mangaId, Integer[] chapterIds, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The Integer array is put as-is rather than joined into a string, so the whole id list
        // goes into the request that requestMangaMode marks with the JSON body type.
        params.put("chapterIds", chapterIds);
        params.put("mangaId", (Object) (mangaId + ""));
        requestMangaMode("manga/purchaseChapter", params, callback);
    }

    public static void getWholeChapterStatus(int mangaId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", (Object) (mangaId + ""));
        requestMangaMode("manga/getWholeChapterStatus", params, callback);
    }

    /**
     * Same parameter shape as purchaseChapter with a different path. Both send the manga id as
     * text and the chapter ids as an array.
     */
    public static void purchaseWholeChapter(int mangaId, Integer[] chapterIds, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("chapterIds", chapterIds);
        params.put("mangaId", (Object) (mangaId + ""));
        requestMangaMode("manga/purchaseWholeChapter", params, callback);
    }

    /**
     * autoPayIfAllowed is sent unchanged as text. getAdultChapterStatus sends the same three keys
     * to the "adult/" path on the same v1 manga base.
     */
    public static void getChapterStatus(int mangaId, int chapterId, int autoPayIfAllowed, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("chapterId", (Object) (chapterId + ""));
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("autoPayIfAllowed", (Object) (autoPayIfAllowed + ""));
        requestMangaMode("manga/getChapterStatus", params, callback);
    }

    /***
     * 获取礼包活动信息
     ***/
    public static void getGiftActivity(int activityType, CancelableCallback callback) {
        // A GET on the v1 manga base. activityType is converted to text and is the only parameter.
        RequestParams params = new RequestParams();
        params.put("activityType", activityType + "");
        requestManga("public/getGiftActivity", params, callback);
    }

    /**
     * 获取消费记录
     **/

    public static void getPayHistory(String start, int limit, CancelableCallback callback) {
        // start is a String cursor, not a number, so it is put unchanged. buildUrl adds no version
        // segment for SUB_ACCOUNT, so the path carries its own "wallet/v1/": the URL is
        // subAccountBaseUrl followed by "wallet/v1/wallet/getPayHistory" exactly as written.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit + "");
        requestDefaultExec(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getPayHistory", params, callback);
    }

    public static void getGiftCoins(String start, int limit, int dataType, CancelableCallback callback) {
        // Same cursor paging as getPayHistory plus a dataType filter. All three values go out as
        // text on a GET to the wallet base.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit + "");
        params.put("dataType", dataType + "");
        requestDefaultExec(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getGiftCoins", params, callback);
    }

    public static void getRechargeHistory(String next, int limit, CancelableCallback callback) {
        // The cursor argument is named next but is sent under the key start, the same key the
        // other wallet history calls use.
        RequestParams params = new RequestParams();
        params.put("start", next);
        params.put("limit", limit + "");
        requestDefaultExec(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getRechargeHistory", params, callback);
    }

    /**
     * 获取VIP 信息
     **/
    public static void getVipOpenPayInfo(CancelableCallback callback) {
        // No parameters are put, so the headers from attachHeaders are the only thing that
        // identifies the caller in this request.
        RequestParams params = new RequestParams();
        requestDefaultExec(ServerType.SUB_ACCOUNT, "vip/v1/vip/getVipOpenPayInfo", params, callback);
    }

    /**
     * Cursor paging like the wallet calls. The path starts with "vip/v1/" because SUB_ACCOUNT URLs
     * get no version added.
     */
    public static void getVipOpenHistory(String start, int limit, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit + "");
        requestDefaultExec(ServerType.SUB_ACCOUNT, "vip/v1/vip/getVipOpenHistory", params, callback);
    }

    /*
    * VIP 首页*/
    public static void getTopVipManga(CancelableCallback callback) {
        // A GET with empty params to v1 "manga/getTopVipManga". Only the shared headers go with
        // it.
        RequestParams params = new RequestParams();
        requestManga("manga/getTopVipManga", params, callback);
    }

    public static void getMyVipTopic(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Unlike most "public/" calls, this one goes to the v2 manga base through requestMangaV2.
        requestMangaV2("public/getMyVipTopic", params, callback);
    }

    public static void getPayedManga(int type, int start, int limit, CancelableCallback callback) {
        // Three integers become text and are sent on a v1 GET. type is forwarded without checks.
        RequestParams params = new RequestParams();
        params.put("type", type + "");
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestManga("user/getPayedManga", params, callback);
    }


    /*
    * 获取漫画评论数量*/

    public static void getCommentTotal(int mangaId, CancelableCallback callback) {
        // Single-id GET on the v1 manga base. The count arrives through callback, since nothing is
        // returned.
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        requestManga("manga/getCommentTotal", params, callback);
    }

    /*获取活动信息*/
    public static void getActivityInfo(int mid, CancelableCallback callback) {
        // mid is converted to text and sent as the only parameter of a v1 GET.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        requestManga("public/getActivityInfo", params, callback);
    }

    /*获取游戏推荐*/

    public static void getRecommendedGame(int mid, CancelableCallback callback) {
        // Same request shape as getActivityInfo (one mid parameter) with a different path.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        requestManga("public/getRecommendedGame", params, callback);
    }

    /*获取漫画推广信息*/

    public static void getMangaPromotion(int mangaId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        requestManga("manga/getMangaPromotion", params, callback);
    }


    /*
    * 配置链接*/
    public static void getMangaH5Config(int linkType, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", linkType + "");
        requestManga("manga/getMangaH5Config", params, callback);
    }

    /*
    * 获取广告*/
    public static void getAds(int adId, int adPosition, String deviceModel, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", adId + "");
        params.put("mangaId", adPosition + "");
        requestManga("public/getAds", params, callback);
    }

    /*
    * 客户端用户标识保存接口
    *
    * */
    public static void registerDevice(String phoneMac, String deviceId, String deviceModel, CancelableCallback callback) {
        // The three values are gathered into one map, turned into a single JSON string by
        // FastJsonTools, encrypted with the shared key literal, and posted as the single field r.
        // None of them appears as its own parameter. In the map, userId holds phoneMac, userType
        // holds deviceId and deviceId holds deviceModel.
        RequestParams params = new RequestParams();
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", phoneMac);
        param.put("userType", deviceId);
        param.put("deviceId", deviceModel);
        try {
            // Serialization happens before encryption, so renaming a map key changes the JSON text
            // that ends up inside r.
            String r = CryptoUtils.encrypt(FastJsonTools.toJsonString(param), "YOUR_ENCRYPT_KEY");
            params.put("r", (Object) r);
        } catch (Exception e) {
        }
        requestMangaMode("public/rgt", params, callback);
    }

    /**
     * 获取隐私配置*/

    public static void getPrivacyConfig(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        requestManga("user/getPrivacyConfig", params, callback);
    }

    /**
     * 修改隐私配置*/

    public static void modifyPrivacyConfig(int isShowReadhistoryMoment, int isShowCollectMoment, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // These two values are put as boxed Integer objects, not as the + "" strings used almost
        // everywhere else in this file.
        params.put("isShowReadhistoryMoment", Integer.valueOf(isShowReadhistoryMoment));
        params.put("isShowCollectMoment", Integer.valueOf(isShowCollectMoment));
        requestMangaMode("user/modifyPrivacyConfig", params, callback);
    }

    /**
     * 获取分享内容*/

    public static void getShareDetail(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        requestManga("user/getShareDetail", params, callback);
    }

    /**
     * 获取绑定信息*/

    public static void getBindingAccount(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        requestManga("user/getBindingAccount", params, callback);
    }

    /**
     * post
     * 第三方登录账号绑定*/

    public static void bindAccount(int bindType, String bindId, String bindName, String bindHeadimageUrl, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        try {
            // Each field is encrypted separately with the same key literal. If any encryption
            // throws, the error is logged, the callback gets onCustomException with the tag
            // "AppCodeException" and the exception message, and the method returns before any
            // request is created.
            params.put("bindType", (Object) CryptoUtils.encrypt(bindType + "", "YOUR_ENCRYPT_KEY"));
            params.put("bindId", (Object) CryptoUtils.encrypt(bindId, "YOUR_ENCRYPT_KEY"));
            params.put("bindName", (Object) CryptoUtils.encrypt(bindName, "YOUR_ENCRYPT_KEY"));
            params.put("bindHeadimageUrl", (Object) CryptoUtils.encrypt(bindHeadimageUrl, "YOUR_ENCRYPT_KEY"));
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            callback.onCustomException("AppCodeException", e.getMessage());
            return;
        }
        requestMangaMode("user/bindAccount", params, callback);
    }

    /**
     * 收藏漫画*/

    public static void saveCollect(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // A JSON POST started through runNew, which calls execute() instead of executeLimited().
        // No params are put, so only the shared headers go with it.
        requestNewExecute(ServerType.MANGA, "user/saveCollect", params, callback);
    }

    /*
    * 记录阅读历史*/
    public static void saveReadhistory(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Same path as saveCollect through requestNewExecute: JSON POST, execute(), empty params.
        requestNewExecute(ServerType.MANGA, "user/saveReadhistory", params, callback);
    }

    /*
    * 获取回复列表*/
    public static void getRepliesByPost(String postId, String lastTime, String lastIds, CancelableCallback callback) {
        // Club endpoints page with a lastTime/lastIds pair instead of start/limit. The strings are
        // forwarded as given to clubBaseUrl, which gets no version segment.
        RequestParams params = new RequestParams();
        params.put("postId", postId);
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("post/getRepliesByPost", params, callback);
    }

    /*
    * 回复帖子*/
    public static void newReply(String parentPostId, String content, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("ParentPostId", (Object) parentPostId);
        params.put("content", (Object) content);
        // requestClubMode makes this a JSON POST to clubBaseUrl + "post/newReply".
        requestClubMode("post/newReply", params, callback);
    }

    /**
     * 运营活动
     */
    public static void getBatchDetail(CancelableCallback callback) {
        // A GET with no parameters to v1 "manga/getBatchDetail".
        RequestParams params = new RequestParams();
        requestManga("manga/getBatchDetail", params, callback);
    }

    /***
     * 今日连载
     *
     ***/
    public static void getUpdate(int start, int limit, CancelableCallback callback) {
        // getUpdate, getRelease, getOriginal, getOver and getPay share one shape: start and limit
        // as text on a v1 manga GET. Only the path differs, so a new list of this kind only needs
        // a new path.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestManga("manga/getUpdate", params, callback);
    }

    /***
     * 最新更新
     * */
    public static void getRelease(int start, int limit, CancelableCallback callback) {
        // Same start/limit shape as getUpdate, sent to "manga/getRelease".
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestManga("manga/getRelease", params, callback);
    }

    /***
     *
     *原创
     * */
    public static void getOriginal(int start, int limit, CancelableCallback callback) {
        // Same start/limit shape, sent to "manga/getOriginal".
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestManga("manga/getOriginal", params, callback);
    }

    /***
     * 连载完结
     * */
    public static void getOver(int start, int limit, CancelableCallback callback) {
        // Same start/limit shape, sent to "manga/getOver".
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestManga("manga/getOver", params, callback);
    }

    /***
     * 付费漫画
     * */
    public static void getPay(int start, int limit, CancelableCallback callback) {
        // Same start/limit shape, sent to "manga/getPay".
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestManga("manga/getPay", params, callback);
    }

    /***
     *排行榜
     * */
    public static void getRank(int start, int limit, int sortType, CancelableCallback callback) {
        // The start/limit pair plus sortType, all converted to text. sortType is forwarded without
        // checks.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("sortType", sortType + "");
        requestManga("manga/getRank", params, callback);
    }

    /***
     * 搜索
     * */
    public static void searchManga(String category, int sort, int start, int limit, CancelableCallback callback) {
        // category is a String put unchanged, while sort, start and limit are converted from int.
        // The request goes to v1 "manga/search", which is different from the search/ paths used by
        // getSearchManga and getKeywordMatch.
        RequestParams params = new RequestParams();
        params.put("category", category);
        params.put("sort", sort + "");
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestManga("manga/search", params, callback);
    }

    /**
     * 清空系统消息*/

    public static void clearSystemMessages(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // A JSON POST with empty params to the club base. Which messages are affected depends only
        // on the caller identified in the headers.
        requestClubMode("notification/clearSystemMessages", params, callback);
    }

    /**
     * 删除系统消息*/

    public static void delSystemMessages(ArrayList<String> msgIdList, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The ArrayList of ids is put as a list, not joined into a string, and goes into the JSON
        // POST body type set by requestWithMode.
        params.put("msgIdList", msgIdList);
        requestClubMode("notification/delSystemMessages", params, callback);
    }

    /**
     * 清空用户消息*/
    public static void clearUserMessages(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        requestClubMode("notification/clearUserMessage", params, callback);
    }


    /**
     * 获取我关注的人的动态*/
    @Deprecated
    public static void getNewActives(String lastTime, String lastIds, CancelableCallback callback) {
        // Deprecated, but it still builds a working request. It sends the same lastTime/lastIds
        // pair that getMomentsOfFollowing sends to "my/getMomentsOfFollowing".
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("user/newActives", params, callback);
    }

    public static void getMomentsOfFollowing(String lastTime, String lastIds, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("my/getMomentsOfFollowing", params, callback);
    }

    /**
     * 获取用户动态*/
    @Deprecated
    public static void getUserActives(int userId, String lastTime, boolean aleardyAttention, String lastIds, CancelableCallback callback) {
        // Deprecated. userId is converted from int, and the boolean is turned into text through
        // StringUtils before being put.
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        params.put("aleardyAttention", StringUtils.safeToStringOrEmpty(aleardyAttention));
        requestClub("user/userActives", params, callback);
    }

    /**
     * Club cursor paging for one user's moments. userId is converted to text and the cursor
     * strings are forwarded unchanged.
     */
    public static void getMoments(int userId, String lastTime, String lastIds, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("user/getMoments", params, callback);
    }

    /**
     * 获取用户的帖子（非我关注的）
     */
    @Deprecated
    public static void getUnMyPosts(int userId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        requestClub("user/unMyPosts", params, callback);
    }

    /**
     * 获取消息列表*/

    public static void getUserMessages(String lastTime, String lastIds, CancelableCallback callback) {
        // Cursor-paged club GET. Callers pass back the lastTime and lastIds from the previous
        // page.
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("notification/getUserMessages", params, callback);
    }

    /**
     * 获取后台各种消息未读数*/

    public static void getMessagesTotal(CancelableCallback callback) {
        // A GET with no parameters to the club base. The unread counts come back through callback.
        RequestParams params = new RequestParams();
        requestClub("notification/getMessagesTotal", params, callback);
    }

    /*
    * 获取消息列表*/
    public static void getMessage(String version, CancelableCallback callback) {
        // Goes through requestNewExec: a GET on the v1 manga base that is started with execute()
        // rather than executeLimited().
        RequestParams params = new RequestParams();
        params.put("version", version);
        requestNewExec(ServerType.MANGA, "user/getMessage", params, callback);
    }


    /**
     * post
     * 通知后台刷新用户vip信息*/

    public static void noticeRefreshUserVip(CancelableCallback callback) {
        // A JSON POST with empty params. The user it refers to is identified only by the shared
        // headers.
        RequestParams params = new RequestParams();
        requestMangaMode("user/noticeRefreshUserVip", params, callback);
    }

    /**
     * 关注用户*/
    public static void follow(int userId, CancelableCallback callback) {
        // userId is sent as text in a JSON POST to the club base. unfollow below builds the same
        // body for its own path.
        RequestParams params = new RequestParams();
        params.put("userId", (Object) (userId + ""));
        requestClubMode("user/follow", params, callback);
    }

    /**
     * 取消关注用户*/

    public static void unfollow(int userId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", (Object) (userId + ""));
        requestClubMode("user/Unfollow", params, callback);
    }

    /**
     * 发送帖子*/
    public static HttpRequest newPost(int mangaId, String clubId, String content, List<PictureInfoBean> pictures, CancelableCallback callback) {
        // Returns the started request, unlike most wrappers here that return nothing, so the
        // caller keeps a reference to it. The picture list is put as-is and goes into the JSON
        // POST body with the other fields.
        RequestParams params = new RequestParams();
        params.put("mangaId", (Object) (mangaId + ""));
        //添加的圈子
        params.put("clubId", (Object) clubId);
        //内容
        params.put("content", (Object) content);
        //图片列表
        params.put("pictures", pictures);
        return requestClubMode("post/newPost", params, callback);
    }

    /**
     * 获取热搜词*/

    public static void getHotKey(String version, CancelableCallback callback) {
        // version is forwarded unchanged on a v1 GET to "search/getHotKey".
        RequestParams params = new RequestParams();
        params.put("version", version);
        requestManga("search/getHotKey", params, callback);
    }

    /*
   * 获取热门评论
   * */
    public static void getHotComment(int mangaId, int userId, CancelableCallback callback) {
        // Two ids converted to text on a v1 GET.
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        params.put("userId", userId + "");
        requestManga("manga/getHotComment", params, callback);
    }


    /**
     * 评论漫画*/

    public static void comment(int mangaId, String userName, String commentContent, CancelableCallback callback) {
        // Comment text and user name are put unchanged. Only mangaId is converted from int, and
        // all three go in a JSON POST.
        RequestParams params = new RequestParams();
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("userName", (Object) userName);
        params.put("commentContent", (Object) commentContent);
        requestMangaMode("manga/comment", params, callback);
    }

    /**
     * 评论章节*/
    public static void chapterComment(int sectionId, String userName, String commentContent, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The argument named sectionId is sent under the key chapterId, the same key that
        // getCommentByChapter uses.
        params.put("chapterId", (Object) (sectionId + ""));
        params.put("userName", (Object) userName);
        params.put("commentContent", (Object) commentContent);
        requestMangaMode("manga/chapterComment", params, callback);
    }

    /**
     * 点赞评论*/

    public static void praiseComment(int commentId, CancelableCallback callback) {
        // A single-id JSON POST. cancelCommentPraise builds the same body for its own path.
        RequestParams params = new RequestParams();
        params.put("commentId", (Object) (commentId + ""));
        requestMangaMode("manga/praiseComment", params, callback);
    }

    /**
     * 搜索帖子*/
    public static void getPosts(String keyword, int start, int limit, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("start", "" + start);
        // A limit of 0 leaves the key out instead of sending "0", while start is always sent. For
        // example, getPosts("a", 0, 0, cb) sends only keyword and start.
        if (limit != 0) {
            params.put("limit", limit + "");
        }
        requestClub("discover/getPosts", params, callback);
    }

    /**
     * 搜索漫画*/

    public static void getSearchManga(String keywords, int start, int limit, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("keywords", keywords);
        params.put("start", "" + start);
        // Same rule as getPosts: limit 0 leaves the key out, start is always sent. The request
        // goes to the v1 manga base, not the club base.
        if (limit != 0) {
            params.put("limit", limit + "");
        }
        requestManga("search/getSearchManga", params, callback);
    }

    /**
     * 搜索关键词推荐*/

    public static void getKeywordMatch(String keywords, CancelableCallback callback) {
        // keywords is the only parameter, forwarded unchanged on a v1 GET.
        RequestParams params = new RequestParams();
        params.put("keywords", keywords);
        requestManga("search/getKeywordMatch", params, callback);
    }

    /**
     * 第三方登录*/

    public static HttpRequest thirdLogin(int bindType, String bindId, String bindName, String bindHeadimageUrl, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        try {
            // Encrypts the four bind fields like bindAccount but posts to "user/thirdLogin". On an
            // encryption failure it reports "AppCodeException" through the callback and returns
            // null, so callers must handle a null request.
            params.put("bindType", (Object) CryptoUtils.encrypt(bindType + "", "YOUR_ENCRYPT_KEY"));
            params.put("bindId", (Object) CryptoUtils.encrypt(bindId, "YOUR_ENCRYPT_KEY"));
            params.put("bindName", (Object) CryptoUtils.encrypt(bindName, "YOUR_ENCRYPT_KEY"));
            params.put("bindHeadimageUrl", (Object) CryptoUtils.encrypt(bindHeadimageUrl, "YOUR_ENCRYPT_KEY"));
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            callback.onCustomException("AppCodeException", e.getMessage());
            return null;
        }
        return requestMangaMode("user/thirdLogin", params, callback);
    }

    /**
     * 获取用户资料*/

    public static void getUserInfo(CancelableCallback callback) {
        // A GET with no parameters. The profile returned depends on the session in the headers.
        RequestParams params = new RequestParams();
        requestManga("user/getUserInfo", params, callback);
    }


    /**
     * 编辑用户资料*/
    public static void modifyUserInfo(String headimageUrl, String nickname, String sex, String job, String birthday, String personalStatus, int[] interestedTagIds, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Every field is optional: a null argument leaves its key out, so an edit that changes
        // only the nickname sends only nickname. An empty string is not null and is still sent.
        if (headimageUrl != null) {
            params.put("headimageUrl", (Object) headimageUrl);
        }
        if (nickname != null) {
            params.put("nickname", (Object) nickname);
        }
        if (sex != null) {
            params.put("sex", (Object) sex);
        }
        if (job != null) {
            params.put("job", (Object) job);
        }
        if (birthday != null) {
            params.put("birthday", (Object) birthday);
        }
        if (personalStatus != null) {
            params.put("personalStatus", (Object) personalStatus);
        }
        // The int array is put as an array under the key "interestserId" exactly as spelled here.
        if (interestedTagIds != null) {
            params.put("interestserId", interestedTagIds);
        }
        requestMangaMode("user/modifyUserInfo", params, callback);
    }

    /**
     * 回复评论
     * post*/

    public static void replyComment(int mangaId, int topicId, int commentId, String userName,
                                    String toUserId, String toUserName, String commentContent, CancelableCallback callback) {
        // Seven fields in one JSON POST. The three int ids become text through + "" and the
        // strings are put as given.
        RequestParams params = new RequestParams();
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("topicId", (Object) (topicId + ""));
        params.put("commentId", (Object) (commentId + ""));
        params.put("userName", (Object) userName);
        params.put("toUserId", (Object) (toUserId + ""));
        params.put("toUserName", (Object) toUserName);
        params.put("commentContent", (Object) commentContent);
        requestMangaMode("manga/replyComment", params, callback);
    }

    /**
     * 圈子签到
     * */
    public static void signClub(String clubId, CancelableCallback callback) {
        // A JSON POST with one clubId to the club base.
        RequestParams params = new RequestParams();
        params.put("clubId", (Object) clubId);
        requestClubMode("club/sign", params, callback);
    }
    /***
     * 我关注的人
     * */
    public static void getFollowing(String keyword, int start, int limit, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The search text is sent under the key prefix. start and limit are always sent, even when
        // limit is 0, unlike getPosts.
        params.put("prefix", keyword);
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        requestClub("discover/getFollowing", params, callback);
    }

    /**
     * 关注我的人
     *
     */
    public static void getFollowers(String keyword, int start, int limit, CancelableCallback callback) {
        // Same four-key shape as getFollowing on a different club path.
        RequestParams params = new RequestParams();
        params.put("prefix", keyword);
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        requestClub("discover/getFollowers", params, callback);
    }

    /**
     * 搜索贴吧用户*/
    public static void searchClubUser(String clubId, String keyword, int start, int limit, CancelableCallback callback) {
        // Like getFollowers, plus clubId to restrict the search to one club.
        RequestParams params = new RequestParams();
        params.put("clubId", clubId);
        params.put("prefix", keyword);
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        requestClub("discover/searchClubUser", params, callback);
    }

    /**
     * 记录头像*/
    public static void saveHeadimage(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Uses postManga, which goes through requestByType: a POST with stack type 0 and no
        // explicit body type, started with executeLimited after the shared headers.
        postManga("user/saveHeadimage", params, callback);
    }

    /**
     * 随机改变用户头像*/
    public static void randModifyUserHead(String userHeadImage, CancelableCallback callback) {
        // The new image URL is sent under headimageUrl, the same key modifyUserInfo uses.
        RequestParams params = new RequestParams();
        params.put("headimageUrl", (Object) userHeadImage);
        requestMangaMode("user/randModifyUserHead", params, callback);
    }


    public static void deletePost(String postId, CancelableCallback callback) {
        // postId is put unchanged in a JSON POST to the club base.
        RequestParams params = new RequestParams();
        params.put("postId", (Object) postId);
        requestClubMode("post/deletePost", params, callback);
    }

    public static void deleteComment(int commentId, int topicId, CancelableCallback callback) {
        // Both ids are converted to text and posted to the v1 manga base.
        RequestParams params = new RequestParams();
        params.put("commentId", (Object) (commentId + ""));
        params.put("topicId", (Object) (topicId + ""));
        requestMangaMode("manga/deleteComment", params, callback);
    }

    /**
     * 取消对评论的点赞*/

    public static void cancelCommentPraise(int commentId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("commentId", (Object) (commentId + ""));
        requestMangaMode("manga/cancelCommentPraise", params, callback);
    }

    /***
     * banner
     **/
    public static void getBanner(int type, CancelableCallback callback) {
        // type is converted with "" + type, which gives the same text as type + "".
        RequestParams params = new RequestParams();
        params.put("type", "" + type);
        requestManga("public/getBanner", params, callback);
    }

    /*
   * 发帖上传图片*/
    public static HttpRequest uploadFile(File file, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        try {
            params.put("fileName", file);
        } catch (FileNotFoundException e) {
            callback.onCustomException("AppCodeException", "找不到文件");
            callback.cancel();
        }
        // uploadPostImage posts these params straight to mangaBaseUrl + "v1/user/savePostImage",
        // without going through buildUrl.
        return uploadPostImage(params, callback);
    }

    /*
     * 上传图片到文件服务器
     */
    public static HttpRequest uploadImage(InputStream fileName, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The stream is put under img together with three fixed text fields. uploadFileServer
        // posts to mangaBaseUrl + "apifileserver.ashx", also without buildUrl.
        params.put("img", fileName);
        params.put("t", "6");
        params.put("aid", "YOUR_APP_ID");
        params.put("action", "upload");
        return uploadFileServer(params, callback);
    }

    /**
     * 找回密码*/

    public static void resetPwd(String userMailbox, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The mailbox is put in plain text, unlike the encrypted phone and password fields in the
        // other account calls.
        params.put("userMailbox", (Object) userMailbox);
        requestMangaMode("user/resetPwd", params, callback);
    }


    /**
     * post
     * 账号合并*/
    public static void mergeUser(int fromUserId, int toUserId, int type, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The type argument is sent under the key importType. Both user ids become text.
        params.put("fromUserId", (Object) (fromUserId + ""));
        params.put("toUserId", (Object) (toUserId + ""));
        params.put("importType", (Object) (type + ""));
        requestMangaMode("user/merge", params, callback);
    }

    /**
     * 用来标识某个用户的uid已经不再使用
     * post*/

    public static void logout(int fromUserId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The id is sent under the key anonyUserId in a JSON POST.
        params.put("anonyUserId", (Object) (fromUserId + ""));
        requestMangaMode("user/logout", params, callback);
    }

    /**
     * 获取上传地址*/

    public static void getUploadUrl(final int bizType, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("bizType", bizType + "");
        // The request is created directly so that Referer can be added before runDefault.
        // runDefault then adds the shared headers and calls executeLimited, so this is the last
        // point where a header can be added before the request starts.
        HttpRequest request = createGetRequest(ServerType.MANGA, "public/getUploadUrl", params, callback);
        request.addHeader("Referer", ApiUrls.mangaBaseUrl);
        runDefault(request);
    }

    public static void clearNewFollowerFlags(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // A JSON POST with empty params to the club base.
        requestClubMode("user/clearNewFollowerFlags", params, callback);
    }

    /**
     * 全局变量配置*/

    public static void getGlobalConfig(CancelableCallback callback) {
        // A GET with no parameters to v1 "public/getGlobalConfig".
        RequestParams params = new RequestParams();
        requestManga("public/getGlobalConfig", params, callback);
    }

    /***
     * 获取评论对话列表*/
    @Deprecated
    public static void getCommentDialog(int start, int limit, String userId, int commentId, int topicId, int toUserId, CancelableCallback callback) {
        // Deprecated. Six values are converted to text for a v1 GET, and userId is a String put
        // unchanged.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("userId", userId);
        params.put("commentId", commentId + "");
        params.put("topicId", topicId + "");
        params.put("toUserId", toUserId + "");
        requestManga("manga/getCommentDialog", params, callback);
    }

    public static void getCommentDialogDetail(int start, int limit, int commentId, int topicId, CancelableCallback callback) {
        // Paging plus the two ids that identify the comment thread.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("commentId", commentId + "");
        params.put("topicId", topicId + "");
        requestManga("manga/getCommentDialogDetail", params, callback);
    }

    /***
     * get
     * 获取对话的回复列表
     */
    public static void getRepliesBySession(String parentPostId, int tartgetId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // parentPostId is sent as sessionId and tartgetId as start.
        params.put("sessionId", parentPostId);
        params.put("start", tartgetId + "");
        requestClub("post/getRepliesBySession", params, callback);
    }

    public static void getIpInfo(final String ip, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("ip", "myip");
        // With ServerType.NONE, buildUrl returns the URL unchanged, so base and path are joined
        // here and no "v1/" is inserted.
        requestNone(ApiUrls.apiBaseUrl + "service/getIpInfo.php", params, callback);
    }

    /*
    * 获取短信验证码*/

    public static void sendPhoneCode(String areaCode, String telephone, CancelableCallback callback) {
        // Only the phone number is encrypted. areaCode goes out in plain text on this GET.
        RequestParams params = new RequestParams();
        params.put("areaCode", areaCode);
        try {
            params.put("telephone", CryptoUtils.encrypt(telephone, "YOUR_ENCRYPT_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestManga("usercenter/sendPhoneCode", params, callback);
    }

    /*
    * 注册验证手机号*/
    public static void verifyPhoneRegister(String areaCode, String telephone, CancelableCallback callback) {
        // Same parameter shape as sendPhoneCode, sent to "user/verifyPhoneRegister".
        RequestParams params = new RequestParams();
        params.put("areaCode", areaCode);
        try {
            params.put("telephone", CryptoUtils.encrypt(telephone, "YOUR_ENCRYPT_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestManga("user/verifyPhoneRegister", params, callback);
    }

    /*
    * 校验手机号码与验证码信息*/
    public static void verificationPhoneCode(String areaCode, String telephone, int smsProvider, String verificationCode, String appKey, CancelableCallback callback) {
        // One encrypted field mixed with plain ones: telephone is encrypted, smsProvider is
        // converted from int, and the code and appKey are put as given.
        RequestParams params = new RequestParams();
        params.put("areaCode", areaCode);
        try {
            params.put("telephone", CryptoUtils.encrypt(telephone, "YOUR_ENCRYPT_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("smsProvider", smsProvider + "");
        params.put("verificationCode", verificationCode);
        params.put("appKey", appKey);
        requestManga("user/verificationPhoneCode", params, callback);
    }

    /*
    * 校验密码*/
    public static void verifyPassword(String password, CancelableCallback callback) {
        // The password is encrypted with the shared key literal and posted under userPassword, the
        // same key name that login uses.
        RequestParams params = new RequestParams();
        try {
            params.put("userPassword", (Object) CryptoUtils.encrypt(password, "YOUR_ENCRYPT_KEY"));
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        }
        requestMangaMode("user/verifyPassword", params, callback);
    }

    /*
    * 修改密码*/
    public static void changePwd(String key, String password, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        try {
            // key is put in plain text and only the new password is encrypted.
            params.put("key", (Object) key);
            params.put("newPassword", (Object) CryptoUtils.encrypt(password, "YOUR_ENCRYPT_KEY"));
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        }
        requestMangaMode("user/changePwd", params, callback);
    }

    /**
     * 获取注册规则
     */
    public static void getRegistrationRule(CancelableCallback callback) {
        // A GET with no parameters to v1 "user/getRegistrationRule".
        RequestParams params = new RequestParams();
        requestManga("user/getRegistrationRule", params, callback);
    }

    /**
     * 获取验证码*/

    public static void getVerificationCode(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        requestManga("user/getVerificationCode", params, callback);
    }

    /**
     * 忘记密码*/

    public static void forgotPassword(String phoneOrEmail, String verificationCode, String key, int verificationMode, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        try {
            // phoneOrEmail is the only encrypted field. verificationMode is converted to text and
            // the rest are put as given.
            params.put("phoneOrEmail", (Object) CryptoUtils.encrypt(phoneOrEmail, "YOUR_ENCRYPT_KEY"));
            params.put("verificationCode", (Object) verificationCode);
            params.put("key", (Object) key);
            params.put("verificationMode", (Object) (verificationMode + ""));
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        }
        requestMangaMode("user/forgotPassword", params, callback);
    }

    /*
    * 手机号重设密码*/
    public static void phoneResetPwd(String key, String areaCode, String telephone, String newPassWord, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        try {
            // telephone and the new password are encrypted separately. key and areaCode are plain.
            params.put("key", (Object) key);
            params.put("areaCode", (Object) areaCode);
            params.put("telephone", (Object) CryptoUtils.encrypt(telephone, "YOUR_ENCRYPT_KEY"));
            params.put("newPassWord", (Object) CryptoUtils.encrypt(newPassWord, "YOUR_ENCRYPT_KEY"));
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        }
        requestMangaMode("user/phoneResetPwd", params, callback);
    }

    /**
     * 绑定手机号
     */
    public static void bindPhone(String appKey, String areaCode, String telephone, int smsProvider, String verificationCode, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        try {
            // telephone is the only encrypted field. smsProvider is converted from int.
            params.put("appKey", (Object) appKey);
            params.put("areaCode", (Object) areaCode);
            params.put("smsProvider", (Object) (smsProvider + ""));
            params.put("telephone", (Object) CryptoUtils.encrypt(telephone, "YOUR_ENCRYPT_KEY"));
            params.put("verificationCode", (Object) verificationCode);
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        }
        requestMangaMode("user/bindPhone", params, callback);
    }

    /**
     * post
     * 修改手机号*/
    public static void modifyBindPhone(String areaCode, String telephone, int smsProvider, String verificationCode, String appKey, String oldAreacode, String oldPhone, String oldPhoneKey, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        try {
            // Sends both the new number and the old one, each encrypted on its own. The
            // verification key for the old number goes out as key.
            params.put("appKey", (Object) appKey);
            params.put("areaCode", (Object) areaCode);
            params.put("smsProvider", (Object) (smsProvider + ""));
            params.put("telephone", (Object) CryptoUtils.encrypt(telephone, "YOUR_ENCRYPT_KEY"));
            params.put("verificationCode", (Object) verificationCode);
            params.put("oldAreaCode", (Object) oldAreacode);
            params.put("oldTelephone", (Object) CryptoUtils.encrypt(oldPhone, "YOUR_ENCRYPT_KEY"));
            params.put("key", (Object) oldPhoneKey);
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        }
        requestMangaMode("user/modifyBindPhone", params, callback);
    }

    /**
     * 获取隐藏漫画详情*/

    public static void getMangaHideDetail(String userId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", userId);
        requestManga("manga/getMangaHideDetail", params, callback);
    }

    /**
     * 游戏中心*/

    public static void getGameCenter(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // A club GET with no parameters to "game/getGameCenter".
        requestClub("game/getGameCenter", params, callback);
    }

    /**
     * 游戏主页*/


    public static void getGameHome(String userId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gameId", userId);
        requestClub("game/getGameHome", params, callback);
    }

    /**
     * 游戏礼包列表*/

    public static void getGiftsGame(int start, int limit, CancelableCallback callback) {
        // Paging pair on a club GET.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestClub("game/GetGiftsGame", params, callback);
    }

    /*
    * 社区信息*/
    public static void getClubInfo(int start, int limit, int clubId, CancelableCallback callback) {
        // Paging on the club base. clubId is converted from int.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("userId", clubId + "");
        requestClub("game/GetClubInfo", params, callback);
    }

    /**
     * 礼包中心*/

    public static void getGiftCenter(int start, int limit, CancelableCallback callback) {
        // Paging pair on a club GET to "game/getGiftCenter".
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestClub("game/getGiftCenter", params, callback);
    }

    /***
     * 礼包详情*/

    public static void getGiftDetails(String userId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("giftId", userId);
        requestClub("game/getGiftDetails", params, callback);
    }

    /***
     * 礼包记录列表*/

    public static void getGiftRecord(int start, int limit, int userId, CancelableCallback callback) {
        // Paging plus userId, all converted from int.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("userId", userId + "");
        requestClub("game/GetGiftRecord", params, callback);
    }

    /*
     * 领取礼包
     * */

    public static void getGiftKey(String userId, int start, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("giftId", userId);
        params.put("userId", start + "");
        requestClub("game/GetGiftKey", params, callback);
    }

    /***
     * 我的游戏
     * */

    public static void getMyGame(CancelableCallback callback) {
        // A club GET with no parameters.
        RequestParams params = new RequestParams();
        requestClub("recommend/myGame", params, callback);
    }


    /**
     * post
     * 获取我的游戏列表*/

    public static void getMyGameInfos(List<String> gameIds, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The id list is put as a list and goes in a JSON POST to "recommend/myGame/gameInfos".
        params.put("gameIds", gameIds);
        requestClubMode("recommend/myGame/gameInfos", params, callback);
    }

    /***
     * 点赞*/

    public static void getLikes(int start, int limit, CancelableCallback callback) {
        // Paging by start and limit on the club base.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestClub("notification/likes", params, callback);
    }

    /***
     * 提到
     * */
    @Deprecated
    public static void getMentions(int start, int limit, CancelableCallback callback) {
        // Deprecated. Same paging pair, sent to "notification/mentions".
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestClub("notification/mentions", params, callback);
    }

    /***
     *  系统通知*/

    public static void getSystemMessages(String lastTime, String lastIds, CancelableCallback callback) {
        // Cursor paging on "notification/systemMessages". getSystemMessages2 sends the same pair
        // to its own path.
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("notification/systemMessages", params, callback);
    }

    /**
     * 根据时间获取消息*/

    public static void getSystemMessages2(String lastTime, String lastIds, CancelableCallback callback) {
        // Same lastTime/lastIds pair as getSystemMessages, sent to
        // "notification/getSystemMessages2".
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("notification/getSystemMessages2", params, callback);
    }

    /***
     *  用户的新帖*/
    @Deprecated
    public static void getNewPosts(int userId, int start, int limit, CancelableCallback callback) {
        // Deprecated. userId plus start/limit as text on a club GET.
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestClub("user/newPosts", params, callback);
    }

    public static void getUserClubs(int userId, String lastTime, String lastIds, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Cursor-paged list of a user's clubs. userId is converted from int.
        params.put("userId", userId + "");
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("user/clubs", params, callback);
    }

    public static void getUser(int userId, CancelableCallback callback) {
        // A single userId on a club GET.
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        requestClub("user/getUser", params, callback);
    }

    /*成人漫画更新*/
    public static void getAdultUpdate(int start, int limit, CancelableCallback callback) {
        // The "adult/" prefix is part of the method path, so the URL is mangaBaseUrl +
        // "v1/adult/manga/getUpdate".
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestManga("adult/manga/getUpdate", params, callback);
    }

    /**
     * 首页*/
    public static HttpRequest getHome(String version, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // isPromote is always "1" here and in getHomeTheme. version is forwarded as given.
        params.put("isPromote", "1");
        params.put("version", version);
        return requestManga("public/getHome", params, callback);
    }

    public static HttpRequest getHomeByType(int type, CancelableCallback callback) {
        // Same path as getHome but through MANGA_V2, so it resolves to mangaBaseUrl +
        // "v2/public/getHome" instead of the v1 URL. type is the only parameter.
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        return requestMangaV2("public/getHome", params, callback);
    }
    public static HttpRequest getHomeItem(CancelableCallback callback) {
        // v2 GET with no parameters.
        RequestParams params = new RequestParams();
        return requestMangaV2("public/getHomeItem", params, callback);
    }

    /*
    * 获取首页收藏的漫画列表信息*/
    public static HttpRequest getLatestCollectionManga(String version, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // version is forwarded unchanged. The started request is returned to the caller.
        params.put("version",  version);
        return requestManga("manga/getLatestCollectionManga", params, callback);
    }

    /*
  * 获取发布配置*/
    public static HttpRequest getPublishConfig(CancelableCallback callback) {
        // A GET with no parameters, returned so the caller holds the started request.
        RequestParams params = new RequestParams();
        return requestManga("public/getPublishConfig", params, callback);
    }

    /**
     * 无限加载专题*/

    public static void getHomeTheme(int themeId, String version, CancelableCallback callback) {
        // Like getHome with an added themeId, sent to v1 "public/getHomeTheme".
        RequestParams params = new RequestParams();
        params.put("themeId", themeId + "");
        params.put("isPromote", "1");
        params.put("version", version);
        requestManga("public/getHomeTheme", params, callback);
    }

    /***
     * 漫画详情*/
    public static void getDetail(int mangaId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // A single mangaId on a v1 GET. getSections below sends the same key to its own path.
        params.put("mangaId", mangaId + "");
        requestManga("manga/getDetail", params, callback);
    }

    /***
     * 漫画章节*/
    public static void getSections(int mangaId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Same one-key shape as getDetail.
        params.put("mangaId", mangaId + "");
        requestManga("manga/getSections", params, callback);
    }

    /**
     * 获取给用户推荐的漫画列表 */

    public static void recommend(int mangaId, int start, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        params.put("type", start + "");
        requestManga("manga/recommend", params, callback);
    }

    /**
     * post
     * 记录看过的推荐漫画记录*/

    public static void readRecommend(int mangaId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The id is posted as text in a JSON POST.
        params.put("mangaId", (Object) (mangaId + ""));
        requestMangaMode("manga/readRecommend", params, callback);
    }

    /**
     * 保存阅读历史post*/
    public static void saveImReadhistory(ArrayList<HashMap<String, Object>> readhistoryInfo, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The list of maps is put as-is and goes into the JSON POST body.
        params.put("readhistoryInfo", readhistoryInfo);
        requestMangaMode("user/saveImReadhistory", params, callback);
    }

    /***
     *  获取漫画关注者
     **/
    public static void getWatcher(int mangaId, CancelableCallback callback) {
        // A single mangaId on a v1 GET.
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        requestManga("manga/getWatcher", params, callback);
    }

    /*
    * 获取评论*/
    public static void getComment(int mangaId, int start, int limit, int samecity, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Four integers are converted to text for a v1 GET.
        params.put("mangaId", mangaId + "");
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("sort", samecity + "");
        requestManga("manga/getComment", params, callback);
    }

    /*
    * 获取章节评论*/
    public static void getCommentByChapter(int sectionId, int start, int limit,  CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The sectionId argument is sent under the key chapterId.
        params.put("chapterId", sectionId + "");
        params.put("start", start + "");
        params.put("limit", limit + "");
        requestManga("manga/getCommentByChapter", params, callback);
    }
    /*
    * 获取子评论*/
    public static void getSubcomment(int mangaId, int start, int page, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("commentId", mangaId + "");
        params.put("sort", start + "");
        params.put("page", page + "");
        // requestDefault resolves through the DEFAULT server type to apiBaseUrl +
        // "v1/manga/getSubcomment", not to the manga base that the other comment calls use.
        requestDefault("manga/getSubcomment", params, callback);

    }

    /*
   * 提交评分*/

    public static void evaluate(int mangaId, int mangaStyle, int mangaDrama, int mangaWhoset, int mangaConnotation, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        params.put("mangaStyle", mangaStyle + "");
        params.put("mangaDrama", mangaDrama + "");
        params.put("mangaWhoset", mangaWhoset + "");
        params.put("mangaConnotation", mangaConnotation + "");
        // requestDefaultMode posts a JSON body to apiBaseUrl + "v1/manga/evaluate". The four
        // scores go out as text with no range checks.
        requestDefaultMode("manga/evaluate", params, callback);
    }

    /**
     * 提交反馈*/

    public static HttpRequest opinion(List<String> imageList, String content, String contact, int type, String deviceModel, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The image list is put as a list, while the other fields use the Object overload. The
        // started request is returned.
        params.put("imageList", imageList);
        params.put("content", (Object) content);
        params.put("contact", (Object) contact);
        params.put("type", (Object) (type + ""));
        params.put("deviceModel", (Object) deviceModel);
        return requestMangaMode("user/opinion", params, callback);
    }

    /**
     * 获取最新收藏的漫画列表信息*/

    public static void getCollect2(String version, CancelableCallback callback) {
        // version is forwarded unchanged on a v1 GET.
        RequestParams params = new RequestParams();
        params.put("version", version);
        requestManga("user/getCollect2", params, callback);
    }

    /*
    * 获取阅读历史漫画列表信息*/
    public static void getReadhistory(String version, CancelableCallback callback) {
        // Same single-version shape as getCollect2, sent to "user/getReadhistory".
        RequestParams params = new RequestParams();
        params.put("version", version);
        requestManga("user/getReadhistory", params, callback);
    }

    /**
     * 获取热门圈子*/
    public static HttpRequest getHotClubs(int start, int limit, CancelableCallback callback) {
        // Paging on the club base. The started request is returned.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        return requestClub("global/hotClubs", params, callback);
    }

    /**
     * 获取社区精华文章*/
    public static HttpRequest getHotPosts(int start, int limit, CancelableCallback callback) {
        // Same paging shape as getHotClubs, sent to "global/hotPosts".
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        return requestClub("global/hotPosts", params, callback);
    }

    /*
    * 我加入的贴吧*/
    public static HttpRequest getFavoriteClubs(String lastTime, String lastIds, CancelableCallback callback) {
        // Cursor paging on the club path "my/getfavoriteClubs", with the request returned.
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        return requestClub("my/getfavoriteClubs", params, callback);
    }

    /**
     * 获取贴吧帖子列表
     */
    public static void getPostsByClub(String ClubId, String lastIds, String lastTime, CancelableCallback callback) {
        // All three strings are put unchanged on a club GET.
        RequestParams params = new RequestParams();
        /* 圈ID */
        params.put("clubId", ClubId);
        /* 最后一位帖子ID */
        params.put("lastIds", lastIds);
        /* 最后一位帖子时间戳 */
        params.put("lastTime", lastTime);
        requestClub("post/getPostsByClub", params, callback);
    }

    /**
     * 圈子信息
     */
    public static void getClub(String ClubId, CancelableCallback callback) {
        // A single clubId on a club GET.
        RequestParams params = new RequestParams();
        params.put("clubId", ClubId);
        requestClub("club/getClub", params, callback);
    }

    /**
     * 点赞帖子
     */
    public static void likePost(String ClubId, CancelableCallback callback) {
        // The argument value is sent under the key postId in a JSON POST. unlikePost builds the
        // same body.
        RequestParams params = new RequestParams();
        params.put("postId", (Object) ClubId);
        requestClubMode("post/like", params, callback);
    }

    /**
     * 取消点赞帖子
     */
    public static void unlikePost(String ClubId, CancelableCallback callback) {
        // Mirror of likePost, sent to "post/unlike".
        RequestParams params = new RequestParams();
        params.put("postId", (Object) ClubId);
        requestClubMode("post/unlike", params, callback);
    }

    /**
     * 加入圈子贴吧
     */
    public static void joinClub(String ClubId, CancelableCallback callback) {
        // A JSON POST with one clubId. exitClub below sends the same body.
        RequestParams params = new RequestParams();
        params.put("clubId", (Object) ClubId);
        requestClubMode("club/joinClub", params, callback);
    }

    /**
     * 退出圈子贴吧
     */
    public static void exitClub(String ClubId, CancelableCallback callback) {
        // Mirror of joinClub, sent to "club/exitClub".
        RequestParams params = new RequestParams();
        params.put("clubId", (Object) ClubId);
        requestClubMode("club/exitClub", params, callback);
    }

    /**
     * 获取我发表的帖子列表
     */
    public static void getMyPosts(String lastTime, String lastIds, CancelableCallback callback) {
        // Cursor paging on the club path "user/myPosts".
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("user/myPosts", params, callback);
    }

    /**
     * 获取我发表的评论列表
     */
    public static void getMyComments(String lastTime, String lastIds, CancelableCallback callback) {
        // Cursor paging on "my/getComments".
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("my/getComments", params, callback);
    }

    /**
     * 获取我的点赞列表
     */
    public static void getMyLikes(String lastTime, String lastIds, CancelableCallback callback) {
        // Cursor paging on "my/getLikes".
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("my/getLikes", params, callback);
    }

    /**
     * 获取关注我的用户列表
     */
    public static void getMyFollowers(String lastTime, String lastIds, CancelableCallback callback) {
        // Cursor paging on "my/getFollowers".
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("my/getFollowers", params, callback);
    }

    /**
     * 获取我关注的用户列表
     */
    public static void getMyFollowing(String lastTime, String lastIds, CancelableCallback callback) {
        // Cursor paging on "my/getFollowing".
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("my/getFollowing", params, callback);
    }

    /**
     * 根据圈子ID号获取参与用户列表
     */
    public static void getUsersByClub(String clubId, String lastTime, String lastIds, CancelableCallback callback) {
        // clubId plus the cursor pair on a club GET.
        RequestParams params = new RequestParams();
        params.put("clubId", clubId);
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        requestClub("club/getUsersByClub", params, callback);
    }

    /**
     * 普通登录*/

    public static void loginDefault(String userName, String password, CancelableCallback callback) {
        // Delegates to login with mode 0 and discards the returned request, so the result arrives
        // only through callback.
        login(userName, password, 0, callback);
    }

    /**
     * 漫画APP普通登陆*/

    public static HttpRequest login(String userName, String password, int mode, CancelableCallback callback) {
        // Name and password are each encrypted with the same key literal. A failure stops before
        // any request exists, reports "AppCodeException" and returns null. On success the request
        // posts to mangaBaseUrl + "v1/adult/user/login".
        RequestParams params = new RequestParams();
        try {
            params.put("userName", (Object) CryptoUtils.encrypt(userName, "YOUR_ENCRYPT_KEY"));
            params.put("userPassword", (Object) CryptoUtils.encrypt(password, "YOUR_ENCRYPT_KEY"));
            params.put("mode", (Object) (mode + ""));
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            callback.onCustomException("AppCodeException", e.getMessage());
            return null;
        }
        return requestMangaMode("adult/user/login", params, callback);
    }

    /***
     *  漫画APP普通注册
     */
    public static HttpRequest register(RegisterUserBean registerUser, CancelableCallback callback) {
        // A null bean returns null without calling callback at all, so in that case the caller
        // gets neither a request nor a callback.
        if (registerUser != null) {
            RequestParams params = new RequestParams();
            try {
                // Blank fields are skipped, so only the fields that were supplied are sent, and a
                // field is encrypted only when it is present.
                if (!StringUtils.isBlank(registerUser.getUserMailbox())) {
                    params.put("userMailbox", (Object) CryptoUtils.encrypt(registerUser.getUserMailbox(), "YOUR_ENCRYPT_KEY"));
                }
                if (!StringUtils.isBlank(registerUser.getNickName())) {
                    params.put("nickName", (Object) CryptoUtils.encrypt(registerUser.getNickName(), "YOUR_ENCRYPT_KEY"));
                }
                if (!StringUtils.isBlank(registerUser.getUserName())) {
                    params.put("userName", (Object) CryptoUtils.encrypt(registerUser.getUserName(), "YOUR_ENCRYPT_KEY"));
                }
                if (!StringUtils.isBlank(registerUser.getUserPassword())) {
                    params.put("userPassword", (Object) CryptoUtils.encrypt(registerUser.getUserPassword(), "YOUR_ENCRYPT_KEY"));
                }
                if (!StringUtils.isBlank(registerUser.getTelephone())) {
                    params.put("telephone", (Object) CryptoUtils.encrypt(registerUser.getTelephone(), "YOUR_ENCRYPT_KEY"));
                    // phoneCodeVerify is sent only together with a non-blank telephone.
                    params.put("phoneCodeVerify", (Object) (registerUser.getPhoneCodeVerify() + ""));
                }
                if (!StringUtils.isBlank(registerUser.getAreaCode())) {
                    params.put("areaCode", (Object) registerUser.getAreaCode());
                }
                if (!StringUtils.isBlank(registerUser.getVerificationCode())) {
                    params.put("verificationCode", (Object) registerUser.getVerificationCode());
                }
                // mode and key are put whatever the bean holds; they are the only unconditional
                // fields.
                params.put("mode", (Object) (registerUser.getMode() + ""));
                params.put("key", (Object) registerUser.getKey());
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
                callback.onCustomException("AppCodeException", e.getMessage());
                return null;
            }
            // Any encryption failure in the block above has already returned null, so reaching
            // this line means every present field was encrypted.
            return requestMangaMode("adult/user/register", params, callback);
        }
        return null;
    }

    /**
     * 获取贴吧帖子详情
     */
    public static HttpRequest getPost(String postId, CancelableCallback callback) {
        // A single postId on a club GET, with the request returned.
        RequestParams params = new RequestParams();
        params.put("postId", postId);
        return requestClub("post/getPost", params, callback);
    }

    /**
     * 获取帖子的精彩回复
     */
    public static HttpRequest getHotRepliesByPost(String postId, int limit, CancelableCallback callback) {
        // limit is always sent here, even when it is 0.
        RequestParams params = new RequestParams();
        params.put("postId", postId);
        params.put("limit", limit + "");
        return requestClub("post/getHotRepliesByPost", params, callback);
    }

    /**
     * 获取基础数据（服务器地址等）
     * <p/>
     * get
     */
    public static HttpRequest getBaseUrl(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // DEFAULT maps to apiBaseUrl + "v1/", so this reads apiBaseUrl +
        // "v1/adult/public/getBaseurl". It is started with execute() through runNew instead of
        // executeLimited.
        return requestNewExec(ServerType.DEFAULT, "adult/public/getBaseurl", params, callback);
    }

    /**
     * 获取钱包余额
     * <p/>
     * get
     */
    public static HttpRequest getWalletBalance(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // A GET with no parameters to the wallet base. The path carries its own "v1/".
        return requestDefaultExec(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getBalance", params, callback);
    }


    /**
     * 谷歌充值
     */
    public static HttpRequest asyncGooglePay(RequestParams params, CancelableCallback callback) {
        // The caller builds the params. PAY maps to payBaseUrl with no version segment, and the
        // call is a JSON POST started with executeLimited.
        return requestWithDefault(ServerType.PAY, "notify/googlepay/coin/asyncclient", params, callback);
    }


    public static HttpRequest ownTrade(RequestParams params, CancelableCallback callback) {
        // Same PAY routing as asyncGooglePay, with the path "owntrade".
        return requestWithDefault(ServerType.PAY, "owntrade", params, callback);
    }

    /**
     * 支付请求
     */
    public static HttpRequest postPayRequest(String url, RequestParams params, CancelableCallback callback) {
        // url is relative to payBaseUrl, which buildUrl prepends. For example, "order/create"
        // becomes payBaseUrl + "order/create".
        return requestWithDefault(ServerType.PAY, url, params, callback);
    }


    /**
     * POST 请求，url 原样使用，不拼接前缀
     */
    public static HttpRequest postUnprefixed(String url, RequestParams params, CancelableCallback callback) {
        // NONE leaves url unchanged, so a full address must be passed here; a relative path would
        // stay relative.
        return requestNoneMode(url, params, callback);
    }

    /**
     * 获取充值信息
     */
    public static HttpRequest getRechargeInfo(CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Wallet GET with no parameters. The path carries its own "v1/".
        return requestDefaultExec(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getRechargeInfo", params, callback);
    }

    /**
     * post
     * 获取章节需要的漫币数*/

    public static HttpRequest getMoreDownChapterNeedCost(RequestParams params, CancelableCallback callback) {
        // Posts caller-built params as-is to the v1 manga base.
        return requestMangaMode("manga/getMoreDownChapterNeedCost", params, callback);
    }

    /**
     * post 创建匿名用户*/

    public static HttpRequest createAnonyUser(CancelableCallback callback) {
        // Posts empty params. The headers still carry whatever user id, token and anonymous flag
        // UserSession holds at that moment.
        RequestParams params = new RequestParams();
        return requestMangaMode("user/createAnonyUser", params, callback);
    }

    /**
     * post 创建匿名用户*/
    public static HttpRequest createAnonyUser2(CancelableCallback callback) {
        // Same empty JSON POST as createAnonyUser, sent to "user/createAnonyUser2".
        RequestParams params = new RequestParams();
        return requestMangaMode("user/createAnonyUser2", params, callback);
    }

    /**
     * 获取广告信息（开屏广告）*/

    public static HttpRequest getStartPageAds(int pixelWidth, int pixelHeight, int screenWidth, int screenHeight, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The device details and a millisecond timestamp are nested in one map put under adPara,
        // so they travel as one object instead of flat keys.
        HashMap<String, Object> adParas = new HashMap<>();
        adParas.put("appKey", "");
        adParas.put("timestamp", System.currentTimeMillis() + "");
        // DeviceInfo.buildParamMap gets the four screen values in the order pixel width, pixel
        // height, screen width, screen height.
        adParas.put("devInfo", DeviceInfo.buildParamMap(pixelWidth, pixelHeight, screenWidth, screenHeight));
        params.put("adPara", adParas);
        return requestMangaMode("public/getStartPageAds3", params, callback);
    }

    /**
     * 版本检测接口*/

    public static HttpRequest getUpgradeInfo(int updateType, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // showNum and version are fixed values. netType reads AppConfig.CURRENT_MODE at call time,
        // so a mode change affects the next call.
        params.put("type", updateType + "");

        params.put("showNum", "0");

        params.put("version", "");
        params.put("netType", "" + AppConfig.CURRENT_MODE);
        return requestManga("public/getUpgradeInfo", params, callback);
    }

    /**
     * 获取启动页面消息
     */
    public static HttpRequest getStartUpMessage(String version, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        // MANGA_V2 through requestNewExec: a v2 GET started with execute().
        return requestNewExec(ServerType.MANGA_V2, "public/getStartUpMessage", params, callback);
    }

    /**
     * 获取漫画分类
     */
    public static HttpRequest getCategory(String version, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        // version is forwarded on a v1 GET. The request is returned.
        return requestManga("manga/getCategory", params, callback);
    }

    /**
     * 获取漫画子分类
     */
    public static HttpRequest getSubcategory(int categoryId, String version, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // categoryId is sent under the key mangaCategoryType.
        params.put("mangaCategoryType", categoryId + "");
        params.put("version", version);
        return requestManga("manga/getSubcategory", params, callback);
    }

    /**
     * 获取章节下载信息
     *
     * @param bookId
     * @param sectionId
     * @param callback
     */
    public static HttpRequest getSectionDownloadInfo(int bookId, int sectionId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Sends the same five keys as getRead, but through requestManga, so it is started with
        // executeLimited while getRead uses execute().
        params.put("mangaId", bookId + "");
        params.put("mangaSectionId", sectionId + "");
        params.put("netType", AppConfig.CURRENT_MODE + "");
        params.put("imageQuality", "2");
        params.put("loadreal", "1");
        return requestManga("manga/getSectionDownloadInfo", params, callback);
    }

    /**
     * 获取阅读数据
     *
     * @param bookId
     * @param sectionId
     * @param callback
     */
    public static HttpRequest getRead(int bookId, int sectionId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Same parameters as getSectionDownloadInfo on a different path and run mode. netType is
        // read from AppConfig.CURRENT_MODE at call time.
        params.put("mangaId", bookId + "");
        params.put("mangaSectionId", sectionId + "");
        params.put("netType", AppConfig.CURRENT_MODE + "");
        params.put("imageQuality", "2");
        params.put("loadreal", "1");
        return requestNewExec(ServerType.MANGA, "manga/getRead", params, callback);
    }

    /***
     * 广告计费接口
     */
    public static HttpRequest getAditem(int aditemId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The id is sent under adId and the request is started with execute() through
        // requestNewExec.
        params.put("adId", aditemId + "");
        return requestNewExec(ServerType.MANGA, "public/getAditem", params, callback);
    }

    /***
     * 获取APPID
     */
    public static HttpRequest getVendorAppId(int channel, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The channel argument is sent under the key vendor.
        params.put("vendor", channel + "");
        return requestManga("public/getVendorAppId", params, callback);
    }

    /**
     * 漫画分类
     *
     * @param start
     * @param limit
     * @param sort
     * @param callback
     * @return
     */
    public static HttpRequest getAdultCategory(int start, int limit, int sort, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Paging plus sort on the "adult/" category path of the v1 manga base.
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("sort", sort + "");
        return requestManga("adult/manga/getCategory", params, callback);
    }

    /**
     * 某个分类下的漫画列表
     *
     * @param start
     * @param limit
     * @param categoryId
     * @param sort
     * @param callback
     * @return
     */
    public static HttpRequest getCategoryMangas(int start, int limit, int categoryId, int sort, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // Four integers as text on the "adult/" path.
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("categoryId", categoryId + "");
        params.put("sort", sort + "");
        return requestManga("adult/manga/getCategoryMangas", params, callback);
    }

    /**
     * 获取章节状态
     */
    public static void getAdultChapterStatus(int mangaId, int chapterId, int autoPayIfAllowed, CancelableCallback callback) {
        // Same three keys as getChapterStatus, posted to the "adult/" path.
        RequestParams params = new RequestParams();
        params.put("chapterId", (Object) (chapterId + ""));
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("autoPayIfAllowed", (Object) (autoPayIfAllowed + ""));
        requestMangaMode("adult/manga/getChapterStatus", params, callback);
    }

    /**
     * 查询排行榜的漫画列表
     *
     * @param start
     * @param end
     * @param rankType
     * @param rankCategoryId
     * @param callback
     */
    public static void getAdultRank(int start, int end, int rankType, int rankCategoryId, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // The end argument is sent under the key limit next to start.
        params.put("start", start + "");
        params.put("limit", end + "");
        params.put("rankType", rankType + "");
        params.put("rankCategoryId", rankCategoryId + "");
        requestManga("adult/manga/getRank", params, callback);
    }

    /**
     * 获取首页
     *
     * @param type
     * @param callback
     * @return
     */
    public static HttpRequest getAdultHome(int type, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // A v1 GET to "adult/public/getHome". It differs from getHome and getHomeByType in path
        // and parameters.
        params.put("type", type + "");
        return requestManga("adult/public/getHome", params, callback);
    }

    /**
     * 获取view对应的多广告策略
     *
     * @param view
     * @param callback
     * @return
     */
    public static HttpRequest getAdsStrategyByView(String view, CancelableCallback callback) {
        // -1 tells getMultiAdsStrategy to leave out mangaId, so only viewName is sent, which is
        // the same request getMultiAdsStrategyView builds.
        return getMultiAdsStrategy(view, -1, callback);
    }

    /**
     * 搜索界面
     *
     * @param callback
     * @return
     */
    public static HttpRequest getSearch(CancelableCallback callback) {
        // Only the view name "search" is sent.
        return getMultiAdsStrategyView("search", callback);
    }

    /**
     * 漫画详情
     *
     * @param bookId
     * @param callback
     * @return
     */
    public static HttpRequest getComicAds(int bookId, CancelableCallback callback) {
        // Sends viewName "comic" with the book id as mangaId. Passing -1 would leave the id out.
        return getMultiAdsStrategy("comic", bookId, callback);
    }

    /**
     * 漫画阅读页
     *
     * @param callback
     * @return
     */
    public static HttpRequest getChapterAds(int bookId, CancelableCallback callback) {
        // Sends viewName "chapter" with the book id as mangaId.
        return getMultiAdsStrategy("chapter", bookId, callback);
    }

    /**
     * 热帖
     *
     * @param callback
     * @return
     */
    public static HttpRequest getHotPostSearch(CancelableCallback callback) {
        // Only the view name "hotpost" is sent.
        return getMultiAdsStrategyView("hotpost", callback);
    }

    /**
     * 吧帖列表
     *
     * @param callback
     * @return
     */
    public static HttpRequest getClubPostList(String clubId, CancelableCallback callback) {
        // The id always goes under clubId; getClubPostDetail and getClubPostCommentDetail put post
        // and comment ids into the same key.
        return getClubMultiAdsStrategy("clubpostlist", clubId, callback);
    }

    /**
     * 吧帖详情
     *
     * @param callback
     * @return
     */
    public static HttpRequest getClubPostDetail(String postId, CancelableCallback callback) {
        // A post id sent under clubId with the view name "clubpostdetail".
        return getClubMultiAdsStrategy("clubpostdetail", postId, callback);
    }

    /**
     * 吧帖评论页
     *
     * @param callback
     * @return
     */
    public static HttpRequest getClubPostCommentDetail(String commentId, CancelableCallback callback) {
        // A comment id sent under clubId with the view name "clubpostcommentdetail".
        return getClubMultiAdsStrategy("clubpostcommentdetail", commentId, callback);
    }

    /**
     * 多广告策略通用查询接口
     *
     * @param viewName 页面标识
     * @param mangaId  漫画id，-1 时不传
     */
    public static HttpRequest getMultiAdsStrategy(String viewName, int mangaId, CancelableCallback callback) {
        // Example: ("comic", 42) sends viewName=comic and mangaId=42, while ("chapter", -1) sends
        // viewName only. Both go to mangaBaseUrl + "v1/public/getMultiAdsStrategy" and are started
        // with execute().
        RequestParams params = new RequestParams();
        //页面标识
        params.put("viewName", viewName);
        //漫画id
        if (mangaId != -1) {
            params.put("mangaId", mangaId + "");
        }
        return requestNewExec(ServerType.MANGA, "public/getMultiAdsStrategy", params, callback);
    }

    public static HttpRequest getClubMultiAdsStrategy(String viewName, String clubId, CancelableCallback callback) {
        // Same endpoint as getMultiAdsStrategy. clubId is put even when null.
        RequestParams params = new RequestParams();
        //页面标识
        params.put("viewName", viewName);
        //吧id
        params.put("clubId", clubId);
        return requestNewExec(ServerType.MANGA, "public/getMultiAdsStrategy", params, callback);
    }


    public static HttpRequest getMultiAdsStrategyView(String viewName, CancelableCallback callback) {
        // Same endpoint with viewName only.
        RequestParams params = new RequestParams();
        //页面标识
        params.put("viewName", viewName);
        return requestNewExec(ServerType.MANGA, "public/getMultiAdsStrategy", params, callback);
    }

    /**
     * post请求
     *
     * @param methodName
     * @param params
     * @param callback
     * @return
     */
    private static HttpRequest postClub(String methodName, RequestParams params, CancelableCallback callback) {
        // A POST to clubBaseUrl through requestByType, with no explicit body type.
        return requestByType(ServerType.CLUB, methodName, params, callback);
    }

    /**
     * 带 Referer 头的请求，不添加公共请求头
     */
    public static HttpRequest requestWithReferer(String url, CancelableCallback callback) {
        // Skips attachHeaders, so the request carries only Referer and none of the session
        // headers. url is used exactly as given.
        RequestParams params = new RequestParams();
        HttpRequest httpRequest = new HttpRequest(url, HttpRequest.Method.POST, params, callback);
        httpRequest.setMethod(HttpRequest.Method.POST);
        // Stack type 0 is also set by requestByType and the two upload helpers below.
        httpRequest.setStackType(0);
        httpRequest.addHeader("Referer", ApiUrls.mangaBaseUrl);
        httpRequest.executeLimited();
        return httpRequest;
    }

    /**
     * 发送贴吧图片
     *
     * @param params
     * @param callback
     */
    private static HttpRequest uploadPostImage(RequestParams params, CancelableCallback callback) {
        // The URL is joined here instead of in buildUrl. runDefault still adds the shared headers
        // before executeLimited.
        HttpRequest request = new HttpRequest(ApiUrls.mangaBaseUrl + "v1/user/savePostImage", HttpRequest.Method.POST, params, callback);
        request.setMethod(HttpRequest.Method.POST);
        request.setStackType(0);
        return runDefault(request);
    }

    public static HttpRequest uploadFileServer(RequestParams params, CancelableCallback callback) {
        // Like uploadPostImage but sent to "apifileserver.ashx" on the manga base with no version
        // segment.
        HttpRequest request = new HttpRequest(ApiUrls.mangaBaseUrl + "apifileserver.ashx", HttpRequest.Method.POST, params, callback);
        request.setMethod(HttpRequest.Method.POST);
        request.setStackType(0);
        return runDefault(request);
    }

    private static HttpRequest postManga(String methodName, RequestParams params, CancelableCallback callback) {
        // A POST to the v1 manga base through requestByType.
        return requestByType(ServerType.MANGA, methodName, params, callback);
    }

    private static HttpRequest postDefault(String methodName, RequestParams params, CancelableCallback callback) {
        // A POST to apiBaseUrl + "v1/" through requestByType.
        return requestByType(ServerType.DEFAULT, methodName, params, callback);
    }

    /**
     * 获取漫画对应的弹幕列表
     *
     * @param mangaId   漫画id
     * @param sectionId 章节id
     */
    public static HttpRequest getBarrage(int mangaId, int sectionId, CancelableCallback callback) {
        // Two ids as text on a v1 GET. The request is returned.
        RequestParams params = new RequestParams();
        //漫画id
        params.put("mangaId", mangaId + "");
        //章节id
        params.put("sectionId", sectionId + "");
        return requestManga("manga/getBarrage", params, callback);
    }

    /**
     * 发送一条弹幕
     *
     * @param mangaId 漫画id
     */
    public static HttpRequest sendBarrage(int mangaId, int sectionId, int fontSize, int color, int location, float maxSort, int page, int appPage, int showTimes, String content, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        //漫画id
        params.put("mangaId", (Object) (mangaId + ""));
        //章节id
        params.put("sectionId", (Object) (sectionId + ""));
        //字体大小
        params.put("fontSize", (Object) (fontSize + ""));
        //弹幕颜色
        params.put("color", (Object) (color + ""));
        //弹幕显示位置
        params.put("location", (Object) (location + ""));
        // A float plus "" uses Java's float formatting: 3f gives "3.0" and 2.5f gives "2.5".
        params.put("maxSort", (Object) (maxSort + ""));
        params.put("page", (Object) (page + ""));
        params.put("appPage", (Object) (appPage + ""));
        params.put("showTimes", (Object) (showTimes + ""));
        //弹幕内容
        params.put("content", (Object) (content + ""));
        // All ten values are posted as text in one JSON POST.
        return requestMangaMode("manga/sendBarrage", params, callback);
    }

    /**
     * 获取广告，广告地址为空时返回 null
     *
     * @param adPlaces 广告位置
     * @param deviceId 设备标识
     * @param geoLat   地理坐标（纬度）
     * @param geoLng   地理坐标（经度）
     * @param time     时间戳
     */
    public static HttpRequest requestAdsWithPlaces(ArrayList<HashMap<String, Object>> adPlaces, String deviceId, String geoLat, String geoLng, String time, CancelableCallback callback) {
        // A blank adsBaseUrl returns null before any params are built and without calling
        // callback, so callers must check for null and should not wait for a callback.
        if (StringUtils.isBlank(ApiUrls.adsBaseUrl)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("appKey", (Object) "");
        params.put("timestamp", (Object) time);
        // Each group of fields comes from its own AdParamsBuilder call and is put under its own
        // key.
        params.put("adplace", AdParamsBuilder.buildAdPlacesParams(adPlaces));
        params.put("media", AdParamsBuilder.buildBaseParams());
        params.put("device", AdParamsBuilder.buildDeviceParams(deviceId));
        params.put("network", AdParamsBuilder.buildNetworkParams());
        params.put("geo", AdParamsBuilder.buildLocationParams(geoLat, geoLng));
        // NONE adds no prefix, so the full ads URL is built here and posted as JSON.
        return requestNoneMode(ApiUrls.adsBaseUrl + "api/v12/ads/get", params, callback);
    }

    /***
     * 获取广告，广告地址为空时返回 null
     *
     * @param unitId 广告位标志
     * @param time   时间戳
     */
    public static HttpRequest requestXfAds(String unitId, int width, int height, String time, int ratio, int screenWidth, CancelableCallback callback) {
        // Same blank-URL guard as requestAdsWithPlaces: null return, no callback.
        if (StringUtils.isBlank(ApiUrls.adsBaseUrl)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("adunitid", (Object) unitId);
        // buildParamMap gets width, height, ratio and screenWidth, in that order.
        params.put("devInfo", DeviceInfo.buildParamMap(width, height, ratio, screenWidth));
        params.put("appKey", (Object) "");
        params.put("timestamp", (Object) time);
        return requestNoneMode(ApiUrls.adsBaseUrl + "api/adsxf/get", params, callback);
    }

    /***
     * 获取广告，最后一个设备参数固定为 1
     */
    public static HttpRequest requestXfAdsDefault(String positionId, int pixelWidth, int pixelHeight, int ratio, String time, CancelableCallback callback) {
        // Passes 1 as screenWidth to requestXfAdsWithDevInfo. Note that time moves to the last
        // position before callback.
        return requestXfAdsWithDevInfo(positionId, pixelWidth, pixelHeight, ratio, 1, time, callback);
    }

    /***
     * 获取广告，广告地址为空时返回 null
     */
    public static HttpRequest requestXfAdsWithDevInfo(String positionId, int pixelWidth, int pixelHeight, int ratio, int screenWidth, String time, CancelableCallback callback) {
        // Same blank-URL guard: null return, no callback.
        if (StringUtils.isBlank(ApiUrls.adsBaseUrl)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("adunitid", (Object) positionId);
        // The timestamp is sent as ts, while requestXfAds uses timestamp and also sends appKey.
        // Both post to "api/adsxf/get".
        params.put("ts", (Object) time);
        params.put("devInfo", DeviceInfo.buildParamMap(pixelWidth, pixelHeight, ratio, screenWidth));
        return requestNoneMode(ApiUrls.adsBaseUrl + "api/adsxf/get", params, callback);
    }

    /*
     * 获取广告策略
     *
     * @param adsPage 完整请求地址
     */
    public static HttpRequest requestAdsStrategy(String adsPage, CancelableCallback callback) {
        RequestParams params = new RequestParams();
        // requestNoneGet uses XF_CONSUME: a GET on the URL as given, started with executeAsync
        // after the shared headers.
        return requestNoneGet(adsPage, params, callback);
    }

    /**
     * 评分接口
     *
     * @param grade   评分分数
     * @param mangaId 漫画id
     */
    public static HttpRequest mangaGrade(int grade, int mangaId, CancelableCallback callback) {
        // Both ints are converted to text and posted to v1 "manga/mangaGrade".
        RequestParams params = new RequestParams();
        // 评分分数
        params.put("mangaGrade", (Object) (grade + ""));
        //  关联的漫画id
        params.put("mangaId", (Object) (mangaId + ""));
        return requestMangaMode("manga/mangaGrade", params, callback);
    }

    private static HttpRequest requestByType(ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        // Builds a POST without calling setBodyType, so the body type stays at HttpRequest's
        // default, unlike requestWithBodyType, which always sets JSON or FORM.
        HttpRequest request = createPostRequest(type, methodName, params, callback);
        request.setMethod(HttpRequest.Method.POST);
        request.setStackType(0);
        return runDefault(request);
    }

    private static HttpRequest requestDefault(String methodName, RequestParams params, CancelableCallback callback) {
        // The wrappers from here to requestNone each fix a server type and choose GET through
        // requestDefaultExec or JSON POST through requestWithDefault. All of them start with
        // executeLimited except requestNoneGet, which uses XF_CONSUME.
        return requestDefaultExec(ServerType.DEFAULT, methodName, params, callback);
    }

    private static HttpRequest requestDefaultMode(String methodName, RequestParams params, CancelableCallback callback) {
        // A JSON POST to apiBaseUrl + "v1/".
        return requestWithDefault(ServerType.DEFAULT, methodName, params, callback);
    }

    private static HttpRequest requestClub(String methodName, RequestParams params, CancelableCallback callback) {
        // A GET to clubBaseUrl with no version segment.
        return requestDefaultExec(ServerType.CLUB, methodName, params, callback);
    }

    private static HttpRequest requestClubMode(String methodName, RequestParams params, CancelableCallback callback) {
        // A JSON POST to clubBaseUrl.
        return requestWithDefault(ServerType.CLUB, methodName, params, callback);
    }

    private static HttpRequest requestManga(String methodName, RequestParams params, CancelableCallback callback) {
        // A GET to mangaBaseUrl + "v1/".
        return requestDefaultExec(ServerType.MANGA, methodName, params, callback);
    }

    private static HttpRequest requestMangaV2(String methodName, RequestParams params, CancelableCallback callback) {
        // A GET to mangaBaseUrl + "v2/".
        return requestDefaultExec(ServerType.MANGA_V2, methodName, params, callback);
    }

    private static HttpRequest requestNoV1(String methodName, RequestParams params, CancelableCallback callback) {
        // A GET to mangaBaseUrl with no version segment.
        return requestDefaultExec(ServerType.NO_V1, methodName, params, callback);
    }

    private static HttpRequest requestNoV1Mode(String methodName, RequestParams params, CancelableCallback callback) {
        return requestWithDefault(ServerType.NO_V1, methodName, params, callback);
    }

    private static HttpRequest requestDefaultAlt(String methodName, RequestParams params, CancelableCallback callback) {
        // Builds exactly the same request as requestDefault.
        return requestDefaultExec(ServerType.DEFAULT, methodName, params, callback);
    }

    private static HttpRequest requestMangaMode(String methodName, RequestParams params, CancelableCallback callback) {
        // A JSON POST to mangaBaseUrl + "v1/". Most write calls in this file go through here.
        return requestWithDefault(ServerType.MANGA, methodName, params, callback);
    }

    private static HttpRequest requestMangaV2Mode(String methodName, RequestParams params, CancelableCallback callback) {
        return requestWithDefault(ServerType.MANGA_V2, methodName, params, callback);
    }

    private static HttpRequest requestNoneGet(String url, RequestParams params, CancelableCallback callback) {
        // A GET on a full URL, started with executeAsync.
        return requestXfExec(ServerType.NONE, url, params, callback);
    }

    private static HttpRequest requestNoneMode(String url, RequestParams params, CancelableCallback callback) {
        // A JSON POST on a full URL, started with executeLimited.
        return requestWithDefault(ServerType.NONE, url, params, callback);
    }

    private static HttpRequest requestNone(String url, RequestParams params, CancelableCallback callback) {
        // A GET on a full URL, started with executeLimited.
        return requestDefaultExec(ServerType.NONE, url, params, callback);
    }


    private static HttpRequest requestNewExecute(ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        // A JSON POST started with execute(); saveCollect and saveReadhistory use it.
        return requestWithMode(ExecuteMode.NEW_EXECUTE, type, methodName, params, callback);
    }

    private static HttpRequest requestXfConsume(ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        // A JSON POST started with executeAsync().
        return requestWithMode(ExecuteMode.XF_CONSUME, type, methodName, params, callback);
    }

    private static HttpRequest requestWithDefault(ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        return requestWithMode(ExecuteMode.DEFAULT, type, methodName, params, callback);
    }

    private static HttpRequest requestWithFormBody(ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        // Same as requestWithDefault except that the body type is FORM instead of JSON.
        return requestWithBodyType(HttpRequest.BodyType.FORM, ExecuteMode.DEFAULT, type, methodName, params, callback);
    }

    private static HttpRequest requestWithMode(ExecuteMode executeMode, ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        // Every Mode-suffixed POST wrapper passes through here, which fixes the body type to JSON.
        return requestWithBodyType(HttpRequest.BodyType.JSON, executeMode, type, methodName, params, callback);
    }

    private static HttpRequest requestWithBodyType(int bodyType, ExecuteMode executeMode, ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        // setBodyType must be called before the run step, because every run method starts the
        // request. The nested ternary picks execute() for NEW_EXECUTE, executeAsync() for
        // XF_CONSUME and executeLimited() for anything else, including DEFAULT.
        HttpRequest request = createPostRequest(type, methodName, params, callback);
        request.setBodyType(bodyType);
        return executeMode == ExecuteMode.NEW_EXECUTE ? runNew(request) : executeMode == ExecuteMode.XF_CONSUME ? runXfConsume(request) : runDefault(request);
    }

    private static HttpRequest requestNewExec(ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        return requestByMode(ExecuteMode.NEW_EXECUTE, type, methodName, params, callback);
    }


    private static HttpRequest requestXfExec(ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        return requestByMode(ExecuteMode.XF_CONSUME, type, methodName, params, callback);
    }

    private static HttpRequest requestDefaultExec(ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        return requestByMode(ExecuteMode.DEFAULT, type, methodName, params, callback);
    }

    private static HttpRequest requestByMode(ExecuteMode executeMode, ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        // Always a GET. params go to the HttpRequest constructor along with the URL, and buildUrl
        // does not read them, so how they are encoded is decided inside HttpRequest.
        HttpRequest request = createGetRequest(type, methodName, params, callback);
        return executeMode == ExecuteMode.NEW_EXECUTE ? runNew(request) : executeMode == ExecuteMode.XF_CONSUME ? runXfConsume(request) : runDefault(request);
    }

    private static HttpRequest createGetRequest(ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        // Only the method differs from createPostRequest; both resolve the URL through buildUrl.
        return new HttpRequest(buildUrl(type, methodName, params), HttpRequest.Method.GET, params, callback);
    }

    private static HttpRequest createPostRequest(ServerType type, String methodName, RequestParams params, CancelableCallback callback) {
        // The method is set to POST here. requestByType sets it again after construction.
        return new HttpRequest(buildUrl(type, methodName, params), HttpRequest.Method.POST, params, callback);
    }

    private static HttpRequest runNew(HttpRequest request) {
        // Headers are attached before execute(), so they belong to the started request. The three
        // run methods differ only in the execute call.
        attachHeaders(request);
        request.execute();
        return request;
    }

    private static HttpRequest runXfConsume(HttpRequest request) {
        attachHeaders(request);
        request.executeAsync();
        return request;
    }

    private static HttpRequest runDefault(HttpRequest request) {
        attachHeaders(request);
        request.executeLimited();
        return request;
    }

    private static void attachHeaders(HttpRequest request) {
        // Values are read from the application and UserSession on every call, so a login or logout
        // changes the headers of the next request without rebuilding anything.
        request.addHeader("X-Yq-Yqci", ManhuarenApplication.getInstance().getUserAgentJson());
        // + "" turns the current user id into text for the header.
        request.addHeader("X-Yq-Key", UserSession.getCurrentUserId() + "");
        request.addHeader("Authorization", UserSession.getToken());
        // A userType of 0 is sent as "1", and any other value as "0".
        request.addHeader("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
        // Each call gets a new random UUID, so every request carries its own x-request-id.
        request.addHeader("x-request-id", StringUtils.safeToStringOrEmpty(UUID.randomUUID()));
    }

    /**
     * params is accepted but never read; the URL depends only on type and methodName. Example:
     * MANGA with "manga/getDetail" gives mangaBaseUrl + "v1/manga/getDetail", MANGA_V2 gives "v2/"
     * instead, and CLUB, SUB_ACCOUNT and PAY add no version segment.
     */
    private static String buildUrl(ServerType type, String methodName, RequestParams params) {
        String urlBase;
        if (type == null) {
            // A null type is handled first and gets the same URL as DEFAULT, which has no branch
            // of its own and falls to the final else.
            urlBase = ApiUrls.apiBaseUrl + "v1/" + methodName;
        } else if (ServerType.NO_V1 == type) {
            // NO_V1 uses the manga base with no version segment.
            urlBase = ApiUrls.mangaBaseUrl + methodName;
        } else if (ServerType.MANGA == type) {
            urlBase = ApiUrls.mangaBaseUrl + "v1/" + methodName;

        } else if (ServerType.MANGA_V2 == type) {
            urlBase = ApiUrls.mangaBaseUrl + "v2/" + methodName;
        } else if (ServerType.CLUB == type) {
            //讨论贴子 吐槽
            urlBase = ApiUrls.clubBaseUrl + methodName;
        } else if (ServerType.SUB_ACCOUNT == type) {
            //金币钱包
            urlBase = ApiUrls.subAccountBaseUrl + methodName;
        } else if (ServerType.PAY == type) {
            //支付
            urlBase = ApiUrls.payBaseUrl + methodName;
        } else if (ServerType.NONE == type) {
            //完整地址，不拼接前缀
            urlBase = methodName;
        } else {
            // DEFAULT arrives here: apiBaseUrl + "v1/" + methodName.
            urlBase = ApiUrls.apiBaseUrl + "v1/" + methodName;
        }
        return urlBase;
    }

    /**
     * 服务器类型
     */
    private enum ServerType {
        /**
         * Picks the base URL in buildUrl. DEFAULT reaches the final else branch there, giving
         * apiBaseUrl + "v1/".
         */
        DEFAULT,
        MANGA,
        MANGA_V2,
        NO_V1,
        CLUB,
        SUB_ACCOUNT,
        PAY,
        /**
         * The method path is taken as the complete URL, with no base prepended.
         */
        NONE
    }

    /**
     * Picks which start method the run helpers call: executeLimited for DEFAULT, execute for
     * NEW_EXECUTE and executeAsync for XF_CONSUME.
     */
    private enum ExecuteMode {
        DEFAULT,
        NEW_EXECUTE,
        XF_CONSUME
    }
}
