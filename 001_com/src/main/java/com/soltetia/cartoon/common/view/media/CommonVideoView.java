/*
 * Plays video in a VideoView that ignores the video's aspect ratio: it always fills the space its
 * parent offers and sizes its drawing surface to match.
 */
package com.soltetia.cartoon.common.view.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 通用的视频播放视图
 */
public class CommonVideoView extends VideoView {

	public CommonVideoView(Context context) {
		super(context);
	}

	public CommonVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a preferred size of 0 takes the size the parent allows. Setting the
		// holder's fixed size to the same values stretches the picture to fill the view.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		getHolder().setFixedSize(width, height);
		setMeasuredDimension(width, height);
	}

}
