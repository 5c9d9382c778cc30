/*
 * Renders a row of user avatars from a UserListHolder, plus a "more" label, filled after layout.
 * The row width divided by a 40 dp slot caps how many avatars are added, and the label is removed
 * when the row is not full.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class LookingView extends BaseCustomRlView {

	private LinearLayout peopleHeadLayout;//头像列表view
	private TextView moreTextView;
	private UserListHolder descriptor;//持有用户头像实体集合


	public LookingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LookingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LookingView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_looking;
	}

	/**
	 * 通过findViewById获得子控件实例
	 */
	@Override
	protected void initViews(Context context) {
		peopleHeadLayout	= (LinearLayout)   findViewById(R.id.ll_people_head);
		moreTextView	= (TextView)   findViewById(R.id.tv_more);
	}

	@Override
	public boolean updateView() {
		bindWatchers();
		return false;
	}

	@Override
	public UserListHolder getDescriptor() {
		// Created once and kept, so callers can fill the returned holder and have it used by the
		// next updateView.
		if (descriptor == null)
			descriptor = new UserListHolder();
		return descriptor;
	}

	/**靠此方法拿到数据*/
	@Override
	public void setDescriptor(BaseMarker marker) {
		// Any other BaseMarker type throws ClassCastException.
		descriptor = (UserListHolder) marker;
	}

	/** 绑定查看人数 */
	private void bindWatchers() {
		// With a null descriptor or an empty list nothing is changed, so avatars and the label
		// from an earlier bind stay as they were.
		if(descriptor != null && !StringUtils.isEmptyList(descriptor.getUsers())){
			// Made visible before the posted check, which may hide it again.
			moreTextView.setVisibility(View.VISIBLE);
			peopleHeadLayout.post(new Runnable() {//计算可承载的头像数
				@Override
				public void run() {
					// E.g. a 300 px row at density 1 fits 7 slots; a row narrower than 40 dp gives
					// 0, which means no cap.
					int maxSize = peopleHeadLayout.getWidth()/((int) TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
									ManhuarenApplication.getInstance().getResources().getDisplayMetrics()));
					peopleHeadLayout.removeAllViews();
					for(int i=0;i< descriptor.getUsers().size();i++){
						if(maxSize == 0 || peopleHeadLayout.getChildCount() < maxSize)
						peopleHeadLayout.addView(createHeadView(descriptor.getUsers().get(i).getAvatar()));
					}
					// GONE, so the label frees its space; with maxSize 0 it stays shown.
					if(peopleHeadLayout.getChildCount() < maxSize){//头像没装满则隐藏"更多"
						moreTextView.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/** 创建观看人头像 */
	private SimpleDraweeView createHeadView(String headUrl){
		LayoutInflater inflater = LayoutInflater.from(context);
		SimpleDraweeView headImage = (SimpleDraweeView) inflater.inflate(R.layout.view_circle_pic, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
						ManhuarenApplication.getInstance().getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
						ManhuarenApplication.getInstance().getResources().getDisplayMetrics()));// 将宽高设置成固定,便于达到预想的效果
		int distance = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 5,
				ManhuarenApplication.getInstance().getResources().getDisplayMetrics());
		layoutParams.setMargins(distance,distance,distance,distance);
		headImage.setLayoutParams(layoutParams);
		// FIT_XY stretches the image to the fixed 30 dp square; with its 5 dp margins each avatar
		// fills one 40 dp slot.
		headImage.setScaleType(ImageView.ScaleType.FIT_XY);
		headImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(headUrl)));
		return headImage;
	}
}
