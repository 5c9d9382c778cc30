/*
 * Draws a horizontal progress bar with the progress value written inside the line, splitting it
 * into a reached segment left of the label and an unreached segment right of it. The constructor
 * reads styled attributes into the fields and loads text size and color into one shared Paint.
 * onMeasure computes the height and stores drawWidth, which onDraw then uses while switching the
 * Paint's color and stroke for each part.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.cynoren.cynoren.R;

/**
 * 自定义带数字的横线进度ProgressBar
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    protected static final int DEFAULT_STYLE = 0;
    /**
     * 默认值
     */
    private static final int DEFAULT_TEXT_SIZE = 10;
    private static final int DEFAULT_REACHED_COLOR = 0xFFFC00D1;
    private static final int DEFAULT_UNREACHED_COLOR = 0xFFD3D6DA;
    private static final int DEFAULT_REACHED_HEIGHT = 2;
    private static final int DEFAULT_UNREACHED_HEIGHT = 2;
    private static final int DEFAULT_TEXT_OFFSET = 10;

    /**
     * 可绘制宽度（去掉左右padding）
     */
    protected int drawWidth;
    /**
     * Shared by the label and both segments, so onDraw sets color and stroke width before each
     * use; onMeasure reads its text metrics.
     */
    protected Paint textPaint = new Paint();
    /**
     * 文本颜色
     */
    protected int reachedColor = DEFAULT_REACHED_COLOR;
    /**
     * 文本字体大小
     */
    protected int textSize = spToPx(DEFAULT_TEXT_SIZE);
    /**
     * 文本和进度条之间的距离
     */
    protected int textOffset = dipToPx(DEFAULT_TEXT_OFFSET);
    /**
     * 已完成进度条的高度
     */
    protected int reachedBarHeight = dipToPx(DEFAULT_REACHED_HEIGHT);
    /**
     * 已完成进度条的颜色
     */
    protected int textColor = DEFAULT_REACHED_COLOR;
    /**
     * 未完成进度条的颜色
     */
    protected int unreachedColor = DEFAULT_UNREACHED_COLOR;
    protected int unreachedBarHeight = dipToPx(DEFAULT_UNREACHED_HEIGHT);
    /**
     * 文本是否显示，默认为显示
     */
    protected boolean showText = true;

    /**
     * @param context
     * @param attrs
     * @param defStyle
     * @description 初始化属性和画笔
     */
    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read before the Paint is set up so that XML values for text size and color reach it.
        initAttributes(attrs);
        textPaint.setTextSize(textSize);
        textPaint.setColor(reachedColor);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_STYLE);
    }

    /**
     * @description 测量高度
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measureHeight(heightMeasureSpec);
        // Width is always the spec size; drawWidth is refreshed here and onDraw depends on it.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), height);
        // 可绘制宽度
        drawWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * @param heightMeasureSpec
     *            测量高度
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // A height that is not exact is the padding plus the tallest of the two bars and the text;
        // e.g. padding 4+4, bars 6 and text 14 give 22, which AT_MOST then caps at the parent's
        // size.
        if (mode != View.MeasureSpec.EXACTLY) {
            // 算出控件自身的高度
            float textHeight = (textPaint.descent() - textPaint.ascent());
            // 算出控件自身的高度+自身的padding
            result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)));
            // 如果自身规格是最大值，那么控件的高度就取最小的值
            if (mode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        } else {
            // 如果父空间使用的是确定的值，那么控件的高度直接赋值给父控件的配置值
            result = size;
        }
        return result;
    }

    /**
     * @param attrs
     *            用于取得自定义属性的值
     * @description 初始化属性
     */
    private void initAttributes(AttributeSet attrs) {
        // Values are read by position, with the current fields as fallbacks; textColor falls back
        // to reachedColor.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
        // 文本颜色
        reachedColor = ta.getColor(5, DEFAULT_REACHED_COLOR);
        // 文本大小
        textSize = (int) ta.getDimension(4, textSize);
        // 已完成进度条颜色，默认取文本颜色
        textColor = ta.getColor(1, reachedColor);
        // 未完成进度条颜色
        unreachedColor = ta.getColor(0, DEFAULT_UNREACHED_COLOR);
        // 已完成进度条高度
        reachedBarHeight = (int) ta.getDimension(2, reachedBarHeight);
        // 未完成进度条高度
        unreachedBarHeight = (int) ta.getDimension(3, unreachedBarHeight);
        // 文本与进度条之间的距离
        textOffset = (int) ta.getDimension(6, textOffset);
        // 是否显示百分比文本
        int textVisible = ta.getInt(7, 0);
        // Any nonzero value hides the label; zero or a missing attribute keeps it.
        if (textVisible != 0) {
            showText = false;
        }
        // 用完后要回收
        ta.recycle();
    }

    /**
     * @param canvas
     *            画布 重绘
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // 画布移动到左侧padding处、垂直居中
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        boolean noNeedBg = false;
        // 算出已完成的宽度
        float radio = getProgress() * 1.0f / getMax();
        // E.g. drawWidth 200, progress 50 and max 100 give an x of 100. The label is the raw
        // progress value plus "%".
        float progressPosX = (int) (drawWidth * radio);
        // text content
        String text = getProgress() + "%";
        // get the length of content
        float textWidth = textPaint.measureText(text);
        // Ascent is negative, so using the negation of this value as the baseline centers the text
        // vertically on the bar at y = 0.
        float textHeight = (textPaint.descent() + textPaint.ascent()) / 2.0f;
        // 判断是否超出进度条
        if (progressPosX + textWidth > drawWidth) {
            // A label that would overflow is pinned to the right edge (progress 95, width 20: x
            // 180 instead of 190), and the unreached part is skipped.
            progressPosX = drawWidth - textWidth;
            noNeedBg = true;
        }
        // The reached part ends half the offset before the label: offset 10 and x 100 give 95;
        // nothing is drawn at progress 0.
        float endX = progressPosX - textOffset / 2;
        if (endX > 0) {
            textPaint.setColor(textColor);
            textPaint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, endX, 0, textPaint);
        }
        if (showText) {
            //绘制文字
            textPaint.setColor(reachedColor);
            canvas.drawText(text, progressPosX, -textHeight, textPaint);
        }
        // draw unreached bar
        // 绘制未完成线，也就是后半截线
        if (noNeedBg == false) {
            // Starts half the offset past the label: x 100, offset 10 and width 20 give 125.
            float start = progressPosX + textOffset / 2 + textWidth;
            textPaint.setColor(unreachedColor);
            textPaint.setStrokeWidth(unreachedBarHeight);
            canvas.drawLine(start, 0, drawWidth, 0, textPaint);
        }
        canvas.restore();
    }

    /**
     * dp 2 px
     */
    protected int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * sp 2 px
     */
    protected int spToPx(int sp) {
        // Like dipToPx, but also scaled by the user's font size setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

}
