/*
 * initViews builds the tab row and the pager in code, with the pager placed below the row. render
 * then fills both from the descriptor, which must be set first through setDescriptor. The
 * page-change listener keeps tab selection and position in step with the pager, whether the page
 * changed by a tap or a swipe, and forwards the index to an optional listener.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.ViewListPagerAdapter2;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;

/**
 * Labelled pager view: a row of title tabs (with an optional indicator icon each) over a pager of
 * the descriptor's pages; tapping a tab or swiping selects the page.
 */
public class ClassifyView extends BaseCustomRlView {

    private ClassifyDescriptor2 descriptor;
    private LinearLayout tabLayout;
    private ViewPager pager;
    private int position;
    private PageSelectListener pageSelectListener;

    public ClassifyView(Context context) {
        super(context);
    }

    public ClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        // No layout resource is given; initViews creates the child views in code instead.
        return 0;
    }

    @Override
    protected void initViews(Context context) {
        tabLayout = new LinearLayout(context);
        // Generated ids let the pager's BELOW rule refer to the tab row, because relative layout
        // rules point at views by id.
        tabLayout.setId(View.generateViewId());
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pagerParams.addRule(BELOW, tabLayout.getId());
        addView(pager, pagerParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                selectTab(index);
                if (pageSelectListener != null) {
                    pageSelectListener.onPageSelected(index);
                }
            }
        });
    }

    public void render() {
        // Old tabs are removed first, so calling render again rebuilds the row instead of
        // appending to it. If the descriptor, its pages or its titles are null, the row is left
        // empty and the pager keeps its previous adapter.
        tabLayout.removeAllViews();
        if (descriptor == null || descriptor.getPages() == null || descriptor.getTitles() == null) {
            return;
        }
        for (int i = 0; i < descriptor.getTitles().size(); i++) {
            // The loop index is copied into a final variable so that each click listener opens its
            // own page.
            final int index = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setText(descriptor.getTitles().get(i));
            // The icon is optional per tab. It is drawn to the right of the text only when the
            // list exists, reaches this index and the entry is not 0.
            if (descriptor.getIndicatorIcons() != null && descriptor.getIndicatorIcons().size() > i
                    && descriptor.getIndicatorIcons().get(i) != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, descriptor.getIndicatorIcons().get(i), 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.setAdapter(new ViewListPagerAdapter2(descriptor.getPages()));
        // An out-of-range selected index falls back to the first page: index 4 with 3 pages
        // selects 0.
        int selected = descriptor.getSelectedIndex() < descriptor.getPages().size() ? descriptor.getSelectedIndex() : 0;
        pager.setCurrentItem(selected);
        // setCurrentItem does not report a page that is already current, such as index 0 on first
        // render. The tabs are therefore marked here directly.
        selectTab(selected);
    }

    private void selectTab(int index) {
        // position records the last selected index, and getPosition returns it. Only the tab at
        // index ends up selected, and none is selected if index is past the last tab.
        position = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == index);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setOnPageSelectedListener(PageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    @Override
    public ClassifyDescriptor2 getDescriptor() {
        // Never returns null. Before setDescriptor it gives a new empty descriptor that is not
        // stored, so changes made to that object are lost.
        return descriptor == null ? new ClassifyDescriptor2() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // The cast throws ClassCastException for any other BaseMarker type. A null descriptor is
        // accepted, and render then shows nothing.
        this.descriptor = (ClassifyDescriptor2) descriptor;
    }

    public interface LabelListener {
        void onLabelSelected(int position);
    }

    public interface PageSelectListener {
        void onPageSelected(int position);
    }
}
