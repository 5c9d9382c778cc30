/*
 * Cycles a list of strings through a TextSwitcher, sliding each new line up from below while the
 * old one slides out above. A Handler posts MSG_NEXT to itself to advance currentIndex and show
 * the next text, and MSG_STOP cancels the pending advance. startScrolling and stopScrolling drive
 * these messages. makeView builds the single-line TextViews the switcher alternates between, and a
 * tap on one reports the current text's index to the item click listener.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private final static int MSG_NEXT = 0x00, MSG_STOP = 0x01; //设置msg类型
    private Context context;
    private ArrayList<String> texts;
    private Handler scrollHandler; // 滚动的handler
    private int padding;
    /**
     * getDimension returns pixels, which is why makeView sets the size with COMPLEX_UNIT_PX.
     */
    private float textSize = ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.text_size_12);
    private int textColor = ManhuarenApplication.getInstance().getResources().getColor(R.color.color_cr_2);
    private TextItemClickListener itemClickListener;

    public void setTextStyle(float textSize, int padding, int textColor) {
        // These values are read by makeView, which the switcher calls when the factory is set in
        // the constructor. Values set here afterwards therefore do not reach the existing text
        // views.
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
    }

    public VerticalTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be assigned before setFactory, because setting the factory calls makeView,
        // which builds its TextView with context.
        this.context = context;
        texts = new ArrayList<String>();
        (this).setFactory(this); // 设置该view的ViewFactory
        setTextStillTime(3000); // 设置保持滚动的时间间隔
        setAnimTime(300); // 设置滚动的时间间隔
    }

    /**
     * 设置滚动的时间间隔
     */
    public void setAnimTime(long time) {

        // The slide distance equals the time in pixels: with 300, text enters from 300 px below
        // and leaves to 300 px above, each over 300 ms.
        Animation in = new TranslateAnimation(0, 0, time, 0);// 向上滚入的动画
        in.setDuration(time);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0, 0, 0, -time);// 向上滚出的动画
        out.setDuration(time);
        out.setInterpolator(new AccelerateInterpolator());

        setInAnimation(in); // 为切换器添加动画效果
        setOutAnimation(out); // 为切换器添加动画效果

    }

    /**
     * 设置滚动的时间间隔
     */
    public void setTextStillTime(final long time) {

        // Each call replaces the handler, and startScrolling and stopScrolling act only on the
        // current one, so call this before starting.
        scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_NEXT:
                        if (texts.size() > 0) {
                            currentIndex++;
                            setText(texts.get(currentIndex % texts.size()));
                        }
                        // MSG_NEXT reschedules itself even when the list is empty, so the ticks
                        // continue until MSG_STOP removes them.
                        scrollHandler.sendEmptyMessageDelayed(MSG_NEXT, time);
                        break;

                    case MSG_STOP:
                        scrollHandler.removeMessages(MSG_NEXT);
                        break;
                }
            }
        };
    }


    public void setTextList(ArrayList<String> data) {
        texts.clear();
        texts.addAll(data);

        // Resets to the first text and shows it at once; an empty list leaves the displayed text
        // as it was.
        currentIndex = 0;
        if (texts.size() > 0) {
            setText(texts.get(currentIndex % texts.size()));
        }

    }

    private int currentIndex = 0;

    public void startScrolling() { // 开始滚动的方法：

        scrollHandler.removeMessages(MSG_STOP);
        scrollHandler.removeMessages(MSG_NEXT);
        // The first advance always comes after 3000 ms, whatever interval was given to
        // setTextStillTime.
        scrollHandler.sendEmptyMessageDelayed(MSG_NEXT, 3000);

    }

    public void stopScrolling() { // 暂停滚动的方法
        // Stopping goes through the handler queue, so it takes effect only when MSG_STOP is
        // handled.
        scrollHandler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public View makeView() { // 必须重写的方法，生成所要展示的View；
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT); // 设置TextView的对齐方式
        t.setMaxLines(1); // 只显示一行
        t.setPadding(padding, padding, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_30), padding); // 自定义填充大小
        t.setTextColor(textColor); // 文字颜色
        t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // currentIndex only grows, so the modulo maps it back into the list: with 5 texts
                // and currentIndex 7 the listener gets index 2.
                if (itemClickListener != null && texts.size() > 0 && currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % texts.size());
                }
            }
        });


        return t;
    }


    /**
     * ClickEvent选中事件
     */
    public interface TextItemClickListener {
        void onItemClick(final int index);
    }

    public void setOnItemClickListener(TextItemClickListener clickListener) {
        itemClickListener = clickListener;
    }
}
