/*
 * Downloads an image from a URL on a background thread, decodes it into a drawable and hands it to
 * a subclass callback on the main thread. The constructor stores the URL. doInBackground runs
 * loadDrawable, and onPostExecute passes that result through deliverDrawable to onDrawableLoaded,
 * which every concrete subclass must implement.
 */
package com.soltetia.cartoon.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class DrawableLoadTask extends AsyncTask {
    private String url;

    public DrawableLoadTask(String url) {
        this.url = url;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadDrawable();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverDrawable((Drawable) result);
    }

    /**
     * Reads the whole response into memory in 4096-byte chunks before decoding. A malformed URL or
     * an I/O error thrown before the drawable is built prints the stack trace and leaves the
     * result null, so the callback can receive null.
     */
    protected Drawable loadDrawable(Void... params) {
        BitmapDrawable drawable = null;

        try {
            URL bmpUrl = new URL(url);
            InputStream inputStream = (InputStream) bmpUrl.openConnection()
                                                          .getContent();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            byte[] bytes = outputStream.toByteArray();

            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            drawable = new BitmapDrawable(bmp);

            inputStream.close();
            outputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    protected void deliverDrawable(Drawable drawable) {
        super.onPostExecute(drawable);
        onDrawableLoaded(drawable);
    }

    /**
     * Runs on the main thread with whatever loadDrawable returned, which may be null.
     */
    public abstract void onDrawableLoaded(Drawable loadedDrawable);
}
