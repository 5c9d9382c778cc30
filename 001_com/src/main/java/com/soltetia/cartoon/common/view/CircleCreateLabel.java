/*
 * Stacks a vertical list of CircleCreateView items, one per item descriptor in a
 * CircleCreateDescriptor, and keeps each in a map under its descriptor's key. setDescriptor stores
 * the descriptor, bindData builds and appends the item views, and the keyed methods later read or
 * replace a single item's descriptor.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;

import java.util.HashMap;

public class CircleCreateLabel extends BaseCustomLlView {
    private HashMap<Integer, CircleCreateView> views;
    private CircleCreateDescriptor descriptor;

    public CircleCreateLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleCreateLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleCreateLabel(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected void initView(Context context) {
        // The key map is created here, so the keyed methods below work only after initView has
        // run.
        views = new HashMap<>();
        setOrientation(LinearLayout.VERTICAL);
    }

    public CircleCreateViewDescriptor getItemDescriptor(int key) {
        // The key must belong to a bound item; an unknown key gives no view and the call fails.
        return views.get(key).getDescriptor();
    }

    public void setItemDescriptor(int key, CircleCreateViewDescriptor descriptor) {
        // Unknown keys are ignored; a known item gets the new descriptor and is rebound in place.
        if (views.get(key) != null) {
            views.get(key).setDescriptor(descriptor);
            views.get(key).bindData();
        }
    }

    @Override
    public boolean bindData() {
        boolean res = false;
        if(descriptor!=null && descriptor.getItems()!= null){
            // Each call appends new views without removing earlier ones; with duplicate keys both
            // views stay in the layout while the map keeps only the later one.
            for (CircleCreateViewDescriptor temp : descriptor.getItems()) {
                CircleCreateView view = new CircleCreateView(context);
                view.setDescriptor(temp);
                view.bindData();
                views.put(temp.getKey(), view);
                addView(view);
            }
            res = true;
        }
        return res;
    }

    @Override
    public CircleCreateDescriptor getDescriptor() {
        return descriptor == null ? new CircleCreateDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker baseMaker) {
        if (baseMaker != null) {
            descriptor = (CircleCreateDescriptor) baseMaker;
        }
    }
}
