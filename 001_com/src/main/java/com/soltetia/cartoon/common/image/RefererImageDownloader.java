package com.soltetia.cartoon.common.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Image loader downloader that sends the current page's referer with each image request.
 * The code was written against an image loader build whose downloader kept a static referer;
 * UIL 1.9.5 has none, so this keeps that behaviour (installed in the application's loader setup).
 */
public class RefererImageDownloader extends BaseImageDownloader {

    private static volatile String referer;

    public RefererImageDownloader(Context context) {
        super(context);
    }

    public static void setReferer(String value) {
        referer = value;
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(url, extra);
        if (referer != null && referer.length() > 0) {
            conn.setRequestProperty("Referer", referer);
        }
        return conn;
    }
}
