/*
 * Sets up the reading screen's brightness slider and night-mode switch from a layout supplied by
 * the activity. Every slider change sets ReadScreenHelper's mask alpha. The switch flips a cached
 * flag, redraws its icon, persists the flag through ReadConfig and then tells the optional
 * listener.
 */
package com.soltetia.cartoon.common.view.read;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.read.ReadScreenHelper;
import com.cynoren.cynoren.R;

/**
 * 亮度与夜间模式控制
 */
public class ReadBrightnessController {
    private SeekBar lightSeekBar;
    private ImageButton nightModeButton;
    private boolean nightMode;

    public interface OnNightModeListener {
        void onNightModeToggled();
    }

    public ReadBrightnessController(final BaseActivity activity, View brightnessLayout, final OnNightModeListener listener) {
        nightMode = ReadConfig.isShowNightMode();

        lightSeekBar = (SeekBar) brightnessLayout.findViewById(R.id.sb_read_light);
        // The slider runs from 0 to 40 and starts at 40. The mask alpha is applied here directly
        // because the change listener is attached further down, so this setProgress does not reach
        // it.
        lightSeekBar.setMax(40);
        lightSeekBar.setProgress(40);
        ReadScreenHelper.setReadMaskAlpha(activity, 40);

        nightModeButton = (ImageButton) brightnessLayout.findViewById(R.id.ibtn_switch_night_mode);
        updateNightModeIcon();

        nightModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle, redraw the icon, then persist, so ReadConfig already holds the new value
                // when the listener runs; a null listener is allowed.
                nightMode = !nightMode;
                updateNightModeIcon();
                ReadConfig.setShowNightMode(nightMode);
                if (listener != null) {
                    listener.onNightModeToggled();
                }
            }
        });

        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic progress changes also move the mask.
                ReadScreenHelper.setReadMaskAlpha(activity, seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    private void updateNightModeIcon() {
        if (nightMode) {
            nightModeButton.setImageResource(R.mipmap.switch_open);
        } else {
            nightModeButton.setImageResource(R.mipmap.switch_read_close);
        }
    }

    public int getLightProgress() {
        // Falls back to 40, the slider's starting value.
        return lightSeekBar != null ? lightSeekBar.getProgress() : 40;
    }
}
