/*
 * A picture that opens the search screen when tapped and expects a result back. The base class
 * inflates the layout, initViews wires the click, and the view reports no data and keeps no
 * descriptor.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.soltetia.cartoon.activities.PublishTopicActivity;
import com.soltetia.cartoon.activities.SearchActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.cynoren.cynoren.R;

/**
 * description : 相关漫画
 */

public class RelevanceMangaView extends BaseCustomRlView {
    private ImageView imageView;

    public RelevanceMangaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelevanceMangaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelevanceMangaView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_c_relevance_manga;
    }

    @Override
    protected void initViews(Context context) {
        imageView = (ImageView) findViewById(R.id.iv_pic);
        imageView.setOnClickListener(createClickListener());
    }

    @Override
    public boolean hasData() {
        // Always reports no data, and setDescriptor ignores what it is given.
        return false;
    }

    @Override
    public BaseMarker getDescriptor() {
        return null;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {

    }

    private OnClickListener createClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is the base class field; the cast requires this view to sit inside
                // PublishTopicActivity, which receives request code 0 in onActivityResult.
                // searchType 2 is passed along to SearchActivity.
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("searchType", 2);
                ((PublishTopicActivity) context).startActivityForResult(intent, 0);
            }
        };
    }
}
