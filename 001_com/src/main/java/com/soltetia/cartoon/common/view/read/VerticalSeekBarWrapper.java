/*
 * Hosts a VerticalSeekBar as its first child and makes it stand vertically. When the child asks
 * for view rotation, it is laid out horizontally with the wrapper's height as its width, then
 * rotated by 90 or -90 degrees and shifted back into place. Otherwise it is laid out at full
 * height and centred horizontally. onMeasure makes the wrapper's width the bar's thickness, and
 * requestRelayout reapplies the rotation at the current size.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VerticalSeekBarWrapper extends FrameLayout {

	public VerticalSeekBarWrapper(Context context) {
		this(context, null);
	}

	public VerticalSeekBarWrapper(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalSeekBarWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		if (isChildRotated()) {
			layoutRotated(w, h, oldw, oldh);
		} else {
			layoutUnrotated(w, h, oldw, oldh);
		}
	}

	private void layoutUnrotated(final int w, final int h, final int oldw, final int oldh) {
		final VerticalSeekBar c = getChildSeekBar();
		if (c != null) {
			LayoutParams lp = (LayoutParams) c.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.height = h;
			c.setLayoutParams(lp);

			// measure unconstrained first to get the natural width
			c.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			final int layoutWidth = c.getMeasuredWidth();
			c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

			lp.gravity = Gravity.TOP | Gravity.LEFT;
			// Example: w 100 and a natural width of 40 give a left margin of (100-40)/2 = 30,
			// centring the bar.
			lp.leftMargin = (w - layoutWidth) / 2;
			c.setLayoutParams(lp);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void layoutRotated(final int w, final int h, final int oldw, final int oldh) {
		final VerticalSeekBar c = getChildSeekBar();
		if (c != null) {
			// Axes are swapped for the rotated child: its width is exactly the wrapper height and
			// its thickness at most the wrapper width.
			c.measure(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST));
		}
		rotateChild(w, h);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final VerticalSeekBar c = getChildSeekBar();

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		// With an exact width, or no seekbar child, FrameLayout's own measuring is used.
		if (c == null || widthMode == MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int measureHeight, measureWidth;
			// In both branches measureHeight holds the child's thickness and becomes the wrapper's
			// width, while measureWidth, the bar's length, becomes its height.
			if (isChildRotated()) {
				c.measure(heightMeasureSpec, widthMeasureSpec);
				measureHeight = c.getMeasuredHeight();
				measureWidth = c.getMeasuredWidth();
			} else {
				c.measure(widthMeasureSpec, heightMeasureSpec);
				measureHeight = c.getMeasuredWidth();
				measureWidth = c.getMeasuredHeight();
			}
			setMeasuredDimension(ViewCompat.resolveSizeAndState(measureHeight, widthMeasureSpec, 0),
					ViewCompat.resolveSizeAndState(measureWidth, heightMeasureSpec, 0));
		}
	}

	void requestRelayout() {
		rotateChild(getWidth(), getHeight());
	}

	private void rotateChild(final int w, final int h) {
		final VerticalSeekBar c = getChildSeekBar();
		if (c != null) {
			float halfY, halfX;
			final int angle = c.getRotationAngle();
			ViewGroup.LayoutParams lp = c.getLayoutParams();
			// Before rotation the child is as wide as the wrapper is tall, so after turning it
			// spans the full height.
			lp.width = h;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			c.setLayoutParams(lp);
			// Angles other than 90 and 270 leave rotation and translation unchanged.
			if (angle == 90) {
				int measured = ViewCompat.getPaddingEnd(c);
				ViewCompat.setRotation(c, 90);
				halfY = h / 2;
				// Rotation turns the child about its centre; shifting left by (h-w)/2 moves that
				// centre to the wrapper's middle, e.g. w 40, h 300: the centre at 150 moves to 20.
				halfX = (h - w) / 2;
				ViewCompat.setTranslationX(c, -halfX);
				ViewCompat.setTranslationY(c, halfY - measured);
			} else if (angle == 270) {
				int measured = ViewCompat.getPaddingStart(c);
				ViewCompat.setRotation(c, -90);
				halfY = h / 2;
				halfX = (h - w) / 2;
				ViewCompat.setTranslationX(c, -halfX);
				ViewCompat.setTranslationY(c, halfY - measured);
			}
		}
	}

	private VerticalSeekBar getChildSeekBar() {
		// Only the first child is considered; anything other than a VerticalSeekBar there makes
		// the child-specific layout steps do nothing.
		final View c = getChildCount() > 0 ? getChildAt(0) : null;
		return c instanceof VerticalSeekBar ? (VerticalSeekBar) c : null;
	}

	private boolean isChildRotated() {
		final VerticalSeekBar c = getChildSeekBar();
		return c != null && c.useViewRotation();
	}
}
