/*
 * Fills a yellow header row in a VIP list with the user's name, avatar, VIP state and growth-value
 * progress. bind is the entry point. It uses the session's user id to choose the anonymous path or
 * the VIP path, then calls layoutGrowViews, which measures the texts already set and resizes and
 * repositions the level labels, the current-value label and the speed label around the progress
 * bar. bindGrowInfo stores the raw percentage in the progress bar's tag and layoutGrowViews reads
 * it back, so the binding must come before the layout pass. Both paths first hide the login text,
 * tag layout, level images and level layouts, because the holder is reused from one bind to the
 * next.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetVipOpenPayInfoBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.VipBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.module.save.UserSession;

/**
 * Holds the views of one header item; all state lives in these views, their layout params and the
 * progress bar tag.
 */
public class VipInfoViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView headImage;
    private TextView nameText;
    private TextView vipInfoText;
    private TextView loginText;

    /**
     * Two rows under the header: the first holds the level names, current value and speed, the
     * second the boundary values and the bar, and they are always shown or hidden together.
     */
    private RelativeLayout levelLayout1;
    private TextView leftVipLevelText;
    private TextView rightVipLevelText;
    private TextView growValueText;
    private TextView growSpeedText;
    private RelativeLayout levelLayout2;
    private TextView leftGrowValueText;
    private TextView rightGrowValueText;
    private ProgressBar levelProgressBar;
    private ImageView leftPointImage;
    private ImageView rightPointImage;

    // vip标识和年费标识
    private LinearLayout vipTagLayout;
    private ImageView levelImage;
    private ImageView levelYearImage;

    /**
     * Looks up every child view once, so bind only changes text, images, visibility and layout
     * params.
     */
    public VipInfoViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundColor(Color.parseColor("#ffdc52"));
        headImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        vipInfoText = (TextView) itemView.findViewById(R.id.tv_vip_info);
        loginText = (TextView) itemView.findViewById(R.id.tv_login);
        levelLayout1 = (RelativeLayout) itemView.findViewById(R.id.rl_level_layout1);
        leftVipLevelText = (TextView) itemView.findViewById(R.id.tv_left_vip_level);
        rightVipLevelText = (TextView) itemView.findViewById(R.id.tv_right_vip_level);
        growValueText = (TextView) itemView.findViewById(R.id.tv_grow_value);
        growSpeedText = (TextView) itemView.findViewById(R.id.tv_grow_speed);
        levelLayout2 = (RelativeLayout) itemView.findViewById(R.id.rl_level_layout2);
        leftGrowValueText = (TextView) itemView.findViewById(R.id.tv_left_grow_value);
        rightGrowValueText = (TextView) itemView.findViewById(R.id.tv_right_grow_value);
        levelProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_level);
        leftPointImage = (ImageView) itemView.findViewById(R.id.iv_level_left_point);
        rightPointImage = (ImageView) itemView.findViewById(R.id.iv_level_right_point);
        vipTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_vip_tag);
        levelImage = (ImageView) itemView.findViewById(R.id.iv_level);
        levelYearImage = (ImageView) itemView.findViewById(R.id.iv_level_year);

        // Both hidden until bind decides; only the VIP path with growth info makes the level rows
        // visible again.
        vipTagLayout.setVisibility(View.GONE);
        setLevelLayoutVisible(View.GONE);

        // Only the anonymous path shows this text, so this listener fires only for a user who is
        // not logged in.
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), LoginActivity.class);
                itemView.getContext().startActivity(intent);
            }
        });
    }

    /**
     * 绑定vip和成长值信息
     */
    public void bind(GetVipOpenPayInfoBean.VipGrowInfo vipGrowInfo, VipBean vipBean) {
        // An id of -1 is treated as no logged-in user; any other value goes down the VIP path,
        // even if the VIP bean is null.
        if (UserSession.getUserId() == -1) {
            bindAnonymousUser();
        } else {
            bindVipStatus(vipBean, vipGrowInfo);
        }

        // The avatar is set only from a logged-in user object; the anonymous path alone never
        // supplies one here.
        if (UserSession.getUser() != null) {
            headImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty((Object) UserSession.getUser().getUserHeadimageUrl())));
        }

        // Runs on every bind, even when the level rows are hidden, and measures whatever text and
        // tag the views hold at that moment.
        layoutGrowViews();
    }

    /**
     * 设置等级布局可见性
     */
    private void setLevelLayoutVisible(int visible) {
        // The two rows are never toggled separately, so the bar and its labels cannot show without
        // each other.
        levelLayout1.setVisibility(visible);
        levelLayout2.setVisibility(visible);
    }

    /**
     * 绑定vip状态
     */
    private void bindVipStatus(VipBean vipStatus, GetVipOpenPayInfoBean.VipGrowInfo vipGrowInfo) {
        // Name order: a non-blank nickname, then the user name, then the default label string when
        // the user name is blank or the user object is null.
        MHRUserBean mhrUserBean = UserSession.getUser();
        if (mhrUserBean != null) {
            if (!StringUtils.isBlank(mhrUserBean.getNickName())) {
                nameText.setText(StringUtils.safeToStringOrEmpty((Object) mhrUserBean.getNickName()));
            } else {
                nameText.setText(StringUtils.defaultIfBlank(mhrUserBean.getUserName(), ManhuarenApplication.getInstance().getString(R.string.str_logo_default)));
            }
        } else {
            nameText.setText(ManhuarenApplication.getInstance().getString(R.string.str_logo_default));
        }

        // Reset first, so a reused holder does not keep icons or the login prompt from an earlier
        // item.
        loginText.setVisibility(View.GONE);
        vipTagLayout.setVisibility(View.GONE);
        levelImage.setVisibility(View.GONE);
        levelYearImage.setVisibility(View.GONE);
        setLevelLayoutVisible(View.GONE);

        // A missing bean or a non-VIP never calls bindGrowInfo, so the level layouts stay hidden.
        if (vipStatus == null) {
            vipInfoText.setText(ManhuarenApplication.getInstance().getString(R.string.str_my_vip_layout_vip_not_open));
        } else if (vipStatus.getIsVip() == 0) {
            // 未开通
            vipInfoText.setText(ManhuarenApplication.getInstance().getString(R.string.str_my_vip_layout_vip_not_open));
        } else {
            // Status 0 and 2 both show the expiry-time text, which is HTML formatted with the
            // expiry time; status 1 shows the timeout text. Any other status leaves the text as it
            // was.
            if (vipStatus.getVipStatus() == 0 || vipStatus.getVipStatus() == 2) {
                vipInfoText.setText(Html.fromHtml(String.format(ManhuarenApplication.getInstance().getString(R.string.str_my_vip_layout_vip_expired_time), vipStatus.getVipExpiredTime())));
            } else if (vipStatus.getVipStatus() == 1) {
                // 过期
                vipInfoText.setText(ManhuarenApplication.getInstance().getString(R.string.str_my_vip_layout_vip_timeout));
            }

            // The tag layout is shown for any VIP. The level and year images are hidden above and
            // only set VISIBLE here when they apply.
            vipTagLayout.setVisibility(View.VISIBLE);
            // Status 0 uses the normal icons; status 1 and 2 use the timeout icons, so status 2
            // pairs the expiry-time text with timeout icons.
            if (vipStatus.getVipStatus() == 0) {
                // 正常
                if (vipStatus.getVipLevel() >= 1 && vipStatus.getVipLevel() <= 5) {
                    levelImage.setVisibility(View.VISIBLE);
                    // Builds the mipmap name from the level, e.g. level 3 gives "vip_level_3", and
                    // looks it up by name; the 1 to 5 check limits the names to those five.
                    levelImage.setImageResource(ManhuarenApplication.getInstance().getResources().getIdentifier("vip_level_" + vipStatus.getVipLevel(), "mipmap",
                            ManhuarenApplication.getInstance().getPackageNameSafe()));
                }

                // A tag of 1 adds the yearly badge next to the level icon; any other value keeps
                // it hidden.
                if (vipStatus.getVipTag() == 1) {
                    levelYearImage.setVisibility(View.VISIBLE);
                    levelYearImage.setImageResource(R.mipmap.vip_level_year);
                }
            } else if (vipStatus.getVipStatus() == 1 || vipStatus.getVipStatus() == 2) {
                // 使用过期样式的图标
                if (vipStatus.getVipLevel() >= 1 && vipStatus.getVipLevel() <= 5) {
                    levelImage.setVisibility(View.VISIBLE);
                    levelImage.setImageResource(ManhuarenApplication.getInstance().getResources().getIdentifier("vip_timeout_level_" + vipStatus.getVipLevel(), "mipmap",
                            ManhuarenApplication.getInstance().getPackageNameSafe()));

                }

                if (vipStatus.getVipTag() == 1) {
                    levelYearImage.setVisibility(View.VISIBLE);
                    levelYearImage.setImageResource(R.mipmap.vip_timeout_level_year);
                }
            }

            // Only status 1 counts as timed out for the growth bar; status 0 and 2 draw it in the
            // normal style.
            bindGrowInfo(vipGrowInfo, vipStatus.getVipStatus() == 1);
        }
    }

    /**
     * 绑定匿名用户
     */
    private void bindAnonymousUser() {
        // Same name order as the logged-in path, but read from the anonymous user object, whose
        // nickname getter is spelled differently.
        MHRAnonyUserBean anonyUserBean = UserSession.getAnonyUser();
        if (anonyUserBean != null) {
            if (!StringUtils.isBlank(anonyUserBean.getNickname())) {
                nameText.setText(StringUtils.safeToStringOrEmpty((Object) anonyUserBean.getNickname()));
            } else {
                nameText.setText(StringUtils.defaultIfBlank(anonyUserBean.getUserName(), ManhuarenApplication.getInstance().getString(R.string.str_logo_default)));
            }
        } else {
            nameText.setText(ManhuarenApplication.getInstance().getString(R.string.str_logo_default));
        }

        // The only place the login text is made visible; the VIP path always hides it.
        loginText.setVisibility(View.VISIBLE);
        vipTagLayout.setVisibility(View.GONE);
        levelImage.setVisibility(View.GONE);
        levelYearImage.setVisibility(View.GONE);
        vipInfoText.setText(ManhuarenApplication.getInstance().getString(R.string.str_my_vip_login_info));
        setLevelLayoutVisible(View.GONE);
    }

    /**
     * 绑定成长值
     */
    private void bindGrowInfo(GetVipOpenPayInfoBean.VipGrowInfo growInfo, boolean deteTimeOut) {
        // Without growth info the rows stay hidden, but layoutGrowViews still runs afterwards on
        // the old label text and tag.
        if (growInfo == null) {
            setLevelLayoutVisible(View.GONE);
        } else {
            setLevelLayoutVisible(View.VISIBLE);
            // Tapping the second row opens an in-app web page, passed as a web type and a URL in
            // the intent extras.
            levelLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), MHRWebActivity.class);
                    intent.putExtra("webType", 8);
                    intent.putExtra("webAdUrl", "https://www.comics.example/vipdj/");
                    itemView.getContext().startActivity(intent);
                }
            });

            leftVipLevelText.setText(StringUtils.safeToStringOrEmpty((Object) growInfo.getLeftVipLevel()));
            rightVipLevelText.setText(StringUtils.safeToStringOrEmpty((Object) growInfo.getRightVipLevel()));
            growValueText.setText(StringUtils.safeToStringOrEmpty(Integer.valueOf(growInfo.getUserGrowValueTotal())));
            leftGrowValueText.setText(StringUtils.safeToStringOrEmpty(Integer.valueOf(growInfo.getLeftGrowValue())));
            rightGrowValueText.setText(StringUtils.safeToStringOrEmpty(Integer.valueOf(growInfo.getRightGrowValue())));

            // The theme-aware getDrawable overload only exists from Lollipop on, so older devices
            // use the plain one; the arrow points up or down by the increase flag.
            Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(growInfo.isIsUserGrowValueIncrease() ? R.mipmap.icon_my_vip_level_up : R.mipmap.icon_my_vip_level_down, ManhuarenApplication.getInstance().getTheme());
            } else {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(growInfo.isIsUserGrowValueIncrease() ? R.mipmap.icon_my_vip_level_up : R.mipmap.icon_my_vip_level_down);
            }
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // own minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            growSpeedText.setCompoundDrawables(null, null, drawable, null);

            int progress = 0;
            try {
                // Integer percentage of the way from the left level to the right one: 30 owned of
                // 120 needed gives 3000 / 120 = 25. A needed value of 0 throws
                // ArithmeticException, which the catch turns into an empty bar.
                progress = 100 * growInfo.getUserOwnedGrowValueFromLeftToRight() / growInfo.getNeededGrowValueFromLeftToRight();
                // When timed out the bar shows 0 but the tag still holds the real value, e.g. 25,
                // so layoutGrowViews places the labels by 25 while the bar is empty.
                levelProgressBar.setProgress(deteTimeOut ? 0 : progress);
                levelProgressBar.setTag(progress);
            } catch (Exception e) {
                levelProgressBar.setProgress(0);
            }
            growSpeedText.setText(StringUtils.safeToStringOrEmpty((Object) growInfo.getUserGrowSpeed()));

            if (deteTimeOut) {
                growValueText.setTextColor(itemView.getResources().getColor(R.color.color_main));
                // The background is chosen from the progress the bar actually shows, so a
                // timed-out bar (shown as 0) always gets the left-side background.
                growValueText.setBackgroundResource(levelProgressBar.getProgress() <= 50 ? R.mipmap.bg_my_vip_level_grow_value_left_timeout : R.mipmap.bg_my_vip_level_grow_value_timeout);
            } else {
                growValueText.setTextColor(itemView.getResources().getColor(R.color.color_white));
                growValueText.setBackgroundResource(levelProgressBar.getProgress() <= 50 ? R.mipmap.bg_my_vip_level_grow_value_left : R.mipmap.bg_my_vip_level_grow_value);
            }

            if (deteTimeOut) {
                leftPointImage.setImageResource(R.mipmap.icon_my_vip_level_point_normal);
            } else {
                leftPointImage.setImageResource(R.mipmap.icon_my_vip_level_point_select);
            }

            // The right point is highlighted only when not timed out and the owned value has
            // reached the needed value; 0 owned or less than needed leaves it normal.
            if (growInfo.getUserOwnedGrowValueFromLeftToRight() == 0 || deteTimeOut) {
                rightPointImage.setImageResource(R.mipmap.icon_my_vip_level_point_normal);
            } else {
                if (growInfo.getUserOwnedGrowValueFromLeftToRight() < growInfo.getNeededGrowValueFromLeftToRight()) {
                    rightPointImage.setImageResource(R.mipmap.icon_my_vip_level_point_normal);
                } else {
                    rightPointImage.setImageResource(R.mipmap.icon_my_vip_level_point_select);
                }
            }
        }
    }

    /**
     * 重新布局成长值相关占位视图
     */
    private void layoutGrowViews() {
        // Returns before any measuring if a needed view or the right value text is missing.
        if (leftVipLevelText == null || rightVipLevelText == null || rightGrowValueText == null || rightGrowValueText.getText() == null) {
            return;
        }

        // 计算leftVipLevelText和rightVipLevelText应该占用的宽度
        Rect vipLevelRect = new Rect();
        Paint vipLevelPaint = rightVipLevelText.getPaint();
        // Starts with "VIP1" as the shortest label to size for, then takes the longer of the two
        // level texts, so the width fits the widest of the three.
        String vipLevelText = "VIP1";
        if (leftVipLevelText.getText() != null && vipLevelText.length() < leftVipLevelText.getText().toString().length()) {
            vipLevelText = leftVipLevelText.getText().toString();
        }
        if (rightVipLevelText.getText() != null && vipLevelText.length() < rightVipLevelText.getText().toString().length()) {
            vipLevelText = rightVipLevelText.getText().toString();
        }
        vipLevelPaint.getTextBounds(vipLevelText, 0, vipLevelText.length(), vipLevelRect);
        // Each measured width gets a 5-unit dimension of padding added.
        int vipLevelWidth = vipLevelRect.width()
                + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_5);

        // 计算leftGrowValueText和rightGrowValueText应该占用的宽度
        Rect growValueRect = new Rect();
        Paint growValuePaint = rightGrowValueText.getPaint();
        growValuePaint.getTextBounds(rightGrowValueText.getText().toString(), 0, rightGrowValueText.getText().toString().length(), growValueRect);
        int growValueWidth = growValueRect.width()
                + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_5);

        // 等级和成长值文本统一使用两者中较大的宽度
        RelativeLayout.LayoutParams leftGrowValueLayoutParams = (RelativeLayout.LayoutParams) rightGrowValueText.getLayoutParams();
        // All four side labels get the same width, the larger of the level width and the value
        // width, so both ends of the bar line up.
        leftGrowValueLayoutParams.width = Math.max(vipLevelWidth, growValueWidth);
        rightGrowValueText.setLayoutParams(leftGrowValueLayoutParams);

        RelativeLayout.LayoutParams rightGrowValueLayoutParams = (RelativeLayout.LayoutParams) leftGrowValueText.getLayoutParams();
        rightGrowValueLayoutParams.width = Math.max(vipLevelWidth, growValueWidth);
        leftGrowValueText.setLayoutParams(rightGrowValueLayoutParams);

        RelativeLayout.LayoutParams leftVipLevelLayoutParams = (RelativeLayout.LayoutParams) leftVipLevelText.getLayoutParams();
        leftVipLevelLayoutParams.width = Math.max(vipLevelWidth, growValueWidth);
        leftVipLevelText.setLayoutParams(leftVipLevelLayoutParams);

        RelativeLayout.LayoutParams rightVipLevelLayoutParams = (RelativeLayout.LayoutParams) rightVipLevelText.getLayoutParams();
        rightVipLevelLayoutParams.width = Math.max(vipLevelWidth, growValueWidth);
        rightVipLevelText.setLayoutParams(rightVipLevelLayoutParams);

        // Bar width is the smaller screen side minus the two side labels and a fixed 86-unit
        // dimension. With a 720 px side, 60 px labels and 86 units = 120 px, that gives 720 - 120
        // - 120 = 480.
        int progressWidth = ManhuarenApplication.getMinScreenSize() - 2 * Math.max(vipLevelWidth, growValueWidth) - (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_86);
        // Reads back the percentage stored by bindGrowInfo; an untagged bar counts as 0.
        int currentProgress = levelProgressBar.getTag() == null ? 0 : Integer.valueOf(levelProgressBar.getTag().toString());
        // Pixel offset of the current point along the bar: 480 px at 25 % gives 120.
        int currentMargin = progressWidth * currentProgress / 100;

        int newCurrentMargin = 0;
        // The same 50 % split as the background choice: up to half, the label's left edge sits
        // near the point; above half, the label is shifted left by its measured width so it ends
        // near the point.
        if (currentProgress <= 50) {
            // 进度不足一半时，按固定间距偏移
            newCurrentMargin = currentMargin - getSpace6Px() + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_16);
        } else {
            // 进度超过一半时，按成长值文本宽度偏移
            newCurrentMargin = currentMargin - measureGrowValueWidth() + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_16);
        }

        // Furthest left margin that keeps the current-value label within the bar area.
        int growTextViewOffWidth = progressWidth - measureGrowValueWidth() + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_15);
        // Clamped first to at least 0 and then to at most the right limit, so a label near either
        // end stays inside the row.
        newCurrentMargin = newCurrentMargin > 0 ? newCurrentMargin : 0;
        newCurrentMargin = newCurrentMargin > growTextViewOffWidth ? growTextViewOffWidth : newCurrentMargin;

        // 重设当前成长值视图的margin
        RelativeLayout.LayoutParams growValueTextViewParams = (RelativeLayout.LayoutParams) growValueText.getLayoutParams();
        growValueTextViewParams.setMargins(newCurrentMargin, 0, 0, 0);
        growValueText.setLayoutParams(growValueTextViewParams);

        // speedTextView的位置和间距
        RelativeLayout.LayoutParams speedTextViewParams = (RelativeLayout.LayoutParams) growSpeedText.getLayoutParams();
        // A rule value of 0 removes that rule, which clears the anchor from an earlier bind before
        // a new one is added.
        speedTextViewParams.addRule(RelativeLayout.RIGHT_OF, 0);
        speedTextViewParams.addRule(RelativeLayout.LEFT_OF, 0);
        if (currentProgress <= 50) { // 如果进度不足一半，则speedTextView显示在当前成长值右侧
            speedTextViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_grow_value);
            speedTextViewParams.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_6), 0, 0, 0);
        } else { // 如果进度超过一半，则speedTextView显示在当前成长值左侧
            speedTextViewParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_grow_value);
            // Above half the speed label sits left of the value label, with a right margin of 6
            // units minus the value label's left margin, which is negative whenever that margin is
            // larger.
            speedTextViewParams.setMargins(0, 0, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_6) - newCurrentMargin, 0);
        }
        growSpeedText.setLayoutParams(speedTextViewParams);
    }

    /**
     * 计算成长值文本的宽度
     */
    private int measureGrowValueWidth() {
        // The result is never less than the 17-unit dimension, even for short or missing text.
        int margin1 = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_17);
        int margin2 = 0;
        if (growValueText.getText() != null) {
            Rect rect = new Rect();
            Paint paint = growValueText.getPaint();
            paint.getTextBounds(growValueText.getText().toString(), 0, growValueText.getText().toString().length(), rect);
            // Text width plus 7.5 units minus 6 units: a 40 px text with 7.5 units = 15 px and 6
            // units = 12 px gives 43.
            margin2 = rect.width() + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_7_5) - (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_6);
        }
        return Math.max(margin1, margin2);
    }

    /**
     * 获取6dp单位的px值
     */
    private int getSpace6Px() {
        // Same 6-unit dimension used for the speed label's gap, truncated to whole pixels.
        return (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_6);
    }
}
