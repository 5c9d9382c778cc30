/*
 * Works on the VerticalReadView given to its constructor. A single tap first goes through
 * hitTestItem to the current item listener's onItemHit, and only if no item takes it is it
 * reported as a screen region through onTouchModeChanged. A double tap calls zoomAt at the tap
 * point.
 */
package com.soltetia.cartoon.common.view.read.custom;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.soltetia.cartoon.base.ManhuarenApplication;

/**
 * Taps on the vertical reader: a tap not taken by an item reports the screen third it hit, a
 * double tap steps the zoom through medium, maximum and back to minimum.
 */
public class ReadViewDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private VerticalReadView readView;

    public ReadViewDoubleTapListener(VerticalReadView readView) {
        this.readView = readView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (readView != null && readView.getCurItemListener() != null) {
            // Maps the screen point into content coordinates: with scale 2 and offset 500, a tap
            // at (300, 200) becomes (150, 350).
            int x = (int) (e.getX() / readView.scrollTracker.getScaleFactor());
            int y = (int) ((e.getY() + readView.scrollTracker.getOffset()) / readView.scrollTracker.getScaleFactor());
            final int[] hitPoint = new int[2];
            int child = readView.hitTestItem(x, y, hitPoint);
            // A true result from onItemHit means an item took the tap, so no touch mode is
            // reported.
            if (!readView.getCurItemListener().onItemHit(child, hitPoint[0], hitPoint[1])) {
                int width = ManhuarenApplication.getScreenWidth();
                int height = ManhuarenApplication.getScreenHeight();
                // In horizontal mode the regions are measured across the longer side, so portrait
                // screen sizes are swapped: 1080x1920 becomes 1920x1080.
                if (readView.isHorizontal() && height > width) {
                    int sum = width + height;
                    width = sum - width;
                    height = sum - width;
                }
                int dx = width / 3;
                int dy = height / 3;
                // The left region is the left third plus the top of the middle column; the right
                // region is the right third plus the bottom of the middle column. On 1080x1920 (dx
                // 360, dy 640), (500, 300) is left, (500, 1500) is right and (500, 1000) is
                // centre. These tests use raw screen coordinates, not the scaled ones.
                if (e.getX() < dx || (e.getX() < dx * 2 && e.getY() < dy)) {
                    readView.getCurItemListener().onTouchModeChanged(VerticalReadView.onCurItemListener.TOUCH_MODE.TOUCH_LEFT);
                } else if (e.getX() > dx * 2 || (e.getX() > dx && e.getY() > dy * 2)) {
                    readView.getCurItemListener().onTouchModeChanged(VerticalReadView.onCurItemListener.TOUCH_MODE.TOUCH_RIGHT);
                } else {
                    readView.getCurItemListener().onTouchModeChanged(VerticalReadView.onCurItemListener.TOUCH_MODE.TOUCH_CENTER);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (readView == null) {
            return false;
        }
        float scale = readView.getScale();
        // Cycles on the current scale: with minimum 1, medium 2 and maximum 3, a double tap at 1
        // goes to 2, at 2 goes to 3, and at 3 returns to 1.
        if (scale < readView.getMediumScale()) {
            readView.zoomAt(readView.getMediumScale(), e.getX(), e.getY(), true);
        } else if (scale < readView.getMaximumScale()) {
            readView.zoomAt(readView.getMaximumScale(), e.getX(), e.getY(), true);
        } else {
            readView.zoomAt(readView.getMinimumScale(), e.getX(), e.getY(), true);
        }
        // Returns true so the double tap counts as handled.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
