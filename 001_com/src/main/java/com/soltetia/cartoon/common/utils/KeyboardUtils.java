/*
 * Shows, hides and toggles the soft keyboard through the platform InputMethodManager, and infers
 * keyboard visibility from window geometry. listenKeyboardState attaches a layout callback to the
 * activity's decor view. On each layout pass that callback compares the visible frame with the
 * full view height and reports changes to an OnKeyboardStateListener. The show, hide and toggle
 * helpers discard any exception, so they fail silently.
 */
package com.soltetia.cartoon.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * Each call adds another global layout listener to the decor view; none is removed here.
     */
    public static void listenKeyboardState(final Activity activity, final OnKeyboardStateListener OnKeyboardStateListener) {
        final View decorView = activity.getWindow()
                .getDecorView();
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Holds the last height difference that was seen. Starting at -1 means the
                    // first layout pass, with any non-negative difference, notifies the listener.
                    int previousValue = -1;

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);

                        int visibleWindowHeight = rect.bottom - rect.top;
                        int totalWindowHeight = decorView.getHeight();
                        // For example, 2000 - 1200 = 800 when the keyboard covers part of the
                        // window.
                        int keyboardHeight = totalWindowHeight - visibleWindowHeight;
                        if(previousValue != keyboardHeight) {
                            // The keyboard counts as shown once the visible frame is 80% of the
                            // window or less. 1200/2000 = 0.6 reports visible, while 1900/2000 =
                            // 0.95 reports hidden with height 100.
                            boolean isHidden = ((double) visibleWindowHeight / totalWindowHeight) > 0.80;
                            OnKeyboardStateListener.onKeyboardStateChanged(keyboardHeight, !isHidden);
                        }
                        // Stored after every pass, so repeated layouts with the same difference
                        // produce no callback.
                        previousValue = keyboardHeight;
                    }
                });

    }

    public interface OnKeyboardStateListener {

        /**
         * 键盘状态改变
         *
         * @param height 窗口高度与可见区域高度之差
         * @param isVisible false 表示不可见
         */
        void onKeyboardStateChanged(int height, boolean isVisible);
    }

    public static void hideKeyboard(EditText input, Activity mContext) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public static void showKeyboard(EditText input, Activity mContext) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
        }
    }

    /**
     * 直接从Activity上获取焦点来隐藏键盘。
     *
     * @param activity
     * @return 是否隐藏成功。
     */
    public static boolean hideKeyboardFromFocus(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the exception that follows is
            // caught, and the method returns false.
            return imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }

        return false;
    }

    public static void toggleKeyboard(EditText input, Activity mContext) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state: it shows the keyboard when
            // hidden and hides it when shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
        }
    }
}
