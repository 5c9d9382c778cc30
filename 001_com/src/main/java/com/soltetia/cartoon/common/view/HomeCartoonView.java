/*
 * A cell that shows either a regular comic or a promoted entry, chosen by the descriptor's item
 * type: 0 is a comic and any other value is a promotion. bindData fills the texts and badge from
 * the descriptor, then loadCover gives the cover a new Fresco controller for the matching URL.
 * onAttached repeats loadCover so the cover is set again after reattachment. A click on the whole
 * cell goes to cartoonClickListener for comics or to promoteClickListener for promotions. Nothing
 * happens on a click when the descriptor or cartoonClickListener is missing.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class HomeCartoonView extends BaseCustomRlView implements
		View.OnClickListener {

	// 推广漫画
	private PromoteViewClickListener promoteClickListener;
	private SimpleDraweeView coverImage;
	private TextView nameText;
	private TextView sectionText;
	private TextView updateTimeText;
	private ImageView pointIcon;
	private RecycledImageView overIcon;

	private CartoonDescriptor cartoonData; // 本对象包含漫画信息
	private CartoonViewClickListener cartoonClickListener;

	public HomeCartoonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeCartoonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeCartoonView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_cartoon_home;
	}

	@Override
	protected void initViews(Context context) {
		overIcon = (RecycledImageView) findViewById(R.id.iv_is_over);
		coverImage = (SimpleDraweeView) findViewById(R.id.iv_cover);
		nameText = (TextView) findViewById(R.id.tv_cartoon_name);
		sectionText = (TextView) findViewById(R.id.tv_cartoon_section);
		updateTimeText = (TextView) findViewById(R.id.tv_update_time);
		pointIcon = (ImageView) findViewById(R.id.iv_point);

		// Covers are one third of the screen width minus space_36, and 4/3 as tall. For example,
		// 900 px left after the subtraction gives a 300 x 400 cover, and the integer division
		// truncates the width first.
		final int sw = ManhuarenApplication.getScreenWidth()
				- (int) context.getResources().getDimension(R.dimen.space_36);
		final int s1 = sw / 3;
		final int s2 = (int) (s1 / 0.75f);
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				coverImage.getLayoutParams()); // 6.0/4.5f
		lp.width = s1;
		lp.height = s2;
		coverImage.setLayoutParams(lp);

		setOnClickListener(this);
	}

	@Override
	public boolean bindData() {
		if (cartoonData == null) {
			// Returns true even without a descriptor, leaving the child views as they were.
			return true;
		}

		if(cartoonData.getItemType() == 0){
			// Without a badge URL, the bundled icon is used and shown only when getOverState() is
			// non-zero. With a URL, the old bitmap is cleared first so a reused view does not keep
			// the previous badge while the new one loads.
			if (StringUtils.isBlank(cartoonData.getOverIconUrl())) {
				overIcon.setImageResource(R.mipmap.icon_is_over_top);
				overIcon.setVisibility(cartoonData.getOverState() == 0 ? View.GONE
						: View.VISIBLE);
			} else {
				overIcon.setImageBitmap(null);
				ManhuarenApplication.getInstance().imageLoader.displayImage(
						StringUtils
								.safeToStringOrEmpty(cartoonData.getOverIconUrl()),
						overIcon);

				overIcon.setVisibility(View.VISIBLE);
			}

			nameText.setText(StringUtils.safeToStringOrEmpty(cartoonData.getName()));
			sectionText.setText(StringUtils.safeToStringOrEmpty(cartoonData.getNewestContent()));
			nameText.setGravity(cartoonData.getNameGravity());
			
			// The update time takes priority over the hot count, and the text view is hidden when
			// neither flag is set.
			if(cartoonData.isShowUpdateTime()) {
				updateTimeText.setVisibility(View.VISIBLE);
				updateTimeText.setText(StringUtils.safeToStringOrEmpty(cartoonData.getInfoText()));
			} else if(cartoonData.isShowHot()){
				// The hot count is set and given a left drawable, and the text view is shown in
				// this branch.
				updateTimeText.setVisibility(View.VISIBLE);
				updateTimeText.setText(StringUtils.formatCountWithUnit(cartoonData.getHotCount()));
				Drawable leftDrawable;
				// The theme-aware getDrawable overload needs API 21, so older devices use the
				// one-argument form. setBounds is required because setCompoundDrawables, unlike
				// the WithIntrinsicBounds variant, draws nothing without bounds.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					leftDrawable = getResources().getDrawable(R.mipmap.icon_classify_hot, context.getTheme());
				} else {
					leftDrawable = getResources().getDrawable(R.mipmap.icon_classify_hot);
				}
				
				leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());     
				updateTimeText.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.space_5));
				updateTimeText.setCompoundDrawables(leftDrawable, null, null, null);
			} else {
				updateTimeText.setVisibility(View.GONE);
			}
			
			// INVISIBLE keeps the marker's space, so the layout does not shift between new and old
			// items.
			pointIcon.setVisibility(cartoonData.getIsNewest() == 0 ? View.INVISIBLE
					: View.VISIBLE);

			if (cartoonData.needsCoverMargin()) {
				// 封面右上留出间距
				int space = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_3);
				// The copied params keep the current size while all margins are replaced with
				// space_3 on top and right.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(coverImage.getLayoutParams());
				lp.setMargins(0, space, space, 0);
				coverImage.setLayoutParams(lp);
			}
		}else{
			// Promotions show the ad sign through AdImageUtils and use the promote title instead
			// of the name. This branch leaves the update-time and newest views untouched.
			AdImageUtils.showAdImage(overIcon, cartoonData.getShowAdSign(), cartoonData.getAdSignUrl(), ManhuarenApplication.getInstance().imageLoader);
			sectionText.setText(StringUtils.safeToStringOrEmpty(cartoonData.getNewestContent()));
			nameText.setText(StringUtils.safeToStringOrEmpty(cartoonData.getPromoteTitle()));
			nameText.setGravity(cartoonData.getNameGravity());
		}
		loadCover();

		return true;
	}

	@Override
	public BaseMarker getDescriptor() {
		return cartoonData;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		this.cartoonData = (CartoonDescriptor) descriptor;
	}

	public void setPromoteViewClick(PromoteViewClickListener promoteClickListener) {
		this.promoteClickListener = promoteClickListener;
	}

	public void setOnCartoonViewClick(CartoonViewClickListener clickListener) {
		this.cartoonClickListener = clickListener;
	}

	public void onShown() {
		sectionText.setVisibility(View.VISIBLE);
	}

	public void onHidden() {
		sectionText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (cartoonClickListener == null || cartoonData == null) {
			return;
		}
		
		if(cartoonData.getItemType() == 0){
			cartoonClickListener.onCartoonClick(cartoonData.getCartoonId(),
					cartoonData.getGenre(), cartoonData.getName(), cartoonData.getPosition());
		}else{
			// The cartoon id is passed in the listener's title parameter, followed by the promote
			// type, recommend id, route params and position.
			promoteClickListener.onPromoteClick(cartoonData.getCartoonId(), cartoonData.getPromoteType(),
					cartoonData.getRecommendId(), cartoonData.getRouteParams(), cartoonData.getPosition());
		}
	}

	private void loadCover() {
		final String url = cartoonData.getItemType() == 0 ? cartoonData.getCoverUrl() : cartoonData.getPromoteCoverUrl();
		// Each call replaces the controller with one that auto-plays animations, so animated
		// covers start playing.
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(Uri.parse(StringUtils.safeToStringOrEmpty(url)))
				.build();
		coverImage.setController(controller);
	}

	@Override
	public void onAttached() {
		super.onAttached();
		// setDescriptor must be called before attachment, because loadCover reads cartoonData
		// without a null check.
		loadCover();
	}

	@Override
	public void onDetached() {
		super.onDetached();
	}

	public interface CartoonViewClickListener {
		public void onCartoonClick(String s_id, int genre, String cartoonName, int ref);
	}
	
	public interface PromoteViewClickListener {
		public void onPromoteClick(String title, int type, String recommendId, String routeParams, int ref);
	}
}
