/*
 * Binds CollectInfoEntity items into three-column grid cells from view_collect, each with a cover,
 * name, read/newest section text and badges for finished, locked and updated titles. The
 * constructor computes one cell size from the screen width, and bindItem applies it plus a
 * column-dependent margin to each cover. The selectMode flag is read at bind time, so a change
 * shows on the next bind; in that mode each cell shows its check overlay with the item's
 * isSelect() state. Cover clicks go to one shared listener, with the bound entity as the view's
 * tag.
 */
package com.soltetia.cartoon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.CollectInfoEntity;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CollectAdapter2 extends HolderAdapter<CollectInfoEntity> {

    private int itemWidth = 0;
    private int itemHeight = 0;
    private View.OnClickListener clickListener;
    private boolean selectMode = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private int itemMarginTop;
    private int itemMarginLeft;

    /**
     * Three cells share the screen width minus two space_1 gaps, and the height is width / 0.75, a
     * 3:4 cover. E.g. a 1080 px screen with a 3 px gap gives (1080 - 6) / 3 = 358 wide and (int)
     * 477.33 = 477 high.
     */
    public CollectAdapter2() {
        super();
        int cellMidSpace = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_1);
        itemWidth = (ManhuarenApplication.getScreenWidth() - (cellMidSpace * 2)) / 3;
        itemHeight = (int) (itemWidth / 0.75);
        itemMarginTop = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_5);
        itemMarginLeft = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_1);
    }

    public void setClickListener(View.OnClickListener callback) {
        this.clickListener = callback;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_collect;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, CollectInfoEntity item, int index) {
        RecycledImageView pic = (RecycledImageView) holder.findView(R.id.iv_pic);
        ImageView select = (ImageView) holder.findView(R.id.iv_select);
        ImageView selectBg = (ImageView) holder.findView(R.id.iv_select_bg);
        TextView name = (TextView) holder.findView(R.id.tv_manga_name);
        TextView section = (TextView) holder.findView(R.id.tv_manga_section);
        ImageView ivLock = (ImageView) holder.findView(R.id.iv_lock);
        ImageView over = (ImageView) holder.findView(R.id.iv_is_over);
        TextView update = (TextView) holder.findView(R.id.tv_update);
        pic.setTag(item);
        pic.setOnClickListener(clickListener);
        // Blank cover URLs show the bundled default image instead of going through the loader.
        if (StringUtils.isBlank(item.getMangaCoverimageUrl())) {
            pic.setImageResource(R.mipmap.mhr_ic_default);
        } else {
            imageLoader.displayImage(StringUtils.safeToStringOrEmpty(item.getMangaCoverimageUrl()), pic,
                    ImageOptions.defaultOptions());
        }
        update.setText(DateUtils.formatMonthDay(item.getMangaLastUpdatetime()) + " 更新");
        name.setText(StringUtils.safeToStringOrEmpty(item.getMangaName()));
        // Writes the not-read placeholder back into the entity, so later binds of the same item
        // see a non-empty section.
        if (TextUtils.isEmpty(item.getReadHistorySection())) {
            item.setReadHistorySection(ManhuarenApplication.getInstance().getResources().getString(R.string.str_not_read));
        }
        section.setText(StringUtils.safeToStringOrEmpty(item.getReadHistorySection()) + "/" + StringUtils.safeToStringOrEmpty(item.getMangaNewsectionName()));
        RelativeLayout.LayoutParams picParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
        picParams.width = itemWidth;
        picParams.height = itemHeight;
        pic.setLayoutParams(picParams);
        selectBg.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        select.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        select.setSelected(item.isSelect());
        over.setVisibility(item.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
        // Outside select mode, a finished title hides the update label; otherwise the label shows
        // only when the newest flag is 1 and the isStale check on the last update and last read
        // times holds. In select mode this visibility is not set here, so the label keeps its
        // previous state.
        if (!selectMode) {
            if (over.getVisibility() == View.VISIBLE) {
                update.setVisibility(View.GONE);
            } else {
                boolean newest = DateUtils.isStale(item.getMangaLastUpdatetime(), item.getMangaLastReadTime());
                update.setVisibility(item.getMangaIsNewest() == 1 && newest ? View.VISIBLE : View.GONE);
            }
        }
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
        // The column comes from index % 3: the first column has no left margin, and the second and
        // third get space_1. Every cell gets a top margin of twice space_5; e.g. index 4 gives 4 %
        // 3 = 1, the middle column.
        if (index % 3 == 0) {
            rlParams.setMargins(0, itemMarginTop * 2, 0, 0);
        } else if (index % 3 == 1) {
            rlParams.setMargins(itemMarginLeft, itemMarginTop * 2, 0, 0);
        } else if (index % 3 == 2) {
            rlParams.setMargins(itemMarginLeft, itemMarginTop * 2, 0, 0);
        }
        pic.setLayoutParams(rlParams);
        // Section types 2 and 3 mark locked titles: the lock badge shows and the update label is
        // hidden even in select mode. The newest section name is also replaced by the lock text.
        if (item.getMangaSectionType() == 2 || item.getMangaSectionType() == 3) {
            ivLock.setVisibility(View.VISIBLE);
            update.setVisibility(View.GONE);
            section.setText(StringUtils.safeToStringOrEmpty(item.getReadHistorySection()) + "/" + holder.getContext().getString(R.string.str_lock));
        } else {
            ivLock.setVisibility(View.GONE);
        }
    }
}
