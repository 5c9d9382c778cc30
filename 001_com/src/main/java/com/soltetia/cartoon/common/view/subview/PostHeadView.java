/*
 * Clickable avatar image built on Fresco's SimpleDraweeView. Every constructor registers the view
 * as its own click listener, and a click opens OtherHomeActivity for the stored userId, then calls
 * the optional HeadClickListener. With userId left at -1 a click does nothing, not even the
 * callback.
 */
package com.soltetia.cartoon.common.view.subview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.OtherHomeActivity;

public class PostHeadView extends SimpleDraweeView implements View.OnClickListener {
	public HeadClickListener listener;

	public PostHeadView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setOnClickListener(this);
	}

	public PostHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public PostHeadView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
		setOnClickListener(this);
	}

	public PostHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public PostHeadView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public interface HeadClickListener {

		void onHeadClick();

	}

	public void setOnClick(HeadClickListener listener) {
		this.listener = listener;
	}

	private void openUserHome() {
		// When the current context is already an OtherHomeActivity, compared by simple class name,
		// that screen is finished first, so the new user's page replaces it rather than stacking
		// on top.
		if (userId != -1) {
			if ((getContext().getClass().getSimpleName())
					.equals(OtherHomeActivity.class.getSimpleName())) {
				((OtherHomeActivity) getContext()).finish();
			}
			Intent intent = new Intent(getContext(), OtherHomeActivity.class);
			intent.putExtra("userId", userId);
			getContext().startActivity(intent);
			// The callback runs only after the activity has been started.
			if (listener != null)
				listener.onHeadClick();
		}
	}

	public int userId = -1;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return this.userId;
	}

	@Override
	public void onClick(View v) {
		openUserHome();
	}

}
