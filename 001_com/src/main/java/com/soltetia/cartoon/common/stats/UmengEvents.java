/*
 * Converts app UI actions into analytics events. Each public static method pairs one action with a
 * fixed event name. It passes that name to MobclickAgent, either alone through MobclickAgent.c or
 * with a freshly built HashMap of string parameters through MobclickAgent.a. The only shared state
 * is the static analyticsEnabled flag, which each reporting method reads first. When the flag is
 * false, the method returns before any map is built or any MobclickAgent call is made. No method
 * returns a value and none depends on another having been called first. Numbers and booleans are
 * turned into text, and some values are joined with a hyphen into compound keys such as position.
 */
package com.soltetia.cartoon.common.stats;

import android.content.Context;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计事件统一管理
 */
public class UmengEvents {

    // ==================== 状态标签 ====================
    public static final String STATE_INSTALL = "安装";
    /**
     * These state labels are public constants for callers. The methods below that carry a state
     * take it as a plain String argument. A label therefore reaches a report only when a caller
     * passes it in, for example as the action of trackGameDetailInstall, where it ends up after
     * the hyphen in state.
     */
    public static final String STATE_PAUSE = "暂停";
    public static final String STATE_CONTINUE = "继续";
    public static final String STATE_ENTER = "进入";
    public static final String STATE_SUCCESS = "成功";
    public static final String STATE_FAIL = "失败";

    /**
     * The master switch for all reporting. It is static, so one value is shared by every caller in
     * the process, and it starts as true. Each method that reports reads it on its first line and
     * returns at once when it is false, so no parameter map is allocated and MobclickAgent is not
     * reached.
     */
    private static boolean analyticsEnabled = true;

    // ==================== HomeFragment ====================
    public static void trackHomeAdClick(Context context, int bannerId, String adId, int position4) {
        // Builds four parameters from the banner, the ad and the slot. With bannerId 3, adId "a7"
        // and position4 2, the map holds bannerId "3", position "3-2", position2 "2" and adId
        // "a7-2". A null adId does not fail: string concatenation turns it into the text "null-2".
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("bannerId", String.valueOf(bannerId));
        // Joining bannerId to the slot number separates the same slot in different banners: "3-2"
        // and "4-2" differ. position2 keeps the bare slot number, so slots can still be grouped
        // across banners.
        params.put("position", bannerId + "-" + position4);
        params.put("position2", "" + position4);
        params.put("adId", adId + "-" + position4);
        // The parameter map is handed to MobclickAgent.a together with the click event name. The
        // key set is identical to trackHomeAdShow, so click and show figures for one ad line up
        // key by key.
        MobclickAgent.a(context, "mhrs_homeFrg_ads_click", params);
    }

    public static void trackHomeAdShow(Context context, int bannerId, String adId, int position4) {
        // The show counterpart of trackHomeAdClick, with the same four keys and only the _show
        // suffix in the event name. With bannerId 5, adId "x" and position4 0, it sends bannerId
        // "5", position "5-0", position2 "0" and adId "x-0".
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("bannerId", String.valueOf(bannerId));
        params.put("position", bannerId + "-" + position4);
        params.put("position2", "" + position4);
        params.put("adId", adId + "-" + position4);
        MobclickAgent.a(context, "mhrs_homeFrg_ads_show", params);
    }

    public static void trackHomePullRefresh(Context context) {
        // Reported by name only through MobclickAgent.c, with no parameter map. The methods below
        // that take just a Context follow this same guard-then-call shape, each with its own fixed
        // event name.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "homeFrg_pull_refresh_btn");
    }

    // ==================== ClassifyFragment ====================
    public static void trackClassifySkip(Context context, int skipCode) {
        // skipType always carries the raw code, whatever its value. A readable skipTypeIntro is
        // added only for codes 1 through 8. Any other code, such as 0 or 9, is still reported but
        // with skipType as the only parameter.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("skipType", String.valueOf(skipCode));
        // Each case breaks after a single put, so at most one intro is stored. For skipCode 4, the
        // map ends with skipType "4" and the recent-updates label as skipTypeIntro. There is no
        // default branch, which is why unknown codes get no intro.
        switch (skipCode) {
            case 1:
                params.put("skipTypeIntro", "跳转至内置浏览器");
                break;
            case 2:
                params.put("skipTypeIntro", "跳转第三发浏览器");
                break;
            case 3:
                params.put("skipTypeIntro", "独家首发页面");
                break;
            case 4:
                params.put("skipTypeIntro", "最近更新页面");
                break;
            case 5:
                params.put("skipTypeIntro", "分类页面(普通)");
                break;
            case 6:
                params.put("skipTypeIntro", "新番收录页面");
                break;
            case 7:
                params.put("skipTypeIntro", "排行版");
                break;
            case 8:
                params.put("skipTypeIntro", "已完结");
                break;
        }
        // All codes share one event name, so the destinations are told apart only by the skipType
        // and skipTypeIntro values in the map.
        MobclickAgent.a(context, "classifyFrg_manga_btn", params);
    }

    // ==================== CircleFragment ====================
    public static void trackCircleSearch(Context context) {
        // The circle tab events from here down to trackHadAddCircleListClick all use the
        // circleFrg_ prefix in their event names. A prefix search therefore finds the whole tab.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_search_btn");
    }

    public static void trackCircleLogin(Context context) {
        // A parameterless login event for the circle tab. It is separate from selfFrg_login_btn
        // and loginAty_login_btn, so the same kind of tap is counted per screen.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_login_btn");
    }

    public static void trackHotCircleListClick(Context context) {
        // The circle-in-list event for the hot circle list. The joined list has its own name in
        // trackHadAddCircleListClick, so taps in the two lists are never merged.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_hotcircle_circlelist_circle_btn");
    }

    public static void trackHotCircleAdClick(Context context, int bannerId, String adId, int position4) {
        // Uses the same four-key layout as the home banner ad methods, so ad reports from both
        // tabs compare key for key. With bannerId 2, adId "c1" and position4 4, it sends bannerId
        // "2", position "2-4", position2 "4" and adId "c1-4".
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("bannerId", String.valueOf(bannerId));
        params.put("position", bannerId + "-" + position4);
        params.put("position2", "" + position4);
        params.put("adId", adId + "-" + position4);
        MobclickAgent.a(context, "mhrs_circleFrg_hotcircle_ads_click", params);
    }

    public static void trackHotCircleAdShow(Context context, int bannerId, String adId, int position4) {
        // The show counterpart of trackHotCircleAdClick, with identical keys and only the _show
        // suffix. A show and a click of one ad slot therefore share bannerId, position and adId
        // values.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("bannerId", String.valueOf(bannerId));
        params.put("position", bannerId + "-" + position4);
        params.put("position2", "" + position4);
        params.put("adId", adId + "-" + position4);
        MobclickAgent.a(context, "mhrs_circleFrg_hotcircle_ads_show", params);
    }

    public static void trackHotCircleRefresh(Context context) {
        // Refreshes are kept apart per list. This event covers the hot circle list, and the next
        // method covers the hot topic list.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_hotcircle_refresh_btn");
    }

