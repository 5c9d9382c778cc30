/*
 * Adapts a list of home-page theme entities to an expandable list: each theme becomes one group
 * header, and only manga-style and rank-style themes also get child rows. A theme's numeric type
 * is matched against the comma-delimited type strings to pick the layout family; manga themes pack
 * their items three per child row, while rank themes give one child per item, with ad entries
 * marked by an item type of 9. getGroupView and getChildView inflate a layout and attach a holder
 * as its tag, or reuse a recycled view's holder, then bind entity fields, adjust spacing for the
 * first group and send a tracking event once per entity through isShow or checked flags. Callers
 * set the theme list and listeners; a closed ad removes its entry from the shared list and calls
 * notifyDataSetChanged.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.ActivityThemeState;
import com.soltetia.cartoon.common.view.CartoonDescriptor;
import com.soltetia.cartoon.common.view.HomeActivityView;
import com.soltetia.cartoon.common.view.HomeCartoonView;
import com.soltetia.cartoon.common.view.HomeTopicView;
import com.soltetia.cartoon.common.view.HomeTypeView;
import com.soltetia.cartoon.common.view.TopicThemeState;
import com.soltetia.cartoon.common.view.TypeThemeState;
import com.soltetia.cartoon.common.view.adview.HomeRankAdDescriptor;
import com.soltetia.cartoon.common.view.adview.HomeRankAdView;
import com.soltetia.cartoon.entity.HomeMangaThemeEntity;
import com.soltetia.cartoon.entity.HomeRankThemeEntity;
import com.soltetia.cartoon.entity.HomeThemeEntity;
import com.cynoren.cynoren.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartoonExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * 漫画现实样式
	 */
	public static final String MANGA_TYPES = ",1,6,7,8,";
	/**
	 * 焦点图样式
	 */
	public static final String TOPIC_TYPES = ",2,";
	/**
	 * 类别样式
	 */
	public static final String TYPE_TYPES = ",3,";
	/**
	 * 活动样式
	 */
	public static final String ACTIVITY_TYPES = ",4,";
	/**
	 * 排行样式
	 */
	public static final String RANK_TYPES = ",5,";
		
	/**
	 * child普通类型
	 * */
	public static final int ITEM_TYPE = 0;
	/**
	 * child广告类型
	 * */
	public static final int AD_ITEM_TYPE = 9;
	
	/**
	 * 推广信息
	 */
	private HomeCartoonView.PromoteViewClickListener promoteClickListener;

	/**
	 * 漫画点击
	 */
	private HomeCartoonView.CartoonViewClickListener cartoonClickListener;
	/**
	 * 刷新
	 * */
	private RefreshListener refreshListener;

	/**
	 * Held by reference; the ad close callback removes entries from this same list, so the
	 * caller's list changes too.
	 */
	private ArrayList<HomeThemeEntity> themes;
	
	/**
	 * A single animation instance shared by every cartoon cell that fades in; its duration is set
	 * each time it is used.
	 */
	private Animation fadeAnimation = new AlphaAnimation(0.1f, 1.0f);
	
	/**
	 * Stays 0 unless set, which keeps the fade in getChildView turned off; any value of 1 or more
	 * turns it on for the theme with id 1.
	 */
	private int animationLevel = 0;
	
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Only stores the reference; nothing here calls notifyDataSetChanged, so the caller must do
	 * that for the list to redraw.
	 */
	public void setThemes(ArrayList<HomeThemeEntity> themes) {
		this.themes = themes;		
	}

	public ArrayList<HomeThemeEntity> getThemes() {
		return themes;
	}

	public void setAnimationLevel(int animationLevel) {
		this.animationLevel = animationLevel;
	}

	/**
	 * Upper bound on view types: every value getGroupType returns for real data must fall between
	 * 0 and 199, because the raw theme type is used as the type.
	 */
	@Override
	public int getGroupTypeCount() {
		return 200;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// With no data getGroupCount is 0, so the list never asks for a type; -1 is only seen by
		// direct calls such as the one in getGroupView.
		if((themes == null || themes.size() == 0)){
			return -1;
		}
		
		return themes.get(groupPosition).getType();
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		if(themes == null || themes.size() == 0){
			return -1;
		}
		// Rank groups take their child view type from each item, 0 for a standard row or 9 for an
		// ad, so the two layouts are recycled separately; other groups reuse the theme type for
		// their children.
		if(RANK_TYPES.contains("," + themes.get(groupPosition).getType() + ",") ){
			return themes.get(groupPosition).getRankTheme().getItems().get(childPosition).getItemType();
		}else{
			return themes.get(groupPosition).getType();
		}
	}

	@Override
	public int getChildTypeCount() {
		return 200;
	}

	@Override
	public int getGroupCount() {
		// A null list is treated as empty, which is what keeps every other method from being
		// called before setThemes.
		return themes == null ? 0 : themes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int themeType, value = 0;
		if((themes == null || themes.size() == 0)){
			return 0;
		}
		themeType = themes.get(groupPosition).getType();
		// Manga children are rows of three cells, so the count is the item count divided by 3,
		// rounded up: 7 items give 7/3 = 2, plus 1 for the remainder, so 3 rows.
		if (MANGA_TYPES.contains("," + themeType + ",")) {
			if (themes.get(groupPosition).getMangaTheme().getItems() == null
					|| themes.get(groupPosition).getMangaTheme().getItems()
							.size() == 0) {
				value = 0;
			} else {
				value = themes.get(groupPosition).getMangaTheme().getItems()
						.size() / 3;
				if (themes.get(groupPosition).getMangaTheme().getItems()
						.size() % 3 != 0) {
					value += 1;
				}
			}
		} else if (RANK_TYPES.contains("," + themeType + ",")) {
			// Rank themes get one child per item, and ad entries in the list count as children
			// too.
			if (themes.get(groupPosition).getRankTheme().getItems() == null
					|| themes.get(groupPosition).getRankTheme().getItems()
							.size() == 0) {
				value = 0;
			} else {
				value = themes.get(groupPosition).getRankTheme().getItems()
						.size();
			}
		} else {
			// 其他数据，不需要Child
			value = 0;
		}
		return value;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return themes == null || themes.size() == 0 ? null : themes.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Picks the entity by the same type rules as getChildrenCount; it indexes the theme's item
		// list with childPosition unchanged.
		int themeType;
		Object value = null;
		if(themes == null || themes.size() == 0){
			return null;
		}
		themeType = themes.get(groupPosition).getType();
		if (MANGA_TYPES.contains("," + themeType + ",")) {
			if (themes.get(groupPosition).getMangaTheme().getItems() == null
					|| themes.get(groupPosition).getMangaTheme().getItems()
							.size() == 0) {
				value = null;
			} else {
				value = themes.get(groupPosition).getMangaTheme().getItems()
						.get(childPosition);
			}
		} else if (RANK_TYPES.contains("," + themeType + ",")) {
			if (themes.get(groupPosition).getRankTheme().getItems() == null
					|| themes.get(groupPosition).getRankTheme().getItems()
							.size() == 0) {
				value = null;
			} else {
				value = themes.get(groupPosition).getRankTheme().getItems()
						.get(childPosition);
			}
		} else {
			// 其他数据，不需要Child
			value = null;
		}
		return value;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Both ids are constant and hasStableIds is false, so the list cannot match rows across
		// data changes by id.
		return -1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return -1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MangaTitleHolder mangaTitleHolder = null;
		TopicHolder topicHolder = null;
		TypeHolder typeHolder = null;
		ActivityHolder activityHolder = null;
		RankTitleHolder rankTitleHolder = null;

		// The same value decides the layout family on creation, the holder class on reuse and the
		// binding branch below, so all three always agree.
		int themeType = getGroupType(groupPosition);

		// A fresh view gets a holder stored as its tag; the reuse branch reads that tag back
		// instead of calling findViewById again.
		if (convertView == null) {
			if (MANGA_TYPES.contains("," + themeType + ",")) {
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.lv_h_mangas_title, null);
				mangaTitleHolder = new MangaTitleHolder(convertView);
				convertView.setTag(mangaTitleHolder);

			} else if (TOPIC_TYPES.contains("," + themeType + ",")) {
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.lv_h_topic, null);
				topicHolder = new TopicHolder(convertView);
				convertView.setTag(topicHolder);

			} else if (TYPE_TYPES.contains("," + themeType + ",")) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.lv_h_type, null);
				typeHolder = new TypeHolder(convertView);
				convertView.setTag(typeHolder);

			} else if (ACTIVITY_TYPES.contains("," + themeType + ",")) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.lv_h_activity, null);
				activityHolder = new ActivityHolder(convertView);
				convertView.setTag(activityHolder);

			} else if (RANK_TYPES.contains("," + themeType + ",")) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.view_home_rank_title, null);
				rankTitleHolder = new RankTitleHolder(convertView);
				convertView.setTag(rankTitleHolder);
			} else {
				// Unknown types get a plain empty view with no tag; none of the binding branches
				// below match such a type, so nothing reads a holder.
				convertView = new View(parent.getContext());
			}
		} else {
			// A recycled view comes from a group of the same view type, and each type belongs to
			// one family, so the tag holds the holder class this branch casts to.
			if (MANGA_TYPES.contains("," + themeType + ",")) {
				mangaTitleHolder = (MangaTitleHolder) convertView.getTag();

			} else if (TOPIC_TYPES.contains("," + themeType + ",")) {
				topicHolder = (TopicHolder) convertView.getTag();

			} else if (TYPE_TYPES.contains("," + themeType + ",")) {
				typeHolder = (TypeHolder) convertView.getTag();

			} else if (ACTIVITY_TYPES.contains("," + themeType + ",")) {
				activityHolder = (ActivityHolder) convertView.getTag();

			} else if (RANK_TYPES.contains("," + themeType + ",")) {
				rankTitleHolder = (RankTitleHolder) convertView.getTag();
			}
		}
		
		HomeThemeEntity homeTheme = themes.get(groupPosition);
		if (MANGA_TYPES.contains("," + themeType + ",")) {
			if (homeTheme.getMangaTheme() != null) {
				// Null fields become empty strings before Uri.parse, so a missing icon gives an
				// empty URI rather than a parse on null.
				mangaTitleHolder.themeIcon.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(homeTheme
						.getMangaTheme().getIcon())));
				mangaTitleHolder.themeTitle.setText(StringUtils
						.safeToStringOrEmpty(homeTheme.getMangaTheme().getTitle()));
				mangaTitleHolder
						.themeSubtitle.setText(StringUtils
						.safeToStringOrEmpty(homeTheme.getMangaTheme().getSubtitle()));
				mangaTitleHolder.moreIcon.setImageURI(Uri.parse(StringUtils.
						safeToStringOrEmpty(homeTheme.getMangaTheme().getMoreIcon())));
				// The first group hides its top spacer and divider; other groups show them, and
				// both cases are set because recycled headers keep old visibility.
				if (groupPosition == 0) {
					mangaTitleHolder.space.setVisibility(View.GONE);
					mangaTitleHolder.line1.setVisibility(View.GONE);
				} else {
					mangaTitleHolder.space.setVisibility(View.VISIBLE);
					mangaTitleHolder.line1.setVisibility(View.VISIBLE);
				}
			}
			// The isShow flag lives on the entity, so the tracking event fires on the first bind
			// only and not each time the header scrolls back into view.
			if (homeTheme.getMangaTheme() != null && !homeTheme.isShow()) {
				UmengEvents.trackDisabledEventPair(parent.getContext(),
						StringUtils.safeToStringOrEmpty(homeTheme.getMangaTheme().getTitle()), "");
				homeTheme.setIsShow(true);
			}
		} else if (TOPIC_TYPES.contains("," + themeType + ",")) {
			// A new state object is built on every bind and must be set before bindData, which
			// reads it to fill the view.
			TopicThemeState descriptor = new TopicThemeState();
			descriptor.setTopicTheme(homeTheme.getTopicTheme());
			topicHolder.topicView.setDescriptor(descriptor);
			topicHolder.topicView.bindData();
			// The header is shown only on the first group, unlike manga and rank headers, which
			// hide their spacing there.
			if (groupPosition == 0) {
				topicHolder.topicView.setHeaderVisible(true);
			} else {
				topicHolder.topicView.setHeaderVisible(false);
			}

		} else if (TYPE_TYPES.contains("," + themeType + ",")) {
			TypeThemeState descriptor = new TypeThemeState();
			// Only the item list of the type theme is passed on; the view draws from it in
			// bindData.
			descriptor.setTypes(homeTheme.getTypeTheme().getItems());
			typeHolder.typeView.setDescriptor(descriptor);
			typeHolder.typeView.bindData();
			if (groupPosition == 0) {
				typeHolder.typeView.setSpaceVisible(true);
			} else {
				typeHolder.typeView.setSpaceVisible(false);
			}

		} else if (ACTIVITY_TYPES.contains("," + themeType + ",")) {
			ActivityThemeState descriptor = new ActivityThemeState();
			descriptor.setActivityTheme(homeTheme.getActivityTheme());
			activityHolder.activityView.setDescriptor(descriptor);
			activityHolder.activityView.bindData();
			if (groupPosition == 0) {
				activityHolder.activityView.setSpaceLineVisible(true);
			} else {
				activityHolder.activityView.setSpaceLineVisible(false);
			}

		} else if (RANK_TYPES.contains("," + themeType + ",")) {

			// The rank header binds only its icon; the title text comes from the layout itself.
			rankTitleHolder.rankIcon.setImageURI(Uri.parse(StringUtils.
					safeToStringOrEmpty(homeTheme.getRankTheme().getIcon())));
			if (groupPosition == 0) {
				rankTitleHolder.space.setVisibility(View.GONE);
				rankTitleHolder.line.setVisibility(View.GONE);
			} else {
				rankTitleHolder.space.setVisibility(View.VISIBLE);
				rankTitleHolder.line.setVisibility(View.VISIBLE);
			}
			// Same once-only tracking as manga headers, sent here with empty labels.
			if (!homeTheme.isShow()) {
				UmengEvents.trackDisabledEventPair(parent.getContext(), "", "");
				homeTheme.setIsShow(true);
			}
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CartoonRowHolder cartoonRowHolder = null;
		RankItemHolder rankItemHolder = null;
		RankAdHolder rankAdHolder = null;

		// Both types are worked out up front; the child type only matters for rank groups, where
		// it picks between the standard and ad layouts.
		int groupType = getGroupType(groupPosition);
		int childType = getChildType(groupPosition, childPosition);

		if (convertView == null) {
			if (MANGA_TYPES.contains("," + groupType + ",")) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.view_home_cartoons, null);
				cartoonRowHolder = new CartoonRowHolder(convertView);
				convertView.setTag(cartoonRowHolder);
			} else if (RANK_TYPES.contains("," + groupType + ",")) {
				// The child type picks the layout, so a standard row and an ad row never share a
				// holder class on creation.
				if(childType == ITEM_TYPE){	//标准排行
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.view_home_rank_item, null);
					rankItemHolder = new RankItemHolder(convertView);
					convertView.setTag(rankItemHolder);
				}else if(childType == AD_ITEM_TYPE){	//广告
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.view_home_rank_aditem, null);
					rankAdHolder = new RankAdHolder(convertView);
					convertView.setTag(rankAdHolder);
				}
			}
		} else {
			if (MANGA_TYPES.contains("," + groupType + ",")) {
				cartoonRowHolder = (CartoonRowHolder) convertView.getTag();
			} else if (RANK_TYPES.contains("," + groupType + ",")) {
				// If a recycled view's tag is the other rank holder class, the cast throws; the
				// catch then inflates a fresh view of the requested kind with a new holder.
				try {
					if(childType == ITEM_TYPE){	//标准排行
						rankItemHolder = (RankItemHolder) convertView.getTag();
					}else if(childType == AD_ITEM_TYPE){	//广告
						rankAdHolder = (RankAdHolder) convertView.getTag();
					}
				} catch (Exception e) {
					if(childType == ITEM_TYPE){	//标准排行
						convertView = LayoutInflater.from(parent.getContext()).inflate(
								R.layout.view_home_rank_item, null);
						rankItemHolder = new RankItemHolder(convertView);
						convertView.setTag(rankItemHolder);
					}else if(childType == AD_ITEM_TYPE){	//广告
						convertView = LayoutInflater.from(parent.getContext()).inflate(
								R.layout.view_home_rank_aditem, null);
						rankAdHolder = new RankAdHolder(convertView);
						convertView.setTag(rankAdHolder);
					}
				}
			}	

		}
		if (MANGA_TYPES.contains("," + groupType + ",")) {
			// Row childPosition covers items startIndex to startIndex + 2; with 7 items row 2
			// starts at 6, so slot 0 shows item 6 and slots 1 and 2 pass lastIndex 6.
			int lastIndex = themes.get(groupPosition).getMangaTheme()
					.getItems().size() - 1;
			int startIndex = childPosition * 3;
			for (int i = 0; i < 3; i++) {
				if (startIndex + i <= lastIndex) {
					HomeMangaThemeEntity.Item itemEntity = themes.get(groupPosition)
							.getMangaTheme().getItems().get(startIndex + i);
					// Read per cell but the same for the whole theme; it is only used for the fade
					// check below.
					int themeId = themes.get(groupPosition).getId();
					CartoonDescriptor cartoonDecriptor = new CartoonDescriptor();
					cartoonDecriptor
							.setAuthor(StringUtils.safeToStringOrEmpty(itemEntity.getMangaAuthor()));
					cartoonDecriptor.setMangaId(itemEntity.getMangaId());
					cartoonDecriptor
							.setCover(StringUtils.safeToStringOrEmpty(itemEntity.getMangaCover()));
					cartoonDecriptor.setName(StringUtils
							.safeToStringOrEmpty(itemEntity.getMangaName()));
					cartoonDecriptor.setNewestContent(StringUtils
							.safeToStringOrEmpty(itemEntity.getMangaNewestContent()));
					cartoonDecriptor.setThemeTitle(StringUtils.safeToStringOrEmpty
							(themes.get(groupPosition).getMangaTheme().getTitle()));
					cartoonDecriptor.setPromoteLogo(StringUtils.
							safeToStringOrEmpty(itemEntity.getPromoteLogo()));
					cartoonDecriptor
							.setPromoteTitle(StringUtils.
									safeToStringOrEmpty(itemEntity.getPromoteTitle()));
					cartoonDecriptor.setPromoteImage(StringUtils.
							safeToStringOrEmpty(itemEntity.getPromoteImage()));
					cartoonDecriptor.setPromoteSkipType(itemEntity.getPromoteSkipType());
					cartoonDecriptor.setPromoteId(itemEntity.getPromoteId());
					cartoonDecriptor.setPromoteUrl(StringUtils.
							safeToStringOrEmpty(itemEntity.getPromoteRouteUrl()));
					cartoonDecriptor.setPromoteParams(StringUtils.
							safeToStringOrEmpty(itemEntity.getPromoteRouteParams()));
					cartoonDecriptor.setShowAdSign(itemEntity.getIsShowAdSign());
					cartoonDecriptor.setAdSignUrl(itemEntity.getAdSignUrl());
					
					// Visibility and both listeners are set on every bind because a recycled cell
					// may have been hidden or bound for another row.
					cartoonRowHolder.cartoonViews[i].setVisibility(View.VISIBLE);
					cartoonRowHolder.cartoonViews[i]
							.setPromoteViewClick(promoteClickListener);
					cartoonRowHolder.cartoonViews[i]
							.setOnCartoonViewClick(cartoonClickListener);
					cartoonRowHolder.cartoonViews[i]
							.setDescriptor(cartoonDecriptor);
					// Stores the cell's index in the theme's full item list, not its slot in the
					// row: row 1, slot 2 gives 3 + 2 = 5.
					cartoonDecriptor.setPosition(startIndex + i);
					// Fades in only when theme id is 1 and animationLevel is at least 1; the
					// shared animation gets an 800 ms duration and restarts for each cell bound.
					if (themeId == 1 && animationLevel >= 1) {
						fadeAnimation.setDuration(800L);
						cartoonRowHolder.cartoonViews[i]
								.setAnimation(fadeAnimation);
						fadeAnimation.startNow();
					}
					cartoonRowHolder.cartoonViews[i].bindData();
					// Group type 7 with skip type 0 calls onShown, skip type 1 with non-blank
					// newest content also calls onShown, and every other case calls onHidden.
					if (groupType == 7
							&& itemEntity.getPromoteSkipType() == 0)
						cartoonRowHolder.cartoonViews[i].onShown();
					else if (itemEntity.getPromoteSkipType() == 1
							&& !StringUtils.isBlank(itemEntity
									.getMangaNewestContent()))
						cartoonRowHolder.cartoonViews[i].onShown();
					else
						cartoonRowHolder.cartoonViews[i].onHidden();
					// Each item's isShow flag makes its tracking event fire once, labelled with
					// the theme title and manga name.
					if (!itemEntity.isShow()) {
						if (themes.get(groupPosition) != null
								&& themes.get(groupPosition).getMangaTheme() != null) {
							UmengEvents.trackDisabledEventPair(
									parent.getContext(), themes
											.get(groupPosition).getMangaTheme()
											.getTitle(), itemEntity
											.getMangaName());
							itemEntity.setIsShow(true);
						}
					}
				} else {
					// INVISIBLE, not GONE, so a short last row keeps its empty cells' space and
					// the shown cells stay in the same columns.
					cartoonRowHolder.cartoonViews[i]
							.setVisibility(View.INVISIBLE);
				}
			}
			// Refresh controls are hidden first because a recycled row may have been the last row
			// of a theme that showed them.
			cartoonRowHolder.refreshText.setVisibility(View.GONE);
			cartoonRowHolder.refreshLayout.setVisibility(View.GONE);
			cartoonRowHolder.refreshIcon.setVisibility(View.GONE);
			// Only the last row gets the bottom line and maybe the refresh bar: with 7 items there
			// are 3 rows, so childPosition 2 is last.
			if (getChildrenCount(groupPosition) == childPosition + 1) {
				cartoonRowHolder.bottomLine.setVisibility(View.VISIBLE);
				HomeThemeEntity theme = themes.get(groupPosition);
				// Shown only when allowRefresh is 1; the theme is stored on the text's tag, and a
				// new click listener bound to this theme and icon is built on each bind.
				if (theme != null && theme.getAllowRefresh() == 1) {
					cartoonRowHolder.refreshText.setVisibility(View.VISIBLE);
					cartoonRowHolder.refreshLayout.setVisibility(View.VISIBLE);
					cartoonRowHolder.refreshIcon.setVisibility(View.VISIBLE);
					cartoonRowHolder.refreshText.setTag(theme);
					cartoonRowHolder.refreshLayout.setOnClickListener(createRefreshClickListener(theme, cartoonRowHolder.refreshIcon));
				}
			} else {
				cartoonRowHolder.bottomLine.setVisibility(View.GONE);
			}
		}

		else if (RANK_TYPES.contains("," + groupType + ",")) {
			if(childType == ITEM_TYPE){		//标准排行
				HomeRankThemeEntity.RankItem rankItem = themes.get(groupPosition).getRankTheme()
						.getItems().get(childPosition);
				// Positions start at 0, so 1 is added for display; position 0 shows "1".
				rankItemHolder.rankText.setText((rankItem.getPosition() +1) + "");
				// The first three positions get their own badge backgrounds and the rest share
				// one.
				if (rankItem.getPosition() == 0) {
					rankItemHolder.rankText
							.setBackgroundResource(R.mipmap.icon_h_rank_1);
				} else if (rankItem.getPosition() == 1) {
					rankItemHolder.rankText
							.setBackgroundResource(R.mipmap.icon_h_rank_2);
				} else if (rankItem.getPosition() == 2) {
					rankItemHolder.rankText
							.setBackgroundResource(R.mipmap.icon_h_rank_3);
				} else {
					rankItemHolder.rankText
							.setBackgroundResource(R.mipmap.icon_h_rank_other);
				}
				Drawable nav_up;
				// Change 1, 2 or 3 picks the top_up, top_flat or top_down drawable to the right of
				// the name; any other value clears it, which also wipes an icon left on a recycled
				// row.
				if (rankItem.getChange() == 1) {
					// From API 21 the theme-aware getDrawable overload is used; older versions
					// only have the one-argument form.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
						nav_up = parent.getContext().getResources()
								.getDrawable(R.mipmap.icon_h_top_up, parent.getContext().getTheme());
					}else{
						nav_up = parent.getContext().getResources()
								.getDrawable(R.mipmap.icon_h_top_up);
					}
					// setCompoundDrawables draws a drawable at its own bounds, so bounds must be
					// set first or the icon is drawn with no size.
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
							nav_up.getMinimumHeight());
					rankItemHolder.cartoonName.setCompoundDrawables(null, null,
							nav_up, null);
				} else if (rankItem.getChange() == 2) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
						nav_up = parent
								.getContext()
								.getResources()
								.getDrawable(R.mipmap.icon_h_top_flat, parent.getContext().getTheme());
					}else{
						nav_up = parent
								.getContext()
								.getResources()
								.getDrawable(R.mipmap.icon_h_top_flat);
					}
					
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
							nav_up.getMinimumHeight());
					rankItemHolder.cartoonName.setCompoundDrawables(null, null,
							nav_up, null);
				} else if (rankItem.getChange() == 3) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
						nav_up = parent
								.getContext()
								.getResources()
								.getDrawable(R.mipmap.icon_h_top_down, parent.getContext().getTheme());
					}else{
						nav_up = parent
								.getContext()
								.getResources()
								.getDrawable(R.mipmap.icon_h_top_down);
					}
					
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
							nav_up.getMinimumHeight());
					rankItemHolder.cartoonName.setCompoundDrawables(null, null,
							nav_up, null);
				} else {
					rankItemHolder.cartoonName.setCompoundDrawables(null, null,
							null, null);
				}
				loadImage(rankItem.getCoverUrl(), rankItemHolder.cover);
				rankItemHolder.cartoonName.setText(StringUtils
						.safeToStringOrEmpty(rankItem.getMangaName()));
				rankItemHolder.updateText.setText(parent
						.getContext()
						.getString(R.string.str_update_to)
						+ StringUtils
								.safeToStringOrEmpty(rankItem.getNewestContent()));
				rankItemHolder.niceCountText.setText(StringUtils
						.formatCountWithUnit(rankItem.getHot()));
				rankItemHolder.contentText.setText(StringUtils
						.safeToStringOrEmpty(rankItem.getIntro()));
				// The pattern keeps one decimal and needs no integer digit: 8.36 shows as "8.4"
				// and 0.5 shows as ".5".
				DecimalFormat df1 = new DecimalFormat(".0");
				rankItemHolder.gradeText.setText(df1.format(rankItem.getScore())
						+ "");
				rankItemHolder.gradeText.setVisibility(View.VISIBLE);
	
				// The checked flag on the rank item limits its tracking event to the first bind.
				if (!rankItem.isChecked()) {
					UmengEvents.trackDisabledEventPair(parent.getContext(), "", rankItem.getMangaName());
					rankItem.setChecked(true);
				}
			}else if(childType == AD_ITEM_TYPE){	//广告
				HomeRankThemeEntity.RankItem rankItem = themes.get(groupPosition).getRankTheme().getItems().get(childPosition);
				// The ad row binds only when the item, its ad and the holder with its ad view all
				// exist; otherwise the view is returned as it is.
				if(rankItem != null && rankItem.getAd() != null && rankAdHolder != null && rankAdHolder.adView != null){
					// The ad view's own descriptor is reused and overwritten, and the group and
					// child positions stored on it are what the close callback later receives.
					HomeRankAdDescriptor desc = rankAdHolder.adView.getDescriptor();
					desc.setAdId(rankItem.getAd().getAdId());
					desc.setChildPosition(childPosition);
					desc.setGroupPosition(groupPosition);
					desc.setAds(rankItem.getAd().getAds());
					rankAdHolder.adView.setDescriptor(desc);
					rankAdHolder.adView.onAdNotShown();
					// Positions passed back may be stale after other changes, so each index is
					// checked against the current list, and the entry is removed only if it is
					// still an ad; notifyDataSetChanged then redraws with one child fewer.
					rankAdHolder.adView.setCloseAdCallback(new HomeRankAdView.CloseAdCallback() {
						@Override
						public void onClose(int groupPosition, int childPosition) {
							if(themes != null){
								if(groupPosition >= 0 && groupPosition < themes.size()){
									HomeRankThemeEntity rankTheme = themes.get(groupPosition).getRankTheme();
									if(rankTheme != null && rankTheme.getItems() != null){
										if(childPosition >= 0 && childPosition < rankTheme.getItems().size()){
											if(AD_ITEM_TYPE == themes.get(groupPosition).getRankTheme().getItems().get(childPosition).getItemType()){
												themes.get(groupPosition).getRankTheme().getItems().remove(childPosition);
												notifyDataSetChanged();
											}
										}
									}
								}
							}							
						}
					});
				}				
			}
		}
		return convertView;
	}

	/**
	 * Null URLs become an empty string before parsing, the same as the other image fields.
	 */
	private void loadImage(String url, SimpleDraweeView imageView) {
		imageView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(url)));
	}

	/**
	 * Only rank children are selectable; manga cells take clicks through the listeners set on each
	 * cartoon view instead.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		int themeType = getGroupType(groupPosition);
		if (RANK_TYPES.contains("," + themeType + ",")) {
			return true;
		}
		return false;
	}

	/**
	 * Header holder for manga themes; space and line1 are the parts whose visibility changes with
	 * group position.
	 */
	private static class MangaTitleHolder {
		private SimpleDraweeView themeIcon;
		private TextView themeTitle;
		private TextView themeSubtitle;
		private SimpleDraweeView moreIcon;
		private View space;
		private View line1;

		public MangaTitleHolder(View convertView) {
			themeIcon = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_theme);
			themeTitle = (TextView) convertView.findViewById(R.id.tv_theme);
			themeSubtitle = (TextView) convertView
					.findViewById(R.id.tv_theme_info);
			moreIcon = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_theme_pic);
			space = convertView.findViewById(R.id.space);
			line1 = convertView.findViewById(R.id.line1);

		}
	}

	private static class CartoonRowHolder {
		/**
		 * Three cells match the three items packed into each manga child row.
		 */
		private HomeCartoonView cartoonViews[] = new HomeCartoonView[3];
		private RelativeLayout refreshLayout;
		private TextView refreshText;
		private ImageView refreshIcon;
		private View bottomLine;

		public CartoonRowHolder(View convertView) {
			cartoonViews[0] = (HomeCartoonView) convertView
					.findViewById(R.id.position1);
			cartoonViews[1] = (HomeCartoonView) convertView
					.findViewById(R.id.position2);
			cartoonViews[2] = (HomeCartoonView) convertView
					.findViewById(R.id.position3);
			refreshLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_refresh_layout);
			refreshText = (TextView) convertView
					.findViewById(R.id.tv_refresh);
			refreshIcon = (ImageView) convertView
					.findViewById(R.id.iv_refresh);
			// In the row layout line1 is the divider shown only under a theme's last row.
			bottomLine = convertView.findViewById(R.id.line1);
		}
	}

	private static class TopicHolder {
		private HomeTopicView topicView;

		public TopicHolder(View convertView) {
			topicView = (HomeTopicView) convertView
					.findViewById(R.id.view_topic);
		}
	}

	private static class TypeHolder {
		private HomeTypeView typeView;

		public TypeHolder(View convertView) {
			typeView = (HomeTypeView) convertView.findViewById(R.id.view_type);
		}
	}

	private static class ActivityHolder {
		private HomeActivityView activityView;

		public ActivityHolder(View convertView) {
			activityView = (HomeActivityView) convertView
					.findViewById(R.id.view_activity);
		}
	}

	private static class RankTitleHolder {
		private SimpleDraweeView rankIcon;
		private TextView moreButton;
		private View space;
		private View line;

		public RankTitleHolder(View convertView) {
			rankIcon = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_icon_rank);
			moreButton = (TextView) convertView.findViewById(R.id.tv_more_btn);
			space = convertView.findViewById(R.id.space);
			line = convertView.findViewById(R.id.line);
		}
	}

	/**
	 * Holds only the ad view; its descriptor and close callback are set during binding.
	 */
	private static class RankAdHolder {	//广告
		private HomeRankAdView adView;			//广告布局		

		public RankAdHolder(View convertView) {
			adView = (HomeRankAdView) convertView
					.findViewById(R.id.rank_ad);
		}
	}

	/**
	 * Holder for a standard rank row, found once when the row layout is inflated.
	 */
	private static class RankItemHolder {
		private TextView rankText;
		private SimpleDraweeView cover;
		private TextView cartoonName;
		private TextView contentText;
		private TextView updateText;
		private TextView niceCountText;
		private ImageView niceIcon;
		private TextView gradeText;

		public RankItemHolder(View convertView) {
			this.rankText = (TextView) convertView.findViewById(R.id.tv_rank);

			this.cover = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_cartoon_conver);
			this.cartoonName = (TextView) convertView
					.findViewById(R.id.tv_cartoon_name);
			this.contentText = (TextView) convertView
					.findViewById(R.id.tv_cartoon_content);
			this.updateText = (TextView) convertView
					.findViewById(R.id.tv_cartoon_update);
			this.niceCountText = (TextView) convertView
					.findViewById(R.id.tv_nice_count);
			this.niceIcon = (ImageView) convertView
					.findViewById(R.id.iv_nice);
			this.gradeText = (TextView) convertView
					.findViewById(R.id.tv_grade);
		}
	}

	/**
	 * Passed to every manga cell on each bind, so a listener set after the first draw applies from
	 * the next bind onward.
	 */
	public void setPromoteClickListener(
			HomeCartoonView.PromoteViewClickListener promoteClickListener) {
		this.promoteClickListener = promoteClickListener;
	}

	public void setCartoonClickListener(
			HomeCartoonView.CartoonViewClickListener cartoonClickListener) {
		this.cartoonClickListener = cartoonClickListener;
	}

	/**
	 * 刷新接口
	 */
	public interface RefreshListener {
		public void onRefreshClick(HomeThemeEntity theme, ImageView imageView);
	}

	/**
	 * The listener reads refreshListener when clicked, not when created, so it may be set later;
	 * it acts only for the rl_refresh_layout id it is attached to and does nothing if no listener
	 * is set.
	 */
	public View.OnClickListener createRefreshClickListener(final HomeThemeEntity theme, final ImageView imageView){
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch(view.getId()){
				case R.id.rl_refresh_layout:
					if(refreshListener != null){
						refreshListener.onRefreshClick(theme, imageView);
					}
					break;
				}
			}
		};
	}
	
}
