// Stand-in for the SwipeToLoadLayout library's SwipeRefreshHeaderLayout: the base of a refresh
// header, told by SwipeToLoadLayout how the pull goes (obfuscated trigger names: a() onRefresh,
// b() onPrepare, a(y, isComplete, automatic) onMove, c() onRelease, d() onComplete, e() onReset).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshHeaderLayout extends FrameLayout {
    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** onRefresh: the refresh has started */
    public void a() {}

    /** onPrepare: a pull begins */
    public void b() {}

    /** onMove: the header is y pixels down */
    public void a(int y, boolean isComplete, boolean automatic) {}

    /** onRelease: the finger is lifted */
    public void c() {}

    /** onComplete: the refresh has finished */
    public void d() {}

    /** onReset: the header is back at rest */
    public void e() {}
}
