/*
 * Shows who is watching. When the WatchersState set through setDescriptor has watchers, updateView
 * shows the count text and a row of avatar images; otherwise it hides those views and gives the
 * divider a top margin. The avatar row is filled in a posted Runnable because how many 40 dp slots
 * fit depends on the row's laid-out width. Each avatar is 30 dp plus 5 dp margins on both sides,
 * which matches that slot.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

/**
 * 正在看的用户view
 *
 */

public class LookingDetailView extends BaseCustomRlView {

	private LinearLayout peopleHeadLayout;
	private TextView lookingTextView;
	private TextView lookingPointView;
	/**分割线，根据是否有观看者调整上边距*/
	private View dividerLine;
	private WatchersState descriptor;


	public LookingDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LookingDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LookingDetailView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_d_looking;
	}

	/**
	 * 通过findViewById获得子控件实例
	 */
	@Override
	protected void initViews(Context context) {
		peopleHeadLayout	= (LinearLayout)   findViewById(R.id.ll_people_head);
		lookingTextView		= (TextView)   findViewById(R.id.tv_looing);
		lookingPointView	= (TextView)   findViewById(R.id.tv_looing_point);
		dividerLine         = findViewById(R.id.line1);
	}

	@Override
	public boolean updateView() {
		bindWatchers();
		return false;
	}

	@Override
	public WatchersState getDescriptor() {
		// Returns a fresh WatchersState without storing it when none is set, so later calls get
		// different objects.
		return descriptor==null? new WatchersState() : descriptor;
	}

	/**靠此方法拿到数据*/
	@Override
	public void setDescriptor(BaseMarker marker) {
		// Any other BaseMarker type throws ClassCastException.
		descriptor = (WatchersState) marker;
	}

	/** 绑定查看人数 */
	private void bindWatchers() {
		// Watchers are shown only when the nested watcher list is non-empty; the divider's top
		// margin is reset to 0 here and set again in the else branch.
		if(descriptor != null && descriptor.getWatchers() != null && descriptor.getWatchers().getWatchers().size() != 0){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)dividerLine.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			dividerLine.setLayoutParams(lp);
			peopleHeadLayout.setVisibility(View.VISIBLE);
			lookingTextView.setVisibility(View.VISIBLE);
			lookingPointView.setVisibility(View.VISIBLE);
			// The count is drawn colored and at an absolute text size, followed on a new line by
			// plain label text.
			int sizeNumber =(int) context.getResources().getDimension(com.cynoren.pay.R.dimen.text_size_13);
			String text = StringUtils.safeToString(descriptor.getWatcherCount());
			SpannableStringBuilder spannableStart= new SpannableStringBuilder(text);
			int color = ManhuarenApplication.getInstance().getResources().getColor(R.color.color_8);
			spannableStart.setSpan(new ForegroundColorSpan(color), 0, text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStart.setSpan(new AbsoluteSizeSpan(sizeNumber), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStart.append("\n" + context.getResources().getString(R.string.str_d_people_look));
			lookingTextView.setText(spannableStart);
			peopleHeadLayout.post(new Runnable() {//计算可承载的头像数
				@Override
				public void run() {
					// Slots are 40 dp: e.g. a 300 px row at density 1 holds 7 avatars. A row
					// narrower than 40 dp gives maxSize 0, which is treated as no limit.
					int maxSize = peopleHeadLayout.getWidth()/((int) TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
									ManhuarenApplication.getInstance().getResources().getDisplayMetrics()));
					// Cleared first so that repeated updateView calls do not stack avatars.
					peopleHeadLayout.removeAllViews();
					// descriptor is read when the Runnable runs, not when it was posted.
					for(int i=0;i< descriptor.getWatchers().getWatchers().size();i++){
						if(maxSize == 0 || peopleHeadLayout.getChildCount()<maxSize)
							peopleHeadLayout.addView(createHeadView(descriptor.getWatchers().getWatchers().get(i).getWatcherHeadimageUrl()));
					}
					// When every head fit, the ellipsis becomes INVISIBLE so it still holds its
					// space; it was set VISIBLE above.
					if(peopleHeadLayout.getChildCount()<maxSize){//头像没装满则隐藏省略号
						// With maxSize 0 the count is never below it, so the ellipsis stays
						// visible.
						lookingPointView.setVisibility(View.INVISIBLE);
					}
				}
			});
		}else {
			// Empty or missing data hides the count, ellipsis and avatars with GONE, so they take
			// no space.
			lookingTextView.setVisibility(View.GONE);
			lookingPointView.setVisibility(View.GONE);
			peopleHeadLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)dividerLine.getLayoutParams();
			lp.setMargins(0, (int)context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0);
			dividerLine.setLayoutParams(lp);
		}
	}

	/** 创建观看人头像 */
	private ImageView createHeadView(String headUrl) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent; the layout root must be a SimpleDraweeView or the cast fails.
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
		headImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(headUrl)));
		return headImage;

	}
}
