/*
 * Adds no drawing or touch handling of its own; it only reports a fixed rotation angle and that
 * view rotation is used.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that its VerticalSeekBarWrapper turns upright by rotating the view (90 degrees:
 * the start of the track at the top).
 */
public class VerticalSeekBar extends SeekBar {
	/**
	 * Never reassigned, so getRotationAngle always returns 90.
	 */
	private int rotationAngle = 90;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getRotationAngle() {
		return rotationAngle;
	}

	public boolean useViewRotation() {
		return true;
	}
}
