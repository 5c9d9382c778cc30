/*
 * Pages through a list of image URLs taken from an ImagePagerBean, building a fresh page view in
 * instantiateItem and removing it in destroyItem. In game mode a page loads its image through
 * Universal Image Loader into a plain ImageView made zoomable by PhotoViewAttacher. Otherwise
 * Fresco loads it into a PhotoDraweeView, and a postprocessor hands any bitmap taller than the
 * screen to a LargerImageView, which hides the drawee view once its image has loaded. A tap on any
 * of these views finishes the hosting activity. setPrimaryItem records the page being shown so
 * that getCurrentView can return it.
 */
package com.soltetia.cartoon.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ImagePagerBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.LargerImageView.ImageSources;
import com.soltetia.cartoon.common.view.LargerImageView.LargerImageView;
import com.soltetia.cartoon.common.view.custom.photodraweeview.OnViewTapListener;
import com.soltetia.cartoon.common.view.custom.photodraweeview.PhotoDraweeView;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private List<String> urls;
	private List<String> acronymUrls;
	private Activity activity;
	/**
	 * Attacher of the most recently instantiated game page; each game-mode call to instantiateItem
	 * replaces it.
	 */
	private PhotoViewAttacher attacher;
	private int page;
	/**
	 * Read once from the bean; picks the Universal Image Loader branch over the Fresco branch for
	 * every page.
	 */
	private boolean gamePage;
	private View currentView;
	/**
	 * Shows placeholder images while loading and on failure in game mode, caches on disk and in
	 * memory, and decodes at a power-of-two sample size to save memory.
	 */
	private DisplayImageOptions displayOptions;


	public String getUrl(int position) {
		// Returns null for a null or empty list and for positions at or past its end, e.g.
		// position 4 when there are 4 URLs.
		if (!StringUtils.isEmptyList(urls) && urls.size() > 0 && position < urls.size()) {
			return urls.get(position);
		}
		return null;
	}

	public ImagePagerAdapter(Activity activity, ImagePagerBean imagePagerBean) {
		this.activity = activity;
		if (imagePagerBean != null) {
			this.urls = imagePagerBean.getUl();
			this.acronymUrls = imagePagerBean.getAcronymsUrls();
			this.page = imagePagerBean.getP();
			this.gamePage = imagePagerBean.isGamePage();
		}
		inflater = LayoutInflater.from(activity);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.mhr_ic_default)
				.showImageOnFail(R.mipmap.mhr_ic_error)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
	}

	@Override
	public int getCount() {
		// urls stays null when the bean passed in was null, so the count is then zero.
		return urls == null ? 0 : urls.size();

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// ViewPager passes the object that instantiateItem returned, which here is the page view
		// itself.
		currentView = (View) object;
	}
	
	public View getCurrentView(){
		return currentView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final View itemView = inflater.inflate(R.layout.vp_item_image_pager, null);
		String imageUrl = "";
		// A null or empty list leaves imageUrl empty; the game branch then skips loading, and the
		// Fresco branch parses an empty URI.
		if (!StringUtils.isEmptyList(this.urls)) {
			imageUrl = urls.get(position);
		}
		String str = "";
		if (!StringUtils.isEmptyList(acronymUrls)) {
			str = acronymUrls.get(position);
		}
		if (gamePage) {
			ImageView ivGameContent = (ImageView) itemView.findViewById(R.id.iv_game_content);
			ivGameContent.setVisibility(View.VISIBLE);
			if (!StringUtils.isBlank(imageUrl)) {
				ManhuarenApplication.getInstance().imageLoader.displayImage(imageUrl,ivGameContent, displayOptions);
				// The attacher adds pinch zoom and photo-tap handling to the ImageView after the
				// load has been requested.
				attacher = new PhotoViewAttacher(ivGameContent);
				if (ivGameContent.getTag() != null
						&&!(ivGameContent.getTag().toString().equals(imageUrl))) {
					if (attacher != null) {
						attacher.update();
					}
				}
				if (attacher != null) {
					attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
						@Override
						public void onPhotoTap(View view, float x, float y) {
							if (activity != null) {
								activity.finish();
							}
						}
					});
				}
				// Records which URL this ImageView was given.
				ivGameContent.setTag(imageUrl);
			}

		} else {
			final PhotoDraweeView photoView = (PhotoDraweeView) itemView.findViewById(R.id.iv_content);
			photoView.setVisibility(View.VISIBLE);

			final LargerImageView largerView = (LargerImageView) itemView.findViewById(R.id.largerview);

			largerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (activity != null) {
						activity.finish();
					}
				}
			});

			largerView.setOnImageEventListener(new LargerImageView.OnImageEventListener() {
				@Override
				public void onReady() {

				}

				@Override
				public void onImageLoaded() {
					photoView.setVisibility(View.GONE);
				}

				@Override
				public void onPreviewLoadError(Exception e) {
				}

				@Override
				public void onImageLoadError(Exception e) {
				}

				@Override
				public void onTileLoadError(Exception e) {
				}
			});

			BasePostprocessor basePostprocessor = new BasePostprocessor() {
				@Override
				public void process(final Bitmap bitmap) {
					// Only bitmaps taller than the screen switch to the LargerImageView, and
					// shorter ones stay in the PhotoDraweeView. process can run off the UI thread,
					// so the view changes are posted with runOnUiThread.
					if (activity != null && bitmap != null
							&&bitmap.getHeight() > ManhuarenApplication.getScreenHeight()) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// Fits the image to the screen width, e.g. a 720 px wide bitmap on
								// a 1080 px wide screen gives a scale of 1.5.
								float scale = (float)ManhuarenApplication.getScreenWidth() /(float)(bitmap.getWidth());
								largerView.setVisibility(View.VISIBLE);

								// Bitmap.setHasAlpha exists from API level 12; marking the bitmap
								// opaque lets it be drawn without alpha blending.
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
									bitmap.setHasAlpha(false);
								}

								largerView.setImage( ImageSources.fromBitmap( bitmap));
								largerView.setScaleAndCenter(scale, new PointF(0, 0));

							}
						});

					}
					// The page view's tag holds the last processed bitmap, or null, so code that
					// has the page view, for example through getCurrentView, can reach it.
					if( bitmap != null) {
						itemView.setTag( bitmap);
					} else {
						itemView.setTag( null);
					}
				}
			};

			ImageRequest imageRequest = ImageRequestBuilder
					.newBuilderWithSource(
							Uri.parse(StringUtils.safeToStringOrEmpty(imageUrl)))
					.setPostprocessor(basePostprocessor)
					.build();

			PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
			controller.setImageRequest(imageRequest);
			// Passing the old controller lets Fresco reuse it for the new request.
			controller.setOldController(photoView.getController());
			photoView.setOnViewTapListener(new OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					if (activity != null) {
						activity.finish();
					}
				}
			});
			controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
				@Override
				public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
					super.onFinalImageSet(id, imageInfo, animatable);
					if (imageInfo == null || photoView == null) {
						return;
					}
					// Hands the decoded size to the PhotoDraweeView so that its zoom limits match
					// the image; a null imageInfo leaves the size unset.
					photoView.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
				}
			});

			photoView.setController(controller.build());

		}
		// The page must be added to the container before it is returned, because ViewPager expects
		// instantiateItem to have attached the view.
		container.addView(itemView, 0);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Pages are matched by identity, since instantiateItem returns the view itself as the key
		// object.
		return view == obj;
	}

}
