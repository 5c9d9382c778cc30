/*
 * A progress bar drawn as a ring, with an optional percentage in the middle. A full circle in the
 * unreached colour sits under an arc in textColor whose sweep follows progress. The parent's
 * textPaint is reused for both ring and text. onMeasure forces a square size and recomputes radius
 * so that ring plus stroke fit inside the padding; onDraw relies on that radius and on
 * maxStrokeWidth.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.cynoren.cynoren.R;

public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {
    // 默认半径为dp
    private int radius = dipToPx(30);
    // 默认描边{宽度为px}
    private int strokeWidth = 3;
    private int maxStrokeWidth;
    // 是否显示
    private boolean showText2 = false;

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the reached height 2.5 times the unreached one, for example 2 gives 5. These
        // heights only feed maxStrokeWidth; the ring is stroked with strokeWidth.
        reachedBarHeight = (int) (unreachedBarHeight * 2.5f);
        // Index 0 is the radius and index 1 the stroke width; either falls back to its default
        // when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWidthNumber);
        // 处理半径
        radius = (int) typedArray.getDimension(0, radius);
        // 处理描边宽度
        strokeWidth = (int) typedArray.getDimension(1,
                strokeWidth);
        typedArray.recycle();
        // textPaint draws both ring and text, so onDraw switches its style on every pass.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 这里设置的宽高分别为圆弧的内径的两倍左右
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: radius 90, maxStrokeWidth 5 and padding 10 on each side give expect 205. If the
        // parent allows width 205 but height 150, realSize is 150 and radius becomes (150 - 20 -
        // 5) / 2 = 62.
        maxStrokeWidth = Math.max(reachedBarHeight, unreachedBarHeight);
        int expect = radius * 2 + maxStrokeWidth + getPaddingLeft() + getPaddingRight();
        int width = resolveSize(expect, widthMeasureSpec);
        int height = resolveSize(expect, heightMeasureSpec);
        int realSize = Math.min(width, height);
        // Overwrites radius, so the attribute value only acts as the preferred size.
        radius = (realSize - this.getPaddingLeft() - getPaddingRight() - maxStrokeWidth) / 2;
        setMeasuredDimension(realSize, realSize);
    }

    /**
     * 设置是否显示文字，关闭时重绘
     */
    public void setShowText(boolean showText) {
        // Turning text off redraws at once; turning it on takes effect at the next redraw.
        this.showText2 = showText;
        if (!this.showText2) {
            invalidate();
        }
    }

    public boolean isShowText() {
        return showText2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //进度转换
        String text = showText2 ? getProgress() + "%" : "";
        //得到进度条上显示数字的宽度
        float textWidth = textPaint.measureText(text);
        // ascent is negative, so this half sum is usually negative; subtracting it from radius
        // lowers the baseline to centre the text vertically.
        float textHeight = (textPaint.descent() + textPaint.ascent()) / 2.0f;
        canvas.save();
        // Shifting by half the stroke keeps the ring's outer edge from being clipped at the left
        // and top.
        canvas.translate(getPaddingLeft() + maxStrokeWidth / 2, getPaddingTop() + maxStrokeWidth / 2);
        // 画圆下的空的圈儿
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(unreachedColor);
        // strokeWidth is already in px, as read by getDimension in the constructor.
        textPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(radius, radius, radius, textPaint);
        //画外围圆弧
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(strokeWidth);
        // Sweep = progress / max * 360, drawn clockwise from the 3 o'clock position; progress 25
        // of 100 gives 90 degrees.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), 0, sweepAngle, false, textPaint);
        // 画文字
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, radius - textWidth / 2, radius - textHeight, textPaint);

        canvas.restore();
    }

}
