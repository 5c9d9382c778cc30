/*
 * Shows the first item of an activity theme as a banner image with a title, and opens that item's
 * target when the image is tapped. setDescriptor stores the descriptor, and refreshContent renders
 * it on both bindData and onShown. Each render and each click stops silently if the descriptor,
 * its theme or its item list is null or empty. initViews sizes the image only once, from the
 * screen width.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeActivityThemeEntity.Item;
import com.cynoren.cynoren.R;

public class HomeActivityView extends BaseCustomLlView implements View.OnClickListener {

	private ActivityThemeState activityData;
	private SimpleDraweeView picture;
	private View spaceView;
	private View lineView;
	private TextView infoText;

	public HomeActivityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeActivityView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_home_activity;
	}

	@Override
	protected void initViews(Context context) {
		picture = (SimpleDraweeView) findViewById(R.id.iv_activity_pic);
		infoText = (TextView) findViewById(R.id.tv_info);
		spaceView = findViewById(R.id.space);
		lineView = findViewById(R.id.line);
		// Banner width is the screen width minus space_20, with space_10 margins on every side.
		// Height is that width times the fixed factor, truncated: a width of 1000 px gives a
		// height of 404 px.
		final int margin = (int) context.getResources().getDimension(
				R.dimen.space_10);
		int sw = ManhuarenApplication.getScreenWidth()
				- (int) context.getResources().getDimension(R.dimen.space_20);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				picture.getLayoutParams());
		lp.width = sw;
		lp.height = (int) (sw * 0.40425533f);
		lp.setMargins(margin, margin, margin, margin);
		picture.setLayoutParams(lp);
		picture.setOnClickListener(this);
	}

	@Override
	public boolean bindData() {
		refreshContent();
		return false;
	}

	@Override
	public BaseMarker getDescriptor() {
		return activityData;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		activityData = (ActivityThemeState) descriptor;
	}

	private void refreshContent() {
		if (activityData == null) {
			return;
		}

		if (activityData.getActivityTheme() == null) {
			return;
		}

		if (activityData.getActivityTheme().getItems() == null
				|| activityData.getActivityTheme().getItems().size() == 0) {
			return;
		}

		// Only item 0 is displayed, and any further items are ignored.
		infoText.setText(activityData.getActivityTheme().getItems().get(0)
				.getTitle());
		picture.setImageURI(Uri.parse(StringUtils
				.safeToStringOrEmpty(activityData.getActivityTheme().getItems()
						.get(0).getImageUrl())));
	}

	/**
	 * True hides both the spacer and the divider (GONE), and false shows them.
	 */
	public void setSpaceLineVisible(boolean isVisible) {
		spaceView.setVisibility(isVisible ? GONE : VISIBLE);
		lineView.setVisibility(isVisible ? GONE : VISIBLE);
	}

	@Override
	public void onShown() {
		super.onShown();
		refreshContent();
	}

	@Override
	public void onHidden() {
		super.onHidden();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_activity_pic:
			if (activityData == null) {
				return;
			}

			if (activityData.getActivityTheme() == null) {
				return;
			}

			if (activityData.getActivityTheme().getItems() == null
					|| activityData.getActivityTheme().getItems().size() == 0) {
				return;
			}

			Item item = activityData.getActivityTheme().getItems().get(0);
			// A route is used only when both the route URL and the route params are non-blank. If
			// either is blank, the click falls back to openByType with the item's skip type, id
			// and URL, labelled with the str_h_activity string.
			if (!StringUtils.isBlank(item.getRouteParams())
					&& !StringUtils.isBlank(item.getRouteUrl())) {
				Navigator.openClassOrUrl(context, item.getRouteUrl(),
						item.getRouteParams());
				return;
			}
			
			Navigator.openByType(context, item.getSkipType(),
					ManhuarenApplication.getInstance().getString(
							R.string.str_h_activity), item.getSkipId(), item.getSkipUrl());
			break;
		}
	}
}
