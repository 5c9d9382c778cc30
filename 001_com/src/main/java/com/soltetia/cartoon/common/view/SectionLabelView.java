/*
 * Shows a row of tab labels above a swipeable pager of caller-supplied views, with an underline
 * that slides under the active label. bindData builds the label row and the pager pages from the
 * LabelDescriptor given through setDescriptor. Page-change callbacks then move the underline,
 * recolor the labels through setHeadView and notify the listeners. The underline math depends on
 * labelWidth, which bindData computes only after the label row is laid out, so until then it is
 * zero. Clicking a label switches the pager to that page.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.view.subview.AdsViewPager;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class SectionLabelView extends BaseCustomRlView {

	private RelativeLayout	labelLayout		;
	private LinearLayout	headLayout		;
	private View			lineView		;
	private AdsViewPager	contentPager	;
	private ContentPagerAdapter adapter		;
	/**
	 * Index stored by setHeadView from onPageSelected; a label click compares against it so the
	 * current page is not reselected.
	 */
	private int 			selectedPosition;
	private ClassifyView.LabelListener 	labelListener	;
	private ClassifyView.PageSelectListener scrollStateListener;

	/**
	 * Horizontal space per label in pixels, used by the underline math both in onPageScrolled and
	 * in the task posted by bindData.
	 */
	private int				labelWidth		;

	// data
	private LabelDescriptor descriptor		;

	public SectionLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SectionLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SectionLabelView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_section_label;
	}

	@Override
	protected void initView(final Context context) {
		labelLayout = (RelativeLayout) findViewById(R.id.rl_label);
		headLayout = (LinearLayout) findViewById(R.id.ll_head);
		lineView = findViewById(R.id.v_label_line);

		contentPager = (AdsViewPager) findViewById(R.id.vp_content);

		// 初始化适配器
		adapter = new ContentPagerAdapter();
		contentPager.setAdapter(adapter);
		contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Last selected page, kept so that the idle-state callback can report it once the
			// swipe settles.
			int currentPosition = 0;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Underline x = space_20 + half a label - half the line + position labels + drag
				// offset. The drag offset scales positionOffsetPixels to labelWidth, using the
				// smallest screen size as the page width: labelWidth 200, 540 px dragged and a
				// 1080 min size give 100, halfway to the next label.
				if (positionOffset != 0) {
					int left = labelWidth * positionOffsetPixels / ManhuarenApplication.getMinScreenSize();
					com.nineoldandroids.view.ViewHelper.setTranslationX(lineView, left + getResources().getDimension(com.cynoren.pay.R.dimen.space_20) + labelWidth / 2 - lineView.getWidth() / 2 + labelWidth * position);
				} else {
					com.nineoldandroids.view.ViewHelper.setTranslationX(lineView, getResources().getDimension(com.cynoren.pay.R.dimen.space_20) + labelWidth / 2 - lineView.getWidth() / 2 + labelWidth * position);
				}
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				setHeadView(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Reports only when the pager comes to rest, not on each selection during a fling.
				if(state == ViewPager.SCROLL_STATE_IDLE){
					if(scrollStateListener != null){
						scrollStateListener.onPageSelected(currentPosition);
					}
				}
			}
		});
	}

	@Override
	public boolean bindData() {
		// With no pages nothing is rebuilt, so the previous labels and pages stay on screen.
		if(descriptor != null && descriptor.getViews() != null && descriptor.getViews().size() != 0){
			// A single label, or none, hides the whole tab row.
			if(descriptor.getLabels() == null || descriptor.getLabels().size() <= 1){
				labelLayout.setVisibility(View.GONE);
			} else {
				labelLayout.setVisibility(View.VISIBLE);
			}
			headLayout.removeAllViews();
			for (int i = 0; i < descriptor.getLabels().size(); i++) {
				View labelView = LinearLayout.inflate(context, R.layout.view_download_head, null);
				TextView textView = (TextView) labelView.findViewById(R.id.tv_txt);
				textView.setTextColor(Color.BLACK);
				// Only the first label starts highlighted, matching the underline reset in the
				// posted task below.
				if(i == 0){
					textView.setTextColor(getResources().getColor(R.color.color_cr_3));
				}
				final int index = i;
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (index != selectedPosition){
							contentPager.setCurrentItem(index);
						}
					}
				});
				String content = descriptor.getLabels().get(i);
				// One-character labels get two spaces on each side, so "A" becomes "  A  ".
				if (content.length() == 1){
					content = "  "+content+"  ";
				}
				textView.setText(content);
				headLayout.addView(labelView);
			}
			// Width is only known after layout, so labelWidth is computed in a posted task. It
			// divides the row width minus space_40 by the number of pages, not labels: a 1080 px
			// row, a 40 px margin and 4 pages give 260. The underline is then placed under the
			// first label.
			headLayout.post(new Runnable() {
				@Override
				public void run() {
					labelWidth = (int) ((headLayout.getWidth() - getResources().getDimension(com.cynoren.pay.R.dimen.space_40))/(float)descriptor.getViews().size());
					com.nineoldandroids.view.ViewHelper.setTranslationX(lineView, getResources().getDimension(com.cynoren.pay.R.dimen.space_20) + labelWidth / 2 - lineView.getWidth() / 2);
				}
			});
			lineView.setVisibility(VISIBLE);
			// setViews must come before notifyDataSetChanged because getCount returns a cached
			// count.
			adapter = new ContentPagerAdapter();
			contentPager.setAdapter(adapter);
			adapter.setViews(descriptor.getViews());
			adapter.notifyDataSetChanged();
		}
		return false;
	}

	private void setHeadView(int position) {
		// The position is stored even without a labelListener, but label recoloring and the
		// callback happen only when one is set.
		selectedPosition = position;
		if(labelListener!=null) {
			for (int i = 0; i < headLayout.getChildCount(); i++) {
				View labelView = headLayout.getChildAt(i);
				TextView textView = (TextView) labelView.findViewById(R.id.tv_txt);
				if (position == i) {
					textView.setTextColor(getResources().getColor(R.color.color_cr_3));
				} else {
					textView.setTextColor(Color.BLACK);
				}
			}
			labelListener.onLabelSelected(position);
		}
	}

	public ClassifyView.LabelListener getLabelListener() {
		return labelListener;
	}

	public void setLabelListener(ClassifyView.LabelListener labelListener) {
		this.labelListener = labelListener;
	}

	/**
	 * Pager's current item, or -1 before initView has run; getPosition instead returns the value
	 * stored by setHeadView.
	 */
	public int getCurSelect() {
		return contentPager ==null ? -1 :contentPager.getCurrentItem();
	};

	public int getPosition() {return selectedPosition;};

	public class ContentPagerAdapter extends PagerAdapter {

		private ArrayList<View>	views	= new ArrayList<View>();
		/**
		 * Cached page count, changed only by the constructors and setViews, so each setViews call
		 * needs a following notifyDataSetChanged.
		 */
		private int 			count ;

		public ContentPagerAdapter() {
			count = views == null ? 0 : views.size();
		}

		public ContentPagerAdapter( ArrayList<View> views) {
			if(this.views != null) {
				this.views.clear();
				this.views.addAll(views);
				count = views == null ? 0 : views.size();
			}
		}

		public void setViews(ArrayList<View> newViews) {
			if(views != null) {
				views.clear();
				views.addAll(newViews);
				count = newViews == null ? 0 : newViews.size();
			}
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// pages stay attached to the container
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// destroyItem never removes pages, so a revisited page may already be a child of the
			// container. It is added only when absent, since Android throws IllegalStateException
			// when adding a view that already has a parent.
			boolean view = false;
			for (int i = 0; i < container.getChildCount(); i++) {
				if (views.get(position).equals(container.getChildAt(i))) {
					view = true;
				}
			}
			if (!view) {
				container.addView(views.get(position));
			}
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public LabelDescriptor getDescriptor() {
		// Returns a new empty descriptor when none is set, without storing it.
		return descriptor == null ? new LabelDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		// Null is ignored and the previous descriptor kept; any type other than LabelDescriptor
		// fails the cast with ClassCastException.
		if(descriptor != null )
			this.descriptor = (LabelDescriptor) descriptor;
	}

	public interface LabelClickListener {
		void onLabelClick(int position);
	}

	public interface HeadClickListener {
		void onHeadClick(int pos);
	}
}
