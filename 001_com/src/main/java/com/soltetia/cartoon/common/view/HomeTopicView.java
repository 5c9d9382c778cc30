/*
 * Shows a topic theme as a horizontal strip of image cards and navigates when a card is tapped.
 * bindData pushes the descriptor's items into a lazily created TopicAdapter. onShown only asks the
 * adapter to redraw and does not reread the descriptor. A null theme, or a null or empty item
 * list, leaves the adapter's previous items in place.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeTopicThemeEntity.Item;
import com.cynoren.cynoren.R;

public class HomeTopicView extends BaseCustomLlView implements
		AdapterView.OnItemClickListener {

	private TopicThemeState topicData;
	private HorizontalListView listView;
	private TopicAdapter adapter;

	public HomeTopicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeTopicView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_home_topic;
	}

	@Override
	protected void initViews(Context context) {
		listView = (HorizontalListView) findViewById(R.id.view_hlv);
		int sw = ManhuarenApplication.getScreenWidth()
				- (int) context.getResources().getDimension(R.dimen.space_20);
		// The strip height is one third of the screen width minus space_20, truncated, then times
		// the fixed factor. For example, 1040 px gives 1040/3 = 346, then 258 px. The strip width
		// is the full screen width.
		sw = (int) (sw / 3 * 0.7462121f);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		lp.height = sw;
		lp.width = ManhuarenApplication.getScreenWidth();
		listView.setLayoutParams(lp);
		// getAdp creates the adapter on first use, so initViews and refreshAdapter share one
		// instance.
		listView.setAdapter(getAdp());
		listView.setOnItemClickListener(this);
	}

	@Override
	public boolean bindData() {
		refreshAdapter();
		return false;
	}

	private void refreshAdapter() {
		if (topicData == null) {
			return;
		}
		if (topicData.getTopicTheme() == null) {
			return;
		}
		if (topicData.getTopicTheme().getItems() == null
				|| topicData.getTopicTheme().getItems().isEmpty()) {
			return;
		}
		getAdp().replaceItems(topicData.getTopicTheme().getItems());
	}

	@Override
	public BaseMarker getDescriptor() {
		return topicData;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		topicData = (TopicThemeState) descriptor;
	}

	private TopicAdapter getAdp() {
		if (adapter == null) {
			adapter = new TopicAdapter();
		}
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter == null) {
			return;
		}
		// A null item at the tapped position ends the click.
		if (adapter.getItem(position) == null) {
			return;
		}

		Item item = adapter.getItem(position);
		// Here a non-blank route URL alone is enough, and the params may be blank. Otherwise
		// openByType is used with the str_h_topic label.
		if (!StringUtils.isBlank(item.getRouteUrl())) {
			Navigator.openClassOrUrl(context, item.getRouteUrl(),
					item.getRouteParams());
			return;
		}
		
		Navigator.openByType(context, item.getSkipType(),
				ManhuarenApplication.getInstance().getString(
						R.string.str_h_topic), item.getSkipId(), item.getSkipUrl());
	}

	private class TopicAdapter extends BaseListAdapter<Item> {

		@Override
		protected View getItemView(int position, View convertView,
				ViewGroup parent) {
			TopicViewHolder holder;
			if (convertView == null) {
				// The view is inflated with a null parent, so layout params from the item XML root
				// are not applied. The holder is cached in the tag so recycled views skip
				// findViewById.
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.hlv_home_topic_item, null);
				holder = new TopicViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (TopicViewHolder) convertView.getTag();
			}

			final Item item = getItem(position);
			holder.image.setImageURI(Uri.parse(StringUtils
					.safeToStringOrEmpty(item.getImageUrl())));
			// The topic id is kept as the image's tag.
			holder.image.setTag(item.getTopicId());

			// Each card is space_155 wide, with a height of that width times the fixed factor: 310
			// px gives 159 px. The params are rebuilt on every call, including for recycled views.
			int sw = (int) context.getResources().getDimension(R.dimen.space_155);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.image.getLayoutParams());
			lp.width = sw;
			lp.height = (int) (sw * 0.5129032f);
			holder.image.setLayoutParams(lp);

			return convertView;
		}

		private class TopicViewHolder {
			private SimpleDraweeView image;

			public TopicViewHolder(View view) {
				image = (SimpleDraweeView) view.findViewById(R.id.iv_topic_pic);
			}
		}

	}

	@Override
	public void onShown() {
		super.onShown();
		getAdp().notifyDataSetChanged();
	}

	@Override
	public void onHidden() {
		super.onHidden();
	}

	/**
	 * Does nothing, and the flag is ignored.
	 */
	public void setHeaderVisible(boolean isVisible) {

	}
}
