/*
 * Shows up to two type images side by side and opens the target of the tapped one. refreshContent
 * renders the descriptor from setDescriptor on both bindData and onShown. It hides both images,
 * then reveals one per list entry, so a one-entry list shows only the first. Clicks read the same
 * list again and check its size before using the second entry.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class HomeTypeView extends BaseCustomLlView implements View.OnClickListener {

	private TypeThemeState typeData;
	private SimpleDraweeView[] images;
	private View spaceView;

	public HomeTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeTypeView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_home_type;
	}

	@Override
	protected void initViews(Context context) {
		images = new SimpleDraweeView[2];
		images[0] = (SimpleDraweeView) findViewById(R.id.iv_image1);
		images[1] = (SimpleDraweeView) findViewById(R.id.iv_image2);
		// Each image gets half of the screen width left after a 30 dp gap, and 60% of that as its
		// height. On a 1080 px screen at density 3, (1080 - 90) / 2 gives 495 px wide and 297 px
		// high.
		int space = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30, ManhuarenApplication
						.getInstance().getResources().getDisplayMetrics());
		int sw = (ManhuarenApplication.getScreenWidth() - space) / 2;
		int height = (int) (sw * 0.60f);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) images[0]
				.getLayoutParams();
		lp.width = sw;
		lp.height = height;
		images[0].setLayoutParams(lp);
		lp = (LinearLayout.LayoutParams) images[1].getLayoutParams();
		lp.width = sw;
		lp.height = height;
		images[1].setLayoutParams(lp);
		spaceView = findViewById(R.id.space);
		images[0].setOnClickListener(this);
		images[1].setOnClickListener(this);
	}

	@Override
	public boolean bindData() {
		refreshContent();
		return false;
	}

	@Override
	public BaseMarker getDescriptor() {
		return typeData;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		typeData = (TypeThemeState) descriptor;
	}

	private void refreshContent() {
		// typeData must be set before this runs, since it is used without a null check. A null or
		// empty list returns early and keeps the current visibility.
		if (typeData.getTypes() == null || typeData.getTypes().size() == 0) {
			return;
		}

		images[0].setVisibility(View.GONE);
		images[1].setVisibility(View.GONE);

		// The i <= 1 bound stops at the two image views, so extra entries are ignored.
		for (int i = 0; i < typeData.getTypes().size() && i <= 1; i++) {
			images[i].setVisibility(View.VISIBLE);
			images[i].setImageURI(Uri.parse(StringUtils
					.safeToStringOrEmpty(typeData.getTypes().get(i).getImageUrl())));
		}
	}

	/**
	 * True hides the spacer, and false shows it.
	 */
	public void setSpaceVisible(boolean isGone) {
		spaceView.setVisibility(isGone ? GONE : VISIBLE);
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
		if (typeData == null || StringUtils.isEmptyList(typeData.getTypes())) {
			return;
		}

		switch (v.getId()) {
		case R.id.iv_image1:
			Navigator.openByType(context, typeData.getTypes().get(0).getSkipType(),
					ManhuarenApplication.getInstance().getString(
							R.string.str_h_type),
					typeData.getTypes().get(0).getSkipId(),
					typeData.getTypes().get(0).getSkipUrl());
			break;
		case R.id.iv_image2:
			// Guards against a list with a single entry.
			if (typeData.getTypes().size() < 2) {
				return;
			}
			Navigator.openByType(context, typeData.getTypes().get(1).getSkipType(),
					ManhuarenApplication.getInstance().getString(
							R.string.str_h_type),
					typeData.getTypes().get(1).getSkipId(),
					typeData.getTypes().get(1).getSkipUrl());
			break;
		}
	}

}