    public static void trackHotTopicRefresh(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_hottopic_refresh_btn");
    }

    public static void trackHotTopicHead(Context context) {
        // Each hot topic event from here to trackHotTopicPicShow names one touch target of a topic
        // row: head, from, like, comment or picture. None carries parameters, so they count taps
        // without identifying which topic was touched.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_hottopic_head_btn");
    }

    public static void trackHotTopicFrom(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_hottopic_from_btn");
    }

    public static void trackHotTopicLike(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_hottopic_like_btn");
    }

    public static void trackHotTopicComment(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_hottopic_comment_btn");
    }

    public static void trackHotTopicPicShow(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_hottopic_picshow_btn");
    }

    public static void trackCircleListClick(Context context) {
        // A generic list event for the circle tab, distinct from the hot circle and joined circle
        // list events above and below it.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_list_btn");
    }

    public static void trackHadAddRefresh(Context context) {
        // The hadadd events cover the joined-circles list: this one is its refresh, and the next
        // one is a tap on a circle inside it.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_hadadd_refresh_btn");
    }

    public static void trackHadAddCircleListClick(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circleFrg_hadadd_circlelist_circle_btn");
    }

    // ==================== BookFragment ====================
    public static void trackHistoryList(Context context) {
        // The bookshelf events are split into history, collect and download sub-lists. Each
        // sub-list has its own edit, select-all and delete names, so the same gesture is counted
        // separately per sub-list.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_history_list_btn");
    }

    public static void trackHistoryContinue(Context context) {
        // The event name uses "goon" rather than "continue". Anyone looking this event up in
        // reports must search for bookFrg_history_goon_btn.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_history_goon_btn");
    }

    public static void trackHistoryEdit(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_history_edit_btn");
    }

    public static void trackHistorySelectAll(Context context) {
        // The select-all events in this section differ only in their sub-list segment: history,
        // collect or download.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_history_selectAll_btn");
    }

    public static void trackHistoryDelete(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_history_del_btn");
    }

    public static void trackCollectEdit(Context context) {
        // The collect sub-list starts here. It alone among the bookshelf sub-lists also has a
        // dialog with separate cancel and confirm events.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_collect_edit_btn");
    }

    public static void trackCollectSelectAll(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_collect_selectAll_btn");
    }

    public static void trackCollectDelete(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_collect_del_btn");
    }

    public static void trackCollectDialogCancel(Context context) {
        // Cancel and confirm of the collect dialog are distinct event names. Together they show
        // how the dialog was answered, as long as each prompt is reported with one of the two.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_collect_dialog_cancel_btn");
    }

    public static void trackCollectDialogConfirm(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_collect_dialog_confirm_btn");
    }

    public static void trackDownloadEdit(Context context) {
        // The download sub-list events use the bookFrg_download_ prefix. They are separate from
        // the offline detail screen events below, which use offlineDetailAty_.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_download_edit_btn");
    }

    public static void trackDownloadSelectAll(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_download_selectAll_btn");
    }

    public static void trackDownloadDelete(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_download_del_btn");
    }

