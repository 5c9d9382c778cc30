/*
 * Narrows DetailCommentAdView to a TopicDetailCommentAdDescriptor. Both refresh and showAd go
 * through the parent's reset.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ad row in a post's comments: a DetailCommentAdView described by a TopicDetailCommentAdDescriptor.
 */
public class TopicDetailCommentAdView extends DetailCommentAdView {

    public TopicDetailCommentAdView(Context context) {
        super(context);
    }

    public TopicDetailCommentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailCommentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TopicDetailCommentAdDescriptor getDescriptor() {
        // When the stored descriptor is null or of another type, a fresh empty one is returned
        // each time and is not stored, so changes made to it are lost.
        AdDescriptor descriptor = super.getDescriptor();
        return descriptor instanceof TopicDetailCommentAdDescriptor ? (TopicDetailCommentAdDescriptor) descriptor : new TopicDetailCommentAdDescriptor();
    }

    @Override
    public boolean refresh() {
        // Returns whatever reset returns.
        return reset();
    }

    public boolean showAd() {
        // The same path as refresh.
        return reset();
    }
}
