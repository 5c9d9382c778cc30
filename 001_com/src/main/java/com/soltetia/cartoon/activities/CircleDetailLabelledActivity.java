/*
 * Shows a tag-picking grid headed by the labelled title and a confirm button. initView fills a
 * DetailLabelledAdapter with bitmaps decoded from a resource id array. The listeners either close
 * the screen or send CircleCreateActivity the circleLabel extra that its onNewIntent checks.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.DetailLabelledAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

@Deprecated
public class CircleDetailLabelledActivity extends BaseActivity {
	private TextView rightText;
	private ImageView backImage;
	private GridView  gridView;
	private TextView  titleText;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_circle_detail_labelled;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		backImage = (ImageView) findViewById(R.id.iv_left);
		rightText = (TextView) findViewById(R.id.tv_right);
		titleText = (TextView) findViewById(R.id.tv_title);
		gridView  = (GridView) findViewById(R.id.gv_detail_labelled);
		backImage.setImageResource(R.mipmap.icon_black_back);
		titleText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		titleText.setText(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_labelled)));
		rightText.setText(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_confirm_d)));
		DetailLabelledAdapter adapter = new DetailLabelledAdapter();
		ArrayList<Bitmap> bitmaps = new ArrayList<>();
		int[] resIds = {0,0,0,0,0,0,0,0};
		// One bitmap is decoded per entry, so the list holds as many bitmaps as resIds has ids,
		// eight here.
		for(int i = 0; i < resIds.length; i ++){
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resIds[i]);
			bitmaps.add(bitmap);
		}
		// The same list object is handed to the adapter three times, so the grid data comes from
		// three passes over those eight bitmaps.
		adapter.addItems(bitmaps);
		adapter.addItems(bitmaps);
		adapter.addItems(bitmaps);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initListener() {
		backImage.setOnClickListener(createClickListener());
		rightText.setOnClickListener(createClickListener());
	}

	/** 生成点击监听器
	 * @return View.OnClickListener
	 */
	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();	
				if (id == R.id.iv_left) {
					finish();
				}else if(id == R.id.tv_right){
					// The extra's value equals its key, which is the exact match
					// CircleCreateActivity.onNewIntent requires before it sets the label item's
					// tag.
					Intent intent = new Intent (v.getContext() , CircleCreateActivity.class);
					intent.putExtra("circleLabel", "circleLabel");
					startActivity(intent);
					// finish closes this grid after confirming, so back navigation does not return
					// to it.
					finish();
				}
			} 
		};
	}
}
