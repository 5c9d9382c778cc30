/*
 * Shows a self-rolling banner of GameBannerEntity items with a row of indicator dots below it,
 * either as full-width images or as game rows with icon, name, content and a one-line
 * introduction. setBannerData copies the list into entities and calls buildBannerViews, which
 * fills the pages array that BannerPagerAdapter serves through a near-endless page count. The
 * adapter maps each position back into pages with modulo. A Handler reposts rollRunnable to step
 * the pager forward every rollingTime ms; touches pause it, and window visibility starts or stops
 * it. onPageSelected and the click callback reduce positions modulo entities.size(), so the dots
 * and the listener see real list indexes.
 */
package com.soltetia.cartoon.common.view.game;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.BaseLabelledLayout;
import com.soltetia.cartoon.common.view.subview.AdsViewPager;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.GameBannerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the pager's page-change listener in buildBannerViews; only onPageSelected
 * does any work.
 */
public class GameBannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private final Context context;
    /**
     * Page views handed to the adapter; it can hold twice as many views as there are entities, so
     * its length is not the entity count.
     */
    private View[] pages;
    /**
     * One indicator dot per entity, not per page; updateIndicator indexes it with a position
     * already reduced modulo entities.size().
     */
    private ImageView[] pointViews;
    private LinearLayout pointContainer;
    private AdsViewPager viewPager;
    /**
     * One of the TIP_PLACE_* values, read only while buildBannerViews lays out the dots, so it
     * must be set before setBannerData; the default 0 is TIP_PLACE_CENTER.
     */
    private int tipPlace;
    private List<GameBannerEntity> entities = new ArrayList<>();
    /**
     * setBannerData passes its own argument to buildBannerViews rather than this field.
     */
    private int dataType;
    /**
     * These view references point at the sub-views of the last page built by buildItemViews, since
     * each loop pass reassigns them.
     */
    private SimpleDraweeView headImage;
    private TextView titleView;
    private ImageView typeIcon;
    private TextView contentView;
    private LinearLayout infoLayout;
    private BaseLabelledLayout labelLayout;
    private Button actionButton;
    private TextView peopleNumView;
    public static final int TIP_PLACE_CENTER = 0;
    public static final int TIP_PLACE_LEFT = 1;
    public static final int TIP_PLACE_RIGHT = 2;
    public static final int TYPE_IMAGE = 1;
    private OnBannerItemClickListener itemClickListener;
    /**
     * Delay in milliseconds between automatic page steps; a change takes effect from the next post
     * of rollRunnable.
     */
    private int rollingTime = 5000;
    /**
     * Created without a Looper argument, so it posts to the thread that builds the view, where
     * rollRunnable can safely touch the pager.
     */
    private Handler handler = new Handler();
    //设置轮播的Runnable
    private Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances only when there are at least two entities; with one entity the pager stays
            // put, but the runnable still reposts itself below.
            if (!StringUtils.isEmptyList(entities) && entities.size() > 1 && viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentItem + 1);
            }
            // Reposts unconditionally, so rolling continues until stopRolling removes the
            // callback.
            handler.postDelayed(rollRunnable, rollingTime);
        }
    };
    /**
     * Optional; when set, initView's touch listener disables it while the banner is pressed.
     */
    private SwipeRefreshLayout refreshLayout;


    public GameBannerView(Context context) {
        this(context, null);
    }


    public GameBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.dataType = defStyle;
        initView(dataType);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public AdsViewPager getViewPager() {
        return viewPager;
    }

    private void startRolling() {
        handler.postDelayed(rollRunnable, rollingTime);
    }


    private void stopRolling() {
        handler.removeCallbacks(rollRunnable);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置数据源，dataType 为0时显示图片轮播，否则显示游戏条目
     */
    public void setBannerData(List<GameBannerEntity> list, int dataType) {
        // Null or empty input is ignored and the current pages stay; otherwise the old entities
        // and dots are dropped before the rebuild so dots are not duplicated.
        if (list != null && list.size() > 0) {
            entities.clear();
            pointContainer.removeAllViews();
            this.entities.addAll(list);
            // The dataType argument selects the layout; the dataType field is left unchanged.
            buildBannerViews(dataType);
        }
    }

    public void setRollingTime(int time) {
        this.rollingTime = time;
    }

    public void setTipPlace(int tipPlace) {
        this.tipPlace = tipPlace;
    }

    public void setDataType(int type) {
        this.dataType = type;
    }

    /**
     * 初始化
     */
    private void initView(int type) {
        // Inflates view_game_banner into this layout, which supplies the pager and the dot
        // container that every later build uses.
        View.inflate(context, R.layout.view_game_banner, this);
        pointContainer = findViewById(R.id.viewGroup);
        viewPager = findViewById(R.id.viewPager);
        // On the pager's touch-down callback the outer SwipeRefreshLayout is disabled, and
        // touch-up re-enables it, so a drag on the banner does not start a pull-to-refresh.
        viewPager.setmIsOnTouch(new AdsViewPager.OnTouchStateListener() {
            @Override
            public void onTouchDown(boolean isTouch) {
                if (refreshLayout != null)
                    refreshLayout.setEnabled(false);
            }

            @Override
            public void onTouchUp(boolean isTouch) {
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(true);
                }
            }
        });
    }


    public void buildBannerViews(int dataType) {
        // Visibility and scrolling are reset first because the single-entity branches turn both
        // off; a later build with more entities must turn them back on.
        pointContainer.setVisibility(VISIBLE);
        viewPager.setScrollable(true);
        // dataType 0 builds plain image pages; any other value builds game rows through
        // buildItemViews.
        if (dataType == 0) {
            // A single entity gets two identical pages, and the dots and swiping are turned off,
            // so the banner shows one still image.
            if (entities.size() == 1) {
                pages = new ImageView[2];
                for (int i = 0; i < pages.length; i++) {
                    SimpleDraweeView view = new SimpleDraweeView(context);
                    view.setHierarchy(DraweeHierarchies.createFitXyHierarchy(context));
                    pages[i] = view;
                    view.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entities.get(0).getImgUrl())));
                }
                pointContainer.setVisibility(GONE);
                viewPager.setScrollable(false);
            } else if (entities.size() == 2 || entities.size() == 3) {
                pages = new ImageView[entities.size() * 2];
                for (int i = 0; i < pages.length; i++) {
                    SimpleDraweeView view = new SimpleDraweeView(context);
                    view.setHierarchy(DraweeHierarchies.createFitXyHierarchy(context));
                    pages[i] = view;
                    // An index past the real list wraps back: with 3 entities, pages 3, 4 and 5
                    // show entities 0, 1 and 2.
                    view.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(i > entities.size() - 1 ? entities.get(i - entities.size()).getImgUrl() : entities.get(i).getImgUrl())));
                }
            } else {
                // Four or more entities map one page per entity.
                pages = new ImageView[entities.size()];
                for (int i = 0; i < pages.length; i++) {
                    SimpleDraweeView view = new SimpleDraweeView(context);
                    view.setHierarchy(DraweeHierarchies.createFitXyHierarchy(context));
                    pages[i] = view;
                    view.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entities.get(i).getImgUrl())));
                }
            }
        } else {
            buildItemViews(entities);
        }
        // Dots follow the entity count, so doubled pages still show 2 or 3 dots.
        pointViews = new ImageView[entities.size()];
        for (int i = 0; i < pointViews.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.space_10), (int) context.getResources().getDimension(R.dimen.space_10)));
            pointViews[i] = imageView;
            if (i == 0) {
                //默认选中第一张
                pointViews[i].setBackgroundResource(R.mipmap.icon_game_point_select);
            } else {
                pointViews[i].setBackgroundResource(R.mipmap.icon_game_point_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.space_2);
            params.rightMargin = (int) context.getResources().getDimension(R.dimen.space_2);
            //将点点加入到ViewGroup中
            pointContainer.addView(imageView, params);
            //指示器的位置
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The container's alignment and padding are set inside the loop, so the same values
            // are applied once per dot; they depend only on tipPlace.
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            if (tipPlace == TIP_PLACE_LEFT) {
                params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                pointContainer.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0,
                        (int) context.getResources().getDimension(R.dimen.space_10));
            } else if (tipPlace == TIP_PLACE_RIGHT) {
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                pointContainer.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.space_10),
                        (int) context.getResources().getDimension(R.dimen.space_10));
            } else {
                // Any value other than LEFT or RIGHT, including the default 0, centres the dots.
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                pointContainer.setPadding(0, (int) context.getResources().getDimension(R.dimen.space_5), 0,
                        (int) context.getResources().getDimension(R.dimen.space_10));
            }
            pointContainer.setLayoutParams(params1);
        }
        //设置适配器
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.addOnPageChangeListener(this);
        // Starts at item 0 of the near-endless count, so automatic rolling moves forward from the
        // first entity.
        viewPager.setCurrentItem(0);
    }

    /**
     * 添加完整轮播图
     */
    private void buildItemViews(List<GameBannerEntity> banners) {
        // Uses the same page counts as the image pages: one entity gives two equal pages and no
        // swiping, two or three are doubled, and four or more map one to one.
        if (banners.size() == 1) {
            pages = new View[2];
            for (int i = 0; i < pages.length; i++) {
                // Inflated without a parent; the adapter attaches it to the pager when the page is
                // instantiated.
                View view = LayoutInflater.from(context).inflate(R.layout.lv_game_item, null);
                pages[i] = view;

                headImage = view.findViewById(R.id.iv_left_head);
                actionButton = view.findViewById(R.id.btn_game_erection);
                contentView = view.findViewById(R.id.tv_game_content);
                labelLayout = view.findViewById(R.id.layout_game_label);
                titleView = view.findViewById(R.id.tv_game_title);
                peopleNumView = view.findViewById(R.id.add_people_num);
                typeIcon = view.findViewById(R.id.iv_game_type);
                infoLayout = view.findViewById(R.id.layout_game_ll);
                titleView.setPadding((int) getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                contentView.setPadding((int) getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                infoLayout.setPadding((int) getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                //隐藏多余控件
                peopleNumView.setVisibility(GONE);
                typeIcon.setVisibility(GONE);
                actionButton.setVisibility(GONE);

                headImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(banners.get(0).getPackHeadIcon())));
                titleView.setText(StringUtils.safeToStringOrEmpty(banners.get(0).getPackName()));
                contentView.setText(StringUtils.safeToStringOrEmpty(banners.get(0).getPackContent()));

                // The introduction goes into a new single-line, end-ellipsized 12sp TextView that
                // is appended to infoLayout for each page built.
                TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.color_9));
                textView.setText(StringUtils.safeToStringOrEmpty(banners.get(0).getPackIntroduction()));
                textView.setTextSize(12.0f);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                infoLayout.addView(textView);
            }
            pointContainer.setVisibility(GONE);
            viewPager.setScrollable(false);
        } else if (banners.size() == 2 || banners.size() == 3) {
            pages = new View[banners.size() * 2];
            for (int i = 0; i < pages.length; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.lv_game_item, null);
                pages[i] = view;

                headImage = view.findViewById(R.id.iv_left_head);
                actionButton = view.findViewById(R.id.btn_game_erection);
                contentView = view.findViewById(R.id.tv_game_content);
                labelLayout = view.findViewById(R.id.layout_game_label);
                titleView = view.findViewById(R.id.tv_game_title);
                peopleNumView = view.findViewById(R.id.add_people_num);
                typeIcon = view.findViewById(R.id.iv_game_type);
                infoLayout = view.findViewById(R.id.layout_game_ll);
                titleView.setPadding((int) getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                contentView.setPadding((int) getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                infoLayout.setPadding((int) getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                //隐藏多余控件
                peopleNumView.setVisibility(GONE);
                typeIcon.setVisibility(GONE);
                actionButton.setVisibility(GONE);

                // Same wrap-around as the image pages: with 2 entities, pages 2 and 3 reuse
                // entities 0 and 1 for icon, name, content and introduction.
                headImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(i > banners.size() - 1 ? banners.get(i - banners.size()).getPackHeadIcon() : banners.get(i).getPackHeadIcon())));
                titleView.setText(StringUtils.safeToStringOrEmpty(i > banners.size() - 1 ? banners.get(i - banners.size()).getPackName() : banners.get(i).getPackName()));
                contentView.setText(StringUtils.safeToStringOrEmpty(i > banners.size() - 1 ? banners.get(i - banners.size()).getPackContent() : banners.get(i).getPackContent()));

                TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.color_9));
                textView.setText(StringUtils.safeToStringOrEmpty(i > banners.size() - 1 ? banners.get(i - banners.size()).getPackIntroduction() : banners.get(i).getPackIntroduction()));
                textView.setTextSize(12.0f);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                infoLayout.addView(textView);
            }
            pointContainer.setVisibility(VISIBLE);
        } else {
            pages = new View[banners.size()];
            for (int i = 0; i < pages.length; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.lv_game_item, null);
                pages[i] = view;

                headImage = view.findViewById(R.id.iv_left_head);
                actionButton = view.findViewById(R.id.btn_game_erection);
                contentView = view.findViewById(R.id.tv_game_content);
                labelLayout = view.findViewById(R.id.layout_game_label);
                titleView = view.findViewById(R.id.tv_game_title);
                peopleNumView = view.findViewById(R.id.add_people_num);
                typeIcon = view.findViewById(R.id.iv_game_type);
                infoLayout = view.findViewById(R.id.layout_game_ll);
                titleView.setPadding((int) getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                contentView.setPadding((int) getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                infoLayout.setPadding((int) getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                //隐藏多余控件
                peopleNumView.setVisibility(GONE);
                typeIcon.setVisibility(GONE);
                actionButton.setVisibility(GONE);

                headImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(banners.get(i).getPackHeadIcon())));
                titleView.setText(StringUtils.safeToStringOrEmpty(banners.get(i).getPackName()));
                contentView.setText(StringUtils.safeToStringOrEmpty(banners.get(i).getPackContent()));

                TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.color_9));
                textView.setText(StringUtils.safeToStringOrEmpty(banners.get(i).getPackIntroduction()));
                textView.setTextSize(12.0f);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                infoLayout.addView(textView);
            }
            pointContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A press pauses rolling so the page does not move under the finger; release or cancel
        // restarts the timer with a full rollingTime delay.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //停止轮播
                stopRolling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //开始轮播
                startRolling();
                break;
            default:
                break;
        }
        // The event is always passed on, so the pager still receives swipes and clicks.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Rolling runs only while the window is visible, which also stops the self-reposting
        // runnable when the view leaves the screen.
        if (visibility == VISIBLE) {
            //开始轮播
            startRolling();
        } else {
            stopRolling();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Adapter positions run far past the list, so they are reduced modulo entities.size(): with 3
     * entities, position 7 selects dot 1.
     */
    @Override
    public void onPageSelected(int position) {
        //选中点的变化
        updateIndicator(position % entities.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 切换点
     */
    private void updateIndicator(int position) {
        // Exactly one dot, the one at position, gets the selected image, and every other dot is
        // reset to normal.
        for (int i = 0; i < pointViews.length; i++) {
            if (i == position) {
                pointViews[i].setBackgroundResource(R.mipmap.icon_game_point_select);
            } else {
                pointViews[i].setBackgroundResource(R.mipmap.icon_game_point_normal);
            }
        }
    }

    /**
     * 广告部分Adapter
     */
    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A near-endless count lets the pager keep stepping forward, and every position is
            // mapped into pages with modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the View itself, since instantiateItem returns the view it added.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (pages.length > 1) {
                // Removes the view at the wrapped index so it can be added again when its position
                // comes round.
                container.removeView(pages[position % pages.length]);
            }
        }

        /**
         * 添加页面并设置点击回调
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            //添加内容
            try {
                // position % pages.length picks the view: with 6 pages, position 8 uses pages[2].
                View v = pages[position % pages.length];
                if (v != null) {
                    container.addView(v, 0);
                    // The listener is replaced on every instantiation, so it reports the latest
                    // position reduced to an entity index: position 4 with 3 entities reports 1,
                    // matching the wrapped image.
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(position % entities.size());
                            }
                        }
                    });
                }
            } catch (Exception e) {
            }
            // Any exception from adding the view is swallowed, and the same view is still returned
            // as the page key.
            return pages[position % pages.length];
        }
    }

    /**
     * Callback for banner taps; receives an index into the list last given to setBannerData.
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
