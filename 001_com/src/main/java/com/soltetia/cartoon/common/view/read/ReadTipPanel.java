/*
 * Shows two first-run guides on one overlay view, each in two steps: the page-turn guide
 * (showVerticalTips, then showHorizontalTips) and the scroll guide (showScrollTips, then
 * showSwitchTips). A first step appears only while its ReadConfig flag is still true; otherwise
 * the overlay is hidden. Tapping a first step fades the overlay out for 300 ms, swaps in the
 * second step when the fade ends and fades back in. Tapping a second step clears the flag and
 * hides the overlay, so leaving after the first step shows the guide again next time.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltetia.cartoon.common.read.ReadAnimUtil;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.cynoren.cynoren.R;

/**
 * 阅读引导面板
 */
public class ReadTipPanel {

    private View rootView;
    private ImageView lineBg;
    private ImageView titleTip;
    private LinearLayout contentLayout;
    private ImageView contentOne;
    private ImageView contentTwo;
    private ImageView contentThree;
    private Context context;

    /**
     * rootView must contain every view id looked up here; each guide step only swaps images and
     * orientation on these same views.
     */
    public ReadTipPanel(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        lineBg = (ImageView) rootView.findViewById(R.id.iv_line_bg);
        titleTip = (ImageView) rootView.findViewById(R.id.iv_title_tip);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content_tip);
        contentOne = (ImageView) rootView.findViewById(R.id.iv_content_one);
        contentTwo = (ImageView) rootView.findViewById(R.id.iv_content_two);
        contentThree = (ImageView) rootView.findViewById(R.id.iv_content_three);
    }

    /**
     * 显示翻页引导第一页，点击后切换到第二页
     */
    public void showVerticalTips(final boolean isRight) {
        if (ReadConfig.isFirstLeftRightTip()) {
            rootView.setVisibility(View.VISIBLE);
            lineBg.setVisibility(View.GONE);
            // isRight picks the right-hand or left-hand image pair for the first and third slots;
            // the middle image is left as it was.
            if (isRight) {
                contentOne.setImageResource(R.mipmap.tip_r_right_up);
                contentThree.setImageResource(R.mipmap.tip_r_right_down);
            } else {
                contentOne.setImageResource(R.mipmap.tip_r_left_up);
                contentThree.setImageResource(R.mipmap.tip_r_left_down);
            }
            titleTip.setImageResource(R.mipmap.tip_r_v_title1);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // A view keeps one click listener, so each step replaces the previous step's handler.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadAnimUtil.fadeOut(rootView, 300, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Content is swapped while the overlay is fully faded, then faded back
                            // in.
                            showHorizontalTips(isRight);
                            ReadAnimUtil.fadeIn(rootView, 300, null);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                }
            });
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示翻页引导第二页，点击后关闭
     */
    public void showHorizontalTips(final boolean isRight) {
        // Shows without checking any flag; that check lives only in showVerticalTips. Unlike the
        // first step, the left variant puts the down image in the first slot and the up image in
        // the third.
        rootView.setVisibility(View.VISIBLE);
        lineBg.setImageResource(R.mipmap.tip_r_v_line);
        lineBg.setVisibility(View.VISIBLE);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (isRight) {
            titleTip.setImageResource(R.mipmap.tip_r_title_right);
            contentOne.setImageResource(R.mipmap.tip_r_right_up2);
            contentThree.setImageResource(R.mipmap.tip_r_right_down2);
        } else {
            titleTip.setImageResource(R.mipmap.tip_r_title_left);
            contentOne.setImageResource(R.mipmap.tip_r_left_down2);
            contentThree.setImageResource(R.mipmap.tip_r_left_up2);
        }
        contentTwo.setImageResource(R.mipmap.tip_r_v_center2);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page-turn flag is cleared only on this tap.
                ReadConfig.setFirstLeftRightTip(false);
                rootView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示滚动模式引导第一页，点击后切换到第二页
     */
    public void showScrollTips(final boolean isHorizontalScroll) {
        // Each direction has its own flag. With isHorizontalScroll true only isFirstHorizontalTip
        // matters, so a pending vertical guide does not show here.
        if ((ReadConfig.isFirstVerticalTip() && !isHorizontalScroll) || (ReadConfig.isFirstHorizontalTip() && isHorizontalScroll)) {
            rootView.setVisibility(View.VISIBLE);
            lineBg.setVisibility(View.GONE);
            // Same title as the page-turn first step; the three content images are the same for
            // both directions, and only orientation differs.
            titleTip.setImageResource(R.mipmap.tip_r_v_title1);
            if (isHorizontalScroll) {
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                contentLayout.setOrientation(LinearLayout.VERTICAL);
            }
            contentOne.setImageResource(R.mipmap.tip_r_v_up1);
            contentTwo.setImageResource(R.mipmap.tip_r_v_center1);
            contentThree.setImageResource(R.mipmap.tip_r_v_down1);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadAnimUtil.fadeOut(rootView, 300, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showSwitchTips(isHorizontalScroll);
                            ReadAnimUtil.fadeIn(rootView, 300, null);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                }
            });
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示滚动模式引导第二页，点击后关闭
     */
    public void showSwitchTips(final boolean isHorizontalScroll) {
        // Like showHorizontalTips, this skips the flag check. Direction only selects the divider
        // image; the layout is horizontal in both cases.
        rootView.setVisibility(View.VISIBLE);
        lineBg.setVisibility(View.VISIBLE);
        titleTip.setImageResource(R.mipmap.tip_r_v_title2);
        if (isHorizontalScroll) {
            lineBg.setImageResource(R.mipmap.tip_r_h_line);
        } else {
            lineBg.setImageResource(R.mipmap.tip_r_v_line);
        }
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentOne.setImageResource(R.mipmap.tip_r_v_up2);
        contentTwo.setImageResource(R.mipmap.tip_r_v_center2);
        contentThree.setImageResource(R.mipmap.tip_r_v_down2);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the flag of the direction that was shown, so the other scroll guide
                // can still appear.
                if (isHorizontalScroll) {
                    ReadConfig.setFirstHorizontalTip(false);
                } else {
                    ReadConfig.setFirstVerticalTip(false);
                }
                rootView.setVisibility(View.GONE);
            }
        });
    }
}
