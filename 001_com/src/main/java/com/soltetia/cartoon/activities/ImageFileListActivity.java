/*
 * Shows the device's images grouped by folder, one list row per folder, and opens the picker for
 * the folder the user taps. loadAlbums asks MediaUtils.groupFilesByFolder for the folder beans,
 * keeps them in fileList, and turns each into a row map handed to AlbumImageAdapter. The row tap
 * handler indexes fileList by list position and passes that bean to ImageFileOptActivity under
 * "data", along with any non-zero "intentType" this screen received. setListeners uses views that
 * initViews looks up, so it depends on initViews having run first.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.AlbumImageAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.FileTraversalBean;
import com.soltetia.cartoon.common.utils.MediaUtils;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageFileListActivity extends BaseActivity{
	
	/**
	 * Map keys for each row: the first image's path, the folder name and the count label.
	 */
	public static String imagePathKey = "imgpath";
	
	public static String fileNameKey = "filename";
	
	public static String fileCountKey = "filecount";
	
	private ImageView backButton;
	
	private TextView titleView;
	
	private ListView albumList;
	
	private AlbumImageAdapter adapter;
	
	private MediaUtils imageManager;
	
	private List<FileTraversalBean> fileList;

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_left);
		albumList = (ListView) findViewById(R.id.lv_album);
		titleView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		loadAlbums();
	}

	@Override
	protected void initData(Bundle b) {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_album_imgfile;
	}

	@Override
	protected void setListeners() {
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ImageFileListActivity.this, ImageFileOptActivity.class);
				Bundle bundle = new Bundle();
				// Forwarded only when non-zero; the next screen reads it with a default of 0, so
				// leaving it out means the same as 0.
				if(getIntent().getIntExtra("intentType", 0) != 0){
					bundle.putInt("intentType", getIntent().getIntExtra("intentType", 0));
				}
				// Rows were built in fileList order, so the clicked position maps straight to its
				// folder bean.
				bundle.putParcelable("data", fileList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageFileListActivity.this.finish();
			}
		});
	}
	
	protected void loadAlbums(){
		titleView.setText(getString(R.string.str_choice_image));
		backButton.setImageResource(R.mipmap.icon_back);
		imageManager = new MediaUtils(this);
		fileList = imageManager.groupFilesByFolder();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// When no folders come back, the adapter still gets an empty list, so the screen shows no
		// rows.
		if(fileList != null){
			Bitmap[] bitmaps = new Bitmap[fileList.size()];
			for (int i = 0; i < fileList.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Count label is the number of paths plus the album suffix string; for example, 12
				// files gives "12" followed by that suffix.
				map.put(fileCountKey, fileList.get(i).filecontent.size() + getString(R.string.str_album));
				// The first path is the folder's cover. get(0) requires every folder bean to hold
				// at least one path.
				map.put(imagePathKey, fileList.get(i).filecontent.get(0) == null ? null : fileList.get(i).filecontent.get(0));
				map.put(fileNameKey, fileList.get(i).filename);
				list.add(map);
			}
		}
		
		adapter = new AlbumImageAdapter(this, list);
		albumList.setAdapter(adapter);
	}

}
