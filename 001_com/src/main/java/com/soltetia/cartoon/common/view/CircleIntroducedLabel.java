/*
 * Stacks CircleCreateView rows vertically, one per item of a CircleIntroducedDescriptor, and
 * records each row by its descriptor key. bindData creates and binds the rows; getItemDescriptor
 * and updateItem then look rows up in that map, so they work only for keys bound this way.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;

import java.util.HashMap;

public class CircleIntroducedLabel extends BaseCustomLlView {

    private CircleIntroducedDescriptor descriptor;
    /**
     * Key-to-row index filled by bindData. A repeated key keeps both rows on screen, but the map
     * points only at the later one.
     */
    private HashMap<Integer,CircleCreateView> views;


    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected void initLabel(Context context) {
        // The map is created and the vertical orientation set here, before any row is added.
        views = new HashMap<>();
        setOrientation(VERTICAL);
    }

    /**
     * An unknown key makes get return null, and this call then throws NullPointerException.
     */
    public CircleCreateViewDescriptor getItemDescriptor(int key){
        return views.get(key).getDescriptor();
    }

    /**
     * Rebinds an existing row in place with a new descriptor. Null is ignored, and the key must
     * already be mapped or the call throws.
     */
    public void updateItem(int key,CircleCreateViewDescriptor descriptor){
        if(descriptor != null){
            CircleCreateView circleCreateView = views.get(key);
            circleCreateView.setDescriptor(descriptor);
            circleCreateView.bindData();
        }
    }

    @Override
    public boolean bindData() {
        // Each call appends fresh rows after any existing children without removing earlier ones;
        // a null descriptor or item list adds nothing. Returns false.
        if (descriptor != null) {
            if(descriptor.getItems() != null){
                for (CircleCreateViewDescriptor itemDescriptor : descriptor.getItems()){
                    CircleCreateView itemView = new CircleCreateView(context);
                    itemView.setDescriptor(itemDescriptor);
                    itemView.bindData();
                    views.put(itemDescriptor.getKey(),itemView);
                    addView(itemView);
                }
            }
        }
        return false;
    }

    /**
     * Never returns null; without a stored descriptor it returns a fresh empty one that is not
     * kept.
     */
    @Override
    public CircleIntroducedDescriptor getDescriptor() {
        return descriptor == null ? new CircleIntroducedDescriptor() : descriptor;
    }

    /**
     * Null is ignored, so an earlier descriptor stays; any other BaseMarker must be a
     * CircleIntroducedDescriptor or the cast throws.
     */
    @Override
    public void setDescriptor(BaseMarker descriptor) {
        if (descriptor != null) {
            this.descriptor = (CircleIntroducedDescriptor) descriptor;
        }
    }

    public CircleIntroducedLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircleIntroducedLabel(Context context) {
        super(context);
    }

    public CircleIntroducedLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
