/*
 * Gates reading and outside links behind a confirmation dialog, and routes a chosen item by its
 * integer type to the reader, an in-app web page or an outside app. Both dialog methods show the
 * dialog only when ReadStatusHelper says the manga is not read from cache and the type is not 2 or
 * 3. On confirm, they record the read status for the current user and then open the target. A true
 * return means a dialog was shown and now owns the rest of the flow.
 */
package com.soltetia.cartoon.common.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.save.ReadStatusHelper;
import com.soltetia.cartoon.module.save.UserSession;
import com.cynoren.cynoren.R;

public class ReadNavigator {

    public static boolean showReadDialog(final Context context, final int mangaId, final int sectionId, final String mangaName, final int type, final String webUrl, final int appReadPage, final int remoteReadPage, final boolean isOpen,
                                         final String ls, final int is_download, final String titleText, final String message, final String oKText) {
        // Types 2 and 3 never get a dialog here; they are the locked types that openReadByType
        // answers with a toast.
        if (!ReadStatusHelper.shouldReadFromCache(mangaId) && type != 2 && type != 3) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setContent(titleText, message, oKText);
            dialog.setFalseListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setTrueListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ReadStatusHelper.recordReadStatus(UserSession.getCurrentUserId(), mangaId);
                    // Types 0 and 1 open ReadActivity with the manga, the section and both page
                    // positions as extras. Type 4 tries the ls URI and falls back to an in-app web
                    // page. Type 5 tries ls and falls back to opening webUrl as a URI. Any other
                    // type only dismisses the dialog.
                    if (type == 0 || type == 1) {
                        Intent mIntent = new Intent(context, ReadActivity.class);
                        mIntent.putExtra("mangaId", mangaId);
                        mIntent.putExtra("mangaName", mangaName);
                        mIntent.putExtra("appReadPage", appReadPage);
                        mIntent.putExtra("remoteReadPage", remoteReadPage);
                        mIntent.putExtra("sectionId", sectionId);
                        mIntent.putExtra("isMustPay", mangaId);
                        context.startActivity(mIntent);
                    } else if (type == 4) {
                        openUriOrWeb(context, mangaName, webUrl, isOpen, ls);
                    } else if (type == 5) {
                        openUriOrFallback(context, webUrl, isOpen, ls);
                    }
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    public static boolean showUnlockDialog(final Context context, final int mangaId, final int chapterLock, final int type, final String locakMessage, final String title, final String url,
                                           final boolean isCloseActivity, final boolean isOpen, final String ls, final String titleText, final String message, final String oKText) {
        // This also needs chapterLock equal to 1. For example, chapterLock 0 with type 4 returns
        // false and shows nothing.
        if (!ReadStatusHelper.shouldReadFromCache(mangaId) && chapterLock == 1 && type != 2 && type != 3) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setContent(titleText, message, oKText);
            dialog.setFalseListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // When isCloseActivity is true, context must be an Activity, or the cast
                    // throws ClassCastException.
                    if (isCloseActivity) {
                        ((Activity) context).finish();
                    }
                }
            });
            dialog.setTrueListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReadStatusHelper.recordReadStatus(UserSession.getCurrentUserId(), mangaId);
                    // The target opens before the dialog is dismissed, and openReadByType may
                    // already have finished the activity at that point.
                    openReadByType(context, type, locakMessage, title, url, isCloseActivity, isOpen, ls);
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Returns true only for types 2 and 3, the locked case where nothing is opened. Types 0 and 1
     * return false at once, so the caller opens the reader itself. Types 4 and 5 launch their
     * target, may finish the activity, and still return false.
     */
    public static boolean openReadByType(final Context context, final int type, final String locakMessage, final String title, final String url, final boolean isCloseActivity, final boolean isOpen, final String ls) {
        if (type == 0 || type == 1) {
            return false;
        } else if (type == 2 || type == 3) {
            // The lock toast is shown only on the main thread. From any other thread the toast is
            // skipped, but the activity is still finished when asked.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (!StringUtils.isBlankObject(locakMessage)) {
                    ToastUtils.showText(locakMessage);
                } else {
                    ToastUtils.showResText(R.string.str_lock);
                }
            }
            if (isCloseActivity) {
                ((Activity) context).finish();
            }
            return true;
        } else if (type == 4) {
            openUriOrWeb(context, title, url, isOpen, ls);
            if (isCloseActivity) {
                ((Activity) context).finish();
            }
        } else if (type == 5) {
            openUriOrFallback(context, url, isOpen, ls);
            if (isCloseActivity) {
                ((Activity) context).finish();
            }
        }
        return false;
    }

    /**
     * Any exception while parsing or launching uriString sends the user to MHRWebActivity with
     * webUrl instead. When canOpenUri is false, the URI is never tried.
     */
    public static void openUriOrWeb(Context context, String title, String webUrl, boolean canOpenUri, String uriString) {
        if (canOpenUri) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriString)));
            } catch (Exception e) {
                openWebPage(context, title, webUrl);
            }
        } else {
            openWebPage(context, title, webUrl);
        }
    }

    public static void openWebPage(Context context, String title, String webUrl) {
        Intent intent1 = new Intent(context, MHRWebActivity.class);
        intent1.putExtra("webType", MHRWebActivity.TYPE_TITLED_URL);
        intent1.putExtra("webUrl", webUrl);
        intent1.putExtra("webTitle", title);
        context.startActivity(intent1);
    }

    /**
     * Same pattern as openUriOrWeb, but the fallback opens webUrl with a plain ACTION_VIEW intent.
     * That fallback has no catch, so its failure reaches the caller.
     */
    public static void openUriOrFallback(Context context, String webUrl, boolean canOpenUri, String uriString) {
        if (canOpenUri) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriString)));
            } catch (Exception e) {
                openUri(context, webUrl);
            }
        } else {
            openUri(context, webUrl);
        }
    }

    public static void openUri(Context context, String uriString) {
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

}
