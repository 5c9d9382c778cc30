/*
 * Binds popup menu rows from maps: the "key" entry picks one of three icons for "1", "2" or "3",
 * and the "name" entry gives the row text.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.cynoren.cynoren.R;

import java.util.HashMap;

@Deprecated
public class TitlePopupAdapter extends HolderAdapter<HashMap<String, String>> {
    @Override
    protected int getLayoutId() {
        return R.layout.view_title_popup_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, HashMap<String, String> newVo, int position) {
        TextView tv = (TextView) holder.findView(R.id.pop_text); // title内容
        Drawable drawable = null;
        if (newVo.get("key").equals("1")) {
            drawable = holder.getContext().getResources().getDrawable(R.mipmap.icon_c_moments_normal); // 图标
        } else if (newVo.get("key").equals("2")) {
            drawable = holder.getContext().getResources().getDrawable(R.mipmap.icon_circle_introduced); // 图标
        } else if (newVo.get("key").equals("3")) {
            drawable = holder.getContext().getResources().getDrawable(R.mipmap.icon_circle_members_number); // 图标
        }
        // setCompoundDrawables uses the drawable's bounds, so here they are set to its minimum
        // width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 这里设置图片的大小。
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setText(newVo.get("name"));// 设置内容
    }
}
