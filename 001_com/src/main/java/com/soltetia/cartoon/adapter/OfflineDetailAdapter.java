/*
 * Shows the downloaded chapters of one manga in a three-column grid, each with a cover, page
 * progress, a state icon and an optional delete overlay. Tapping a cover or state icon moves the
 * item between offline states through DownloadStarter. A finished chapter (state 6) opens
 * ReadActivity if the chapter is present locally. State 3 requests a start and becomes 5, while 4
 * or 5 calls saveDownloadTasks and becomes 3. After such a change, refreshItem rebinds only the
 * visible cell, and OnDataChangedListener tells the host. setReadHistory marks which section shows
 * the go-on button and supplies its resume pages.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.MustPayUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.download.DownloadLogger;
import com.soltetia.cartoon.module.download.DownloadStarter;
import com.soltetia.cartoon.module.manga.MangaCache;
import com.soltetia.cartoon.module.save.MangaSaveManager;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class OfflineDetailAdapter extends BaseListAdapter<OfflineDetailBean> {
	private LayoutInflater inflater;
	private Context context;
	private ReadhistoryInfoEntity readHistory;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * -1 means no read history; bindData and the click handler compare it with each item's section
	 * id.
	 */
	private int currentSectionId = -1;
	private int spacing;
	/**
	 * Worked example: with a 1080 px screen and a spacing of 3, the width is (1080 - 6) / 3 = 358,
	 * and the height is (int)(358 / 0.75) = 477.
	 */
	private int itemWidth;
	private int itemHeight;
	private OnDataChangedListener changeListener;
	/**
	 * refreshItem needs the grid to find the child view of a visible item.
	 */
	private GridView gridView;

	public OfflineDetailAdapter(Context context, GridView gridView) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		spacing = (int) context.getResources().getDimension(R.dimen.space_1);
		itemWidth = (ManhuarenApplication.getScreenWidth() - spacing * 2) / 3;
		itemHeight = (int) (itemWidth / 0.75f);
		this.gridView = gridView;
	}

	/**
	 * No redraw is triggered here, so go-on buttons only change on the next bind of each cell.
	 */
	public void setReadHistory(ReadhistoryInfoEntity readHistory) {
		this.readHistory = readHistory;
		if (readHistory != null) {
			currentSectionId = readHistory.getSectionId();
		} else {
			currentSectionId = -1;
		}
	}

	public void setOnDataChangedListener(OnDataChangedListener changeListener) {
		this.changeListener = changeListener;
	}

	@Override
	protected View getItemView(final int position, View view, ViewGroup parent) {
		// Sizing and margins are applied only when a view is inflated. Columns 0 and 1 get a right
		// margin of one spacing and column 2 gets none, which gives the two spacings subtracted in
		// the width formula.
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.lv_offline_detail_item, null);
			holder = new ViewHolder(view);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			if (position % 3 == 0) {
				params.setMargins(0, 0, spacing, 0);
			} else if (position % 3 == 1) {
				params.setMargins(0, 0, spacing, 0);
			} else {
				params.setMargins(0, 0, 0, 0);
			}
			holder.coverImage.setLayoutParams(params);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final OfflineDetailBean offlineDetail = getItem(position);
		if (offlineDetail != null) {
			// The delete overlay and its listener are set only for items flagged for deletion.
			if (offlineDetail.isSelectDelect()) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteLayout.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(createDeleteListener(offlineDetail));
			} else {
				holder.deleteLayout.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
			}
			bindData(holder, offlineDetail, position);
		}
		return view;
	}

	/**
	 * 生成删除按钮的点击事件
	 */
	@NonNull
	private View.OnClickListener createDeleteListener(final OfflineDetailBean offlineBean) {
		return new View.OnClickListener() {
			public void onClick(View view) {
				if (view.getId() == R.id.iv_delete) {
					boolean isOk = DownloadStarter.getInstance(ManhuarenApplication.getInstance())
							.saveDownloadTasks(offlineBean.getMangaId(), offlineBean.getSectionId());
					if (isOk) {
						getItems().remove(offlineBean);
						notifyDataSetChanged();
						// 删除数据库
						MangaSaveManager.deleteSection(offlineBean.getMangaId(), offlineBean.getSectionId());
					} else {
						showOftenClickToast();
					}
				}

			}
		};
	}

	/**
	 * The cover is the stored local path or, failing that, a lookup of the cached file. A found
	 * path is written back to the bean so later binds skip the file check, and with no local file
	 * the remote showCover is used.
	 */
	private void bindData(ViewHolder holder, OfflineDetailBean offlineDetail, int position) {
		String localCover = null;
		if (StringUtils.isBlankObject(offlineDetail.getLocalCover())) {
			localCover = getLocalCoverPath(offlineDetail.getMangaId(), offlineDetail.getSectionId());
		} else {
			localCover = offlineDetail.getLocalCover();
		}
		if (!StringUtils.isBlankObject(localCover)) {
			offlineDetail.setLocalCover(localCover);
		}
		String showCover = StringUtils.isBlankObject(localCover) ? offlineDetail.getShowCover() : localCover;
		imageLoader.displayImage(StringUtils.safeToStringOrEmpty(showCover), holder.coverImage, ImageOptions.exactlyOptions(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A null or recycled bitmap, or one taller than twice the screen height, is
				// replaced with the default icon; on a 1920 px screen, anything taller than 3840
				// px is replaced.
				if (loadedImage == null || loadedImage.isRecycled() || loadedImage.getHeight() > ManhuarenApplication.getScreenHeight() * 2) {
					holder.coverImage.setImageResource(R.mipmap.mhr_ic_default);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
		// Only the section matching the read history shows the go-on button.
		if (currentSectionId == offlineDetail.getSectionId()) {
			holder.goOnButton.setVisibility(View.VISIBLE);
		} else {
			holder.goOnButton.setVisibility(View.GONE);
		}
		holder.sectionNameText.setText(StringUtils.safeToStringOrEmpty(offlineDetail.getSectionName()));
		// Progress reads as current count over total plus the page suffix, for example "12/30"
		// followed by the suffix, and the bar uses the same two numbers as progress and max.
		holder.progressText.setText(StringUtils.safeToStringOrEmpty(offlineDetail.getOfflineCurCount() + "/" + offlineDetail.getOfflineCount()) + "頁");
		holder.progressBar.setMax(offlineDetail.getOfflineCount());
		holder.progressBar.setProgress(offlineDetail.getOfflineCurCount());
		holder.speedText.setVisibility(View.GONE);
		// Finished items (-1) hide the icon, the downloading overlay and the bar.
		int res = getStateIcon(offlineDetail.getOfflineState());
		if (res == -1) {
			holder.stateIcon.setVisibility(View.GONE);
			holder.downloadingView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
		} else {
			holder.stateIcon.setVisibility(View.VISIBLE);
			holder.downloadingView.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.stateIcon.setImageResource(res);
		}
		// Each listener captures the state at bind time, so a state change takes effect for the
		// next tap only after the cell is rebound.
		holder.stateIcon.setOnClickListener(createStateClickListener(position, offlineDetail, offlineDetail.getOfflineState()));
		holder.coverImage.setOnClickListener(createStateClickListener(position, offlineDetail, offlineDetail.getOfflineState()));
	}

	//根据 bean的状态，设置按钮状态icon（3 暂停，4 下载中，5 等待，6 完成）
	private int getStateIcon(int state) {
		int res = R.mipmap.icon_offline_start;
		if (state == 3) {
			res = R.mipmap.icon_offline_start;
		} else if (state == 4) {
			res = R.mipmap.icon_offline_paush;
		} else if (state == 5) {
			res = R.mipmap.icon_offline_wait;
		} else if (state == 6) {
			res = -1;
		} else {
			// Unknown states fall back to the start icon, the same as state 3.
			res = R.mipmap.icon_offline_start;
		}
		return res;
	}

	/**
	 * Turns the adapter index into a child index by subtracting the first visible position, and
	 * ignores items not on screen. For example, with first visible 9 and 6 children, index 12 maps
	 * to child 3 and index 20 is skipped.
	 */
	public void refreshItem(int index, OfflineDetailBean offlineDetail) {
		int firstVisibleItem = gridView.getFirstVisiblePosition();
		int visableChildCount = gridView.getChildCount();
		if (index - firstVisibleItem >= 0 && index - firstVisibleItem < visableChildCount) {
			View view = gridView.getChildAt(index - firstVisibleItem);
			if (view != null) {
				ViewHolder holder = (ViewHolder) view.getTag();
				bindData(holder, offlineDetail, index);
			}
		}
	}

	/**
	 * 为item 添加点击事件
	 */
	private View.OnClickListener createStateClickListener(final int position, final OfflineDetailBean offlineDetail, final int offlineState) {
		return new View.OnClickListener() {
			public void onClick(View view) {
				// The captured position is checked against the current count because the list can
				// shrink through deletes after binding.
				if (position >= 0 && position < getCount() && offlineDetail != null) {
					boolean isOk = true;
					if (offlineState == 6) {
						boolean isLocalEnsure = MangaCache.ensureLocalChapter(offlineDetail.getMangaId(), offlineDetail.getSectionId());
						// A finished chapter opens only when ensureLocalChapter succeeds and the
						// item is not in delete mode. Resume pages and the manga name are added
						// only when this is the history's section.
						if (isLocalEnsure && !offlineDetail.isSelectDelect()) {
							Intent readIntent = new Intent(context, ReadActivity.class);
							if (readHistory != null && currentSectionId == offlineDetail.getSectionId()) {
								readIntent.putExtra("appReadPage", readHistory.getSectionApppage());
								readIntent.putExtra("remoteReadPage", readHistory.getSectionPage());
								readIntent.putExtra("mangaName", StringUtils.safeToStringOrEmpty(readHistory.getMangaName()));
							}
							readIntent.putExtra("mangaId", offlineDetail.getMangaId());
							readIntent.putExtra("sectionId", offlineDetail.getSectionId());
							readIntent.putExtra("isMustPay", MustPayUtils.getMustPay(offlineDetail.getMangaId()));
							context.startActivity(readIntent);
							DownloadLogger.logError("==================状态==FINISH");
							UmengEvents.trackOfflineListRead(context);
						}
					} else {
						// From paused: if startDownloadIfAllowed returns true, the list item
						// becomes 5, the host is notified and the cell is rebound; if false, a
						// toast is shown.
						if (offlineState == 3) {
							DownloadLogger.logError("当前暂停状态");
							isOk = DownloadStarter.getInstance(ManhuarenApplication.getInstance())
									.startDownloadIfAllowed(offlineDetail.getMangaId(), offlineDetail.getSectionId());
							if (isOk) {
								getItems().get(position).setOfflineState(5);
								if (changeListener != null)
									changeListener.onDataChanged();

								DownloadLogger.logError("修改等待状态");
								refreshItem(position, offlineDetail);
							} else {
								showOftenClickToast();
							}
							UmengEvents.trackOfflineListModifyState(context);
						} else if (offlineState == 5 || offlineState == 4) {
							DownloadLogger.logError("当前下载或等待状态");
							isOk = DownloadStarter.getInstance(ManhuarenApplication.getInstance())
									.saveDownloadTasks(offlineDetail.getMangaId(), offlineDetail.getSectionId());
							if (isOk) {
								getItems().get(position).setOfflineState(3);
								DownloadLogger.logError("修改暂停状态");
								if (changeListener != null)
									changeListener.onDataChanged();
								refreshItem(position, offlineDetail);
							} else {
								showOftenClickToast();
							}
							UmengEvents.trackOfflineListModifyState(context);
						}
						// Runs for every state other than 6, including unknown states and refused
						// requests, rebinding from the list's current item.
						refreshItem(position, getItems().get(position));
					}
				}

			}
		};
	}

	/**
	 * Fired only after a tapped item's state changes, not after a delete.
	 */
	public interface OnDataChangedListener {
		void onDataChanged();
	}

	/**
	 * 操作太频繁时提示
	 */
	private void showOftenClickToast() {
		ToastUtils.showContextTextByType(ManhuarenApplication.getInstance(), context.getString(R.string.str_download_often_click),
				ToastUtils.ToastPersonType.SUCCEED);
	}

	private String getLocalCoverPath(int mangaId, int sectionId) {
		String path = MangaCache.cynorenFilePath(mangaId, sectionId, 0);
		File file = new File(path);
		if (file.exists()) {
			return "file://" + path;
		} else {
			return null;
		}
	}

	/**
	 * Holds a cell's child views, and is stored as the cell's tag so getItemView and refreshItem
	 * can reuse them.
	 */
	private static class ViewHolder {
		public View downloadingView;
		public TextView speedText;
		public ImageView deleteButton;
		public View deleteLayout;
		public ImageView goOnButton;
		public ImageView stateIcon;
		public RecycledImageView coverImage;
		public TextView sectionNameText;
		public TextView progressText;
		public RoundProgressBarWidthNumber progressBar;

		private ViewHolder(View view) {
			downloadingView = view.findViewById(R.id.v_downloading);
			speedText = (TextView) view.findViewById(R.id.tv_speed);
			deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
			deleteLayout = view.findViewById(R.id.v_delete);
			goOnButton = (ImageView) view.findViewById(R.id.iv_go_on);
			stateIcon = (ImageView) view.findViewById(R.id.iv_state);
			coverImage = (RecycledImageView) view.findViewById(R.id.iv_show_cover);
			sectionNameText = (TextView) view.findViewById(R.id.tv_section_name);
			progressText = (TextView) view.findViewById(R.id.tv_down_manga_progress);
			progressBar = (RoundProgressBarWidthNumber) view.findViewById(R.id.rpb_manga_progress);
		}
	}

}
