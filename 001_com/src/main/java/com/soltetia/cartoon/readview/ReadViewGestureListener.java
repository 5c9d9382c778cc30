/*
 * Turns taps on a VerticalReadView into reader actions. A confirmed single tap is first offered to
 * the view's item listener as an item click. Only if that listener declines is the tap sorted by
 * which third of the screen it hit and reported as a touch mode. A double tap steps the zoom
 * level, and every callback does nothing while the view is null.
 */
package com.soltetia.cartoon.readview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.AppUtils;

/**
 * 阅读界面控制手势，屏幕的点击反应
 */
public class ReadViewGestureListener implements GestureDetector.OnDoubleTapListener {
    private VerticalReadView readView;

    public ReadViewGestureListener(VerticalReadView readView) {
        setReadView(readView);
    }

    public void setReadView(VerticalReadView readView) {
        this.readView = readView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (readView != null && readView.getCurItemListener() != null) {
            // Map the tap into content coordinates and find the item under it
            int x = (int) ((e.getX() + readView.getHorizontalOffset()) / readView.itemRangeTask
                    .getScaleFactor());
            int y = (int) ((e.getY() + readView.itemRangeTask.getOffset()) / readView.itemRangeTask
                    .getScaleFactor());
            // findChildIndex fills both slots, and they are passed to onItemClick together with
            // the child index it returns.
            final int[] overlappedChildIndices = new int[2];
            int child = readView
                    .findChildIndex(x, y, overlappedChildIndices);
            if (!readView.getCurItemListener().onItemClick(child,
                    overlappedChildIndices[0], overlappedChildIndices[1])) {
                int minX = ManhuarenApplication.getScreenWidth();
                int maxY = ManhuarenApplication.getScreenHeight();
                // On a landscape reader below API 11 whose reported size is taller than wide, the
                // sum trick swaps the two: for 720 by 1280, z is 2000, minX becomes 1280 and maxY
                // becomes 720.
                if (readView.isHorizontalScreen() && !AppUtils.isApi11OrAbove() && maxY > minX) {
                    // swap width and height
                    int z = minX + maxY;
                    minX = z - minX;
                    maxY = z - minX;
                }
                // The screen is split into a 3 by 3 grid in raw touch coordinates, not content
                // coordinates; a width of 1080 gives dx 360.
                int dx = minX / 3;
                int dy = maxY / 3;

                // Left covers the whole left column plus the top cell of the middle column; the
                // next branch mirrors it with the right column plus the bottom middle cell.
                if (e.getX() < dx
                        || (e.getX() < dx * 2 && e.getY() < dy)) {
                    readView.getCurItemListener().onTouchModeChanged(
                            VerticalReadView.onCurItemListener.TOUCH_MODE.TOUCH_LEFT);
                } else if (e.getX() > dx * 2
                        || (e.getX() > dx && e.getY() > dy * 2)) {
                    readView.getCurItemListener().onTouchModeChanged(
                            VerticalReadView.onCurItemListener.TOUCH_MODE.TOUCH_RIGHT);
                } else if (e.getY() > dy && e.getY() < dy * 2) {
                    readView.getCurItemListener().onTouchModeChanged(
                            VerticalReadView.onCurItemListener.TOUCH_MODE.TOUCH_CENTER);
                } else {
                    readView.getCurItemListener().onTouchModeChanged(
                            VerticalReadView.onCurItemListener.TOUCH_MODE.TOUCH_CENTER);
                }
            }
        }
        // The tap is left unconsumed even when the listener handled it.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (readView == null) {
            return false;
        }
        try {
            float scale = readView.getScale();
            float x = e.getX();
            float y = e.getY();

            // Below medium goes to medium, from medium up to maximum goes to maximum, and maximum
            // or above goes back to minimum, each zoom centred on the tap point.
            if (scale < readView.getMediumScale()) {
                readView.zoomTo(readView.getMediumScale(), x, y, true);

            } else if (scale >= readView.getMediumScale() && scale < readView.getMaximumScale()) {
                readView.zoomTo(readView.getMaximumScale(), x, y, true);

            } else {
                readView.zoomTo(readView.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // ignored
        }
        // The double tap is always reported as consumed, even when zooming threw.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

}
