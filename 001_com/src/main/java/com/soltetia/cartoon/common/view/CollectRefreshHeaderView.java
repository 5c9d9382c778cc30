/*
 * Acts as a pull-to-refresh header for a swipe-to-load layout. It forwards three of its callbacks
 * to an optional OffsetCallback: a() to onReset, b() to onPulled and e() to onRefreshed. The
 * header tracks whether the reported pull offset has passed one screen height. Its text view is
 * only available after inflation finishes, so setContent does nothing until then.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.cynoren.cynoren.R;

public class CollectRefreshHeaderView extends SwipeRefreshHeaderLayout {

    private OffsetCallback offsetCallback;

    /**
     * Read once from the application's string resources during construction.
     */
    private final String pullText;
    private final String beginText;
    private final String loadingText;

    /**判断是否移动超过一个屏*/
    private boolean overThreshold;
    /**
     * Screen height in pixels, taken only in the constructor.
     */
    private int threshold;

    /**
     * Null until onFinishInflate finds tv_context among the inflated children.
     */
    private TextView contentView;

    /**
     * A null callback is allowed; the forwarding methods then simply skip notification.
     */
    public void setmOffsetCallback(OffsetCallback mOffsetCallback) {
        this.offsetCallback = mOffsetCallback;
    }

    /**
     * Both shorter constructors chain into the three-argument one, so the strings and threshold
     * are always set.
     */
    public CollectRefreshHeaderView(Context context) {
        this(context, null);
    }

    public CollectRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pullText = ManhuarenApplication.getInstance().getString(R.string.str_h_loading_pull);
        beginText = ManhuarenApplication.getInstance().getString(R.string.str_h_loading_begin);
        loadingText = ManhuarenApplication.getInstance().getString(R.string.str_h_loading);
        overThreshold = false;
        threshold = ManhuarenApplication.getScreenHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (TextView) findViewById(R.id.tv_context);
    }

    public void setContent(String str){
        if(contentView!=null){
            contentView.setText(str);
        }
    }

    @Override
    public void a() {
        if(offsetCallback!=null){
            offsetCallback.onReset();
        }
    }

    @Override
    public void b() {
        if(offsetCallback!=null){
            offsetCallback.onPulled();
        }
    }

    @Override
    public void c() {
    }

    /**
     * Updates the flag only while isComplete is false; strictly greater sets it and strictly less
     * clears it, so an equal value keeps the old state. With a threshold of 1920, y=2000 sets it,
     * y=1920 keeps it set, and y=1000 clears it.
     */
    @Override
    public void a(int y, boolean isComplete, boolean automatic) {
        if(!isComplete){
            if (y > threshold) {
                if (!overThreshold) {
                    overThreshold = true;
                }
            } else if (y < threshold) {
                if (overThreshold) {
                    overThreshold = false;
                }
            }
        }
    }

    /**
     * Resets the one-screen flag.
     */
    @Override
    public void d() {
        overThreshold = false;
    }

    /**
     * Clears the flag before notifying, so the callback sees a reset state.
     */
    @Override
    public void e() {
        overThreshold = false;
        if(offsetCallback!=null){
            offsetCallback.onRefreshed();
        }
    }

    public interface OffsetCallback{
        void onReset();
        void onPulled();
        void onRefreshed();
    }
}
