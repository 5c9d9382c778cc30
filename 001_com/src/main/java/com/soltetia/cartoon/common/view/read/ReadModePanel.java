/*
 * Drives the three reading-mode choices (top, left, right). A portrait click writes the choice
 * into ReadConfig, then refreshModeState recomputes which layout is highlighted and reports the
 * result to an optional OnModeChangeListener. The top layout is highlighted in landscape, when
 * mode is 1, or when the stored vertical read mode is not 2; otherwise left or right follows
 * ReadConfig.getReadMode(). setModeListener and setLandscapeAndRefresh both trigger a refresh,
 * while the plain setters change no highlight.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.cynoren.cynoren.R;

/**
 * 阅读模式切换面板 - 管理顶部/左右/右左三个阅读模式选项
 */
public class ReadModePanel implements View.OnClickListener {

    public interface OnModeChangeListener {
        void onLandscapeChanged(boolean landscape);
        void onModeChanged(boolean landscape, int readMode);
    }

    private View rootView;
    private OnModeChangeListener modeListener;

    private LinearLayout topLayout;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private Context context;
    /**
     * Only setMode changes this; a value of 1 pins the portrait highlight to the top layout
     * whatever ReadConfig holds.
     */
    private int mode = 0;
    private boolean landscape = false;
    /**
     * Set by a portrait click. Only the mode-1 branch of refreshModeState consumes it, showing a
     * toast instead of calling the listener; the other branches leave it as is.
     */
    private boolean modeSwitched = false;
    private boolean verticalTipPending = false;

    public ReadModePanel(Context context, boolean isLandscape, View rootView) {
        this.context = context;
        this.landscape = isLandscape;

        this.rootView = rootView;
        topLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_read_mode_top);
        leftLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_read_mode_left);
        rightLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_read_mode_right);

        topLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    /**
     * Refreshes at once so the new listener gets the current mode, except when a pending
     * modeSwitched with mode 1 turns that refresh into a toast.
     */
    public void setModeListener(OnModeChangeListener listener) {
        this.modeListener = listener;
        refreshModeState();
    }

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public boolean isLandscape() { return landscape; }
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * 设置横屏状态并刷新模式
     */
    public void setLandscapeAndRefresh(boolean isLandscape) {
        setLandscape(isLandscape);
        refreshModeState();
    }

    /**
     * In landscape a click only shows a toast and leaves ReadConfig alone. In portrait, left
     * stores read mode 2 and right stores read mode 1, both with vertical mode 2; top stores
     * vertical mode 1. Example: tapping right with mode 0 sends the refresh to
     * restoreModeFromConfig, which highlights right and reports onModeChanged(false, 2).
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (landscape) {
            ToastUtils.showText("橫屏只支持滾動翻頁!!!");
        } else {
            if (R.id.ll_read_mode_top == id) {
                if (landscape) {
                    ReadConfig.setHorizontalReadMode(1);
                } else {
                    modeSwitched = true;
                    ReadConfig.setVerticalReadMode(1);
                }
            } else if (R.id.ll_read_mode_left == id) {
                modeSwitched = true;
                ReadConfig.setReadMode(2);
                ReadConfig.setVerticalReadMode(2);
            } else if (R.id.ll_read_mode_right == id) {
                modeSwitched = true;
                ReadConfig.setReadMode(1);
                ReadConfig.setVerticalReadMode(2);
            }
            refreshModeState();
        }
    }

    /**
     * 滚动模式切换回调
     */
    public void onScrollModeChanged(boolean verticalTipPending) {
        // Every branch ends in the top highlight and no listener call; only the portrait,
        // non-mode-1 branches record the given flag.
        if (!landscape) {
            if (mode == 1) {
                highlightTopMode();
            } else if (verticalTipPending) {
                this.verticalTipPending = true;
                highlightTopMode();
            } else {
                this.verticalTipPending = false;
                highlightTopMode();
            }
        } else {
            highlightTopMode();
        }
    }

    /**
     * 根据当前状态刷新模式高亮
     */
    private void refreshModeState() {
        // Portrait with vertical mode 2 is the only case reported as 2; every other path
        // highlights top and reports 1.
        if (!landscape) {
            if (mode == 1) {
                highlightTopMode();
                if (modeSwitched) {
                    ToastUtils.showResText(R.string.str_read_vertical_manga);
                    modeSwitched = false;
                } else if (modeListener != null) {
                    modeListener.onModeChanged(landscape, 1);
                }
            } else if (ReadConfig.getVerticalReadMode() == 2) {
                restoreModeFromConfig();
                if (modeListener != null) {
                    modeListener.onModeChanged(landscape, 2);
                }
            } else {
                highlightTopMode();
                if (modeListener != null) {
                    modeListener.onModeChanged(landscape, 1);
                }
            }
        } else {
            highlightTopMode();
            if (modeListener != null) {
                modeListener.onModeChanged(landscape, 1);
            }
        }
    }

    private void highlightTopMode() {
        topLayout.setBackgroundResource(R.drawable.bg_r_read_mode_select);
        // The highlighted layout is made non-clickable so tapping the active mode again does
        // nothing.
        topLayout.setClickable(false);
        leftLayout.setClickable(true);
        rightLayout.setClickable(true);
        leftLayout.setBackgroundResource(R.drawable.bg_r_read_mode);
        rightLayout.setBackgroundResource(R.drawable.bg_r_read_mode);
    }

    private void restoreModeFromConfig() {
        // Read mode 1 selects the right layout; any other value, 2 included, selects left.
        int readMode = ReadConfig.getReadMode();
        if (1 == readMode) {
            topLayout.setBackgroundResource(R.drawable.bg_r_read_mode);
            leftLayout.setBackgroundResource(R.drawable.bg_r_read_mode);
            rightLayout.setBackgroundResource(R.drawable.bg_r_read_mode_select);
            topLayout.setClickable(true);
            leftLayout.setClickable(true);
            rightLayout.setClickable(false);
        } else {
            topLayout.setBackgroundResource(R.drawable.bg_r_read_mode);
            leftLayout.setBackgroundResource(R.drawable.bg_r_read_mode_select);
            rightLayout.setBackgroundResource(R.drawable.bg_r_read_mode);
            topLayout.setClickable(true);
            leftLayout.setClickable(false);
            rightLayout.setClickable(true);
        }
    }
}
