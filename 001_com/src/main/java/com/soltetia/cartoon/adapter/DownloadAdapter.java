/*
 * Binds each download-list row from a MangaDownloadBean: HolderAdapter supplies a CommonViewHolder
 * and calls bindItem, which fills title, cover, progress and size, then applies the selection mode
 * and the row's place in the list. The editable and selectMode flags live on the adapter and are
 * read only during binding, so a change shows once rows are bound again. The read button starts
 * ReadActivity with the item's saved reading position, and selectAll sets every item's delete flag
 * for batch selection.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.MustPayUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DownloadAdapter extends HolderAdapter<MangaDownloadBean> {

    /**
     * Shared Universal Image Loader instance used to fetch covers asynchronously.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    private boolean editable;

    private boolean selectMode = false;

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_download_item;
    }

    @Override
    protected void bindItem(final CommonViewHolder holder, final MangaDownloadBean item, final int position) {
        // A null holder or item leaves the recycled row as it was.
        if (holder == null || item == null) {
            return;
        }

        View v_ket = holder.findView(R.id.v_middle);
        View v_space = holder.findView(R.id.v_start_space);
        ImageView ivCheck = (ImageView) holder.findView(R.id.iv_select_item);

        TextView nameView = (TextView) holder.findView(R.id.tv_manga_name);
        ProgressBar progressView = (ProgressBar) holder.findView(R.id.pb_progress);
        TextView readView = (TextView) holder.findView(R.id.tv_goon_read);
        TextView sizeView = (TextView) holder.findView(R.id.tv_down_manga_progress);
        RecycledImageView coverView = (RecycledImageView) holder.findView(R.id.iv_manga_cover);
        ImageView overBadge = (ImageView) holder.findView(R.id.iv_is_over);

        // A blank read-history section shows the start-reading text; anything else shows the
        // continue text.
        readView.setText(StringUtils.isBlank(item.getReadHistorySection()) ?
                holder.getContext().getString(R.string.str_md_read) : holder.getContext().getString(R.string.str_bh_goon));
        readView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing history falls back to section id -1 and page 0, so absent or unparsable
                // numbers still yield a usable intent.
                Intent intent = new Intent(holder.getContext(), ReadActivity.class);
                intent.putExtra("mangaId", item.getMangaId());
                intent.putExtra("mangaName", StringUtils.safeToStringOrEmpty(item.getMangaName()));
                intent.putExtra("sectionId", StringUtils.parseIntOrDefault(item.getReadHistorySectionId(), -1));
                intent.putExtra("appReadPage", StringUtils.parseIntOrDefault(item.getReadHistorySectionAppPage(), 0));
                intent.putExtra("remoteReadPage", StringUtils.parseIntOrDefault(item.getReadHistorySectionPage(), 0));
                intent.putExtra("clipPage", StringUtils.parseIntOrDefault(item.getClipPage(), 0));
                intent.putExtra("isMustPay", MustPayUtils.getMustPay(item.getMangaId()));
                holder.getContext().startActivity(intent);
            }
        });

        if (item == null || StringUtils.isBlank(item.getMangaPic())) {
            coverView.setImageResource(R.mipmap.mhr_ic_default);
        } else {
            imageLoader.displayImage(StringUtils.safeToStringOrEmpty(item.getMangaPic()), coverView, ImageOptions.defaultOptions());
        }

        if (item != null) {
            nameView.setText(StringUtils.safeToStringOrEmpty(item.getMangaName()));
            // The total adds downCount and downComplete; for 3 and 7 the bar gets max 10 and
            // progress 7.
            int total = item.getDownCount() + item.getDownComplete();
            int completed = item.getDownComplete();
            sizeView.setText("已下載" + "" + completed + "話");

            // State 6 is treated as finished: the progress bar gives way to the read button and
            // the size line, which gets the file size appended to the count text set above.
            if (item.getDownState() == 6) {
                readView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);

                sizeView.setVisibility(View.VISIBLE);
                sizeView.setText(sizeView.getText().toString() + "  占用" + StringUtils.safeToStringOrEmpty(item.getDownFileSize()));
            } else {
                readView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);

                progressView.setMax(total);
                progressView.setProgress(completed);

                // INVISIBLE rather than GONE keeps the size line's space in the layout while the
                // download is in progress.
                sizeView.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after the state block, so it decides the read button's final visibility for every
        // row.
        if (selectMode) {
            readView.setVisibility(View.GONE);
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            readView.setVisibility(View.VISIBLE);
            ivCheck.setVisibility(View.GONE);
        }

        // The checkbox state is always rebound, so a recycled row never keeps another item's
        // selection.
        ivCheck.setSelected(item.isSelectDelect());

        // The spacer and divider depend on position; a one-item list matches position 0 first and
        // shows both.
        if (position == 0) {
            v_space.setVisibility(View.VISIBLE);
            v_ket.setVisibility(View.VISIBLE);
        } else if (position == getCount() - 1) {
            v_space.setVisibility(View.GONE);
            v_ket.setVisibility(View.GONE);
        } else {
            v_space.setVisibility(View.GONE);
            v_ket.setVisibility(View.VISIBLE);
        }

        overBadge.setVisibility(item.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps status codes to label resources: 3 is pause, 4 and 5 are loading, and 6 or any other
     * code is done.
     */
    private int getStateText(int status) {
        switch (status) {
            case 3:
                return R.string.str_download_pause;
            case 4:
                return R.string.str_download_loading;
            case 5:
                return R.string.str_download_loading;
            case 6:
                return R.string.str_download_done;
            default:
                return R.string.str_download_done;
        }
    }

    /**
     * Changes only the beans; rows reflect it when they are bound again.
     */
    public void selectAll(boolean isSelect) {
        for (MangaDownloadBean bean : getItems()) {
            bean.setSelectDelect(isSelect);
        }
    }
}
