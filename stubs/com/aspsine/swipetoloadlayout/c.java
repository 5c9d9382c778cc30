// Stand-in for the SwipeToLoadLayout library's OnLoadMoreListener (shipped obfuscated as c):
// a push-up load-more was started.
package com.aspsine.swipetoloadlayout;

public interface c {
    /** onLoadMore */
    void a();
}
