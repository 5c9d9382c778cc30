/*
 * Builds the home screen: a three-page ExternalViewPager holding HUpdateFrg, HRecommendFrg and
 * HClassifyFrg, topped by a row of radio-button tabs and a sliding indicator. The tab width is the
 * measured width of the text "推荐" plus a spacing dimension; the tab row and the indicator are both
 * sized from it. The pager and tab group drive each other: a page change clicks the matching tab
 * and calls that fragment's initialize, and checking a tab moves the pager and recolors the tabs.
 * The screen opens on the middle page, and the search and rank buttons start their activities.
 */
package com.soltetia.cartoon.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.activities.SearchActivity;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.fragments.home.ExternalViewPager;
import com.soltetia.cartoon.fragments.home.HomePagerAdapter;
import com.cynoren.cynoren.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * List order is the tab index and pager position: 0 update, 1 recommend, 2 classify.
     */
    private List<HBaseFragment> fragments = new ArrayList<>();

    private RelativeLayout titleBar;
    private ExternalViewPager contentPager;
    private ImageView rankButton;
    private ImageView searchButton;

    private View navIndicator;
    private RadioGroup navGroup;
    private RelativeLayout navIndicatorLayout;
    private RelativeLayout navLayout;

    /**
     * Pixel width of one tab, shared by the layout sizing and the indicator's movement.
     */
    private int tabWidth;
    /**
     * Host activity, filled in lazily by getHostActivity.
     */
    private Activity activity;

    private HomePagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_home;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        titleBar = (RelativeLayout) view.findViewById(R.id.rl_title_layout);
        contentPager = (ExternalViewPager) view.findViewById(R.id.vp_container);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        rankButton = (ImageView) view.findViewById(R.id.iv_rank);
        searchButton = (ImageView) view.findViewById(R.id.iv_search);
        navGroup = (RadioGroup) view.findViewById(R.id.rg_nav_content);
        navIndicator = view.findViewById(R.id.iv_nav_indicator);
        navIndicatorLayout = (RelativeLayout) view.findViewById(R.id.rl_nav_indicator);
        navLayout = (RelativeLayout) view.findViewById(R.id.rl_nav);

        HUpdateFrg updateFrg = new HUpdateFrg();
        HRecommendFrg recommendFrg = HRecommendFrg.newInstance(contentPager);
        HClassifyFrg classifyFrg = new HClassifyFrg();
        fragments.add(updateFrg);
        fragments.add(recommendFrg);
        fragments.add(classifyFrg);
        pagerAdapter = new HomePagerAdapter(fragmentManager);
        pagerAdapter.setFragments(fragments);
        contentPager.setAdapter(pagerAdapter);
        // Inflated only to borrow tv_txt's text paint for measuring; the view is never attached.
        View view2 = LinearLayout.inflate(getContext(), R.layout.view_classifyview_book_head, null);
        TextView tvTxt = (TextView) view2.findViewById(R.id.tv_txt);
        Rect rect = new Rect();
        TextPaint textPaint = tvTxt.getPaint();
        String txt_name = "推荐";
        textPaint.getTextBounds(txt_name, 0, txt_name.length(), rect);
        // getDimension returns pixels, so if the text is 40 px wide and the spacing is 18 px,
        // tabWidth is 58.
        tabWidth = rect.width() + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_18);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navLayout.getLayoutParams();
        // The nav row is exactly three tabs wide, one for each page.
        layoutParams.width = tabWidth * 3;
        navLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams indicatorLayoutParams = navIndicatorLayout.getLayoutParams();
        // The indicator spans one tab, so moving it by tabWidth steps it one tab over.
        indicatorLayoutParams.width = tabWidth;
        navIndicatorLayout.setLayoutParams(indicatorLayoutParams);
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add("更新");
        tabs.add("推薦");
        tabs.add("分類");
        addTabs(tabs);
        // Opens on page 1, which matches the tab that addTabs colors by default.
        contentPager.setCurrentItem(1);
    }

    private void addTabs(ArrayList<String> tabs) {
        if (!StringUtils.isEmptyList(tabs)) {
            navGroup.removeAllViews();
            for (int i = 0; i < tabs.size(); i++) {
                RadioButton tabRadioButton = (RadioButton) getHostActivity().getLayoutInflater().inflate(R.layout.ll_item_hfrg_title, null);
                // Each tab's id equals its index, which lets onCheckedChanged use checkedId as
                // both child index and pager position.
                tabRadioButton.setId(i);
                tabRadioButton.setText(tabs.get(i));
                tabRadioButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                navGroup.addView(tabRadioButton);
            }
            // Highlights child 1 to match the starting page; this needs at least two tabs.
            RadioButton defaultRadioButton = (RadioButton) navGroup.getChildAt(1);
            defaultRadioButton.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_cr_3));
        }
    }

    private Activity getHostActivity() {
        // Caches the first non-null activity; while getActivity returns null, the field stays null
        // and the next call tries again.
        if (activity == null) {
            activity = getActivity();
        }
        return activity;
    }

    @Override
    protected void initListeners() {
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffset != 0f) {
                    // The indicator moves in proportion to the pager: with tabWidth 100 and a 1000
                    // px screen, dragging page 0 by 500 px moves it 50 px, halfway to the next
                    // tab.
                    float moveValue = (float) tabWidth / ManhuarenApplication.getScreenWidth();
                    int realMoveValue = (int) (positionOffsetPixels * moveValue);
                    ViewHelper.setTranslationX(navIndicatorLayout, realMoveValue + tabWidth * position);
                } else {//positionOffset 等于0的时候position为已完全滑动到的页面，避免多余的计算
                    ViewHelper.setTranslationX(navIndicatorLayout, tabWidth * position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clicking the tab keeps the checked radio button in step with swipes; the bounds
                // check guards positions with no tab.
                if (navGroup != null && navGroup.getChildCount() > position) {
                    ((RadioButton) navGroup.getChildAt(position)).performClick();
                    if (!StringUtils.isEmptyList(fragments) && position >= 0 && position < fragments.size()) {
                        // Runs on every selection, including returning to a page; for HUpdateFrg
                        // it does nothing.
                        fragments.get(position).initialize();
                    }
                }
            }
        });
        navGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId doubles as the child index because addTabs set each id to its index.
                // When the pager is already on that page, setCurrentItem does not fire
                // onPageSelected again, so the two listeners do not loop.
                if (navGroup.getChildAt(checkedId) != null) {
                    contentPager.setCurrentItem(checkedId);
                    // All tabs are reset to the normal color before the checked one gets the
                    // highlight color.
                    for (int i = 0; i < navGroup.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) navGroup.getChildAt(i);
                        radioButton.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_cr_1));
                    }
                    RadioButton checkeRadioButton = (RadioButton) navGroup.getChildAt(checkedId);
                    checkeRadioButton.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_cr_3));
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getHostActivity is called to fill the activity field, which is then used to
                // start the screen.
                if (getHostActivity() != null && activity != null) {
                    Intent intent = new Intent(activity, SearchActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        rankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same lazy activity lookup as the search button.
                if (getHostActivity() != null && activity != null) {
                    Intent intent = new Intent(activity, RankingActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }
}
