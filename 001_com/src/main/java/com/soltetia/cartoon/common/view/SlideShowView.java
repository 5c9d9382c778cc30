/*
 * A FrameLayout carousel that shows a row of images in a ViewPager, with one dot indicator per
 * image, and advances the page on a timer. The constructor creates the empty lists, runs
 * ImageLoadTask, which fills imageUrls on a background thread and then builds the pages and dots
 * on the UI thread, and also starts the timer right away. Each timer tick runs on the scheduler
 * thread, moves currentPosition forward and posts an empty message; the handler then applies that
 * position on the main thread. currentPosition is shared by the timer task, the handler and the
 * page listener. Dragging stops the timer and going idle again starts a new one, and leaving or
 * rejoining the window stops or restarts it.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.entity.ClubInfoEntity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 自定义轮播图控件
 */
public class SlideShowView extends FrameLayout {

    //轮播图图片地址
    private String[] imageUrls;
    /**
     * One view per URL, in the same order as imageUrls and indicatorViews, filled by
     * buildCarousel; the pager adapter hands out these same instances.
     */
    private List<SimpleDraweeView> imageViews;
    //自动轮播的时间间隔
    private final static int TIME_INTERVAL = 4;
    //自动轮播启用开关
    private final static boolean isAutoPlay = true;
    //圆点指示器
    private List<View> indicatorViews;
    private ViewPager viewPager;
    /**
     * The message carries no data: handleMessage reads currentPosition, which AutoScrollTask has
     * already advanced, and moves the pager there on the thread that created the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentPosition);
        }
    };
    //当前轮播页
    private int currentPosition = 0;
    //轮播任务
    private ScheduledExecutorService scheduler;
    private Context context;
    private ClubInfoEntity clubInfo;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The timer starts before any image exists; AutoScrollTask does nothing while viewPager is
     * still null, so early ticks are harmless.
     */
    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initData();
        if (isAutoPlay) {
            startAutoScroll();
        }
    }

    /**
     * 开始轮播图切换
     */
    private void startAutoScroll() {
        // Each call creates a new executor and replaces the field, so stopAutoScroll always acts
        // on the latest one.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 每隔4秒钟切换一张图片
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, TIME_INTERVAL, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    private void stopAutoScroll() {
        // shutdown only prevents further ticks; the field stays non-null with isShutdown true,
        // which is the state onAttachedToWindow looks for.
        scheduler.shutdown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the constructor's scheduler is still running, so nothing is started;
        // a restart only happens after a detach has shut it down.
        if (isAutoPlay && scheduler != null && scheduler.isShutdown()) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scheduler != null) {
            stopAutoScroll();
        }
    }

    /**
     * 初始化相关Data
     */
    private void initData() {
        imageViews = new ArrayList<>();
        indicatorViews = new ArrayList<>();
        // The argument is not read by doInBackground.
        new ImageLoadTask().execute("");
    }


    public void setClubInfo(ClubInfoEntity clubInfo) {
        if (clubInfo != null) {
            this.clubInfo = clubInfo;
        }
    }

    /**
     * 构建轮播图与圆点指示器
     */
    private void buildCarousel(final Context context) {
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
        // Passing this with attachToRoot true adds the layout as a child of this view, which is
        // why the dot row and the pager can be found afterwards with findViewById.
        LayoutInflater.from(context).inflate(R.layout.vp_item_image_carousel, this, true);
        //添加圆点
        LinearLayout ll_dot = (LinearLayout) findViewById(R.id.ll_image_circle_dot);
        ll_dot.removeAllViews();

        for (int i = 0; i < imageUrls.length; i++) {
            // 默认选中的是第一张图片，此时第一个小圆点是选中状态，其他不是
            final SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            // The URL is kept in the tag and read by instantiateItem, so each image is loaded only
            // when its page is created.
            simpleDraweeView.setTag(imageUrls[i]);
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            // The placeholder is shown stretched to fill the view until the real image arrives.
            GenericDraweeHierarchy hierarchy = builder.setPlaceholderImage(getResources().getDrawable(R.mipmap.mhr_ic_default), ScalingUtils.ScaleType.FIT_XY).build();
            simpleDraweeView.setHierarchy(hierarchy);
            simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
            simpleDraweeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clubInfo is read at click time, so calling setClubInfo after the carousel is
                    // built still works; until then clicks do nothing.
                    if (clubInfo != null) {
                        Intent intent = new Intent(context, CircleContentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("circleInformation", clubInfo);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            imageViews.add(simpleDraweeView);

            // 圆点指示器，左右各留4的间距
            ImageView point = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 4;
            layoutParams.rightMargin = 4;
            ll_dot.addView(point, layoutParams);
            indicatorViews.add(point);
            // Running this on each pass leaves the dot at currentPosition (0 at first) selected
            // and all others normal once the loop ends.
            selectIndicator(currentPosition);
        }

        viewPager = (ViewPager) findViewById(R.id.vp_image_circle);
        viewPager.setFocusable(true);
        viewPager.setAdapter(new ImagePagerAdapter());
        // Keeps currentPosition and the dots in step when the user swipes by hand.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 设置选中的指示器
     *
     * @param position 索引
     */
    public void selectIndicator(int position) {
        // A position outside the list just leaves every dot in the normal state.
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == position) {
                indicatorViews.get(position).setBackgroundResource(R.mipmap.icon_white_point_select);
            } else {
                indicatorViews.get(i).setBackgroundResource(R.mipmap.icon_white_point_normal);
            }
        }
    }

    /**
     * 释放资源
     */
    private void releaseDrawables() {
        // Needs imageViews to hold one view per URL, as buildCarousel creates them.
        for (int i = 0; i < imageUrls.length; i++) {
            Drawable drawable = imageViews.get(i).getDrawable();
            if (drawable != null) {
                // 解除drawable对view的引用
                drawable.setCallback(null);
            }
        }
    }

    /**
     * 加载轮播图地址，完成后构建轮播图
     */
    class ImageLoadTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result;
            try {
                // The list is fixed in code; the field is written on the background thread and
                // read later on the UI thread in onPostExecute.
                imageUrls = new String[]{"http://img.my.csdn.net/uploads/201508/05/1438760758_3497.jpg",
                        "http://img.my.csdn.net/uploads/201508/05/1438760758_6667.jpg",
                        "http://img.my.csdn.net/uploads/201508/05/1438760757_3588.jpg",
                        "http://img.my.csdn.net/uploads/201508/05/1438760756_3304.jpg"};
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On failure the carousel stays empty and the timer ticks do nothing.
            if (result) {
                buildCarousel(context);
            }
        }
    }

    /**
     * 自动轮播切换任务
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // viewPager is only set at the end of buildCarousel.
            if (viewPager == null) {
                return;
            }
            synchronized (viewPager) {
                // Wraps to the first page: with 4 images, position 3 becomes (3 + 1) % 4 = 0.
                currentPosition = (currentPosition + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * ViewPage适配器
     */
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * The view is only removed from the pager and stays in imageViews, so the same instance is
         * added again when the page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position));
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            SimpleDraweeView simpleDraweeView = imageViews.get(position);
            // Prefixing with "" turns the tag into a String; the image request is made again each
            // time the page is created.
            simpleDraweeView.setImageURI(Uri.parse("" + simpleDraweeView.getTag()));
            ((ViewPager) container).addView(imageViews.get(position));
            return imageViews.get(position);
        }
    }

    /**
     * Stops the timer while the user drags, restarts it afterwards, and wraps around when a drag
     * at either end does not change the page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        // 是否进入过滚动终止状态（SCROLL_STATE_SETTLING）
        boolean isSettling = false;
        // 拖拽结束回到闲置状态时是否需要恢复自动轮播
        boolean resumeAutoScroll = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    /*拖拽结束回到闲置状态时恢复自动轮播*/
                    if (resumeAutoScroll) {
                        // Starts a new scheduler that replaces the one stopped when dragging
                        // began.
                        startAutoScroll();
                        resumeAutoScroll = false;
                    }
                    /*拖拽到首尾页且未滚动时，跳到另一端*/
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isSettling) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !isSettling) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // Reset on every drag so that a settle from an earlier swipe does not block
                    // the wrap-around.
                    isSettling = false;
                    /*标记为需要在闲置时恢复自动轮播*/
                    resumeAutoScroll = true;
                    /*手指按住轮播时不在自动轮播切换*/
                    stopAutoScroll();
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    // Marks that the drag changed or snapped the page, so the wrap-around check
                    // above is skipped.
                    isSettling = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Auto scrolling carries on from the page the user chose instead of the page the timer
            // last picked.
            currentPosition = position;
            selectIndicator(currentPosition);
        }
    }
}
