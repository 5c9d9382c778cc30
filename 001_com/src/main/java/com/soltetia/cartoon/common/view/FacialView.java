/*
 * Builds a tabbed picker of facial items from a FacialState descriptor. For each group,
 * populateViews inflates a label into labelLayout. For each group with items, it also builds a
 * pager of 12-item grids with a row of page indicators, adds it to contentLayout and stores it as
 * the label's tag. Tapping a label hides every other child of contentLayout and shows its own
 * pager, and tapping a grid cell passes the FacialBean to the descriptor's listener. populateViews
 * returns false when there is no descriptor or no group list.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.FacialAdapter;
import com.soltetia.cartoon.adapter.ViewListPagerAdapter2;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.FacialBean;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

public class FacialView extends BaseCustomRlView {

	private LinearLayout labelLayout;
	private RelativeLayout contentLayout;
	private LayoutInflater inflater;
	private FacialState facialDescriptor;

	public FacialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FacialView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FacialView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_facial;
	}

	@Override
	protected void initViews(Context context) {
		inflater = LayoutInflater.from(context);
		labelLayout = (LinearLayout) findViewById(R.id.ll_label);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
	}

	@Override
	public boolean populateViews() {
		if (facialDescriptor == null || facialDescriptor.getGroups() == null) {
			return false;
		}
		Resources res = context.getResources();
		res.getDimensionPixelOffset(com.cynoren.pay.R.dimen.space_10);
		LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The content container and each pager get a fixed height of five space_35 units.
		LinearLayout.LayoutParams rlLayoutPrama = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		RelativeLayout.LayoutParams vpParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int bannerHeight = (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_35);
		vpParams.height = bannerHeight * 5;
		rlLayoutPrama.gravity = Gravity.CENTER;
		rlLayoutPrama.height = bannerHeight * 5;
		// 居中
		llLayoutParams.weight = 1;
		llLayoutParams.gravity = Gravity.CENTER;
		for (final FacialState.FacialGroup group : facialDescriptor.getGroups()) {
			final View itemView = inflater.inflate(R.layout.ll_facial_item, null);
			((TextView) itemView.findViewById(R.id.tv_label)).setText(group.getTitle());
			// getSelectedIndex is used directly as an image resource id; -1 means no icon.
			if (group.getSelectedIndex() != -1) {
				ImageView iv = (ImageView) itemView.findViewById(R.id.iv_label);
				iv.setImageResource(group.getSelectedIndex());
				iv.setVisibility(View.VISIBLE);
			}
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the group's pager layout, which is set further down only for
					// groups with items, so labels of item-less groups do nothing on click.
					View content = (View) itemView.getTag();

					if (content != null) {
						for (int i = 0; i < contentLayout.getChildCount(); i++) {
							View view = contentLayout.getChildAt(i);
							if (view != null && !view.equals(content)) {
								view.setVisibility(GONE);
							}
						}
						content.setVisibility(View.VISIBLE);
					}
				}
			});
			labelLayout.addView(itemView, llLayoutParams);
			labelLayout.setVisibility(GONE);
			if (group.getItems() != null) {
				// tab for content
				View layout = inflater.inflate(R.layout.view_viewpager, null);
				final LinearLayout pageLayout = (LinearLayout) layout.findViewById(R.id.ll_page);
				MyViewPager pager = (MyViewPager) layout.findViewById(R.id.vp_content);
				pager.setLayoutParams(vpParams);
				// Ceiling division by 12 cells per page: 25 items give 3 pages, 24 give 2, and an
				// empty list gives none.
				int pageCount = group.getItems().size() % 12 == 0 ? group.getItems().size() / 12 :
						group.getItems().size() / 12 + 1;
				ArrayList<View> list = new ArrayList<>();
				for (int i = 0; i < pageCount; i++) {
					GridView gridView = (GridView) inflater.inflate(R.layout.view_gridview, null);
					final FacialAdapter facialAdapter = new FacialAdapter();
					// Each page takes its slice of 12, and the last page runs to the list end.
					// With 25 items the slices are 0 to 12, 12 to 24 and 24 to 25.
					List<FacialBean> listS = group.getItems()
							.subList(i * 12, i < pageCount - 1 ? (i + 1) * 12 : group.getItems().size());
					facialAdapter.replaceItems(listS);
					gridView.setAdapter(facialAdapter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The listener is looked up on each click, so a listener set on the
							// descriptor after population is still used.
							if (facialDescriptor.getListener() != null) {
								FacialBean meMessageBean = facialAdapter.getItem(position);
								facialDescriptor.getListener().onFacialSelect(meMessageBean);
							}
						}
					});
					list.add(gridView);
					// A single page hides the indicator row. Otherwise each page adds an 18 by 8
					// pixel marker, with the first painted color_9 as current and the rest
					// color_10.
					if (pageCount == 1) {
						pageLayout.setVisibility(GONE);
					} else {
						View pageView = new View(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 8);
						params.leftMargin = 5;
						params.rightMargin = 5;
						pageView.setLayoutParams(params);
						if (i == 0) {
							pageView.setBackgroundResource(R.color.color_9);
						} else {
							pageView.setBackgroundResource(R.color.color_10);
						}
						pageLayout.addView(pageView);
					}
				}
				pager.setAdapter(new ViewListPagerAdapter2(list));
				itemView.setTag(layout);
				pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int index) {
						// Repaints all markers with color_10 and the selected one with color_9;
						// the bounds check guards against an index beyond the markers.
						if (LinearLayout.VISIBLE == pageLayout.getVisibility()) {
							if (pageLayout.getChildCount() > index) {
								for (int j = 0; j < pageLayout.getChildCount(); j++) {
									View pageView = pageLayout.getChildAt(j);
									pageView.setBackgroundResource(R.color.color_10);
								}
								View pageView = pageLayout.getChildAt(index);
								pageView.setBackgroundResource(R.color.color_9);

							}
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
				contentLayout.addView(layout);
			}
		}

		return true;
	}

	@Override
	public FacialState getDescriptor() {
		// Created on demand so callers can fill a fresh descriptor before populateViews.
		if (facialDescriptor == null) {
			facialDescriptor = new FacialState();
		}
		return facialDescriptor;
	}

	@Override
	public void setDescriptor(BaseMarker b) {
		// Null is ignored and keeps the current descriptor; any other marker must be a FacialState
		// or the cast fails.
		if (b != null) {
			this.facialDescriptor = (FacialState) b;
		}
	}

	public interface FacialSelectListener {
		void onFacialSelect(FacialBean fb);
	}
}
