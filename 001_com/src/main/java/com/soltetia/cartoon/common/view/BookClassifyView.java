/*
 * Shows a tabbed pager: a row of title labels all sized to fit the longest title, an underline
 * indicator that slides beneath them, and a pager of page views taken from a ClassifyDescriptor.
 * setDescriptor stores the descriptor and fillData builds the labels and a fresh BookPagerAdapter
 * from it, so initView must already have looked up the views fillData uses. Tapping a label,
 * calling setLabel and swiping all reach setHeadView, which recolors the labels and notifies the
 * LabelListener. Each settled scroll reports the previous and the new page to the
 * PageSelectedListener.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.view.subview.AdsViewPager;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class BookClassifyView extends BaseCustomRlView {
    /**
     * Width in pixels of one label and of the indicator; it stays 0 until fillData succeeds, which
     * keeps the indicator at the left edge.
     */
    private int itemWidth = 0;
    /**
     * Index of the highlighted label, written by setHeadView and reset to 0 by fillData.
     */
    private int position = 0;
    /**
     * Page reported as the previous one on the next settled scroll; it is updated only while a
     * PageSelectedListener is set.
     */
    private int lastSelectedPage = 0;
    private BookPagerAdapter adapter;
    private ArrayList<TextView> headViews;
    private LabelListener labelListener;
    private ClassifyDescriptor descriptor;
    private RelativeLayout labelIndicator;
    private LinearLayout headLayout;
    private PageSelectedListener pageSelectedListener;
    private AdsViewPager contentPager;
    private View titleBg;

    public BookClassifyView(Context context) {
        super(context);
    }

    public BookClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public LabelListener getLabelListener() {
        return labelListener;
    }

    public void setLabelListener(LabelListener labelListener) {
        this.labelListener = labelListener;
    }

    public void setOnPageSelectedListener(PageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    public int getCurSelect() {
        // Returns -1 before initView has found the pager.
        return contentPager == null ? -1 : contentPager.getCurrentItem();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_classifyview_book;
    }

    @Override
    public void initView(Context context) {
        titleBg = findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor("#FCFCFC"));
        labelIndicator = (RelativeLayout) findViewById(R.id.v_label);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        contentPager = (AdsViewPager) findViewById(R.id.vp_content);
        adapter = new BookPagerAdapter();
        contentPager.setAdapter(adapter);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Most recent page from onPageSelected, kept here until the scroll settles.
            int selectedPage = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffset != 0) {
                    // Scales the page scroll to the label row as if a page were one screen wide;
                    // with itemWidth 120 and a 1080 px screen, 540 px of scroll at position 1
                    // gives 60, so the indicator moves to 60 + 120 = 180.
                    int offset = (int) (positionOffsetPixels * ((float) itemWidth / ManhuarenApplication.getScreenWidth()));
                    com.nineoldandroids.view.ViewHelper.setTranslationX(labelIndicator, offset + itemWidth * position);
                } else {
                    // With no offset the indicator snaps exactly under label position.
                    com.nineoldandroids.view.ViewHelper.setTranslationX(labelIndicator, itemWidth * position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                setHeadView(position);
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The listener fires once per settled scroll (the idle state). If a drag
                // returns to the same page, lastPage equals selectedPage.
                if (state == ViewPager.SCROLL_STATE_IDLE && pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(lastSelectedPage, selectedPage);
                    lastSelectedPage = selectedPage;
                }
            }
        });
    }

    @Override
    public boolean fillData() {
        boolean res = false;
        // Runs only when both lists exist, the pages are not empty and there is one title per
        // page; otherwise nothing is rebuilt and false is returned.
        if (descriptor != null
                && descriptor.getPages() != null
                && descriptor.getTitles() != null
                && descriptor.getPages().size() != 0
                && (descriptor.getPages().size() == descriptor.getTitles().size()||descriptor.getPages().size()<=0)) {
            headLayout.removeAllViews();
            position = 0;
            headViews = new ArrayList<>();
            String str = "";
            // Finds the longest title by character count; with the strict comparison a tie keeps
            // the earlier title.
            for (int i = 0; i < descriptor.getTitles().size(); i++) {
                str = str.length() < descriptor.getTitles().get(i).length() ? descriptor.getTitles().get(i) : str;
            }
            // A throwaway head view is inflated only so the title can be measured with the same
            // text paint the real labels use.
            View vv = LinearLayout.inflate(context, R.layout.view_classifyview_book_head, null);
            TextView tv = (TextView) vv.findViewById(R.id.tv_txt);
            Rect bounds = new Rect();
            tv.getPaint().getTextBounds(str, 0, str.length(), bounds);
            int txtWidth = bounds.width();
            // The label width is the widest text plus the space_18 padding; a 84 px title with 36
            // px padding gives 120 px per label.
            itemWidth = txtWidth + (int) (ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_18));

            //修改head长度
            RelativeLayout.LayoutParams headLayoutParame = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
            // The row is exactly one label width per title, so three titles at 120 px make it 360
            // px wide and each weighted child below gets 120 px.
            headLayoutParame.width = itemWidth * descriptor.getTitles().size();
            headLayout.setLayoutParams(headLayoutParame);
            //修改下划线长度
            RelativeLayout.LayoutParams labelIndicatorParame = (RelativeLayout.LayoutParams) labelIndicator.getLayoutParams();
            // The indicator spans one label so it can slide from label to label.
            labelIndicatorParame.width = itemWidth;
            labelIndicator.setLayoutParams(labelIndicatorParame);

            for (int i = 0; i < descriptor.getTitles().size(); i++) {
                View view = LinearLayout.inflate(context, R.layout.view_classifyview_book_head, null);
                TextView headView = (TextView) view.findViewById(R.id.tv_txt);
                // Zero width with weight 1 shares the fixed row width equally among the labels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);
                //加载图标
                if (descriptor.getIconResIds() != null && descriptor.getIconResIds().size() > i) {
                    // A resource id of 0 means this title has no icon; a shorter or absent icon
                    // list leaves the remaining titles without one.
                    if (descriptor.getIconResIds().get(i) != 0) {
                        Drawable drawable;
                        // android版本号
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            // The themed overload exists from Lollipop on; older releases use the
                            // single-argument form.
                            drawable = context.getResources().getDrawable(descriptor.getIconResIds().get(i), context.getTheme());
                        } else {
                            drawable = context.getResources().getDrawable(descriptor.getIconResIds().get(i));
                        }
                        // Bounds must be set because setCompoundDrawables does not size the
                        // drawable; the icon sits to the right of the text.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        headView.setCompoundDrawables(null, null, drawable, null);
                    }
                }
                // Copied into a final local so each click handler keeps its own index.
                final int pageIndex = i;
                //点击事件
                headView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setHeadView(pageIndex);
                        // Selecting the label first keeps the colors right even if the pager is
                        // already on that page and reports no change.
                        contentPager.setCurrentItem(pageIndex);
                    }
                });
                headView.setText(descriptor.getTitles().get(i));
                headViews.add(headView);
                headLayout.addView(view);
                if (i == 0) {
                    // The first label starts in the selected color to match the fresh adapter,
                    // which opens on page 0.
                    headView.setTextColor(getContext().getResources().getColor(R.color.color_cr_3));
                }
            }
            // The adapter is replaced rather than refilled, so the pager drops the views it held
            // for the previous data.
            adapter = new BookPagerAdapter();
            contentPager.setAdapter(adapter);
            adapter.setItems(descriptor.getPages());
            adapter.notifyDataSetChanged();
            // An index other than 0 moves the pager, and the page change listener then highlights
            // the matching label.
            contentPager.setCurrentItem(descriptor.getCurrentIndex());
            res = true;
        }
        return res;
    }

    /**
     * @param position 选择的标签的位置
     */
    public void setLabel(int position) {
        setHeadView(position);
        contentPager.setCurrentItem(position);
    }

    private void setHeadView(int position) {
        // Out-of-range positions, or any call before fillData has built the labels, are ignored
        // without notifying anyone.
        if (headViews != null && position >= 0 && position < headViews.size()) {
            this.position = position;
            // Every label is reset to the normal color before the chosen one is given the selected
            // color, so at most one stays highlighted.
            for (TextView headView : headViews) {
                headView.setTextColor(getContext().getResources().getColor(R.color.color_cr_1));
            }
            TextView headSelect = headViews.get(position);
            headSelect.setTextColor(getContext().getResources().getColor(R.color.color_cr_3));
            if (labelListener != null) {
                labelListener.onLabelSelected(position);
            }
        }
    }

    @Override
    public ClassifyDescriptor getDescriptor() {
        // Never returns null; without a stored descriptor a new empty one is returned each time.
        return descriptor == null ? new ClassifyDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker baseMaker) {
        // A null argument leaves the current descriptor in place; any other type than
        // ClassifyDescriptor fails the cast.
        if (baseMaker != null) {
            descriptor = (ClassifyDescriptor) baseMaker;
        }
    }

    public void clearPages() {
        if (contentPager != null) {
            // Only the pager's child views are removed; the adapter keeps its items, so
            // instantiateItem can add them again later.
            contentPager.removeAllViews();
        }
    }

    public interface PageSelectedListener {
        void onPageSelected(int lastPage, int selectedPage);
    }

    public interface LabelListener {
        void onLabelSelected(int position);
    }

    /**
     * Holds prebuilt page views and hands them to the pager as they are, each view serving as its
     * own page key.
     */
    public class BookPagerAdapter extends PagerAdapter {
        private ArrayList<View> items = new ArrayList<>();
        /**
         * Page count captured when the items are set, so it changes only through a constructor or
         * setItems.
         */
        private int count;

        public BookPagerAdapter() {
            count = items == null ? 0 : items.size();
        }

        public BookPagerAdapter(ArrayList<View> items) {
            if (this.items == null) {
                return;
            }
            this.items.clear();
            this.items.addAll(items);
            count = items == null ? 0 : items.size();
        }

        public void setItems(ArrayList<View> items) {
            if (this.items == null) {
                return;
            }
            this.items.clear();
            // The list is copied into the adapter's own list, so later changes to the caller's
            // list are not seen until setItems runs again.
            this.items.addAll(items);
            count = items == null ? 0 : items.size();

        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by identity because instantiateItem returns the page view itself.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            boolean addFlag = false;
            // destroyItem leaves pages attached, so a page may already be in the container; it is
            // added only if no child equals it.
            for (int i = 0; i < container.getChildCount(); i++) {
                if (items.get(position).equals(container.getChildAt(i)))
                    addFlag = true;
            }
            if (!addFlag)
                container.addView(items.get(position));
            return items.get(position);
        }

    }
}
