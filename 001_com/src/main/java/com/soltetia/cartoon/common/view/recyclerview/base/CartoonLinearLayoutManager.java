package com.soltetia.cartoon.common.view.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class CartoonLinearLayoutManager extends LinearLayoutManager {
    public CartoonLinearLayoutManager(Context context) {
        super(context);
    }

    public CartoonLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean d() {
        return false;
    }

    /**
     * An exception from the superclass call is printed and swallowed, so it never reaches the
     * caller.
     */
    @Override
    public void c(RecyclerView.l recycler, RecyclerView.p state) {
        try {
            super.c(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
