/*
 * Draws one section cell: its shortened name, a newest dot, a background and status icon for the
 * offline state, a lock or unlock icon and a progress overlay. Callers set a SectionDescriptor and
 * call bindData, which runs updateSectionView. That copies the mode and theme from the descriptor,
 * picks resource ids with applyTheme, then lets updateState set backgrounds and icons and
 * updateProgress size the overlay. Taps and long presses on the name go to the
 * SectionClickListener. In selectable or locked mode a tap may also toggle the entity's selection.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.manga.MangaPurchaseFlow;
import com.cynoren.cynoren.R;

import java.util.HashMap;

public class SectionView extends BaseCustomRlView implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Theme values come from descriptor.getThemeMode. MODE_ values come from
	 * descriptor.getSectionType and decide which state, progress and click rules apply.
	 */
	public static final int				THEME_NORMAL		= 0;
	public static final int				THEME_READ			= 1;

	public static final int				MODE_NORMAL			= 10;
	public static final int				MODE_SELECTABLE		= 11;
	public static final int				MODE_READ			= 12;
	public static final int				MODE_LOCKED			= 13;

	// theme resources
	private static int					bgDownloading		= R.drawable.bg_d_downloading;
	/**
	 * These resource ids are static, so applyTheme changes them for every SectionView. Their
	 * initial values equal the THEME_NORMAL set.
	 */
	private static int					bgDownloadFinish	= R.drawable.bg_d_download_finish;
	private static int					bgNormal			= R.drawable.bg_d_normal;
	private static int					bgNormalTransparent = R.drawable.bg_d_normal_transparency;
	private static int					bgDownloadingTransparent = R.drawable.bg_d_downloading_transparency;
	private static int					bgSelected			= R.drawable.bg_d_selected;
	private static int					iconDone			= R.mipmap.icon_s_done_s;
	private static int					iconLoading			= R.mipmap.icon_s_loading;
	private static int					textColorNormal		= R.color.color_3;
	private static int					textColorSelected	= R.color.color_white;
	private static int 					iconLock			= R.mipmap.icon_section_lock;
	private static int 					iconLockWhite		= R.mipmap.icon_section_lock_white;
	private static int 					iconUnlockRed		= R.mipmap.icon_section_unlock_red;
	private static int 					iconUnlockWhite		= R.mipmap.icon_section_unlock_white;

	// views
	private TextView		sectionText;
	private TextView		topImageText;
	private ImageView		statusIcon;
	private ImageView		lockIcon;
	private ImageView		pointIcon;
	private SectionClickListener clickListener;

	// data
	private SectionDescriptor descriptor;
	/**
	 * Both are copied from the descriptor on each bind and read later by updateState and onClick.
	 */
	public int themeMode = THEME_NORMAL;
	public int sectionType = MODE_NORMAL;

	public SectionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public SectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SectionView(Context context) {
		super(context);
		initView(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_d_section;
	}

	@Override
	protected void initView(Context context) {
		sectionText = (TextView) findViewById(R.id.tv_section);
		topImageText = (TextView) findViewById(R.id.tv_top_image);
		pointIcon = (ImageView) findViewById(R.id.iv_point);
		statusIcon = (ImageView) findViewById(R.id.iv_status);
		lockIcon = (ImageView) findViewById(R.id.iv_lock);

		sectionText.setOnClickListener(this);
		sectionText.setOnLongClickListener(this);
	}

	@Override
	public boolean bindData() {
		updateSectionView();
		return false;
	}

	@Override
	public SectionDescriptor getDescriptor() {
		return descriptor == null ? new SectionDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		this.descriptor = (SectionDescriptor) descriptor;
	}

	private void updateSectionView() {
		// Without a descriptor and an entity nothing is updated, so the cell keeps its previous
		// contents.
		if (descriptor != null && descriptor.getSectionEntity() != null) {

			// section text
			setSection(StringUtils.safeToStringOrEmpty((Object) descriptor.getSectionEntity().getSectionSubName()));

			if (descriptor.getSectionEntity().getSectionIsNewest() == 0) {
				pointIcon.setVisibility(View.GONE);
			} else {
				// The newest dot shows only when the entity's newest flag is non-zero and the mode
				// is neither selectable nor locked.
				if(descriptor.getSectionType() == MODE_SELECTABLE || descriptor.getSectionType() == MODE_LOCKED){
					pointIcon.setVisibility(View.GONE);
				}else {
					pointIcon.setVisibility(View.VISIBLE);
				}
			}

			// Mode and theme must be copied before applyTheme and updateState, which read them.
			// updateState hides the overlay first, so updateProgress has to run after it to show
			// progress; MODE_READ skips it, so the overlay stays hidden.
			sectionType = descriptor.getSectionType();

			themeMode = descriptor.getThemeMode();
			// color and progress
			applyTheme();
			updateState();
			if (sectionType == MODE_NORMAL || sectionType == MODE_SELECTABLE || sectionType == MODE_LOCKED) {
				updateProgress();
			}
		}
	}

	private void updateProgress() {
		final MangaSectionEntity entity = descriptor.getSectionEntity();
		int height;
		// The measured name height is cached as an Integer tag on sectionText; 0 means it has not
		// been measured yet.
		if (sectionText.getTag() != null) {
			height = (Integer) sectionText.getTag();
		} else {
			height = 0;
		}

		// show progress
		if (entity.getCount() != 0 && entity.getCurCount() != 0) {

			// Progress applies only when both counts are non-zero, which also keeps
			// calcProgressHeight from dividing by zero. Offline state 6 shows the overlay at
			// height -1, which is LayoutParams.MATCH_PARENT, over the whole name.
			if (6 == entity.getOfflineState()) {
				topImageText.setVisibility(View.VISIBLE);
				topImageText.setBackgroundResource(bgNormal);
				setProgressImage(-1);
			} else {
				topImageText.setBackgroundResource(bgDownloading);
				if (height != 0) {
					// calculate progress image height
					if (topImageText.getTag() != null) {
						// The overlay's tag holds the height applied last. A changed value is
						// applied with an early return; an unchanged one falls through and is
						// applied again.
						int preHeight = (Integer) topImageText.getTag();
						int newHeight = calcProgressHeight(height, entity);
						if (newHeight != preHeight) {
							setProgressImage(newHeight);
							topImageText.setVisibility(View.VISIBLE);
							return;
						}
					}

					setProgressImage(calcProgressHeight(height, entity));
					topImageText.setVisibility(View.VISIBLE);
				} else {
					// height not measured yet, wait for layout
					sectionText.post(new Runnable() {
						@Override
						public void run() {
							// Runs after layout, so getHeight is real. The height is cached in the
							// tag so that later binds skip this post.
							int height = sectionText.getHeight();
							sectionText.setTag(height);
							setProgressImage(calcProgressHeight(height, entity));
							topImageText.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		} else {
			// Without both counts the overlay is hidden and reset to MATCH_PARENT.
			topImageText.setVisibility(View.INVISIBLE);
			topImageText.setBackgroundResource(bgNormal);
			setProgressImage(-1);
		}
	}

	private int calcProgressHeight(float height, MangaSectionEntity entity) {
		// Fraction of the measured height: a height of 120 with 3 of 12 done gives 30. The float
		// result is truncated toward zero.
		return (int) (entity.getCurCount() * height / entity.getCount());
	}

	private void setProgressImage(int height) {
		// The cast requires the overlay to sit in a RelativeLayout. The tag records the height for
		// the next comparison in updateProgress.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topImageText.getLayoutParams();
		layoutParams.height = height;
		topImageText.setLayoutParams(layoutParams);
		topImageText.setTag(height);
	}

	private void applyTheme() {
		if (themeMode == THEME_NORMAL) {
			bgDownloading = R.drawable.bg_d_downloading;
			bgDownloadFinish = R.drawable.bg_d_download_finish;
			bgNormal = R.drawable.bg_d_normal;
			bgSelected = R.drawable.bg_d_selected;
			bgNormalTransparent = R.drawable.bg_d_normal_transparency;
			bgDownloadingTransparent = R.drawable.bg_d_downloading_transparency;
			iconDone = R.mipmap.icon_s_done_s;
			iconLoading = R.mipmap.icon_s_loading;
			textColorNormal = R.color.color_3;
			textColorSelected = R.color.color_white;
			iconLock = R.mipmap.icon_section_lock;
			iconLockWhite = R.mipmap.icon_section_lock_white;
			iconUnlockRed= R.mipmap.icon_section_unlock_red;
			iconUnlockWhite = R.mipmap.icon_section_unlock_white;
		} else if (themeMode == THEME_READ) {
			// The read theme does not set bgNormalTransparent, so it keeps its initial value or
			// the one from the last normal theme.
			bgDownloading = R.drawable.bg_r_downloading;
			bgDownloadingTransparent = R.drawable.bg_r_downloading_transparency;
			bgDownloadFinish = R.drawable.bg_r_download_finish;
			bgNormal = R.drawable.bg_r_normal;
			bgSelected = R.drawable.bg_r_selected;
			iconDone = R.mipmap.icon_s_done_read;
			iconLoading = R.mipmap.icon_s_loading_read;
			textColorNormal = R.color.color_white;
			textColorSelected = R.color.color_black;
			iconLock = R.mipmap.icon_section_lock;
			iconLockWhite = R.mipmap.icon_section_lock_white;
			iconUnlockRed= R.mipmap.icon_section_unlock_red;
			iconUnlockWhite = R.mipmap.icon_section_unlock_white;
		}
	}

	private void updateState() {
		boolean isDefaultState = false ;
		// Resets the overlay and status icon first; the later branches turn them back on as
		// needed.
		topImageText.setVisibility(View.INVISIBLE);
		statusIcon.setVisibility(View.GONE);

		MangaSectionEntity entity = descriptor.getSectionEntity();

		// Offline states 3, 4 and 5 get the loading icon only in normal, selectable or locked
		// mode; in other modes they fall to the default branch. State 6 gets the done icon in
		// every mode, but the finish background only in those three modes.
		if ((entity.getOfflineState() == 4 ||
				entity.getOfflineState() == 5 ||
				entity.getOfflineState() == 3) &&
				(sectionType == MODE_LOCKED || sectionType == MODE_SELECTABLE || sectionType == MODE_NORMAL)){
			statusIcon.setVisibility(View.VISIBLE);
			sectionText.setTextColor(getContext().getResources().getColor(textColorNormal));//修改字体颜色
			sectionText.setBackgroundResource(bgDownloadingTransparent);
			statusIcon.setImageResource(iconLoading);
		} else if (entity.getOfflineState() == 6) {
			statusIcon.setVisibility(View.VISIBLE);
			if((sectionType == MODE_LOCKED || sectionType == MODE_SELECTABLE || sectionType == MODE_NORMAL)){
				sectionText.setBackgroundResource(bgDownloadFinish);
			}else {
				sectionText.setBackgroundResource(bgNormalTransparent);
			}
			statusIcon.setImageResource(iconDone);
			sectionText.setTextColor(getContext().getResources().getColor(textColorNormal));
		}else{
			// Default state: a plain background, replaced by the selected one when the entity is
			// selected. Only this state can show a lock icon.
			sectionText.setBackgroundResource(bgNormal);
			sectionText.setTextColor(getContext().getResources().getColor(textColorNormal));//修改字体颜色
			if (entity.isSelect()) {
				sectionText.setBackgroundResource(bgSelected);
				sectionText.setTextColor(getContext().getResources().getColor(textColorSelected));
			}
			isDefaultState = true;
		}
		// In normal and read modes an isRead value of 0 overrides the earlier styling with the
		// selected look and hides the status icon, even after a download-state branch.
		if (sectionType == MODE_NORMAL || sectionType == MODE_READ) {
			if (entity.getIsRead() == 0) {
				topImageText.setVisibility(View.INVISIBLE);
				statusIcon.setVisibility(View.GONE);
				sectionText.setBackgroundResource(bgSelected);
				sectionText.setTextColor(getContext().getResources().getColor(textColorSelected));
			}
		}

		// A lock or unlock icon is chosen only in the default state when authority has bit 0x01 or
		// 0x02 set; every other case clears the icon.
		if(isDefaultState && ((entity.getAuthority()& 0x02) == 0x02 || (entity.getAuthority()&0x01) == 0x01)){
			// With no paid map every such section shows a lock. The white variants go on selected
			// cells, and the lock-date variants are used when hasUnlockDate is 1.
			if (MangaPurchaseFlow.getUserPaidMap() == null) {
				//如果没有认证过付费规则，就显示锁的图标
				if (entity.isSelect()){
					if (entity.getHasUnlockDate() == 1){
						lockIcon.setImageResource(R.mipmap.icon_section_lockdate_white);
					}else {
						lockIcon.setImageResource(iconLockWhite);
					}
				}else {
					if (entity.getHasUnlockDate() == 1){
						lockIcon.setImageResource(R.mipmap.icon_section_lockdate);
					}else {
						lockIcon.setImageResource(iconLock);
					}
				}
			}else{
				// The paid map is keyed by manga id, then by section id as a string. Only a stored
				// Integer 1 counts as paid and shows an unlock icon: white on selected or isRead 0
				// cells, red otherwise.
				HashMap<String,Object> userPaidMap = (HashMap) MangaPurchaseFlow.getUserPaidMap().get(descriptor.getMangaId());
				// 已付费的章节显示开锁图标，否则显示锁的图标
				if (userPaidMap == null || userPaidMap.get(entity.getSectionId()+"") == null || 1 != (Integer)userPaidMap.get(entity.getSectionId()+"")){
					if (entity.isSelect()){
						if (entity.getHasUnlockDate() == 1){
							lockIcon.setImageResource(R.mipmap.icon_section_lockdate_white);
						}else {
							lockIcon.setImageResource(iconLockWhite);
						}
					}else {
						if (entity.getHasUnlockDate() == 1){
							lockIcon.setImageResource(R.mipmap.icon_section_lockdate);
						}else {
							lockIcon.setImageResource(iconLock);
						}
					}
				}else{
					if (entity.isSelect() || entity.getIsRead() == 0) {
						lockIcon.setImageResource(iconUnlockWhite);
					} else {
						lockIcon.setImageResource(iconUnlockRed);
					}
				}
			}
		}else{
			lockIcon.setImageBitmap(null);// 可看的章节不显示锁图标
		}
	}

	private void setSection(String sectionName) {
		// Blank names leave the previous text in place. Otherwise one leading 第 is removed if more
		// text follows, and one trailing 話, 卷 or 回 is removed: 第12話 becomes 12.
		if (!StringUtils.isBlank(sectionName)) {
			sectionName = sectionName.trim();
			if (sectionName.startsWith("第") && sectionName.length() > 1) {
				sectionName = sectionName.substring(1, sectionName.length());
			}
			if (sectionName.endsWith("話") || sectionName.endsWith("卷") || sectionName.endsWith("回")) {
				sectionName = sectionName.substring(0, sectionName.length() - 1);
			}
			sectionText.setText(sectionName);
		}
	}

	@Override
	public void onClick(View v) {
		if (descriptor != null) {
			if (descriptor.getSectionEntity() != null) {
				int offlineState = descriptor.getSectionEntity().getOfflineState();
				// In selectable and locked modes, offline states 4, 5 and 6 only forward the tap.
				// Other states toggle the selection, redraw and then forward, and the toggle
				// happens only when a listener is set.
				if(sectionType == MODE_LOCKED || sectionType == MODE_SELECTABLE){
					if(offlineState == 4 ||
							offlineState == 5 ||
							offlineState == 6  ) {
						if(offlineState == 6) {
							if (clickListener != null) {
								clickListener.onSectionClick(descriptor.getSectionEntity(), descriptor.getGroupIndex(),
										descriptor.getItemIndex());
							}
						}else if(offlineState == 4 || offlineState == 5){
							if (clickListener != null) {
								clickListener.onSectionClick(descriptor.getSectionEntity(), descriptor.getGroupIndex(),
										descriptor.getItemIndex());
							}
						}
					}else {
						if (clickListener != null) {
							descriptor.getSectionEntity().setIsSelect(!descriptor.getSectionEntity().isSelect());
							// updateState runs here without applyTheme, so the redraw uses the
							// static ids last applied by any cell.
							updateState();
							clickListener.onSectionClick(descriptor.getSectionEntity(), descriptor.getGroupIndex(),
									descriptor.getItemIndex());
						}
					}
				}else if (sectionType == MODE_NORMAL || sectionType == MODE_READ) {
					if (clickListener != null) {
						clickListener.onSectionClick(descriptor.getSectionEntity(), descriptor.getGroupIndex(), descriptor.getItemIndex());
					}
				}
			}
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so Android does not also deliver onClick.
		// Without a listener or an entity it returns false, and a normal click follows.
		boolean result = false;
		if (clickListener != null) {
			if (descriptor.getSectionEntity() != null) {
				clickListener.onSectionLongClick(descriptor.getSectionEntity(), descriptor.getGroupIndex(),
						descriptor.getItemIndex());
				result = true;
			}
		}
		return result;
	}

	public void setSectionViewClick(SectionClickListener listener) {
		clickListener = listener;
	}

	public interface SectionClickListener {
		public void onSectionClick(MangaSectionEntity entity, int groupIdx, int itemIdx);

		public void onSectionLongClick(MangaSectionEntity entity, int groupIdx, int itemIdx);
	}

}
