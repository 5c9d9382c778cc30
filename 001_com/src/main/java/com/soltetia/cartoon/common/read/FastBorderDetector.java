/*
 * Measures the blank left and right margins against a fixed background color instead of one
 * sampled from the image, using a fixed stride of 10 and threshold 0.05. Each side is scanned
 * inward column by column over up to a third of the width, skipping the outermost sample column
 * and row.
 */
package com.soltetia.cartoon.common.read;

import android.graphics.Bitmap;

/**
 * 判断内容跟图片实际边界之间的间隙大小
 */
public class FastBorderDetector {

    private final static int sampleStep = 10;
    private final static float threshold = 0.05f;

    /**
     * 获取图片左右两边的空白宽度
     */
    public static int[] getMargins(Bitmap bitmap) {
        return getMargins(bitmap, sampleStep, threshold);
    }

    /**
     * 获取图片左右两边的空白宽度，step 参数未参与计算
     *
     * @return int[0]=left  int[1]=right
     */
    public int[] getMargins(Bitmap bitmap, int step) {
        return getMargins(bitmap, step, threshold);
    }


    /**
     * 获取图片左右两边的空白宽度，threshold 参数未参与计算
     *
     * @return int[0]=left  int[1]=right
     */
    public int[] getMargins(Bitmap bitmap, float threshold) {
        return getMargins(bitmap, sampleStep, threshold);
    }


    /**
     * 获取图片左右两边的空白宽度，step 与 threshold 参数未参与计算
     *
     * @return int[0]=left  int[1]=right
     */
    public static int[] getMargins(Bitmap bitmap, int step, float threshold) {

        int left = findLeftMargin(bitmap);
        int right = findRightMargin(bitmap);
        if (left < 0) {
            left = 0;
        }
        if (right < 0) {
            right = 0;
        }
        return new int[]{left, right};
    }

    //返回float数组，0缩放比，1左边距宽度，2右边距，3图片宽度
    public static float[] getScaleInfo(Bitmap bitmap) {
        if (bitmap == null)
            return new float[4];
        int bitmapWidth = bitmap.getWidth();
        int[] margins = getMargins(bitmap);
        // The scale is (width + both margins) / width; for example a width of 1000 with margins 40
        // and 60 gives 1.1, and the width is returned as the fourth value.
        return new float[]{(float) (margins[1] + bitmapWidth + margins[0]) / (float) bitmapWidth, margins[0], margins[1],bitmapWidth};
    }

    private static int findLeftMargin(Bitmap bitmap) {


        int iWidth = bitmap.getWidth();
        int iHeight = bitmap.getHeight();
        int leftPixelColor = -1;//白色作为背景色
        // Both loops start at 1, so the sampled column and row at the very edge are never tested.
        for (int i = 1; i < (iWidth / sampleStep) / 3; i++) {
            //垂直扫描
            int floatCount = 0;
            for (int j = 1; j < iHeight / sampleStep; j++) {
                if (bitmap.getPixel(i * sampleStep, j * sampleStep) != leftPixelColor) {
                    floatCount++;
                    float floatDensity = (float) floatCount / (iHeight / sampleStep);
                    if (floatDensity >= threshold) {
                        // Steps back one stride before returning, so the margin stops short of the
                        // first content column; content found at i = 4 gives 30.
                        return (--i) * sampleStep;
                    }
                }
            }
        }
        return 0;
    }

    private static int findRightMargin(Bitmap bitmap) {


        int iWidth = bitmap.getWidth();
        int iHeight = bitmap.getHeight();
        int rightPixelColor = -1;//白色作为背景色
        for (int i = 1; i < (iWidth / sampleStep) / 3; i++) {
            //垂直扫描
            int floatCount = 0;
            for (int j = 1; j < iHeight / sampleStep; j++) {
                // Because i starts at 1, iWidth - i * sampleStep is at most iWidth - 10 and stays
                // inside the bitmap.
                if (bitmap.getPixel(iWidth - i * sampleStep, j * sampleStep) != rightPixelColor) {
                    floatCount++;
                    float floatDensity = (float) floatCount / (iHeight / sampleStep);
                    if (floatDensity >= threshold) {
                        return (--i) * sampleStep;
                    }
                }
            }
        }
        return 0;
    }
}
