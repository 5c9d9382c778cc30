/*
 * Feeds a grid of image file paths, keeping one inflated item view per position instead of
 * recycling convertView, plus a per-position bitmap cache that asynchronous loads through
 * MediaUtils fill in. getView reuses the cached view for a position when there is one. It then
 * draws the cached bitmap or starts a load whose callback stores the result. Last, it attaches a
 * click listener that reports the position and its check box to the OnItemSelectListener given at
 * construction. lastInflatedPosition limits which cached views may be reused, and
 * setLastInflatedPosition lets the caller lower it so that later positions are inflated afresh.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.soltetia.cartoon.common.impl.ImageLoadCallback;
import com.soltetia.cartoon.common.utils.MediaUtils;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {

	private List<String> paths;

	Context context;
	/**
	 * One slot per path, sized from the list given to the constructor; a null slot means that
	 * image has not finished loading, so getView requests it again.
	 */
	private Bitmap[] bitmaps;
	private MediaUtils imageLoader;
	private List<View> inflatedViews;
	/**
	 * Highest position inflated so far, or -1 before any; positions above it are always inflated
	 * anew.
	 */
	private int lastInflatedPosition = -1;
	private OnItemSelectListener listener;

	public AlbumGridAdapter(Context context, List<String> paths, OnItemSelectListener listener) {
		this.context = context;
		this.paths = paths;
		this.listener = listener;
		bitmaps = new Bitmap[paths.size()];
		imageLoader = new MediaUtils(context);
		inflatedViews = new ArrayList<View>();
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Setting -1 makes every following getView inflate a new view and overwrite the cached slot
	 * for its position.
	 */
	public void setLastInflatedPosition(int lastInflatedPosition) {
		this.lastInflatedPosition = lastInflatedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AlbumGridViewHolder viewHolder = null;
		// inflatedViews is indexed by position, with null slots for positions not yet inflated, so
		// inflatedViews.get(position) matches the view created for that position.
		if (position <= lastInflatedPosition && position < inflatedViews.size() && inflatedViews.get(position) != null) {
			viewHolder = (AlbumGridViewHolder) inflatedViews.get(position).getTag();
			view = inflatedViews.get(position);
		} else {
			// Recorded before inflating so the next request for this position takes the cached
			// view.
			lastInflatedPosition = Math.max(lastInflatedPosition, position);
			view = LayoutInflater.from(context).inflate(R.layout.gv_album_imgfile_item, null);
			viewHolder = new AlbumGridViewHolder();
			viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_album_opt);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_album_opt);
			view.setTag(viewHolder);
			// Pads with nulls so that set(position) works even when positions arrive out of order,
			// e.g. position 5 requested first on an empty list adds six slots, five of them null.
			while (inflatedViews.size() <= position) {
				inflatedViews.add(null);
			}
			inflatedViews.set(position, view);
		}
		if (bitmaps[position] == null) {
			imageLoader.loadImageAsync(viewHolder.imageView, new ItemImageLoadCallback(position), paths.get(position));

		} else {
			viewHolder.imageView.setImageBitmap(bitmaps[position]);
		}
		// A new listener is bound on every call so the reported position and check box always
		// match this view's holder.
		view.setOnClickListener(new ItemSelectClickListener(position, viewHolder.checkBox));
		return view;

	}

	class AlbumGridViewHolder {
		ImageView imageView;
		CheckBox checkBox;
	}

	private class ItemImageLoadCallback implements ImageLoadCallback {

		int position;

		public ItemImageLoadCallback(int position) {
			this.position = position;
		}

		@Override
		public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
			// Caches the bitmap so later getView calls for this position draw it directly instead
			// of loading it again.
			bitmaps[position] = bitmap;
			imageView.setImageBitmap(bitmap);

		}
	}

	public interface OnItemSelectListener {
		public void onItemSelect(View view, int position, CheckBox checkBox);
	}

	private class ItemSelectClickListener implements View.OnClickListener {

		int position;
		CheckBox checkBox;

		public ItemSelectClickListener(int position, CheckBox checkBox) {
			this.position = position;
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View v) {
			// Clicks are dropped when no listener was supplied.
			if (paths != null && listener != null) {
				listener.onItemSelect(v, position, checkBox);
			}
		}
	}

}
