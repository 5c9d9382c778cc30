/*
 * Turns integer type codes into screen launches. openByType and openByAction map codes to an
 * in-app web page, a manga, club or topic screen, an external ACTION_VIEW, or one of several list
 * screens. openColumnOrBookSet and openDetailOrChannel choose between two screens by type, and
 * openClassOrUrl starts either a view intent or an activity named by class. Codes these methods do
 * not handle start nothing, and blank external URLs are ignored.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soltetia.cartoon.activities.BookChannelActivity;
import com.soltetia.cartoon.activities.BookSetActivity;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.ColumnActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.HomeMangaMoreActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.activities.game.GameWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;

public class Navigator {
    /**
     * mangaId serves as the id for types 1 to 3. For a manga it goes through
     * StringUtils.parseIntOrDefault with default 0, while clubs and topics get it as a string.
     * Types 0 to 3 build their intents on the application instance but start them from the given
     * context.
     */
    public static void openByType(Context context, int type, String title, String mangaId, String webadUrl) {
        if (type == 0) {//广告位
            Intent intent = new Intent(ManhuarenApplication.getInstance(), MHRWebActivity.class);
            intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
            intent.putExtra("webAdUrl", StringUtils.safeToStringOrEmpty(webadUrl));
            intent.putExtra("webTitle", StringUtils.safeToStringOrEmpty(title));
            context.startActivity(intent);
        } else if (type == 1) {//漫画
            Intent intent = new Intent(ManhuarenApplication.getInstance(), DetailActivity.class);
            intent.putExtra("mangaId", StringUtils.parseIntOrDefault(mangaId, 0));
            context.startActivity(intent);
        } else if (type == 2) {//俱乐部
            Intent intent = new Intent(ManhuarenApplication.getInstance(), CircleContentsActivity.class);
            intent.putExtra("clubId", StringUtils.safeToStringOrEmpty(mangaId));
            context.startActivity(intent);
        } else if (type == 3) {//话题
            Intent intent = new Intent(ManhuarenApplication.getInstance(), TopicDetailActivity.class);
            intent.putExtra("topicDetailAtyId", StringUtils.safeToStringOrEmpty(mangaId));
            context.startActivity(intent);
        } else if (type == 4) {//外部链接
            // ACTION_VIEW lets the system choose a handler for the URL. A blank URL starts
            // nothing.
            if (!StringUtils.isBlank(webadUrl)) {
                Uri uri = Uri.parse(StringUtils.safeToStringOrEmpty(webadUrl));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Codes 3, 4 and 6 pass named list types to HomeMangaMoreActivity, while 8 and 9 pass the
     * literals 3 and 4. Code 5 only refreshes when the caller is itself a HomeActivity, and code 0
     * does nothing.
     */
    public static void openByAction(Context context, int actionType, String url, String title) {
        if (0 == actionType) {
            // 类型0不做处理
        } else if (1 == actionType) {
            Intent intent = new Intent(ManhuarenApplication.getInstance(), MHRWebActivity.class);
            intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
            intent.putExtra("webAdUrl", StringUtils.safeToStringOrEmpty(url));
            intent.putExtra("webTitle", StringUtils.safeToStringOrEmpty(title));
            context.startActivity(intent);
        } else if (2 == actionType) {
            if (!StringUtils.isBlank(url)) {
                Uri uri = Uri.parse(StringUtils.safeToStringOrEmpty(url));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                context.startActivity(intent);
            }
        } else if (3 == actionType) {
            openHomeMangaList(context, HomeMangaMoreActivity.TYPE_ORIGINAL, title);
        } else if (4 == actionType) {
            openHomeMangaList(context, HomeMangaMoreActivity.TYPE_UPDATE, title);
        } else if (5 == actionType) {
            if (context instanceof HomeActivity) {
                ((HomeActivity) context).onHomeRefresh();
            }
        } else if (6 == actionType) {
            openHomeMangaList(context, HomeMangaMoreActivity.TYPE_RELEASE, title);
        } else if (7 == actionType) {
            Intent intent = new Intent(context, RankingActivity.class);
            context.startActivity(intent);
        } else if (8 == actionType) {// 免费
            openHomeMangaList(context, 3, title);
        } else if (9 == actionType) {//完结
            openHomeMangaList(context, 4, title);
        } else if (10 == actionType) {// 书籍
            Intent intent = new Intent(context, BookSetActivity.class);
            intent.putExtra("", actionType);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } else if (11 == actionType) {// 游戏
            Intent intent = new Intent(context, GameWebActivity.class);
            // The game URL is passed unchanged, without the safeToStringOrEmpty step the other
            // branches apply.
            intent.putExtra("h5GameUrl", url);
            context.startActivity(intent);
        }
    }

    /**
     * Shared by codes 3, 4, 6, 8 and 9 of openByAction.
     */
    private static void openHomeMangaList(Context context, int type, String title){
        Intent intent = new Intent(context, HomeMangaMoreActivity.class);
        intent.putExtra("homeMangaType", type);
        intent.putExtra("mangaListTitle", title);
        context.startActivity(intent);
    }
    /**
     * Whatever the parameter names suggest, videoType is sent as the id extra and objId as the
     * title. mangaType reaches only the column screen, and types other than 1 and 4 start nothing.
     */
    public static void openColumnOrBookSet(Context context, int type, int videoType, String objId, int mangaType) {
        if (1 == type) {// 专题
            Intent intent = new Intent(context, ColumnActivity.class);
            intent.putExtra("id", videoType);
            intent.putExtra("title", objId);
            intent.putExtra("mangaType", mangaType);
            context.startActivity(intent);
        } else if (4 == type) {// 书籍
            Intent intent = new Intent(context, BookSetActivity.class);
            intent.putExtra("id", videoType);
            intent.putExtra("title", objId);
            context.startActivity(intent);
        }
    }
    /**
     * Type 1 opens a manga detail by id and type 4 opens a channel with its title. Any other type
     * starts nothing.
     */
    public static void openDetailOrChannel(Context context, int type, int id, String title) {
        if (type == 1) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("mangaId", id);
            context.startActivity(intent);
        } else if (type == 4) {
            Intent intent = new Intent(context, BookChannelActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("channelTitle", title);
            context.startActivity(intent);
        }
    }
    public static void openClassOrUrl(Context context, String linkUrl, String params) {
        if (StringUtils.isEqual(linkUrl, "cynoren://")) {
            Uri uri = Uri.parse(params);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            try {
                Intent intent = new Intent();
                intent.setClassName(context, linkUrl);
                if (!StringUtils.isBlank(params)) {
                    AppUtils.putIntentExtras(intent, params);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.logDebugException(e);
            }
        }
    }
}
