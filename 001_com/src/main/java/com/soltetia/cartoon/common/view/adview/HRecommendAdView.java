/*
 * Inflates a recommendation row with title, cover and content views and holds the
 * HRecommendDescriptor given to setDescriptor. In the shown code the views are found but never
 * filled, reset always returns true without touching them, and onResume and onPause only defer to
 * BaseCustomRlView.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.cynoren.cynoren.R;

public class HRecommendAdView extends BaseCustomRlView implements View.OnClickListener {

    private HRecommendDescriptor descriptor;
    private TextView titleView;
    private RecycledImageView coverView;
    private TextView contentView;

    public HRecommendAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HRecommendAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HRecommendAdView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adview_h_recommend;
    }

    @Override
    protected void initViews(Context context) {
        // These casts require the layout's ids to be of these view types, or a ClassCastException
        // is thrown at inflation.
        titleView = (TextView) findViewById(R.id.tv_ad_title);
        coverView = (RecycledImageView) findViewById(R.id.iv_ad_cover);
        contentView = (TextView) findViewById(R.id.tv_ad_content);
    }

    @Override
    public boolean reset() {
        if (descriptor == null) {
        }
        return true;
    }

    @Override
    public HRecommendDescriptor getDescriptor() {
        // Returns null until setDescriptor is called, unlike DetailCommentAdView, which
        // substitutes a fresh descriptor.
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Throws ClassCastException for any other BaseMarker type.
        this.descriptor = (HRecommendDescriptor) descriptor;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
