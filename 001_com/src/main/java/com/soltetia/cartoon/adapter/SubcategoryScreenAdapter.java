/*
 * Backs a grid of subcategory filter tags that users tap to select. A parallel boolean array holds
 * each item's selected state and is rebuilt all false when onDataChanged runs. Clicks flip it,
 * clear the others in single-select mode, redraw the grid and report the selected items to the
 * listener.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SubcategoryScreenAdapter 筛选分类适配器
 */
public class SubcategoryScreenAdapter extends HolderAdapter<SubcategoryBean.Subcategory> {

    /**
     * Mode 0 allows one selection at a time; any other value allows many.
     */
    private int selectMode = 0;//选择模式：0单选，其他多选
    private OnSelectionChangeListener selectionListener;//选中变化回调接口
    private boolean[] selectedFlags;//记录每个条目是否被选中的布尔型数组

    @Override
    public void onDataChanged() {
        // The array is sized to the current item count, so it has to be rebuilt after items change
        // or a position past the old length would fall outside it.
        selectedFlags = new boolean[getCount()];
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void addItems(List<SubcategoryBean.Subcategory> items) {
        super.addItems(items);
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gv_screen_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final SubcategoryBean.Subcategory entity, final int position) {
        if (entity != null) {
            final TextView label = (TextView) holder.findView(R.id.tv_label);
            label.setText(StringUtils.safeToStringOrEmpty(entity.getSubcategoryName()));
            // Until onDataChanged has run the array is null and backgrounds are left as they are.
            if (selectedFlags != null) {
                if (!selectedFlags[position]) {
                    label.setBackgroundResource(R.drawable.screen_bg_drawable);
                } else {
                    label.setBackgroundResource(R.drawable.screen_bg_select);
                }
            }
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped label's background switches at once, before the flags change;
                    // notifyDataSetChanged then redraws every row from the flags.
                    if (!selectedFlags[position]) {
                        label.setBackgroundResource(R.drawable.screen_bg_select);
                    } else {
                        label.setBackgroundResource(R.drawable.screen_bg_drawable);
                    }
                    if (selectMode == 0) {//如果是单选模式，那么将其他按钮的状态取消掉
                        for (int i = 0; i < selectedFlags.length; i++) {
                            if (i != position) {
                                selectedFlags[i] = false;
                            }
                        }
                    }
                    selectedFlags[position] = !selectedFlags[position];

                    notifyDataSetChanged();

                    if (selectionListener != null) {
                        // Single mode reports a one-item array, or null when the tap cleared the
                        // selection.
                        if (selectMode == 0) {//选择模式：0单选，其他多选
                            if (selectedFlags[position]) {//当前处于选中状态
                                selectionListener.onSelectionChanged(new SubcategoryBean.Subcategory[]{entity});
                            } else {
                                selectionListener.onSelectionChanged(null);
                            }
                        } else {
                            // Other modes collect every selected item in list order, e.g. flags
                            // true, false, true give items 0 and 2; an empty selection is reported
                            // as null, never as an empty array.
                            List<SubcategoryBean.Subcategory> tempArray = new ArrayList<SubcategoryBean.Subcategory>();
                            for (int i = 0; i < selectedFlags.length; i++) {
                                if (selectedFlags[i]) {
                                    tempArray.add(getItem(i));
                                }
                            }
                            if (tempArray.size() == 0) {
                                selectionListener.onSelectionChanged(null);
                            } else {
                                SubcategoryBean.Subcategory[] array = tempArray.toArray(new SubcategoryBean.Subcategory[tempArray.size()]);
                                selectionListener.onSelectionChanged(array);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 选中变化监听接口
     */
    public interface OnSelectionChangeListener {
        void onSelectionChanged(SubcategoryBean.Subcategory[] selected);
    }

}
