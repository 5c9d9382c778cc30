/*
 * Finds the blank side margins and the stacked content blocks of a page bitmap by sampling pixels
 * against a dominant edge color. That color comes from sparse samples along one border (left
 * column, right column or top row), and a color wins only when it fills at least 1 - threshold of
 * those samples. Margin scans walk inward from a side over at most a third of the width and stop
 * at the first sampled column whose share of off-color pixels reaches threshold. getSegments
 * chains margin detection, row-based block detection and splitting of blocks taller than a height
 * limit. All tuning sits in static fields shared by every call, so applyCoarseSettings changes the
 * results of every later call.
 */
package com.soltetia.cartoon.common.read;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

import java.util.ArrayList;

public class BorderDetector {

    /**
     * sampleStep is the pixel stride of every scan, colorSampleStep the stride used when sampling
     * a border for its dominant color, and minSegmentHeight the block height below which
     * findSegments keeps merging following content.
     */
    private static int sampleStep = 2, colorSampleStep = 100, minSegmentHeight = 200, maxSegmentHeight = 800;
    /**
     * threshold is the share of off-color samples that marks a column as content, and also the
     * slack allowed when picking a dominant color; edgeRatio is the share of non-background
     * samples that makes a row start a block.
     */
    private static float threshold = 0.01f, edgeRatio = 0.02f;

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

        // Each margin is a width measured inward from its own edge, so the right value is a
        // distance from the right border, not an x coordinate.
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

    //返回float数组，0缩放比，1左边距宽度，2右边距
    public static float[] getScaleInfo(Bitmap bitmap) {
        // A null bitmap yields three zeros rather than a scale.
        if (bitmap == null) {
            return new float[3];
        }
        int fullWidth = bitmap.getWidth();
        int[] margins = getMargins(bitmap);
        // Example: a width of 1000 with margins 50 and 30 leaves 920 content columns, so the scale
        // is 1000 / 920, about 1.087, the factor that stretches the content strip back to full
        // width.
        int effectiveWidth = fullWidth - margins[1] - margins[0];
        return new float[]{(float) fullWidth / effectiveWidth, margins[0], margins[1]};
    }

    public static void reset() {
    }

    /**
     * Raises the stride to 10, loosens threshold to 0.05 and raises minSegmentHeight to 300;
     * because these are statics, every later detection in the process uses them.
     */
    public static void applyCoarseSettings() {
        sampleStep = 10;
        threshold = 0.05f;
        colorSampleStep = 100;
        edgeRatio = 0.02f;
        minSegmentHeight = 300;
    }

    /**
     * Rectangles come back as {x, y, width, height}; null is returned instead of an empty list
     * when no block was found.
     */
    public static ArrayList<int[]> getSegments(Bitmap bitmap, int screenHeight) {
        int left = findLeftMargin(bitmap);
        int right = findRightMargin(bitmap);
        ArrayList<int[]> segments = findSegments(bitmap, left, right);
        return splitTallSegments(segments, screenHeight);
    }

    /**
     * The first pass searches from row 0 because contentRows starts as {0, 0}; each later pass
     * resumes at the end row of the previous block, merges short runs, then measures the block's
     * horizontal extent with the edge scans.
     */
    public static ArrayList<int[]> findSegments(Bitmap bitmap, int left, int right) {
        ArrayList<int[]> segments = new ArrayList<int[]>();
        int[] contentRows = new int[2];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        do {
            int startY = contentRows[1];
            contentRows = findContentRows(bitmap, startY, width, height, left, right);
            // findContentRows reports {-1, -1} when no content is left below the start row, which
            // also ends the outer loop.
            if (contentRows[0] >= 0 && contentRows[1] > 0) {
                // 内容块过矮时继续向下合并后面的内容
                while (true) {
                    int newHeight = contentRows[1] - contentRows[0];
                    // Example with minSegmentHeight 200: a block spanning rows 100 to 180 is only
                    // 80 tall, so extendSegment looks for the next content from row 180 and grows
                    // the end until the height reaches 200, the last row is hit, or the height is
                    // not positive.
                    if (newHeight >= minSegmentHeight || (newHeight <= 0) || contentRows[1] >= height - 1) {
                        break;
                    }
                    contentRows = extendSegment(contentRows, bitmap, width, height, left, right);
                }
            }
            if (contentRows[0] >= 0 && contentRows[1] > 0) {
                int dominantLeftColor = dominantLeftColor(bitmap);
                int leftEdge = scanLeftEdge(bitmap, contentRows[0], contentRows[1], dominantLeftColor, left);
                int rightEdge = scanRightEdge(bitmap, contentRows[0], contentRows[1], dominantRightColor(bitmap), right);
                // Both edges and both rows are inclusive, hence the +1; for example edges 20 and
                // 979 give a width of 960.
                segments.add(new int[]{leftEdge, contentRows[0], rightEdge - leftEdge + 1, contentRows[1] - contentRows[0] + 1});
            }
        } while (contentRows[0] >= 0 && contentRows[1] > 0 && contentRows[1] < height - 1);
        return segments;
    }

