/*
 * Feeds a list of albums, each a map holding a name, a file count and a cover image path under
 * keys defined by ImageFileListActivity. It keeps its own list of inflated item views rather than
 * using convertView, and it caches each cover bitmap by position once MediaUtils delivers it
 * asynchronously. getView picks the cached view or a fresh one and fills in its texts. It then
 * shows the cached cover or starts a load for it.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.activities.ImageFileListActivity;
import com.soltetia.cartoon.common.impl.ImageLoadCallback;
import com.soltetia.cartoon.common.utils.MediaUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**文件列表适配器
 */
public class AlbumImageAdapter extends BaseAdapter {

	private MediaUtils imageLoader;
	private List<HashMap<String, String>> items;

	Context context;
	/**
	 * One cover per album, sized from the list passed to the constructor; null until that album's
	 * cover has loaded.
	 */
	private Bitmap[] bitmaps;
	private List<View> inflatedViews;
	/**
	 * Index of the last view held in inflatedViews, or -1 before the first view is inflated.
	 */
	private int lastInflatedPosition = -1;

	public AlbumImageAdapter(Context context, List<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
		bitmaps = new Bitmap[items.size()];
		imageLoader = new MediaUtils(context);
		inflatedViews = new ArrayList<View>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		AlbumImageViewHolder viewHolder = null;
		// A position at or below lastInflatedPosition is read from inflatedViews at that same
		// index; any higher position inflates a new view.
		if (position == lastInflatedPosition || position < lastInflatedPosition) {
			viewHolder = (AlbumImageViewHolder) inflatedViews.get(position).getTag();
			view = inflatedViews.get(position);
		} else {
			viewHolder = new AlbumImageViewHolder();
			// 生成listview的每个Item布局
			 view = LayoutInflater.from(context).inflate(R.layout.lv_album_imgfile_item,
					null);

			viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_album_photo);
			viewHolder.countText = (TextView) view.findViewById(R.id.tv_album_file_count);
			viewHolder.nameText = (TextView) view.findViewById(R.id.tv_album_file_name);
			view.setTag(viewHolder);
			// Appending and then setting lastInflatedPosition to the new last index keeps it equal
			// to inflatedViews.size() - 1, e.g. the first call appends one view and sets it to 0.
			inflatedViews.add(view);
			lastInflatedPosition = inflatedViews.size() - 1;
		}

		// 设置内容
		
		if (!StringUtils.isEmptyList(items)) {
			viewHolder.nameText.setText(items.get(position).get(ImageFileListActivity.fileNameKey));
			viewHolder.countText.setText(items.get(position).get(ImageFileListActivity.fileCountKey));
			if (bitmaps[position] == null) {
				// The callback captures the final position, so a result that arrives later is
				// stored in the slot of the album that asked for it.
				imageLoader.loadImageAsync(viewHolder.imageView, new ImageLoadCallback() {

					@Override
					public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
						bitmaps[position] = bitmap;
						imageView.setImageBitmap(bitmap);
					}
				}, items.get(position).get(ImageFileListActivity.imagePathKey));
			} else {
				viewHolder.imageView.setImageBitmap(bitmaps[position]);
			}

		}

		return view;

	}

	class AlbumImageViewHolder {
		public ImageView imageView;
		public TextView nameText;
		public TextView countText;
	}
}
