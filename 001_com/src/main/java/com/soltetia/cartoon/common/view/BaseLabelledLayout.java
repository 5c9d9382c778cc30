/*
 * Lays out children left to right and wraps them into rows, using each child's margins. onMeasure
 * sums rows to size the container, wrapping only when lineFeed is off. onLayout regroups the
 * children into rows in the lines and lineHeights lists using the actual width, then places them.
 * With lineFeed on, only the first row is placed, and occupyWidth can limit it further.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseLabelledLayout extends ViewGroup {
    // 是否换行
    private boolean lineFeed = false;
    // 行集合
    private List<List<View>> lines = new ArrayList<List<View>>();
    // 行高
    private List<Integer> lineHeights = new ArrayList<Integer>();

    /**
     * Used only when lineFeed is on; when non-zero, a child is placed only if the running row
     * width stays below it.
     */
    private int occupyWidth;

    public BaseLabelledLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsLineFeed(boolean isLineFeed) {
        // When true, measuring never wraps, and layout places only the first row.
        lineFeed = isLineFeed;
    }

    public void setOccupyWidth(int occupyWidth) {
        this.occupyWidth = occupyWidth;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Margin params are required because onMeasure and onLayout cast every child's params to
        // MarginLayoutParams.
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called only for the side effects of the default measure; the size is replaced by
        // setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 父容器对该容器提出的要求
        int suggestWidth = MeasureSpec.getSize(widthMeasureSpec);
        int suggestHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 模式
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        // 记录宽度和高度
        int width = 0;
        int height = 0;
        // 记录一整行的宽度和最大高度
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 换行
            if (lineWidth + childW > suggestWidth && !lineFeed) {// 宽度超出并且不并排
                width = Math.max(width, Math.max(lineWidth, childW));// 记录整个表格的最大宽度
                lineWidth = childW;// 重置行宽度
                height += lineHeight;
                lineHeight = childH;// 记录行高
            } else {
                lineWidth += childW;
                lineHeight = Math.max(lineHeight, childH);// 记录行高
            }
            // The last row is only added to the totals here; with no children, both totals stay 0.
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);// 记录整个表格的最大宽度
                height += lineHeight;
            }
        }

        // EXACTLY specs win; with AT_MOST or UNSPECIFIED, the computed content size is used.
        setMeasuredDimension((widthModel == MeasureSpec.EXACTLY) ? suggestWidth : width, (heightModel == MeasureSpec.EXACTLY) ? suggestHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 清除行缓存
        lines.clear();
        // lines and lineHeights are parallel lists indexed by row and rebuilt on every layout
        // pass.
        lineHeights.clear();
        // 计算行信息
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();
        // 遍历VIEW收集布局数据
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();

            // 如果已经需要换行
            if (cw + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                lineHeights.add(lineHeight);
                lines.add(lineViews);
                lineWidth = 0;// 重置行宽
                lineHeight = 0;
                lineViews = new ArrayList<View>();
            }
            // 记录行
            lineWidth += cw + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, ch + lp.topMargin + lp.bottomMargin);
            if (lineFeed) {
                // 如果指定占用宽度则只添加占用宽度的项
                if (occupyWidth != 0) {
                    // With occupyWidth 250 and 100 px children, running widths of 100 and 200 are
                    // placed, but the child that brings the width to 300 is left out of the row.
                    if (lineWidth < occupyWidth)
                        lineViews.add(child);
                } else {
                    lineViews.add(child);
                }
            } else {
                lineViews.add(child);
            }
        }
        // 收集最后一行
        lineHeights.add(lineHeight);
        lines.add(lineViews);

        int left = 0;
        int top = 0;
        // 得到总行数
        int lineNums = lines.size();
        // 是否并排
        if (!lineFeed) {
            lineNums = lines.size();
        } else {
            // With lineFeed on, only the first row is positioned; later rows are collected but not
            // laid out.
            lineNums = 1;
        }
        for (int i = 0; i < lineNums; i++) {
            // 每一行的所有的views
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);
            left = 0;
            // 遍历所有的View
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children are skipped only when placing; their measured size still counts
                // when rows are grouped.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // 计算childView的left,top,right,bottom
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += lineHeight;
        }

    }
}
