/*
 * Marked deprecated, this LinearLayout row holds six SectionView children that initView looks up
 * by the ids position1 through position6. It stores a SectionGroupDescriptor, and bindData only
 * reports whether that descriptor has a non-empty sections array, without touching any child view.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.cynoren.cynoren.R;

@Deprecated
public class SectionViews extends BaseCustomLlView {
    /**
     * Fixed at six slots; position1 maps to index 0 and position6 to index 5.
     */
    private SectionView[] sections;
    private SectionGroupDescriptor descriptor;

    public SectionViews(final Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public SectionViews(final Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SectionViews(final Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_d_sections;
    }

    @Override
    protected void initView(final Context context) {
        sections = new SectionView[6];
        sections[0] = (SectionView) findViewById(R.id.position1);
        sections[1] = (SectionView) findViewById(R.id.position2);
        sections[2] = (SectionView) findViewById(R.id.position3);
        sections[3] = (SectionView) findViewById(R.id.position4);
        sections[4] = (SectionView) findViewById(R.id.position5);
        sections[5] = (SectionView) findViewById(R.id.position6);
    }

    @Override
    public boolean bindData() {
        // For example, a null descriptor, a null array or a zero-length array each give false.
        return descriptor != null
                && descriptor.getSections() != null && descriptor.getSections().length != 0;
    }

    @Override
    public BaseMarker getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Unchecked cast: any other BaseMarker subtype throws ClassCastException.
        this.descriptor = (SectionGroupDescriptor) descriptor;
    }
}
