/*
 * Shows images full screen in a swipeable pager, with a "current/total" indicator and a save
 * button. initPager reads an ImagePagerBean from the "imagePager" extra and builds the adapter
 * from it. It keeps the bean's current index in step with page changes. The open page is stored on
 * state save and restored on the next creation. The save button takes the Bitmap held as the
 * current page view's tag. A SaveImageTask writes it as a PNG named by the md5 of that page's URL.
 * The task then announces the file to the media scanner and shows a toast with the path.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.ImagePagerAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.ImagePagerBean;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.PipelineDrawablePager;
import com.cynoren.cynoren.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class ImagePagerActivity extends BaseActivity {

	private PipelineDrawablePager pager;
	private TextView indicatorView, saveButton;
	private Bundle savedState;
	private final String statePositionKey = "state_position";
	/**
	 * Computed once when the class loads: external storage root plus "/CynoRen/".
	 */
	private static final String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CynoRen/";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_image_pager;
	}

	@Override
	protected void initData(Bundle b) {
		savedState = b;
		setSwipeBackEnable(false);
	}

	@Override
	protected void initViews() {
		pager = (PipelineDrawablePager) findViewById(R.id.vp_image_pager);
		indicatorView = (TextView) findViewById(R.id.tv_indicator);
		saveButton = (TextView) findViewById(R.id.tv_save);
		initPager();
	}

	private void initPager() {
		final ImagePagerBean bean = (ImagePagerBean) getIntent().getSerializableExtra("imagePager");
		// Without a bean no adapter is set, so the pager stays empty.
		if (bean == null) {
			Logger.logErrorStatic("imagePagerBean is null!");
		} else {
			// Pages flagged as game pages get no save button.
			if(bean.isGamePage()){
				saveButton.setVisibility(View.GONE);;
			}
			ImagePagerAdapter adapter = new ImagePagerAdapter(this, bean);
			pager.setAdapter(adapter);
			// The bean's index is zero-based, so page 0 of 5 shows as 1 of 5.
			indicatorView.setText(getString(R.string.str_viewpager_indicator, bean.getP() + 1, pager.getAdapter().getCount()));
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int index) {
					String str=getString(R.string.str_viewpager_indicator, index+1,pager.getAdapter().getCount());
					indicatorView.setText(str);
					bean.setP(index);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				
				@Override
				public void onPageScrollStateChanged(int state) {}
				
			});
			// A restored position overrides the bean's starting index, and it must be set before
			// setCurrentItem below.
			if(savedState!=null)
				bean.setP(savedState.getInt(statePositionKey));
			pager.setCurrentItem(bean.getP());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(statePositionKey, pager.getCurrentItem());
	}

	@Override
	protected void setListeners() {
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int p = pager.getCurrentItem();
				ImagePagerAdapter pa = (ImagePagerAdapter) pager.getAdapter();
				View view = pa.getCurrentView();
				// Saving happens only when the current view carries a tag, and that tag must be a
				// Bitmap or the cast fails.
				if(view != null && view.getTag() != null){
					Bitmap bitmap = (Bitmap) view.getTag();
					// The target is saveDir, then 32 lowercase hex digits from the md5 of the page
					// URL, then ".png". The same URL always maps to the same file.
					new SaveImageTask(bitmap, saveDir + md5(pa.getUrl(p)) + ".png").execute();
				}
			}
		});
	}
	
	/**
	 * md5加密
	 * @param info
	 * @return　加密后的字符串
	 */
	public static String md5(String info) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			// If MD5 is unavailable the result is empty, so the saved file would be named just
			// ".png".
			return "";
		}
		// Each char is narrowed to its low 8 bits, so chars above 0xFF share byte values with
		// others before hashing.
		char[] c = info.toCharArray();
		byte[] buff = new byte[c.length];
		for (int i = 0; i < c.length; i++) {
			buff[i] = (byte) c[i];
		}

		byte[] digestInfo = digest.digest(buff);
		StringBuffer m = new StringBuffer();
		for (int i = 0; i < digestInfo.length; i++) {
			// Masking turns the signed byte into 0 to 255. Values under 16 get a leading zero, so
			// 0x0A becomes "0a" and each byte gives exactly two hex digits.
			int p = digestInfo[i] & 0xFF;
			if (p < 16) {
				m.append("0");
			}
			m.append(Integer.toHexString(p));
		}
		return m.toString();
	}
	
	class SaveImageTask extends AsyncTask<Void/* doInBackground执行时需要的参数 */, Integer/* onProgressUpdate的参数 */, Void/* onPostExecute的参数 */> {
		
		String filePath;
		Bitmap bitmap = null;
		/**
		 * Set in the background step and read in onPostExecute on the UI thread.
		 */
		boolean failed = false;

		public SaveImageTask(Bitmap bitmap, String path) {
			filePath = path;
			this.bitmap = bitmap;
		}

		@Override
		protected void onPreExecute() {
			// 这里一般就是操作界面(UI)，例如加载一个进度条
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				saveBitmap(bitmap, filePath);
			} catch (RuntimeException e) {
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 主要是用来更新UI的
			super.onPostExecute(result);
			hideLoading();
			cancel(true);
			if (failed) {
				return;
			}
			// The scan broadcast lets the gallery index the new file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.parse("file://" + filePath));
			sendBroadcast(intent);
			// The success toast is shown only when saveBitmap did not fail.
			ToastUtils.showContextText(ImagePagerActivity.this, getString(R.string.str_d_save_seccess)+filePath);
		}

	}

	/**
	 * A null bitmap only creates the directory and writes nothing. That does not count as a
	 * failure, so the success toast still appears.
	 */
	private void saveBitmap(Bitmap b, String strFileName) {
		FileUtils2.createDirectories(saveDir);
		if (b != null) {
			FileOutputStream fos = null;
			try {
				File file = new File(strFileName);
				// If the file exists this returns false, and the stream below overwrites it.
				file.createNewFile();
				fos = new FileOutputStream(file);
				// The quality value has no effect for PNG, which is lossless.
				b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				// Errors while flushing or closing are ignored, so they never mark the save as
				// failed.
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(savedState!=null){
			savedState=null;
		}
	}

}
