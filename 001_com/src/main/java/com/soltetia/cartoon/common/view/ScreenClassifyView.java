/*
 * Builds a filter panel from a ScreenClassifyDescriptor. For each category it inflates a row with
 * a title and a grid of subcategories, leaving out those marked hidden in search. Selection
 * changes are reported as the category type plus the selected subcategories to the
 * OnScreenClassifyListener. The descriptor must be set before addCategoryViews builds rows. The
 * listener is read only when a selection changes, so it can be set after the rows exist.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.SubcategoryScreenAdapter;
import com.soltetia.cartoon.base.BaseCustomSlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.CategoryBean;
import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class ScreenClassifyView extends BaseCustomSlView {
    private LayoutInflater inflater;
    private ScreenClassifyDescriptor descriptor;
    private LinearLayout categoryContainer;
    private OnScreenClassifyListener screenClassifyListener;

    public ScreenClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScreenClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenClassifyView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_screen_classify;
    }

    @Override
    protected void init(Context context) {
        // Container that receives one inflated row per category.
        categoryContainer = (LinearLayout) findViewById(R.id.ll_screen);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean addCategoryViews() {
        // A missing descriptor or a null category list adds nothing. Rows are appended without
        // clearing the container, so a second call adds a second set.
        if (descriptor != null && descriptor.getCategories() != null) {
            // Declared final so each row's selection listener captures its own category.
            for (final CategoryBean.Category category : descriptor.getCategories()) {
                View categoryItem = inflater.inflate(R.layout.view_screen_classify_item, null);

                TextView classifyTitle = (TextView) categoryItem.findViewById(R.id.tv_theme);
                GridView subcategoryList = (GridView) categoryItem.findViewById(R.id.mgv_screen);

                SubcategoryScreenAdapter screenAdapter = new SubcategoryScreenAdapter();
                // Only a value of exactly 1 hides a subcategory: flags 0, 1, 0 leave two entries
                // in the grid.
                ArrayList<SubcategoryBean.Subcategory> validSubs = new ArrayList<>();

                // 过滤掉搜索中隐藏的子分类
                for (SubcategoryBean.Subcategory subcategory : category.getMangaSubcategory()) {
                    if (subcategory.getIsHideInSearch() != 1) {
                        validSubs.add(subcategory);
                    }
                }

                screenAdapter.addItems(validSubs);
                // The category's multiple flag sets the adapter's selection mode for this row.
                screenAdapter.setSelectMode(category.getCategoryIsMultiple());
                screenAdapter.setOnSelectionChangeListener(new SubcategoryScreenAdapter.OnSelectionChangeListener() {
                    @Override
                    public void onSelectionChanged(SubcategoryBean.Subcategory... subCategories) {
                        if (screenClassifyListener != null) {
                            // Passes the captured category's type so the listener can tell which
                            // row changed.
                            screenClassifyListener.onClassifySelected(category.getCategoryType(), subCategories);
                        }
                    }
                });

                subcategoryList.setFocusable(false);
                subcategoryList.setAdapter(screenAdapter);

                // The cast to Object selects that overload of safeToStringOrEmpty.
                classifyTitle.setText(StringUtils.safeToStringOrEmpty((Object) category.getCategoryName()));
                categoryContainer.addView(categoryItem);
            }
        }
        // Returns false whether or not any rows were added.
        return false;
    }

    @Override
    public BaseMarker getDescriptor() {
        // Never returns null: with no descriptor set, a new empty one is returned but not stored.
        return descriptor == null ? new ScreenClassifyDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // A null argument is ignored and the previous descriptor is kept; any other type than
        // ScreenClassifyDescriptor fails the cast with ClassCastException.
        if (descriptor != null) {
            this.descriptor = (ScreenClassifyDescriptor) descriptor;
        }
    }

    public void setScreenClassifyListener(OnScreenClassifyListener screenClassifyListener) {
        this.screenClassifyListener = screenClassifyListener;
    }

    public interface OnScreenClassifyListener {
        public void onClassifySelected(int categoryType, SubcategoryBean.Subcategory... selectedSubs);
    }
}
