/*
 * Lays out a full-width ad image with a close button on the reading screen; pressing close records
 * the time and turns off the ads flag.
 */
package com.soltetia.cartoon.common.view.read;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.config.AppConfig2;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.cynoren.cynoren.R;

/**
 * 广告
 */
public class ReadAdView {

    public static void bindAdView(View view) {
    }

    private void setupAdView(View view) {
        ImageView vAdImage = (ImageView) view.findViewById(R.id.iv_ad2);
        ImageView vAdIcon = (ImageView) view.findViewById(R.id.iv_ad_close);
        vAdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveDataStore.putLong("read_afterlastpage_close_config", System.currentTimeMillis());
                AppConfig2.adsEnabled = false;
            }
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vAdImage.getLayoutParams();
        int width = ManhuarenApplication.getScreenWidth();
        // Height keeps a 1080:1530 ratio to the screen width; a 720-pixel screen gives
        // 720*1530/1080 = 1020.
        int height = width * 1530 / 1080;
        // The cast expects the image to sit in a RelativeLayout; if it has no params yet, new ones
        // are made with the computed size.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        ManhuarenApplication.getInstance().imageLoader.displayImage("http://img1.mm131.com/pic/2229/5.jpg", vAdImage);
        vAdImage.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);
    }
}
