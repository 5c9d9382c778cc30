/*
 * Binds the grid of chapter cells: each entity is handed to a SectionViewNew through its
 * descriptor, and refreshItem rebinds one cell in place while it is on screen. The grid reference
 * comes only from the three-argument constructor, so with the one-argument constructor refreshItem
 * does nothing.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.soltetia.cartoon.common.view.SectionDescriptor2;
import com.soltetia.cartoon.common.view.SectionViewNew;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.cynoren.cynoren.R;

/**
 * SectionAdapter 话数列表适配器
 */
public class SectionAdapter extends HolderAdapter<MangaSectionEntity> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SECTION = 1;

    private int sectionType;
    private int currentSection = 0;
    private int highlightedPosition = -1;
    private int displayMode;
    private SectionViewNew.SectionClickListener sectionClickListener;
    private GridView gridView;
    private Context context;
    private boolean enabled = false;

    public SectionAdapter(int displayMode) {
        this.displayMode = displayMode;
    }

    public SectionAdapter(Context context, GridView gridView, int displayMode) {
        this.context = context;
        this.gridView = gridView;
        this.displayMode = displayMode;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public void setSectionClickListener(SectionViewNew.SectionClickListener listener) {
        this.sectionClickListener = listener;
    }

    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection;
    }

    public int getCurrentSection() {
        return currentSection;
    }

    public void setHighlightedPosition(int highlightedPosition) {
        this.highlightedPosition = highlightedPosition;
    }

    public int getHighlightedPosition() {
        return highlightedPosition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gv_item_d_section;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, MangaSectionEntity mangaSection, int position) {
        bindSectionView(holder, mangaSection, position);
    }

    private void bindSectionView(CommonViewHolder holder, MangaSectionEntity mangaSection, int position) {
        SectionViewNew sectionView = (SectionViewNew) holder.findView(R.id.sectionview);
        // The view's own descriptor is updated and set back before bindData, so the view draws
        // from the values set here; the group index comes from the entity's section type, while
        // the descriptor's section type is always purchasable and its text size 11.
        SectionDescriptor2 descriptor = sectionView.getDescriptor();
        descriptor.setPosition(position);
        descriptor.setGroupIndex(mangaSection.getSectionType());
        descriptor.setDisplayMode(displayMode);
        descriptor.setSectionEntity(mangaSection);
        descriptor.setSectionType(SectionViewNew.TYPE_PURCHASABLE);
        descriptor.setTextSize(11);
        // The click listener goes into both the descriptor and the view at bind time, so cells
        // bound before setSectionClickListener is called keep the earlier listener.
        descriptor.setClickListener(sectionClickListener);
        sectionView.setSectionViewClick(sectionClickListener);
        sectionView.setDescriptor(descriptor);
        sectionView.bindData();
    }


    /**
     * 重新绑定当前可见的指定位置条目
     */
    public void refreshItem(int position, MangaSectionEntity entity) {
        if (gridView != null) {
            // Adapter positions map to grid children by subtracting the first visible position:
            // with first visible 20, position 23 is child 3; off-screen positions have no child
            // and are skipped.
            int visFirstVisPos = gridView.getFirstVisiblePosition();
            int pos = position - visFirstVisPos;
            if (pos >= 0 && pos < gridView.getChildCount()) {
                View view = gridView.getChildAt(pos);
                if (view != null) {
                    // Relies on each row view carrying its CommonViewHolder as its tag, so only
                    // this cell is rebound.
                    bindSectionView((CommonViewHolder) view.getTag(), entity, position);
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
