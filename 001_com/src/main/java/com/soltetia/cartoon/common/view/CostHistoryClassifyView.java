/*
 * Builds a tabbed pager: a row of labels sits over a ViewPager whose pages, labels, optional
 * icons, width scale and start page come from a SlideState descriptor. A sliding indicator runs
 * under the labels. initView finds the children and attaches a page listener, then setDescriptor
 * followed by bindData builds the tabs and a fresh adapter. Tab clicks, setLabel and page swipes
 * all pass through setHeadView, which recolors the labels and notifies the LabelListener. The
 * PageSelectedListener receives the previous and new page once scrolling settles. headWidth,
 * headViews and the selection indices are shared between the binding code and the listeners.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class CostHistoryClassifyView extends BaseCustomRlView {
    /**选项卡与内容*/
    private LinearLayout headLayout;
    private AdsViewPager contentPager;
    private RelativeLayout indicator;//标签
    private RelativeLayout lineLayout;

    /**
     * Null until setDescriptor; bindData and the scroll offset math read the views, labels, icon
     * ids, scale and current index from it.
     */
    private SlideState descriptor;
    /**
     * Holds one TextView per label at the same index as its page; it stays null until the first
     * successful bindData, so setHeadView ignores earlier calls.
     */
    private ArrayList<TextView> headViews;
    private HeadPagerAdapter pagerAdapter;
    private LabelListener labelListener;
    private PageSelectedListener pageSelectedListener;

    /**
     * Width in pixels of each tab and of the indicator; each settled page moves the indicator by
     * this amount.
     */
    private int headWidth = 0;
    /**
     * The last index accepted by setHeadView; bindData resets it to 0, and setPosition changes it
     * without touching the tabs.
     */
    private int position = 0;
    /**
     * The page reported as new in the previous PageSelectedListener call; it only advances while a
     * listener is set.
     */
    private int lastSelected = 0;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public CostHistoryClassifyView(Context context) {
        super(context);
    }

    public CostHistoryClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CostHistoryClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    /**
     * Returns -1 until initView has found the pager.
     */
    public int getCurSelect() {
        return contentPager==null?-1:contentPager.getCurrentItem();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_classifyview_cost_history;
    }

    @Override
    public void initView(Context context) {

        try{
            // Any failure here, such as a missing view_title in the layout, is swallowed so the
            // rest of initView still runs.
            findViewById(R.id.view_title).setBackgroundColor(Color.parseColor("#F7F7F7"));
        }catch (Exception ex){}

        lineLayout = (RelativeLayout) findViewById(R.id.rl_line);
        indicator = (RelativeLayout) findViewById(R.id.v_label);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        contentPager = (AdsViewPager) findViewById(R.id.vp_content);
        // This first adapter is empty, with a count of 0; bindData replaces it.
        pagerAdapter = new HeadPagerAdapter();
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Remembers the last page from onPageSelected, so the idle-state callback can report
            // it.
            int selectedPosition = 0;

            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
                if (positionOffset != 0) {
                    // positionOffsetPixels is divided by the page count in integer math before
                    // scaling. With 3 pages and a scale of 1.0 on a 1080-pixel screen, headWidth
                    // is 360, and 540 pixels into page 0 gives 180, moving the indicator halfway.
                    int itemOffset = (int) (positionOffsetPixels / descriptor.getViews().size() * descriptor.getScale());
                    ViewHelper.setTranslationX(indicator,itemOffset + headWidth * pagePosition);
                } else {
                    // At a zero offset, the indicator snaps exactly to the page's slot.
                    ViewHelper.setTranslationX(indicator, headWidth * pagePosition);
                }
            }

            @Override
            public void onPageSelected(int i) {
                setHeadView(i);
                selectedPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The listener fires only once the pager settles (the idle state), with
                // the previously reported and new page.
                if(state==ViewPager.SCROLL_STATE_IDLE){
                    if(pageSelectedListener!=null){
                        pageSelectedListener.onPageSelected(lastSelected, selectedPosition);
                        lastSelected = selectedPosition;
                    }
                }
            }

        });
    }

    @Override
    public boolean bindData() {
        boolean result = false;
        // Rebuilds only when there is a descriptor whose view and label lists are non-null,
        // non-empty and the same length; otherwise nothing changes and false is returned.
        if(descriptor!=null && descriptor.getViews()!=null && descriptor.getLabels()!=null
                && descriptor.getViews().size()!=0 && (descriptor.getViews().size()==descriptor.getLabels().size() || descriptor.getViews().size()<=0)){
            //大小设置
            RelativeLayout.LayoutParams inputLayoutParams = (RelativeLayout.LayoutParams) (headLayout.getLayoutParams());
            // The label row and the line row both take the screen width multiplied by the
            // descriptor's scale.
            inputLayoutParams.width = (int)(ManhuarenApplication.getScreenWidth()*descriptor.getScale());
            headLayout.setLayoutParams(inputLayoutParams);

            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) (lineLayout.getLayoutParams());
            rlParams.width = (int)(ManhuarenApplication.getScreenWidth()*descriptor.getScale());
            lineLayout.setLayoutParams(rlParams);

            //标签设置
            headLayout.removeAllViews();
            position = 0;
            headViews = new ArrayList<>();

            // For example, 1080 * 0.8 / 4 gives 216 pixels for each tab and for the indicator.
            headWidth = (int) (ManhuarenApplication.getScreenWidth()*descriptor.getScale() / descriptor.getViews().size());
            //设置滑块宽度
            RelativeLayout.LayoutParams indicatorLayoutParams = (RelativeLayout.LayoutParams) (indicator.getLayoutParams());
            indicatorLayoutParams.width = headWidth;
            indicator.setLayoutParams(indicatorLayoutParams);

            Drawable drawable;
            for (int i = 0; i < descriptor.getLabels().size(); i++) {
                View tabView;
                tabView = LinearLayout.inflate(getContext(), R.layout.view_classifyview_book_head, null);
                TextView textView = (TextView) tabView.findViewById(R.id.tv_txt);
                // Weight 1 with MATCH_PARENT makes the tabs share the row equally.
                LinearLayout.LayoutParams altParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1f);
                altParams.gravity = Gravity.CENTER;
                tabView.setLayoutParams(altParams);
                // An icon is added only when the ids list covers this index and the id is
                // non-zero; it is drawn at its minimum size to the right of the text.
                if (descriptor.getIds() != null && descriptor.getIds().size() > i && descriptor.getIds().get(i) != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        drawable = getContext().getResources().getDrawable(descriptor.getIds().get(i),getContext().getTheme());
                    } else {
                        drawable = getContext().getResources().getDrawable(descriptor.getIds().get(i));
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, drawable, null);
                }

                // Copied into a final local so that each click handler keeps its own tab index.
                final int index = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recolors the tabs and then moves the pager; if the page actually
                        // changes, onPageSelected reaches setHeadView again.
                        setHeadView(index);
                        contentPager.setCurrentItem(index);
                    }
                });
                textView.setText(descriptor.getLabels().get(i));
                headViews.add(textView);
                headLayout.addView(tabView);
                // The first tab starts highlighted because setAdapter resets the pager to page 0;
                // a different current index then triggers onPageSelected, which recolors the tabs.
                if (i == 0) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_cr_1));
                }
            }
            //内容
            pagerAdapter = new HeadPagerAdapter();
            contentPager.setAdapter(pagerAdapter);
            pagerAdapter.setItems(descriptor.getViews());
            pagerAdapter.notifyDataSetChanged();

            contentPager.setCurrentItem(descriptor.getCurrentIndex());
            result = true;
        }
        return result;
    }

    /**
     * Selects a tab from code, taking the same path as a tab click.
     */
    public void setLabel(int i){
        setHeadView(i);
        contentPager.setCurrentItem(i);
    }

    private void setHeadView(int i) {
        // Indices out of range, or calls made before any bind, are ignored.
        if(headViews!=null && i>=0 && i<headViews.size()) {
            position = i;
            // Every label gets the unselected color before the chosen one gets the selected color,
            // so exactly one label is highlighted.
            for (TextView textView : headViews) {
                textView.setTextColor(getContext().getResources().getColor(R.color.color_cr_2));
            }
            headViews.get(i).setTextColor(getContext().getResources().getColor(R.color.color_cr_1));

            if(labelListener!=null)
                labelListener.onLabelSelected(i);
        }
    }

    @Override
    public SlideState getDescriptor() {
        // When no descriptor is set, this returns a new empty SlideState that is not stored.
        return descriptor==null?new SlideState():descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // null is ignored; any other type must be a SlideState, or the cast throws.
        if(descriptor!=null)
            this.descriptor = (SlideState) descriptor;
    }

    /**
     * Detaches the page views from the pager only; the adapter's list keeps them, and
     * instantiateItem adds them back when needed.
     */
    public void clearContent() {
        if(contentPager!=null){
            contentPager.removeAllViews();
        }
    }

    /**ViewPager的ADAPTER*/
    public class HeadPagerAdapter extends PagerAdapter {
        /**
         * The adapter's own list of page views, with count cached from the last list given.
         */
        private ArrayList<View> items = new ArrayList<>();
        private int count;

        public HeadPagerAdapter(ArrayList<View> data){
            if(items!=null){
                items.clear();
                items.addAll(data);
                count = data==null?0:data.size();
            }
        }
        public HeadPagerAdapter(){
            count = items==null?0:items.size();
        }

        /**
         * Replaces the list contents; the caller must call notifyDataSetChanged afterwards, as
         * bindData does.
         */
        public void setItems(ArrayList<View> views) {
            if(items!=null){
                items.clear();
                items.addAll(views);
                count = views==null?0:views.size();
            }
        }

        @Override
        public int getCount() {
            return count;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Scans the container's children so that a page already attached is not added again,
            // since adding a view that already has a parent throws.
            boolean contains = false;
            int size = container.getChildCount();
            for(int i = 0; i<size;i++){
                if(items.get(position).equals(container.getChildAt(i))) {
                    contains = true;
                }
            }
            if(!contains)
                container.addView(items.get(position));
            // The page view itself serves as the key object, matched by identity in
            // isViewFromObject.
            return items.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface  LabelListener{
        void onLabelSelected(int position);
    }

    public interface PageSelectedListener{
        /**
         * Receives the page reported by the previous call and the page the pager settled on.
         */
        void onPageSelected(int lastPosition,int position);
    }
}
