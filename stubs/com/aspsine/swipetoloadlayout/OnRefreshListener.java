// Stand-in for the SwipeToLoadLayout library's OnRefreshListener: a pull-to-refresh was started.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
