/*
 * Starts a new thread per call, so both callbacks run off the caller's thread and any UI work must
 * be posted back. Connecting and each read give up after 10 seconds, and such timeouts land in the
 * catch like any other exception.
 */
package com.pridefen.ads.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET off the calling thread. A 204 answer, an error status or a failure comes to
 * onResponse as the status code text ("204", "404", "-1"); a 200 answer's body comes to onData.
 */
public final class HttpHelper {

    public interface HttpCallback {
        void onResponse(String response);

        void onData(byte[] data);
    }

    public static void send(final String url, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    // Any status other than 200, including 204, skips the body and disconnects.
                    if (code != HttpURLConnection.HTTP_OK) {
                        conn.disconnect();
                        callback.onResponse(String.valueOf(code));
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    conn.disconnect();
                    // The whole body is buffered and the connection closed before onData runs.
                    callback.onData(out.toByteArray());
                } catch (Exception e) {
                    Logger.error("HttpHelper::" + e);
                    callback.onResponse("-1");
                }
            }
        }).start();
    }
}
