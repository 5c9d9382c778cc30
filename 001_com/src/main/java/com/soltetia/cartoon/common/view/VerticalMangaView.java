/*
 * Shows one manga entry: title, label text, a finished-series marker, a paid status tag and a
 * cover image sized from a MangaItemDescriptor. initViews looks up the child views from
 * view_v_manga, and setDescriptor or getDescriptor supplies the data. refresh then copies the data
 * into those views and starts the cover load.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VerticalMangaView extends BaseCustomRlView implements View.OnClickListener {

    private MangaItemDescriptor descriptor;

    private TextView titleView;
    private TextView tagView;
    private TextView statusView;
    private SimpleDraweeView coverView;
    private ImageView overImage;

    private ImageLoader imageLoader;

    public VerticalMangaView(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    public VerticalMangaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = ImageLoader.getInstance();
    }

    public VerticalMangaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_v_manga;
    }

    @Override
    protected void initViews(Context context) {
        overImage = (ImageView) findViewById(R.id.iv_is_over);
        coverView = (SimpleDraweeView) findViewById(R.id.iv_manga_cover);
        titleView = (TextView) findViewById(R.id.tv_manga_name);
        tagView = (TextView) findViewById(R.id.tv_manga_label);
        statusView = (TextView) findViewById(R.id.tv_label);
    }

    @Override
    public boolean refresh() {
        // With no descriptor nothing is changed, though refresh still returns true.
        if (descriptor != null) {
            titleView.setText(StringUtils.safeToStringOrEmpty(descriptor.getName()));
            tagView.setText(StringUtils.safeToStringOrEmpty(descriptor.getLabel()));
            // Only an over flag of exactly 1 shows the marker; any other value hides it.
            overImage.setVisibility(descriptor.getOverFlag() == 1 ? View.VISIBLE : View.GONE);

            // Updates the existing params in place so rules and margins from the layout are kept while width
            // and height come from the descriptor.
            ViewGroup.LayoutParams lp = coverView.getLayoutParams();
            lp.width = descriptor.getWidth();
            lp.height = descriptor.getHeight();
            coverView.setLayoutParams(lp);

            // Label types 1 to 5 index NOT_FREE_LABELS from zero, so type 3 shows entry 2. Type 0,
            // negative types and types above 5 hide the tag.
            if (descriptor.getLabelType() >= 1 && descriptor.getLabelType() <= 5) {
                statusView.setVisibility(VISIBLE);
                statusView.setText(AppConfig.NOT_FREE_LABELS[descriptor.getLabelType()-1]);
            } else {
                statusView.setVisibility(GONE);
            }

            // Runs last, after the cover's size has been set from the descriptor.
            loadCover();
        }
        return true;
    }

    @Override
    public MangaItemDescriptor getDescriptor() {
        // Created on demand so callers can fill a descriptor before one was set; later refresh
        // calls read this same object.
        if (descriptor == null) {
            descriptor = new MangaItemDescriptor();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker baseMarker) {
        // The marker must be a MangaItemDescriptor, or the cast throws.
        descriptor = (MangaItemDescriptor) baseMarker;
    }

    @Override
    public void onClick(View v) {

    }

    public void centerCropCover() {
        // Changes only the scale type of the cover view and does not reload the image.
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void loadCover() {
        // Fresco's setImageURI starts loading the parsed cover URI into the drawee.
        coverView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(descriptor.getCoverUrl())));
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

}
