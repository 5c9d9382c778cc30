/*
 * Backs a ListView of phone area codes, showing each entry as its name followed by its code, with
 * a group heading above the first entry of each group. The list is held by reference and is
 * replaced, cleared or appended through methods that notify the view. SectionIndexer works on the
 * first character of each entry's group title: getSectionForPosition gives that character's code,
 * getPositionForSection finds the first entry whose uppercased first character matches it, and
 * getView compares the two to decide where headings appear.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.PhoneAreaCodeEntity;
import com.cynoren.cynoren.R;

import java.util.List;

public class PhoneAreaCodeAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;

    /**
     * Held by reference from the caller, so clear() and addAreas change the caller's list; it
     * stays null after the one-argument constructor until setAreas is called.
     */
    private List<PhoneAreaCodeEntity> areas;

    public PhoneAreaCodeAdapter(Context context) {
        this.context = context;
    }

    public PhoneAreaCodeAdapter(Context context, List<PhoneAreaCodeEntity> areas) {
        this.context = context;
        this.areas = areas;
    }

    /**
     * Notifies only when something was actually removed; a null or empty list is left as it is.
     */
    public void clear() {
        if (areas != null && areas.size() > 0) {
            areas.clear();
            notifyDataSetChanged();
        }
    }

    public void setAreas(List<PhoneAreaCodeEntity> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    public List<PhoneAreaCodeEntity> getAreas() {
        return areas;
    }

    /**
     * Requires a non-null list from setAreas or the two-argument constructor, because addAll is
     * called directly on the field.
     */
    public void addAreas(List<PhoneAreaCodeEntity> areas) {
        this.areas.addAll(areas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return StringUtils.isEmptyList(areas) ? 0 : areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhoneAreaCodeEntity entity = areas.get(position);
        if (entity != null) {

            AreaViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new AreaViewHolder();
                // Inflated with a null parent, so the root layout params from the XML are not
                // applied; the tag keeps the holder so a reused row skips these lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.lv_account_area_item, null);
                viewHolder.groupTitle = (TextView) convertView.findViewById(R.id.tv_group);
                viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.subContent = (TextView) convertView.findViewById(R.id.tv_sub_content);
                viewHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                viewHolder.contextRight = (TextView) convertView.findViewById(R.id.tv_context_right);
                viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
                viewHolder.lineHalf = convertView.findViewById(R.id.line_half);
                viewHolder.lineBottom = convertView.findViewById(R.id.line_bottom);
                viewHolder.lineAll = convertView.findViewById(R.id.line_all);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AreaViewHolder) convertView.getTag();
            }

            // A recycled row can carry state from another entry, so every visibility, padding and
            // colour is set again on each call; subContent ends up GONE because the later call
            // wins.
            viewHolder.lineHalf.setVisibility(View.VISIBLE);
            viewHolder.lineAll.setVisibility(View.GONE);
            viewHolder.lineBottom.setVisibility(View.VISIBLE);
            viewHolder.subContent.setVisibility(View.VISIBLE);

            // 重置布局
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.lineBottom.getLayoutParams();
            layoutParams.height = ManhuarenApplication.dpToPx(1);
            layoutParams.setMargins(0, 0, 0, 0);

            viewHolder.rootLayout.setPadding(0, 0, 0, 0);

            viewHolder.subContent.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.INVISIBLE);
            viewHolder.contextRight.setVisibility(View.INVISIBLE);

            viewHolder.content.setTextColor(context.getResources().getColor(R.color.color_2));
            viewHolder.content.setPadding((int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10));
            viewHolder.content.setText(entity.getAreaName() + " " + entity.getAreaCode());

            // The heading shows only at the first index of its section. With titles A, A, B:
            // position 1 has section 65, but getPositionForSection(65) returns 0, so no heading;
            // position 2 has section 66, whose first index is 2, so its heading shows.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewHolder.groupTitle.setVisibility(View.VISIBLE);
                viewHolder.groupTitle.setText(entity.getGroupTitle());
            } else {
                viewHolder.groupTitle.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class AreaViewHolder {
        TextView groupTitle;
        TextView content;
        TextView subContent;
        ImageView arrow;
        TextView contextRight;
        RelativeLayout rootLayout;
        View lineHalf;
        View lineBottom;
        View lineAll;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan on each call, and every group title must be non-empty because charAt(0) is
        // read. Returns -1 when no title's uppercased first character equals section.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = areas.get(i).getGroupTitle();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first char of the group title as an int, without uppercasing it.
        return areas.get(position).getGroupTitle().charAt(0);
    }

}
