/*
 * Keeps LinearLayoutManager behaviour but turns off predictive item animations. Each layout pass
 * is wrapped, so any exception thrown by the base layout is printed and dropped instead of
 * propagating out of onLayoutChildren.
 */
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

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
