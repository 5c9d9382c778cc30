/*
 * Turns text into a Code 39 barcode bitmap. It encodes the text to a bit matrix, then paints set
 * bits opaque black and clear bits opaque white.
 */
package com.melsavex.pay.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 超商条码（Code 39）生成
 */
public class BarcodeUtils {

    public static Bitmap createBarcode(String content, int width, int height) throws WriterException {
        // Throws WriterException for text Code 39 cannot encode. The matrix may be larger than
        // requested, so its size is read back.
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_39, width, height);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