    /**
     * Blocks taller than heightLimit become equal slices. Example: a height of 2500 with a limit
     * of 1000 gives count 2, bumped to 3 by the remainder, so the slices are 833, 833 and 834
     * tall.
     */
    private static ArrayList<int[]> splitTallSegments(ArrayList<int[]> segments, int heightLimit) {
        if (segments == null || segments.size() == 0) {
            return null;
        }
        ArrayList<int[]> split = new ArrayList<int[]>();
        int index = 0;
        while (true) {
            if (index < segments.size()) {
                int[] rect = segments.get(index);
                int height = rect[3];
                if (height > heightLimit) {
                    int count = height / heightLimit;
                    int remainder = height % heightLimit;
                    if (remainder > 0) {
                        count += 1;
                    }
                    int partitionHeight = height / count;
                    int index2 = 0;
                    while (true) {
                        if (index2 < count) {
                            int[] rect2 = {rect[0], rect[1] + index2 * partitionHeight, rect[2], partitionHeight};
                            // The last slice absorbs height % count so the slice heights add back
                            // to the original height.
                            if (index2 == count - 1 && height % count > 0) {
                                rect2[3] += height % count;
                            }
                            split.add(rect2);
                            index2++;
                        } else {
                            break;
                        }
                    }
                } else {
                    split.add(segments.get(index));
                }
                index++;
            } else {
                break;
            }
        }
        return split;
    }

    /**
     * Keeps the block's start and moves its end to the end of the next content found from the
     * current end; when none is found the block runs to the last row.
     */
    private static int[] extendSegment(int[] segment, Bitmap bitmap, int width, int height, int left, int right) {
        int extendStart = segment[1];
        int[] moreRows = findContentRows(bitmap, extendStart, width, height, left, right);
        return new int[]{segment[0], moreRows[1] > 0 ? moreRows[1] : height - 1};
    }

    /**
     * Background is the dominant top-row color. Example: width 1000 with sampleStep 2 gives 500
     * samples per row, so with edgeRatio 0.02 a row starts a block after 10 off-color samples, and
     * a later row ends it once 490 samples match the background.
     */
    private static int[] findContentRows(Bitmap bitmap, int startRow, int width, int height, int left, int right) {
        int[] rows = {-1, -1};
        int dominantTopColor = dominantTopColor(bitmap);
        // 起始行：非背景色像素占比达到 edgeRatio 的第一行
        for (int y = startRow / sampleStep; y < height / sampleStep; y++) {
            int diffCount = 0;
            for (int x = 0; x < width / sampleStep; x++) {
                if (bitmap.getPixel(x * sampleStep, y * sampleStep) == dominantTopColor) {
                    continue;
                }
                if ((float) (++diffCount) / (width / sampleStep) >= edgeRatio) {
                    rows[0] = y * sampleStep;
                    break;
                }
            }
            if (rows[0] > -1) {
                break;
            }
        }
        if (rows[0] != -1) {
            // 结束行：背景色像素占比达到 1 - edgeRatio 的第一行
            for (int y = rows[0] / sampleStep + 1; y < height / sampleStep; y++) {
                int count = 0;
                for (int x = 0; x < width / sampleStep; x++) {
                    if (bitmap.getPixel(x * sampleStep, y * sampleStep) != dominantTopColor) {
                        continue;
                    }
                    if ((float) (++count) / (width / sampleStep) >= 1 - edgeRatio) {
                        rows[1] = y * sampleStep;
                        break;
                    }
                }
                if (rows[1] > -1) {
                    break;
                }
            }
            // No background row below the start means the block runs to the bottom of the bitmap.
            if (rows[1] == -1) {
                rows[1] = bitmap.getHeight() - 1;
            }
            return rows;
        }
        // Finding no content at all from the top makes the whole image one block; from any other
        // start the {-1, -1} result signals that nothing is left.
        if (startRow == 0) {
            rows[0] = 0;
            rows[1] = bitmap.getHeight() - 1;
        }
        return rows;
    }

