/*
 * Records where a touch goes down and comes up on a Fresco drawee image view, before the touch is
 * dispatched as usual. The view-local coordinates are written as strings into the params of an
 * attached ParamMap under four fixed keys, so code that later reads the descriptor can see both
 * points. Drawing exceptions are swallowed in onDraw.
 */
package com.soltetia.cartoon.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;

public class ClickXYSimpleDraweeView extends SimpleDraweeView implements BaseMarker {

    /**
     * Keys in the descriptor's params map; each press overwrites the previous values, so the map
     * only holds the latest down and up points.
     */
    public final static String DOWN_X_KEY = "IT_CLK_PNT_DOWN_X";
    public final static String DOWN_Y_KEY = "IT_CLK_PNT_DOWN_Y";
    public final static String UP_X_KEY = "IT_CLK_PNT_UP_X";
    public final static String UP_Y_KEY = "IT_CLK_PNT_UP_Y";

    /**附加的数据*/
    private ParamMap descriptor = new ParamMap();

    public ClickXYSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public ClickXYSimpleDraweeView(Context context) {
        super(context);
    }

    public ClickXYSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickXYSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public ClickXYSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null field yields a fresh empty ParamMap that is not stored, so anything written to it is
     * lost.
     */
    public ParamMap getDescriptor() {
        return descriptor==null?new ParamMap():descriptor;
    }

    /**
     * A null argument is ignored and the previous map is kept.
     */
    public void setDescriptor(ParamMap descriptor) {
        if(descriptor!=null)
            this.descriptor = descriptor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction() is compared whole, so only plain ACTION_DOWN and ACTION_UP are matched;
        // move, cancel and pointer events leave the map unchanged.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(descriptor!=null) {
                    // getX/getY are relative to this view; -1 is the default handed to
                    // safeToStringWithDefault.
                    descriptor.getParams().put(DOWN_X_KEY, StringUtils.safeToStringWithDefault(ev.getX(), -1));
                    descriptor.getParams().put(DOWN_Y_KEY, StringUtils.safeToStringWithDefault(ev.getY(), -1));
                }

                break;
            case MotionEvent.ACTION_UP:
                if(descriptor!=null) {
                    descriptor.getParams().put(UP_X_KEY, StringUtils.safeToStringWithDefault(ev.getX(), -1));
                    descriptor.getParams().put(UP_Y_KEY, StringUtils.safeToStringWithDefault(ev.getY(), -1));
                }

                break;
        }
        // Coordinates are stored before normal dispatch, so a click listener, which the view runs
        // after handling the up event, can already read both points.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception from drawing is caught and dropped, so that frame just draws nothing
        // instead of crashing.
        try {
            super.onDraw(canvas);
        }catch (Exception e){

        }
    }
}
