/*
 * Builds a list of section rows from a SectionState: each SectionsStruct becomes one inflated row
 * with an optional title and update time above up to six SectionView slots. updateView clears the
 * view and rebuilds every row from the descriptor's sections, and each filled slot gets its own
 * SectionDescriptor and the state's click listener.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.SectionsStruct;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * 单项,包含多个sectionitem
 */
@Deprecated
public class DetailSectionView extends BaseCustomLlView {

    private SectionState descriptor;

    public DetailSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DetailSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailSectionView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected void init(Context context) {

    }

    @Override
    public boolean updateView() {
        refreshContent();
        // Returns true after the refresh, and also when there were no sections and the rebuild was
        // skipped.
        return true;
    }

    @Override
    public BaseMarker getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        descriptor = (SectionState) marker;
    }

    private void refreshContent() {
        // A null or empty section list leaves the rows already shown untouched instead of clearing
        // them.
        if ((descriptor != null) && (descriptor.getSections() != null) && (descriptor.getSections().size() != 0)) {
            removeAllViews();
            addSectionRows(descriptor.getSections());
        }
    }

    private void addSectionRows(ArrayList<SectionsStruct> sections) {
        if ((sections == null) || (sections.size() == 0)) {
            return;
        }

        // The height is set to wrap content so the view grows with the rows added below.
        setViewHeight(LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < sections.size(); i++) {
            /**///////////////////////////////////      *1.标题和行容器布局   */
            SectionsStruct sectionsStruct = sections.get(i);
            View itemViewLine = getItemView();
            RelativeLayout rl_section_title = itemViewLine.findViewById(R.id.rl_section_title);
            TextView tv_chapter = itemViewLine.findViewById(R.id.tv_chapter);
            TextView tv_updatetime = itemViewLine.findViewById(R.id.tv_update_time);
            View view_sectionLine = itemViewLine.findViewById(R.id.view_sectionline);
            /**///////////////////////////////////      *2.绑定阅读项目 */
            SectionView[] arr = new SectionView[]{view_sectionLine.findViewById(R.id.position1),
                    view_sectionLine.findViewById(R.id.position2), view_sectionLine.findViewById(R.id.position3), view_sectionLine.findViewById(R.id.position4),
                    view_sectionLine.findViewById(R.id.position5), view_sectionLine.findViewById(R.id.position6)};
            // Titled rows after the first get a 10-pixel top margin, and untitled rows hide the
            // title area with GONE.
            if (sectionsStruct.isShowTitle()) {
                rl_section_title.setVisibility(VISIBLE);
                tv_chapter.setText(StringUtils.safeToStringOrEmpty(sectionsStruct.getTitle()));
                if (i > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 10, 0, 0);
                    itemViewLine.setLayoutParams(params);
                }
                if (sectionsStruct.isShowUpdate()) {
                    tv_updatetime.setVisibility(VISIBLE);
                    tv_updatetime.setText(getContext().getString(R.string.str_d_section_update_time)
                            + DateUtils.extractDate(sectionsStruct.getUpdateTime()));
                } else {
                    // INVISIBLE hides the update time but keeps its space in the title row.
                    tv_updatetime.setVisibility(INVISIBLE);
                }
            } else {
                rl_section_title.setVisibility(GONE);
            }
            // Entry j goes to slot position(j+1), so sectionLines holds at most six entries, and a
            // null entry hides its slot with INVISIBLE so the other slots keep their places.
            for (int j = 0; j < sectionsStruct.getSectionLines().length; j++) {
                if (sectionsStruct.getSectionLines()[j] != null) {
                    arr[j].setVisibility(VISIBLE);
                    MangaSectionEntity sectionEntity = sectionsStruct.getSectionLines()[j];
                    SectionDescriptor descriptor = new SectionDescriptor();
                    descriptor.setSectionEntity(sectionEntity);
                    descriptor.setThemeMode(SectionView.THEME_NORMAL);
                    descriptor.setSectionType(SectionView.MODE_NORMAL);
                    arr[j].setDescriptor(descriptor);
                    // The listener is read from the field through this, because the local
                    // descriptor shadows it.
                    arr[j].setSectionViewClick(this.descriptor.getListener());
                    arr[j].bindData();
                } else {
                    arr[j].setVisibility(INVISIBLE);
                }
            }
            addView(itemViewLine);
        }
    }


    /**
     * 重置行容器高度
     *
     * @param height
     */
    private void setViewHeight(int height) {
        // The cast needs this view to sit in a RelativeLayout with its layout params already set.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        params.height = height;
        this.setLayoutParams(params);
    }

    private View getItemView() {
        // Each call inflates a new row with no parent, so rows are never reused across rebuilds.
        return LayoutInflater.from(context).inflate(R.layout.lv_d_sections_item, null);
    }
}
