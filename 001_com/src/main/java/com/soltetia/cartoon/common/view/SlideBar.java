/*
 * Vertical index bar of 28 entries: "+", then A to Z, then "#". onDraw splits the height into
 * equal slots and draws each entry centered in its slot, with the chosen one in a second color.
 * onTouchEvent maps the finger's Y to a slot and reports the entry of each newly entered slot to
 * the listener. It clears the highlight when the gesture ends.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：按下或滑过某个字母时回调该字母
 */
public class SlideBar extends View {
    private static final String[] LETTERS = {"+", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted entry, or -1 when no finger is on the bar.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideBar(Context context) {
        super(context);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height == 0) {
            return;
        }
        float singleHeight = (float) height / LETTERS.length;
        // The text is 70% of a slot's height, with its baseline at 80% of the slot.
        paint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2dbcff") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            float y = singleHeight * i + singleHeight * 0.8f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Scales Y to a slot: a height of 560 gives 20-pixel slots, so Y 100 gives index 5, "E". A
        // small negative Y truncates to 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Ending the gesture clears the highlight without calling the listener.
            choose = -1;
            invalidate();
            return true;
        }
        // Fires only when entering a new slot; a Y beyond the bar gives an out-of-range index,
        // which is ignored.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            invalidate();
        }
        // Always consumes the event, so the bar keeps receiving the whole gesture.
        return true;
    }
}
