/*
 * Lets the user pick images from one folder and passes the chosen paths to the next screen. The
 * folder bean arrives under "data". Its filecontent paths fill an AlbumGridAdapter, which reports
 * taps to selectListener. Each pick checks the tile's box and adds a tappable thumbnail to
 * selectedLayout. It also records the path in selectedFiles. Unchecking the box or tapping the
 * thumbnail undoes both. The child count of selectedLayout is the pick count used for the limit
 * and shown on the confirm button and the "next" label. goNext sends selectedFiles on and closes
 * this screen.
 */
package com.soltetia.cartoon.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.AlbumGridAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.FileTraversalBean;
import com.soltetia.cartoon.common.impl.ImageLoadCallback;
import com.soltetia.cartoon.common.utils.MediaUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageFileOptActivity extends BaseActivity{
	
	private FileTraversalBean fileBean;
	
	private GridView gridView;
	
	private AlbumGridAdapter adapter;
	
	private ImageView backButton;
	
	private TextView titleView;
	
	private TextView nextView;
	
	private RelativeLayout rootLayout;
	
	/**
	 * Grid position to its thumbnail, so unchecking a grid tile can find the thumbnail view to
	 * remove.
	 */
	private HashMap<Integer , ImageView> selectedViews;
	
	/**
	 * Chosen paths in pick order; this list is what goNext sends on.
	 */
	private ArrayList<String> selectedFiles;
	
	private LinearLayout selectedLayout;
	
	private MediaUtils imageManager;
	
	private Button confirmButton;
	
	public static final String filesKey = "files";
	
	private Bundle extras;
	
	private int intentType;

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		nextView = (TextView) findViewById(R.id.tv_right);
		gridView = (GridView) findViewById(R.id.gv_album_opt);
		selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_album_opt);
		confirmButton = (Button) findViewById(R.id.btn_album_opt);
		titleView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		nextView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.str_choice_image));
		backButton.setImageResource(R.mipmap.icon_back);
		nextView.setText(getString(R.string.str_next));
		selectedViews = new HashMap<Integer, ImageView>();
		selectedFiles = new ArrayList<String>();
		imageManager = new MediaUtils(this);
		extras = getIntent().getExtras();
		// Requires the "data" extra. Without it, fileBean is null and building the adapter throws.
		fileBean = extras.getParcelable("data");
		// Non-zero means the picks go to FeedbackActivity with a lower limit. 0 means they go to
		// PublishTopicActivity.
		intentType = getIntent().getIntExtra("intentType", 0);
		adapter = new AlbumGridAdapter(this, fileBean.filecontent, selectListener);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void initData(Bundle b) {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_album_imgopt;
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		nextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goNext();
			}
		});
	}

	
	private AlbumGridAdapter.OnItemSelectListener selectListener = new AlbumGridAdapter.OnItemSelectListener() {
		
		@Override
		public void onItemSelect(View v, int position, CheckBox box) {
			// Grid positions index filecontent, the same list the adapter was built from.
			String filePath = fileBean.filecontent.get(position);
				// A checked tile is being deselected. Its thumbnail and path are removed and the
				// confirm label shows the new count.
				if(box.isChecked()){
					box.setChecked(false);
					selectedLayout.removeView(selectedViews.get(position));
					selectedFiles.remove(filePath);
					confirmButton.setText(getString(R.string.str_are_choice) + "(" + selectedLayout.getChildCount() + ")" + getString(R.string.str_album));
				}else{
					// Limit example: intentType 2 gives a maximum of 3. With 3 thumbnails already
					// present, a fourth tap leaves the box unchecked and shows the limit toast
					// instead.
					int maxCount = intentType != 0 ? 3 : 9;
					if(selectedLayout.getChildCount() < maxCount){
						box.setChecked(true);
						ImageView imageView = createThumbView(filePath, position, box);
						if(imageView != null){
							selectedViews.put(position, imageView);
							selectedFiles.add(filePath);
							selectedLayout.addView(imageView);
							confirmButton.setText(getString(R.string.str_are_choice) + "(" + selectedLayout.getChildCount() + ")" + getString(R.string.str_album));
						}
					}else {
						ToastUtils.showTextByType(getString(R.string.str_c_album_max_pics) + maxCount + getString(R.string.str_album) + "!", ToastUtils.ToastPersonType.NONE);
					}
					
				}
			
			// With 2 thumbnails the label reads the "next" string plus "(2)". With none it falls
			// back to the plain string.
			if(selectedLayout.getChildCount() > 0){
				nextView.setText(getString(R.string.str_next) + "(" + selectedLayout.getChildCount() + ")");
			}else {
				nextView.setText(getString(R.string.str_next));
			}
		}
	};
	
	private ImageLoadCallback bitmapCallback = new ImageLoadCallback() {
		
		@Override
		public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
			imageView.setImageBitmap(bitmap);
		}
	};
	
	@SuppressLint("NewApi")
	public ImageView createThumbView(final String filePath, final int position, final CheckBox box){
		// The thumbnail is square, with each side the root layout's measured width minus 10
		// pixels; a width of 480 gives 470 by 470. The root has been measured by the time the user
		// can tap.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rootLayout.getMeasuredWidth() - 10,
				rootLayout.getMeasuredWidth() - 10);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(lp);
		// This int alpha uses a 0 to 255 scale, so 100 leaves the thumbnail partly transparent.
		imageView.setAlpha(100);
		// The view starts empty; bitmapCallback sets the bitmap once MediaUtils finishes loading
		// it.
		imageManager.loadImageAsync(imageView, bitmapCallback, filePath);
		imageView.setOnClickListener(new RemoveClickListener(filePath, box));
		return imageView;
	}
	
	/**
	 * Tapping a thumbnail deselects it: the grid box it was made for is unchecked, and the view
	 * and its path are removed.
	 */
	private class RemoveClickListener implements View.OnClickListener{

		String filePath;
		CheckBox checkBox;
		public RemoveClickListener(String filePath, CheckBox box){
			this.filePath = filePath;
			this.checkBox = box;
		}
		@Override
		public void onClick(View v) {
			checkBox.setChecked(false);
			selectedLayout.removeView(v);
			confirmButton.setText(getString(R.string.str_are_choice) + "(" + selectedLayout.getChildCount() + ")" + getString(R.string.str_album));
			selectedFiles.remove(this.filePath);
			if(selectedLayout.getChildCount() > 0){
				nextView.setText(getString(R.string.str_next) + "(" + selectedLayout.getChildCount() + ")");
			}else {
				nextView.setText(getString(R.string.str_next));
			}
		}
		
	}
	
	public void goNext(){
		Intent intent;
		// A non-zero intentType sends the picks to FeedbackActivity; otherwise they go to
		// PublishTopicActivity.
		if(intentType != 0){
			intent = new Intent(ImageFileOptActivity.this, FeedbackActivity.class);
		}else {
			intent = new Intent(ImageFileOptActivity.this, PublishTopicActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(filesKey , selectedFiles);
		intent.putExtras(bundle);
 		startActivity(intent);
 		// Closes the picker after handing off, so going back from the next screen skips it.
 		finish();
	}

}
