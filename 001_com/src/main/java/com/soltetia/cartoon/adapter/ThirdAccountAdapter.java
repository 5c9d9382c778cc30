/*
 * Binds each third-party account row: a logo, a name and a switch image that shows whether the
 * account is bound. The divider is then chosen by position, so the last row gets a full-width line
 * and every other row a half line.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.ThirdAccountEntity;

public class ThirdAccountAdapter extends HolderAdapter<ThirdAccountEntity> {
    @Override
    protected int getLayoutId() {
        return R.layout.lv_bind_account_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, ThirdAccountEntity item, int position) {
        ImageView thirdLogo = (ImageView) holder.findView(R.id.iv_logo);
        TextView thirdName = (TextView) holder.findView(R.id.tv_logo_name);
        ImageView switchValue = (ImageView) holder.findView(R.id.iv_switch);
        View halfLine = holder.findView(R.id.line_half);
        View line = holder.findView(R.id.line);

        halfLine.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        // A logo id of 0 means no logo, and the image is hidden; it is set visible nowhere in this
        // method.
        if (item.getLogoId() == 0) {
            thirdLogo.setVisibility(View.GONE);
        } else {
            thirdLogo.setImageResource(item.getLogoId());
        }
        thirdName.setText(StringUtils.safeToStringOrEmpty(item.getThirdName()));
        // isBind 0 shows the closed switch; any other value shows the open one.
        switchValue.setImageResource(item.getIsBind() == 0 ? R.mipmap.switch_close : R.mipmap.switch_open);

        // With 3 items, position 2 is the last and gets the full line, while positions 0 and 1 get
        // the half line.
        if (getCount() == (position + 1)) {
            halfLine.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        } else {
            halfLine.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
        }
    }
}
