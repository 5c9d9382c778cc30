package com.soltetia.cartoon.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.soltetia.cartoon.base.ManhuarenApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Bitmap scaling, JPEG compression and decoding helpers.
 */
public class BitmapUtils {

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Compresses the bitmap as JPEG, lowering the quality until it fits in maxBytes (or the
     * quality reaches 10), and returns the decoded result as a new bitmap. When savePath is not
     * blank the JPEG is also written there.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, long maxBytes, String savePath) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        if (!StringUtils.isBlank(savePath)) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(savePath);
                fos.write(bytes);
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap compressToMaxSize(Bitmap bitmap, long maxBytes, String savePath) {
        return compressBitmap(bitmap, maxBytes, savePath);
    }

    /** The bitmap as a JPEG stream of the given quality. */
    public static InputStream toInputStream(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    public static InputStream compressToStream(Bitmap bitmap, int quality) {
        return toInputStream(bitmap, quality);
    }

    /** A drawable of the encoded image bytes, or null when they are not an image. */
    public static Drawable toDrawable(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap == null ? null : new BitmapDrawable(ManhuarenApplication.getInstance().getResources(), bitmap);
    }

    public static Drawable decodeDrawable(byte[] bytes) {
        return toDrawable(bytes);
    }
}