    /**
     * Same column test as findLeftMargin but limited to the block's rows; returns an x coordinate,
     * or 0 when no column in the left third qualifies.
     */
    private static int scanLeftEdge(Bitmap bitmap, int startRow, int endRow, int baseColor, int left) {
        int width = bitmap.getWidth();
        int height = endRow - startRow;
        for (int x = 0; x < (width / sampleStep) / 3; x++) {
            int diffPixel = 0;
            for (int y = 0; y < height / sampleStep; y++) {
                if (bitmap.getPixel(x * sampleStep, startRow + y * sampleStep) != baseColor) {
                    diffPixel++;
                    if ((float) diffPixel / (height / sampleStep) >= threshold) {
                        return x * sampleStep;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Scans inward from the right side but returns an x coordinate counted from the left, or width
     * - 1 when no column qualifies.
     */
    private static int scanRightEdge(Bitmap bitmap, int startRow, int endRow, int baseColor, int right) {
        int width = bitmap.getWidth();
        int height = endRow - startRow;
        for (int x = 0; x < (width / sampleStep) / 3; x++) {
            int diffPixel = 0;
            for (int y = 0; y < height / sampleStep; y++) {
                if (bitmap.getPixel(width - 1 - x * sampleStep, startRow + y * sampleStep) != baseColor) {
                    diffPixel++;
                    if ((float) diffPixel / (height / sampleStep) >= threshold) {
                        return width - 1 - x * sampleStep;
                    }
                }
            }
        }
        return width - 1;
    }

    /**
     * Example: height 2000 with sampleStep 2 gives 1000 samples per column, so with threshold 0.01
     * a column counts as content after 10 off-color samples, and its x becomes the margin width.
     */
    private static int findLeftMargin(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int leftPixelColor = dominantLeftColor(bitmap);
        for (int x = 0; x < (width / sampleStep) / 3; x++) {
            int diffPixel = 0;
            for (int y = 0; y < height / sampleStep; y++) {
                if (bitmap.getPixel(x * sampleStep, y * sampleStep) != leftPixelColor) {
                    diffPixel++;
                    if ((float) diffPixel / (height / sampleStep) >= threshold) {
                        return x * sampleStep;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Mirrors findLeftMargin from the right edge; x counts from that edge, so the result is a
     * distance, not a coordinate.
     */
    private static int findRightMargin(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rightPixelColor = dominantRightColor(bitmap);
        for (int x = 0; x < (width / sampleStep) / 3; x++) {
            int diffPixel = 0;
            for (int y = 0; y < height / sampleStep; y++) {
                if (bitmap.getPixel(width - 1 - x * sampleStep, y * sampleStep) != rightPixelColor) {
                    diffPixel++;
                    if ((float) diffPixel / (height / sampleStep) >= threshold) {
                        return x * sampleStep;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Samples column 0 every colorSampleStep rows. Example: height 2000 gives 20 samples; with
     * threshold 0.01 all 20 must match, while the coarse 0.05 accepts 19.
     */
    private static int dominantLeftColor(Bitmap bitmap) {
        int height = bitmap.getHeight();
        SparseIntArray sameCount = new SparseIntArray();
        int steps = height / colorSampleStep;
        for (int i = 0; i < steps; i++) {
            int pixel = bitmap.getPixel(0, i * colorSampleStep);
            if (sameCount.get(pixel, 0) == 0) {
                sameCount.put(pixel, 1);
            } else if (sameCount.get(pixel, 0) > 0) {
                sameCount.put(pixel, sameCount.get(pixel) + 1);
            }
        }
        return mostFrequentValue(sameCount, steps);
    }

    private static int dominantRightColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        SparseIntArray sameCount = new SparseIntArray();
        int steps = height / colorSampleStep;
        for (int i = 0; i < steps; i++) {
            int pixel = bitmap.getPixel(width - 1, i * colorSampleStep);
            if (sameCount.get(pixel, 0) == 0) {
                sameCount.put(pixel, 1);
            } else {
                sameCount.put(pixel, sameCount.get(pixel) + 1);
            }
        }
        return mostFrequentValue(sameCount, steps);
    }

    private static int dominantTopColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        SparseIntArray sameCount = new SparseIntArray();
        int steps = width / colorSampleStep;
        for (int i = 0; i < steps; i++) {
            int pixel = bitmap.getPixel(i * colorSampleStep, 0);
            if (sameCount.get(pixel, 0) == 0) {
                sameCount.put(pixel, 1);
            } else {
                sameCount.put(pixel, sameCount.get(pixel) + 1);
            }
        }
        return mostFrequentValue(sameCount, steps);
    }

    private int dominantBottomColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        SparseIntArray sameCount = new SparseIntArray();
        int steps = width / colorSampleStep;
        for (int i = 0; i < steps; i++) {
            int pixel = bitmap.getPixel(i * colorSampleStep, height - 1);
            if (sameCount.get(pixel, 0) == 0) {
                sameCount.put(pixel, 1);
            } else {
                sameCount.put(pixel, sameCount.get(pixel) + 1);
            }
        }
        return mostFrequentValue(sameCount, steps);
    }

    /**
     * Returns the first color whose share of the samples reaches 1 - threshold, otherwise -1; when
     * steps is 0 the map is empty and -1 is returned.
     */
    private static int mostFrequentValue(SparseIntArray sameCount, int steps) {
        for (int i = 0; i < sameCount.size(); i++) {
            float ratio = (float) sameCount.valueAt(i) / steps;
            if (ratio >= 1 - threshold) {
                return sameCount.keyAt(i);
            }
        }
        return -1;
    }
}