    public static void trackDownloadList(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "bookFrg_download_list_btn");
    }

    // ==================== OfflineDetailActivity ====================
    public static void trackOfflineEdit(Context context) {
        // The offline detail screen events all take only a Context and share the offlineDetailAty_
        // prefix in their event names.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "offlineDetailAty_edit_btn");
    }

    public static void trackOfflineBack(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "offlineDetailAty_back_btn");
    }

    public static void trackOfflineDownloadMore(Context context) {
        // Counted under its own name, downloadMore. It is not merged with the detail screen's
        // download event detailAty_download_btn.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "offlineDetailAty_downloadMore_btn");
    }

    public static void trackOfflineSelectAll(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "offlineDetailAty_selectAll_btn");
    }

    public static void trackOfflineDialogCancel(Context context) {
        // The cancel and confirm answers of the offline dialog have separate names, mirroring the
        // collect dialog pair in the bookshelf section.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "offlineDetailAty_dialog_cancel_btn");
    }

    public static void trackOfflineDialogConfirm(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "offlineDetailAty_dialog_confirm_btn");
    }

    public static void trackOfflineListRead(Context context) {
        // The list-level events of this screen carry a list_ segment in the name: read here, and
        // modifyState in the next method.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "offlineDetailAty_list_read_btn");
    }

    public static void trackOfflineListModifyState(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "offlineDetailAty_list_modifyState_btn");
    }

    // ==================== SelfFragment ====================
    public static void trackSelfSettings(Context context) {
        if (!analyticsEnabled) return;
        // The self tab events use the selfFrg_ prefix. Several related self tab entries further
        // down use an mhrs_selfFrg_ prefix instead, so both prefixes are needed to cover the tab.
        MobclickAgent.c(context, "selfFrg_setting_btn");
    }

    public static void trackSelfRegister(Context context) {
        if (!analyticsEnabled) return;
        // The register and login events of the self tab are separate from regAty_ and loginAty_,
        // which are reported by the register and login screens themselves.
        MobclickAgent.c(context, "selfFrg_reg_btn");
    }

    public static void trackSelfLogin(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfFrg_login_btn");
    }

    public static void trackSelfIntegral(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfFrg_integral_btn");
    }

    public static void trackSelfShareApp(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfFrg_shareApp_btn");
    }

    public static void trackSelfFollow(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfFrg_follow_btn");
    }

    public static void trackSelfFans(Context context) {
        // Fans and follow are two distinct names. Member screen tab changes are counted elsewhere,
        // under memberAty_changeTypeFans_btn and memberAty_changeTypeAttention_btn.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfFrg_fans_btn");
    }

    public static void trackSelfHead(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfFrg_head_btn");
    }

    // ==================== SelfActivity（设置页） ====================
    public static void trackSettingsPersonInfo(Context context) {
        if (!analyticsEnabled) return;
        // The settings screen events mix two prefixes: setAty_ for personal info, logout and back,
        // and selfAty_ for the other entries. A query for this screen needs both prefixes.
        MobclickAgent.c(context, "setAty_personInfo");
    }

    public static void trackSelfReadSet(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfAty_readSet");
    }

    public static void trackSelfPrivacySet(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfAty_privacySet");
    }

    public static void trackSelfAddLocalManga(Context context) {
        if (!analyticsEnabled) return;
        // The event name contains "addHadLocalManga", which differs from the method name. Report
        // lookups must use the string as sent.
        MobclickAgent.c(context, "selfAty_addHadLocalManga");
    }

    public static void trackSelfDownloadPath(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfAty_downloadPath");
    }

    public static void trackSelfClearCache(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfAty_clearCache");
    }

    public static void trackSelfAboutApp(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfAty_aboutApp");
    }

    public static void trackSelfFeedback(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfAty_feedback");
    }

    public static void trackSelfCheckUpdate(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfAty_checkUpdate");
    }

    public static void trackSettingsLogout(Context context) {
        // Logout is tracked in three steps: opening the prompt here, then cancel or confirm in the
        // next two methods. The last two sum to the first only if callers report exactly one
        // answer per prompt.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "setAty_logout");
    }

    public static void trackSettingsLogoutCancel(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "setAty_logout_cancel");
    }

    public static void trackSettingsLogoutConfirm(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "setAty_logout_confirm");
    }

    public static void trackSettingsBack(Context context) {
        // The settings back event uses the setAty_ prefix, like the logout flow above, not the
        // selfAty_ prefix of the entries in between.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "setAty_back_btn");
    }

    // ==================== PersonalActivity ====================
    public static void trackPersonalBack(Context context) {
        if (!analyticsEnabled) return;
        // The personal info screen events all take only a Context and share the personalAty_
        // prefix. Each names one field row or the back control.
        MobclickAgent.c(context, "personalAty_back_btn");
    }

    public static void trackPersonalHead(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personalAty_head_btn");
    }

    public static void trackPersonalNickname(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personalAty_nickname_btn");
    }

    public static void trackPersonalSex(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personalAty_sex_btn");
    }

    public static void trackPersonalBirthday(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personalAty_birthday_btn");
    }

    public static void trackPersonalJob(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personalAty_job_btn");
    }

    public static void trackPersonalBindThird(Context context) {
        // A parameterless bind entry event. The platform and direction of a bind are reported
        // separately by trackThirdBind under thirdBind_btn.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personalAty_bindThird_btn");
    }

    // ==================== ReadSetActivity（阅读设置） ====================
    public static void trackReadSetBack(Context context) {
        if (!analyticsEnabled) return;
        // The reading settings screen uses the readSetAty_ prefix. Its switch methods below carry
        // the new state as a parameter, while back and readAtySet are plain names.
        MobclickAgent.c(context, "readSetAty_back_btn");
    }

    public static void trackReadSetReadAtySet(Context context) {
        if (!analyticsEnabled) return;
        // The name segment readAtySet refers to the reader panel whose own events, further down,
        // use the separate readAtySet_ prefix.
        MobclickAgent.c(context, "readSetAty_readAtySet_btn");
    }

    public static void trackReadSetWifi(Context context, boolean open) {
        if (!analyticsEnabled) return;
        // A map can only hold strings, so the boolean is written as the literal text "true" or
        // "false" under isOpen. open = true gives isOpen "true". Each switch has its own event
        // name, so the state of one switch never mixes with another.
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readSetAty_wifi_btn", params);
    }

    public static void trackReadSetTimeAndPower(Context context, boolean open) {
        if (!analyticsEnabled) return;
        // The same isOpen text encoding as the Wi-Fi switch, under the timeAndPower event name. A
        // value of false yields isOpen "false".
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readSetAty_timeAndPower_btn", params);
    }

    public static void trackReadSetCollectUpdateNotify(Context context, boolean open) {
        // The collection update notice switch reports its new state as isOpen. Turning it on and
        // turning it off share the one event name.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readSetAty_collectUpdateNotify_btn", params);
    }

    public static void trackReadSetNightModel(Context context, boolean open) {
        // The night mode switch uses the same isOpen convention as the other switches on this
        // screen, with its own nightModel event name.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readSetAty_nightModel_btn", params);
    }

    // ==================== 阅读设置相关（ReadAty设置面板） ====================
    public static void trackReadAtySetBack(Context context) {
        if (!analyticsEnabled) return;
        // The reader setting panel events use the readAtySet_ prefix. This back event is
        // parameterless, while the switches below carry isOpen.
        MobclickAgent.c(context, "readAtySet_back_btn");
    }

    public static void trackReadAtySetSysState(Context context, boolean open) {
        if (!analyticsEnabled) return;
        // Each switch in the reader panel reports its new state as isOpen. It uses a separate
        // event name per switch, so on and off of one switch share a name but different switches
        // never do.
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readAtySet_sysState_btn", params);
    }

    public static void trackReadAtySetBottomInfo(Context context, boolean open) {
        // With open = false, this sends isOpen "false" under readAtySet_bottomInfo_btn. The on
        // state uses the same event name with "true".
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readAtySet_bottomInfo_btn", params);
    }

    public static void trackReadAtySetHideKeyboard(Context context, boolean open) {
        // The hideKeyboard switch follows the panel's isOpen convention and is reported under its
        // own name.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readAtySet_hideKeyboard_btn", params);
    }

    public static void trackReadAtySetScrawl(Context context, boolean open) {
        // The scrawl switch state is reported here. Actions inside the scrawl screen itself are
        // reported by the scrawlAty_ methods further down.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readAtySet_scrawl_btn", params);
    }

    public static void trackReadAtySetChapter(Context context, boolean open) {
        // The chapter switch follows the panel's one-name-per-switch rule. The state text is
        // "true" or "false".
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readAtySet_chapter_btn", params);
    }

    public static void trackReadAtySetVoicePage(Context context, boolean open) {
        // The voicePage switch reports isOpen under its own event name, like every other switch in
        // this panel.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readAtySet_voicePage_btn", params);
    }

    public static void trackReadAtySetFilterEpisode(Context context, boolean open) {
        // The filterEpisode switch reports its new state as isOpen. Only the event name
        // distinguishes it from its neighbours.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readAtySet_filterEpisode_btn", params);
    }

    public static void trackReadAtySetClipWhite(Context context, boolean open) {
        // The clipWhite switch is the last switch of the panel. Its state text comes from the same
        // ternary as the others.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "readAtySet_clipWhite_btn", params);
    }

    public static void trackReadAtySetReset(Context context) {
        // Reset is a plain event with no state. It does not report which switches it changed, so
        // the switch events above are not fired by this method.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAtySet_reset_btn");
    }

    // ==================== PrivacyActivity ====================
    public static void trackPrivacyBack(Context context) {
        // The privacy screen uses the privacyActivity_ prefix, written out in full unlike the Aty
        // abbreviation used by most screens.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "privacyActivity_back_btn");
    }

    public static void trackPrivacyReadHistory(Context context, boolean open) {
        // The read-history privacy switch sends isOpen "true" or "false" under its own event name.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "privacyActivity_readHistory_btn", params);
    }

    public static void trackPrivacyCollect(Context context, boolean open) {
        // The collect privacy switch uses the same isOpen encoding as the read-history switch,
        // with a separate event name.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", open ? "true" : "false");
        MobclickAgent.a(context, "privacyActivity_collect_btn", params);
    }

    // ==================== FriendActivity ====================
    public static void trackFriendBack(Context context) {
        if (!analyticsEnabled) return;
        // The friend screen events carry only the friend_ prefix with no screen suffix. Each names
        // one touch target and takes no parameters.
        MobclickAgent.c(context, "friend_back_btn");
    }

    public static void trackFriendRefresh(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "friend_refresh_btn");
    }

    public static void trackFriendHead(Context context) {
        // The head, from, like, comment and picture targets repeat here with the friend_ prefix.
        // They are counted apart from the same targets on the circle tab and in topic detail.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "friend_head_btn");
    }

    public static void trackFriendFrom(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "friend_from_btn");
    }

    public static void trackFriendLike(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "friend_like_btn");
    }

    public static void trackFriendComment(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "friend_comment_btn");
    }

    public static void trackFriendShowPic(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "friend_showPic_btn");
    }

    public static void trackFriendMangaDetail(Context context) {
        // The friend screen has two manga targets, mangaDetail here and mangaRead next, which are
        // reported as different events.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "friend_mangaDetail_btn");
    }

    public static void trackFriendMangaRead(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "friend_mangaRead_btn");
    }

    // ==================== SelfDailyActivity（我的 → 动态） ====================
    public static void trackSelfDailyBack(Context context) {
        // The SelfDaily events encode the tab in the name (myTopic, myComment, myLike). The same
        // gesture on different tabs lands in different events.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_back_btn");
    }

    public static void trackSelfDailyTopicHead(Context context) {
        // The myTopic tab events cover head, picture, from, like and comment. Each is a plain name
        // with no parameters.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myTopic_head_btn");
    }

    public static void trackSelfDailyTopicPicShow(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myTopic_picshow_btn");
    }

    public static void trackSelfDailyTopicFrom(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myTopic_from_btn");
    }

    public static void trackSelfDailyTopicLike(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myTopic_like_btn");
    }

    public static void trackSelfDailyTopicComment(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myTopic_comment_btn");
    }

    public static void trackSelfDailyCommentHead(Context context) {
        // The myComment tab has head, picture and from events only, all under the
        // selfDaily_myComment_ segment.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myComment_head_btn");
    }

    public static void trackSelfDailyCommentPicShow(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myComment_picshow_btn");
    }

    public static void trackSelfDailyCommentFrom(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myComment_from_btn");
    }

    public static void trackSelfDailyLikeHead(Context context) {
        // The myLike tab events mirror the myTopic set under the selfDaily_myLike_ segment.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myLike_head_btn");
    }

    public static void trackSelfDailyLikePicShow(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myLike_picshow_btn");
    }

    public static void trackSelfDailyLikeFrom(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myLike_from_btn");
    }

    public static void trackSelfDailyLikeLike(Context context) {
        // The event name ends in "myLike_like_btn": the tab segment and the like target both say
        // like.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myLike_like_btn");
    }

    public static void trackSelfDailyLikeComment(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "selfDaily_myLike_comment_btn");
    }

    // ==================== ContentShareActivity ====================
    public static void trackContentShareBack(Context context) {
        // The content share screen has one plain back event and one event that carries the chosen
        // platform.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "contentShareAty_back_btn");
    }

    public static void trackContentSharePlatform(Context context, String platformName) {
        // Only reached when analytics is enabled. A name that StringUtils.isBlank reports as blank
        // ends the call before a map is built, so no share event is sent for it.
        if (!analyticsEnabled) return;
        if (StringUtils.isBlank(platformName)) return;
        HashMap<String, String> params = new HashMap<>();
        // The platform name is stored exactly as given, so different spellings from different
        // callers appear as different sharePlatName values.
        params.put("sharePlatName", platformName);
        MobclickAgent.a(context, "contentShareAty_share_btn", params);
    }

    // ==================== MsgActivity ====================
    public static void trackMsgBack(Context context) {
        // The message screen events use the msgAty_ prefix. The personal and system entries below
        // lead to screens that have their own personMsgAty_ and sysMsgAty_ events.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "msgAty_back_btn");
    }

    public static void trackMsgPersonal(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "msgAty_personalMsg_btn");
    }

    public static void trackMsgSystem(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "msgAty_sysMsg_btn");
    }

    // ==================== PersonMsgActivity（私信） ====================
    public static void trackPersonMsgBack(Context context) {
        // The private message screen events all take only a Context and use the personMsgAty_
        // prefix.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personMsgAty_back_btn");
    }

    public static void trackPersonMsgExpress(Context context) {
        // The event name uses "express" here, while other screens name the same kind of target
        // "expression". Searches for this event must use the string as sent.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personMsgAty_express_btn");
    }

    public static void trackPersonMsgRefresh(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personMsgAty_refresh_btn");
    }

    public static void trackPersonMsgHead(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personMsgAty_head_btn");
    }

    public static void trackPersonMsgFrom(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personMsgAty_from_btn");
    }

    public static void trackPersonMsgReply(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personMsgAty_reply_btn");
    }

    public static void trackPersonMsgPublish(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personMsgAty_publish_btn");
    }

    public static void trackPersonMsgClickSkip(Context context) {
        // The event name spells this target clickSkipAty, which differs from the method name
        // trackPersonMsgClickSkip.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "personMsgAty_clickSkipAty_btn");
    }

    // ==================== SysMsgActivity ====================
    public static void trackSysMsgBack(Context context) {
        // The system message screen events use the sysMsgAty_ prefix. Edit, cancel, delete and
        // select-all are four separate names.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "sysMsgAty_back_btn");
    }

    public static void trackSysMsgEdit(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "sysMsgAty_edit_btn");
    }

    public static void trackSysMsgCancel(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "sysMsgAty_cancel_btn");
    }

    public static void trackSysMsgDelete(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "sysMsgAty_del_btn");
    }

    public static void trackSysMsgSelectAll(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "sysMsgAty_selectAll_btn");
    }

    // ==================== DetailActivity ====================
    public static void trackDetailBack(Context context) {
        // The detail screen events use the detailAty_ prefix. All of them take only a Context, so
        // they carry no identifier of the item shown.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_back_btn");
    }

    public static void trackDetailDownload(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_download_btn");
    }

    public static void trackDetailCollect(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_collect_btn");
    }

    public static void trackDetailShare(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_share_btn");
    }

    public static void trackDetailSkipCircle(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_skipCircle_btn");
    }

    public static void trackDetailIntro(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_intro_btn");
    }

    public static void trackDetailSection(Context context) {
        // Three section events are distinguished: the section control here, opening the section
        // dialog, and choosing a section inside that dialog.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_section_btn");
    }

    public static void trackDetailSectionDialog(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_sectionDialog_btn");
    }

    public static void trackDetailSectionDialogItem(Context context) {
        // The event name nests the target as sectionDialog_section, separating a choice in the
        // dialog from opening the dialog.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_sectionDialog_section_btn");
    }

    public static void trackDetailRecommend(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_recommend_btn");
    }

    public static void trackDetailReply(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_reply_btn");
    }

    public static void trackDetailDelDialog(Context context) {
        // The delete dialog is tracked as opening plus cancel and confirm answers. The same three
        // names are also sent by the Alt methods further down.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_delDialog_btn");
    }

    public static void trackDetailDelDialogCancel(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_delDialog_cancel_btn");
    }

    public static void trackDetailDelDialogConfirm(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_delDialog_confirm_btn");
    }

    public static void trackDetailLike(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_like_btn");
    }

    public static void trackDetailHead(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_head_btn");
    }

    public static void trackDetailSendComment(Context context) {
        // Sending a comment and opening expressions on the detail screen have their own names.
        // They are apart from the mangaComment_ and topicComment_ versions.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_sendComment_btn");
    }

    public static void trackDetailExpression(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_expression_btn");
    }

    // ==================== MangaCommentActivity（漫画评论） ====================
    public static void trackMangaCommentBack(Context context) {
        // The manga comment screen events use the mangaComment_ prefix with no Aty segment. All of
        // them take only a Context.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mangaComment_back_btn");
    }

    public static void trackMangaCommentReply(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mangaComment_reply_btn");
    }

    public static void trackMangaCommentExpression(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mangaComment_expression_btn");
    }

    public static void trackMangaCommentPublish(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mangaComment_publish_btn");
    }

    public static void trackMangaCommentRefresh(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mangaComment_refresh_btn");
    }

    public static void trackMangaCommentLike(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mangaComment_like_btn");
    }

    public static void trackDetailDelDialogAlt(Context context) {
        // Sends the same event name as trackDetailDelDialog, so calls through either method are
        // counted as one event.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_delDialog_btn");
    }

    public static void trackDetailDelDialogCancelAlt(Context context) {
        // Shares its event name with trackDetailDelDialogCancel, so reports cannot tell which of
        // the two methods was called.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_delDialog_cancel_btn");
    }

    public static void trackDetailDelDialogConfirmAlt(Context context) {
        // Shares its event name with trackDetailDelDialogConfirm, so both feed one confirm count.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "detailAty_delDialog_confirm_btn");
    }

    public static void trackMangaCommentHead(Context context) {
        // The manga comment head event belongs to the mangaComment_ group, although it is placed
        // after the Alt methods.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mangaComment_head_btn");
    }

    public static void trackDownloadSelectRange(Context context) {
        // This event name has no screen prefix, unlike its neighbours, so it is found under
        // download_ rather than under a screen name.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "download_selectRange_btn");
    }

    // ==================== CircleActivity ====================
    public static void trackCircleBack(Context context) {
        // The circle screen events use a bare circle_ prefix. They are apart from the circleFrg_
        // events of the circle tab.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_back_btn");
    }

    public static void trackCircleIntro(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_intro_btn");
    }

    public static void trackCircleShare(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_share_btn");
    }

    public static void trackCircleMember(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_member_btn");
    }

    public static void trackCircleReadManga(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_readManga_btn");
    }

    public static void trackCircleAdd(Context context) {
        // The name segment is addCircle, while the other screen that reports joining a circle uses
        // otherHomeAty_circleAdd_btn.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_addCircle_btn");
    }

    public static void trackCircleSign(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_sign_btn");
    }

    public static void trackCirclePublishTopic(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_publishTopic_btn");
    }

    public static void trackCircleHead(Context context) {
        // The head, picture, like and comment targets here repeat the row targets of other feeds,
        // with the circle_ prefix.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_head_btn");
    }

    public static void trackCircleShowPic(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_showPic_btn");
    }

    public static void trackCircleLike(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_like_btn");
    }

    public static void trackCircleComment(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_comment_btn");
    }

    // ==================== CircleActivity（圈子） ====================
    public static void trackCirclePublishLoginDialog(Context context) {
        // The login prompt for publishing from a circle is tracked in three steps: the prompt
        // here, then cancel or confirm in the next two methods.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_publishLoginDialog_btn");
    }

    public static void trackCirclePublishLoginCancel(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_publishLoginDialog_cancel_btn");
    }

    public static void trackCirclePublishLoginConfirm(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_publishLoginDialog_confirm_btn");
    }

    public static void trackCircleList(Context context) {
        // The circle screen's list event. Its prefix keeps it apart from circleFrg_list_btn on the
        // tab.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "circle_list_btn");
    }

    // ==================== TopicDetailActivity（话题详情） ====================
    public static void trackTopicDetailBack(Context context) {
        if (!analyticsEnabled) return;
        // The topic detail events use the topicDetail_ prefix. The topic-level targets come first,
        // then the comment-level ones.
        MobclickAgent.c(context, "topicDetail_back_btn");
    }

    public static void trackTopicDetailShare(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_share_btn");
    }

    public static void trackTopicDetailDelete(Context context) {
        // The event name shortens delete to "del", as most delete events in this class do.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_del_btn");
    }

    public static void trackTopicDetailHead(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_head_btn");
    }

    public static void trackTopicDetailAttention(Context context) {
        // Following the author on this screen is reported as attention, the same word used by the
        // member and other-home screens.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_attention_btn");
    }

    public static void trackTopicDetailLike(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_like_btn");
    }

    public static void trackTopicCommentHead(Context context) {
        // The comment-level events in topic detail add a comment_ segment to the prefix,
        // separating them from the topic-level like and head above.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_comment_head_btn");
    }

    public static void trackTopicCommentReply(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_comment_reply_btn");
    }

    public static void trackTopicCommentLike(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_comment_like_btn");
    }

    public static void trackTopicCommentPublish(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_comment_publish_btn");
    }

    public static void trackTopicCommentDelDialog(Context context) {
        // The comment delete dialog uses the segment commentDelDialog, with separate cancel and
        // confirm names after it, like the detail screen's delete dialog.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_commentDelDialog_btn");
    }

    public static void trackTopicCommentDelDialogCancel(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_commentDelDialog_cancel_btn");
    }

    public static void trackTopicCommentDelDialogConfirm(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_commentDelDialog_confirm_btn");
    }

    public static void trackTopicCommentExpression(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_comment_expression_btn");
    }

    public static void trackTopicRelevanceManga(Context context) {
        // The relevanceManga target here corresponds to publishTopicAty_relevanceManga_btn on the
        // publish screen. The two are reported as different events.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicDetail_relevanceManga_btn");
    }

    // ==================== TopicCommentActivity（话题评论） ====================
    public static void trackTopicCommentPageBack(Context context) {
        // The topic comment screen has its own topicComment_ prefix, so its taps are not counted
        // together with the topicDetail_comment_ events.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicComment_back_btn");
    }

    public static void trackTopicCommentPageReply(Context context) {
        // Reply, like, publish and expression on this screen each map to one name and take no
        // parameters.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicComment_reply_btn");
    }

    public static void trackTopicCommentPageLike(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicComment_like_btn");
    }

    public static void trackTopicCommentPagePublish(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicComment_publish_btn");
    }

    public static void trackTopicCommentPageExpression(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "topicComment_expression_btn");
    }

    // ==================== SearchActivity ====================
    public static void trackSearchBack(Context context) {
        // The search screen events use the searchAty_ prefix. None carries the query text, so
        // these count taps only.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_back_btn");
    }

    public static void trackSearchSubmit(Context context) {
        // The submit event is named search_btn. A separate searching event follows further down.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_search_btn");
    }

    public static void trackSearchClearEdit(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_clearEdit_btn");
    }

    public static void trackSearchClearHistory(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_clearHistory_btn");
    }

    public static void trackSearchSkipResult(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_skipSearchResult_btn");
    }

    public static void trackSearchCircleList(Context context) {
        // Three result lists are counted apart: circles, manga and related manga.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_searchCircleList_btn");
    }

    public static void trackSearchMangaList(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_searchMangaList_btn");
    }

    public static void trackSearchRelevanceMangaList(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_searchRelevanceMangaList_btn");
    }

    public static void trackSearchHistoryList(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_historyList_btn");
    }

    public static void trackSearchSearching(Context context) {
        // A plain searching event with no parameters, kept apart from the submit event above.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_searching_btn");
    }

    public static void trackSearchHot(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_hotSearch_btn");
    }

    public static void trackSearchTopicComment(Context context) {
        // Topic comment and topic like inside search results use searchAty_ names rather than the
        // topicDetail_ ones.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_topicComment_btn");
    }

    public static void trackSearchTopicLike(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_topicLike_btn");
    }

    public static void trackSearchPublicTopicMember(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_publicTopicMember_btn");
    }

    public static void trackSearchSkipOtherHome(Context context) {
        // A jump to another user's home from search is counted here. The other-home screen then
        // reports its own otherHomeAty_ events.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchAty_skipOtherHomeAty_btn");
    }

    // ==================== SearchResultActivity ====================
    public static void trackSearchResultList(Context context) {
        // The search result screen has a single list event under the searchResultAty_ prefix.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "searchResultAty_list_btn");
    }

    // ==================== OtherHomeActivity（他人主页） ====================
    public static void trackOtherHomeBack(Context context) {
        // The other-user home events use the otherHomeAty_ prefix. Feed row targets there carry a
        // state segment in the name.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_back_btn");
    }

    public static void trackOtherHomeAttention(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_attention_btn");
    }

    public static void trackOtherHomeStateHead(Context context) {
        // The state events from here to trackOtherHomeStateBeginRead cover targets of one feed
        // row: head, picture, from, like, comment, list, detail jump and begin read.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_stateHead_btn");
    }

    public static void trackOtherHomeStateShowPic(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_stateShowPic_btn");
    }

    public static void trackOtherHomeStateFrom(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_stateFrom_btn");
    }

    public static void trackOtherHomeStateLike(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_stateLike_btn");
    }

    public static void trackOtherHomeStateComment(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_stateComment_btn");
    }

    public static void trackOtherHomeStateList(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_stateList_btn");
    }

    public static void trackOtherHomeStateSkipDetail(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_stateSkipDetailAty_btn");
    }

    public static void trackOtherHomeStateBeginRead(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_stateBeginRead_btn");
    }

    public static void trackOtherHomeCircleList(Context context) {
        // The circle list and circle add events close the other-home group. They are counted apart
        // from the circle_ and circleFrg_ events.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_circleList_btn");
    }

    public static void trackOtherHomeCircleAdd(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "otherHomeAty_circleAdd_btn");
    }

    // ==================== LoginActivity ====================
    public static void trackLoginBack(Context context) {
        // The login screen events use the loginAty_ prefix. The submit tap is named login_btn.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "loginAty_back_btn");
    }

    public static void trackLoginReg(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "loginAty_reg_btn");
    }

    public static void trackLoginForget(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "loginAty_forget_btn");
    }

    public static void trackLoginSubmit(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "loginAty_login_btn");
    }

    // ==================== ForgetPswActivity ====================
    public static void trackForgetPswBack(Context context) {
        // The forgot-password screen has two events: back, and the find action named findPsw.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "forgetPswAty_back_btn");
    }

    public static void trackForgetPswFind(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "forgetPswAty_findPsw_btn");
    }

    // ==================== RegActivity ====================
    public static void trackRegBack(Context context) {
        // The register screen distinguishes regAndLogin from login, so both paths out of the
        // screen are counted separately.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "regAty_back_btn");
    }

    public static void trackRegAndLogin(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "regAty_regAndLogin_btn");
    }

    public static void trackRegLogin(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "regAty_login_btn");
    }

    // ==================== 第三方登录/绑定 ====================
    public static void trackThirdLogin(Context context, String platformName) {
        // platformName goes into thirdName without a blank test, unlike trackContentSharePlatform,
        // so an empty name is still reported as an empty value.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("thirdName", platformName);
        MobclickAgent.a(context, "thirdLogin_btn", params);
    }

    public static void trackThirdBind(Context context, String platformName, boolean bind) {
        // Both the platform and the direction are sent. With platformName "p1" and bind false, the
        // map holds thirdName "p1" and isBind "false". Binding and unbinding share the one event
        // name.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("thirdName", platformName);
        params.put("isBind", bind ? "true" : "false");
        MobclickAgent.a(context, "thirdBind_btn", params);
    }

    // ==================== HomeActivity ====================
    public static void trackHomeTab(Context context, String tabName) {
        // All tabs share one event name, so a tab is identified only by the tabName value passed
        // in.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("tabName", tabName);
        MobclickAgent.a(context, "homeAty_tab_btn", params);
    }

    // ==================== HomeMangaMoreActivity ====================
    public static void trackHomeMangaMoreBack(Context context) {
        // The more-list screen from home has two plain events: back, and a tap in its list.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "homeMangaMore_back_btn");
    }

    public static void trackHomeMangaMoreList(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "homeMangaMore_list_btn");
    }

    // ==================== MangaListActivity ====================
    public static void trackMangaListBack(Context context) {
        // The manga list screen mirrors that pair under the mangaList_ prefix.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mangaList_back_btn");
    }

    public static void trackMangaListList(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mangaList_list_btn");
    }

    // ==================== MemberActivity ====================
    public static void trackMemberBack(Context context) {
        // The member screen events use the memberAty_ prefix. The type change is counted both as a
        // generic event and as one of two specific ones below.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "memberAty_back_btn");
    }

    public static void trackMemberChangeType(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "memberAty_changeType_btn");
    }

    public static void trackMemberChangeTypeFans(Context context) {
        // Switching to fans and switching to attention each have their own name, next to the
        // generic changeType event above.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "memberAty_changeTypeFans_btn");
    }

    public static void trackMemberChangeTypeAttention(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "memberAty_changeTypeAttention_btn");
    }

    public static void trackMemberAttention(Context context) {
        // Following someone from the member list is a separate name from the changeType events. A
        // tap on a member row is reported as skipOtherAty.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "memberAty_attention_btn");
    }

    public static void trackMemberSkipOtherAty(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "memberAty_skipOtherAty_btn");
    }

    public static void trackMemberSearch(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "memberAty_search_btn");
    }

    // ==================== ModifyProActivity ====================
    public static void trackModifyProBack(Context context) {
        // The modify screen events use the modifyProAty_ prefix, with modify and del as its two
        // actions besides back.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "modifyProAty_back_btn");
    }

    public static void trackModifyProModify(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "modifyProAty_modify_btn");
    }

    public static void trackModifyProDelete(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "modifyProAty_del_btn");
    }

    // ==================== RankActivity ====================
    public static void trackRankBack(Context context) {
        // The rank screen has a back event and a list tap event, both parameterless.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "rankAty_back_btn");
    }

    public static void trackRankList(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "rankAty_list_btn");
    }

    // ==================== PublishTopicActivity ====================
    public static void trackPublishTopicBack(Context context) {
        // The publish topic screen events use the publishTopicAty_ prefix. The submit tap is named
        // publish_btn.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "publishTopicAty_back_btn");
    }

    public static void trackPublishTopicSubmit(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "publishTopicAty_publish_btn");
    }

    public static void trackPublishTopicExpress(Context context) {
        // Expressions are named express here, like the private message screen, rather than
        // expression as on the comment screens.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "publishTopicAty_express_btn");
    }

    public static void trackPublishTopicPic(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "publishTopicAty_pic_btn");
    }

    public static void trackPublishTopicRelevanceManga(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "publishTopicAty_relevanceManga_btn");
    }

    public static void trackPublishTopicAt(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "publishTopicAty_at_btn");
    }

    public static void trackPublishTopicAddManga(Context context) {
        // Adding and removing a linked manga, and adding and removing a picture, are four separate
        // names. The counts of additions and removals can be compared directly.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "publishTopicAty_addManga_btn");
    }

    public static void trackPublishTopicDelManga(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "publishTopicAty_delManga_btn");
    }

    public static void trackPublishTopicAddPic(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "publishTopicAty_addPic_btn");
    }

    public static void trackPublishTopicDelPic(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "publishTopicAty_delPic_btn");
    }

    // ==================== ReadActivity ====================
    public static void trackReadBack(Context context) {
        // The reader events use the readAty_ prefix. Most are plain names, while the clip and td
        // mode events below carry a modelName.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_back_btn");
    }

    public static void trackReadDownload(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_download_btn");
    }

    public static void trackReadSection(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_section_btn");
    }

    public static void trackReadComment(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_comment_btn");
    }

    public static void trackReadAuto(Context context) {
        // Auto mode is counted on entry, and its speed changes are counted as separate add and
        // minus events.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_auto_btn");
    }

    public static void trackReadAutoAdd(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_auto_add_btn");
    }

    public static void trackReadAutoMinus(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_auto_minus_btn");
    }

    public static void trackReadSet(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_set_btn");
    }

    public static void trackReadHModel(Context context) {
        // The h, v and rl mode switches each have a fixed event name, so the chosen mode is
        // encoded in the name itself.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_hModel_btn");
    }

    public static void trackReadVModel(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_vModel_btn");
    }

    public static void trackReadRlModel(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_rlModel_btn");
    }

    public static void trackReadClipModel(Context context, String modelName) {
        // Unlike the mode switches above, the clip mode event carries the chosen option as
        // modelName text under one event name.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("modelName", modelName);
        MobclickAgent.a(context, "readAty_clipModel_btn", params);
    }

    public static void trackReadTdModel(Context context, String modelName) {
        // The td mode event uses the same modelName key as the clip mode, but the two are still
        // reported under different event names.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("modelName", modelName);
        MobclickAgent.a(context, "readAty_tdModel_btn", params);
    }

    public static void trackReadShare(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_share_btn");
    }

    public static void trackReadAdBack(Context context) {
        // The ad page events inside the reader carry an ad_ segment: back, collect, comment, share
        // and manga click.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_ad_back_btn");
    }

    public static void trackReadAdCollect(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_ad_collect_btn");
    }

    public static void trackReadAdComment(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_ad_comment_btn");
    }

    public static void trackReadAdShare(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_ad_share_btn");
    }

    public static void trackReadAdMangaClick(Context context) {
        // A manga click on the reader's ad page has its own name, separate from the ad click
        // events of the home and circle tabs.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "readAty_ad_mangaClick_btn");
    }

    public static void trackDownloadSelect(Context context) {
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        // Reported by name only, with the mhrs_ prefix, through MobclickAgent.c.
        MobclickAgent.c(context, "mhrs_download_select");
    }

    // ==================== ScrawlActivity ====================
    public static void trackScrawlBackDialog(Context context) {
        // The scrawl screen's back prompt is tracked as opening plus cancel and confirm answers,
        // like the other dialog triples in this class.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "scrawlAty_backDialog_btn");
    }

    public static void trackScrawlBackDialogCancel(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "scrawlAty_backDialog_cancel_btn");
    }

    public static void trackScrawlBackDialogConfirm(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "scrawlAty_backDialog_confirm_btn");
    }

    public static void trackScrawlRevocation(Context context) {
        // An undo on the scrawl screen is counted under the name revocation.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "scrawlAty_revocation_btn");
    }

    public static void trackScrawlColor(Context context, String colorName) {
        if (!analyticsEnabled) return;
        // The chosen colour is sent as colorName exactly as passed, under one event name for all
        // colours.
        HashMap<String, String> params = new HashMap<>();
        params.put("colorName", colorName);
        MobclickAgent.a(context, "scrawlAty_color_btn", params);
    }

    public static void trackScrawlFinish(Context context) {
        // Finish, share and save are three separate end actions of the scrawl screen, each a plain
        // name.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "scrawlAty_finish_btn");
    }

    public static void trackScrawlShare(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "scrawlAty_share_btn");
    }

    public static void trackScrawlSave(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "scrawlAty_save_btn");
    }

    // ==================== LogoActivity（启动页广告） ====================
    public static void trackLogoAdShow(Context context, int adId) {
        if (!analyticsEnabled) return;
        // The int ad id becomes text through String.valueOf, so adId 12 is sent as "12". Unlike
        // the banner ad methods, no slot is appended.
        HashMap<String, String> params = new HashMap<>();
        params.put("adId", String.valueOf(adId));
        MobclickAgent.a(context, "mhrs_logoAty_ads_show", params);
    }

    public static void trackLogoAdClick(Context context, int adId) {
        // The click counterpart of trackLogoAdShow, with the same adId key and only the _click
        // suffix.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("adId", String.valueOf(adId));
        MobclickAgent.a(context, "mhrs_logoAty_ads_click", params);
    }

    // ==================== 分类、圈子、我的、首页入口 ====================
    public static void trackClassifyItemClick(Context context, String classifyName) {
        // The category item click sends classifyName as given. It is a separate event from the
        // classifyFrg_manga_btn skip event, which carries codes.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("classifyName", classifyName);
        MobclickAgent.a(context, "mhrs_classifyFrg_item_click", params);
    }

    public static void trackClassifyItemShow(Context context, String classifyName) {
        // The show counterpart of trackClassifyItemClick. It uses the same classifyName key under
        // the _show name.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("classifyName", classifyName);
        MobclickAgent.a(context, "mhrs_classifyFrg_item_show", params);
    }

    public static void trackCircleItemClick(Context context, String circleName, int position) {
        if (!analyticsEnabled) return;
        // The item is identified in the report by circleName alone, under the
        // mhrs_circleFrg_item_click name.
        HashMap<String, String> params = new HashMap<>();
        params.put("circleName", circleName);
        MobclickAgent.a(context, "mhrs_circleFrg_item_click", params);
    }

    public static void trackCircleItemShow(Context context, String circleName, int position) {
        if (!analyticsEnabled) return;
        // The show counterpart uses the same circleName key. The click and show figures for one
        // circle therefore line up by name.
        HashMap<String, String> params = new HashMap<>();
        params.put("circleName", circleName);
        MobclickAgent.a(context, "mhrs_circleFrg_item_show", params);
    }

    public static void trackSelfFriendClick(Context context) {
        // The event name is spelled "firend", so report queries must use that spelling rather than
        // "friend".
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mhrs_selfFrg_firend_click");
    }

    public static void trackSelfDailyClick(Context context) {
        // These self tab entries use the mhrs_selfFrg_ prefix, unlike the selfFrg_ events at the
        // top of the class.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mhrs_selfFrg_daily_click");
    }

    public static void trackSelfMsgClick(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mhrs_selfFrg_msg_click");
    }

    public static void trackHomeModelRefreshClick(Context context) {
        // The home tab entries here use mhrs_homeFrg_ with a _click suffix instead of _btn.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mhrs_homeFrg_modelRefresh_click");
    }

    public static void trackHomeSearchClick(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mhrs_homeFrg_search_click");
    }

    public static void trackHomeContributeClick(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mhrs_homeFrg_contribute_click");
    }

    // ==================== HomeFragment ====================
    public static void trackHomePromoteModelClick(Context context, String modelName, int position, int subPosition) {
        // position fills promoteId on its own, while subPosition is joined to the module name.
        // modelName "hot", position 7 and subPosition 3 give modelName "hot", promoteId "7",
        // position "hot-3" and position2 "3".
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("modelName", modelName);
        params.put("promoteId", String.valueOf(position));
        params.put("position", modelName + "-" + subPosition);
        params.put("position2", "" + subPosition);
        MobclickAgent.a(context, "mhrs_homeFrg_promoteModel_click", params);
    }

    public static void trackHomeMangaModelClick(Context context, String modelName, String url, int position) {
        // Uses the same position and position2 layout as the promote method, keyed by module name.
        // With modelName "new" and position 5, it sends modelName "new", position "new-5" and
        // position2 "5".
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("modelName", modelName);
        params.put("position", modelName + "-" + position);
        params.put("position2", "" + position);
        MobclickAgent.a(context, "mhrs_homeFrg_mangaModel_click", params);
    }

    public static void trackHomeGameCenter(Context context) {
        // The game centre entry from home and the one from the self tab have different names,
        // mhrs_home_ and mhrs_self_, so the entry point can be told apart.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mhrs_home_gamecenter");
    }

    // ==================== SelfFragment ====================
    public static void trackSelfGameCenter(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mhrs_self_gamecenter");
    }

    public static void trackSelfGameAdClick(Context context, int gameId, String gameName) {
        // gameId is written under the adId key and gameName under gameDescription, so gameId 9
        // becomes adId "9". The adId key is thereby shared with the other ad events.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("adId", String.valueOf(gameId));
        params.put("gameDescription", gameName);
        MobclickAgent.a(context, "mhrs_selfFrg_game_ads_btn", params);
    }

    // ==================== GameCenterFragment ====================
    public static void trackGameCenterAppClick(Context context, String modelName, String actionName, String appName) {
        // state joins the app and the action: appName "g1" with actionName "open" gives state
        // "g1-open". appName is also sent alone, so reports can group by app without parsing
        // state.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("modelName", modelName);
        params.put("state", appName + "-" + actionName);
        params.put("appName", appName);
        MobclickAgent.a(context, "mhrs_gamecenter_app", params);
    }

    public static void trackGameCenterListItem(Context context, String appName) {
        // A list item tap in the game centre, identified only by appName.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("appName", appName);
        MobclickAgent.a(context, "mhrs_gamecenter_listview_item", params);
    }

    public static void trackGameCenterMore(Context context, String modelName) {
        // The more event is identified by modelName, the same key the app click event uses for the
        // module.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("modelName", modelName);
        MobclickAgent.a(context, "mhrs_gamecenter_more", params);
    }

    // ==================== GameDetailActivity ====================
    public static void trackGameDetailInstall(Context context, String action, String gameName) {
        // state joins the game name and the action with a hyphen, for example "g2-" followed by
        // whatever action text the caller passed. gameName is also sent by itself.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("state", gameName + "-" + action);
        params.put("gameName", gameName);
        MobclickAgent.a(context, "mhrs_gameDetail_install", params);
    }

    public static void trackGameDetailGiftCenter(Context context, String giftName) {
        // The gift centre entry from a game's detail page sends giftName as given.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("giftName", giftName);
        MobclickAgent.a(context, "mhrs_gameDetail_giftCenter", params);
    }

    public static void trackGameDetailCircle(Context context) {
        // Circle and topic entries from the game detail page are plain names with the
        // mhrs_gameDetail_ prefix.
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mhrs_gameDetail_circle");
    }

    public static void trackGameDetailTopic(Context context) {
        if (!analyticsEnabled) return;
        MobclickAgent.c(context, "mhrs_gameDetail_topic");
    }

    public static void trackGameDetailRecommend(Context context, String gameName) {
        // A recommended game on the detail page is identified by gameName, the same key the
        // install event uses.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("gameName", gameName);
        MobclickAgent.a(context, "mhrs_gameDetail_recommend", params);
    }

    // ==================== GiftCenterActivity ====================
    public static void trackGiftCenterGameDetail(Context context, String gameName) {
        // The gift centre screen has two targets, each carrying its own name value: gameName here
        // and giftName in the next method.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("gameName", gameName);
        MobclickAgent.a(context, "mhrs_giftCenter_gameDetail", params);
    }

    public static void trackGiftCenterGiftDetail(Context context, String giftName) {
        // The gift detail event uses the giftName key, as trackGameDetailGiftCenter does, under a
        // different event name.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("giftName", giftName);
        MobclickAgent.a(context, "mhrs_giftCenter_giftDetail", params);
    }

    // ==================== 其他 ====================
    public static void trackGameCenterEnter(Context context, String typeName) {
        // typeName is sent unchanged as state under one fixed event name.
        if (!analyticsEnabled) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("state", typeName);
        MobclickAgent.a(context, "mhrs_game_center_enter", params);
    }

    public static void trackGameDetailEnter(Context context, String packageName, String appName, String typeName) {
        // Unlike every other method here, the event name itself is built at call time. Hyphens in
        // typeName become underscores and the result is appended, so typeName "list-top" reports
        // under mhrs_gameDetail_enter_list_top. Each distinct typeName therefore becomes its own
        // event.
        if (!analyticsEnabled) return;
        // replace is called before the map is built, so a null typeName throws
        // NullPointerException here, but only when analytics is enabled.
        String pkgSuffix = typeName.replace("-", "_");
        HashMap<String, String> params = new HashMap<>();
        // state puts appName first and packageName second, joined by a hyphen. The package is
        // therefore recorded in the parameter, not in the event name.
        params.put("state", appName + "-" + packageName);
        MobclickAgent.a(context, "mhrs_gameDetail_enter_" + pkgSuffix, params);
    }

    // ==================== 空实现（不上报任何事件） ====================
    public static void trackDisabledEvent(Context context, String s) { if (!analyticsEnabled); }
    public static void trackDisabledEventAlt(Context context, String s) { if (!analyticsEnabled); }
    public static void trackDisabledEventPair(Context context, String s1, String s2) { if (!analyticsEnabled); }
    public static void trackDisabledEventPairB(Context context, String s1, String s2) { if (!analyticsEnabled); }
    public static void trackDisabledEventPairC(Context context, String s1, String s2) { if (!analyticsEnabled); }
    public static void trackDisabledToggle(Context context, boolean open) { if (!analyticsEnabled); }
}
