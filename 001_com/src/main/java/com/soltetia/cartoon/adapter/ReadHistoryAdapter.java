/*
 * Shows reading history as manga rows grouped under title rows, which PinnedSectionListView pins.
 * getItemViewType treats any entity with a non-blank titleView as a title. getItemView then
 * inflates or reuses the matching layout and holder. A manga row shows the cover, the latest
 * section, the last section read and a finished mark, and hides the divider on the last item of a
 * group. It shows either the select button in select mode or the continue-reading button. Section
 * types 2 and 3 show a lock and disable that button. Otherwise the button calls itemClickListener
 * with the row's entity in its tag. Values set through setSelectMode and setItemClickListener
 * apply to rows bound after the call.
 */
package com.soltetia.cartoon.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.PinnedSectionListView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReadHistoryAdapter extends BaseListAdapter<ReadhistoryInfoEntity> implements
        PinnedSectionListView.PinnedSectionAdapter {

    /**
     * 漫画正文 itemType
     */
    public static final int TYPE_ITEM = 0;
    /**
     * 标题 itemType
     */
    public static final int TYPE_TITLE = 1;

    /**
     * Read on every bind to choose between the select button and the continue-reading button.
     */
    private boolean selectMode = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set only on the continue-reading button of unlocked rows. The clicked button's tag holds
     * that row's entity.
     */
    private View.OnClickListener itemClickListener;
    
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected View getItemView(final int position, View contentView, ViewGroup parent) {
        final ItemViewHolder itemHolder;
        final TitleViewHolder titleHolder;
        // The type is found before the reuse check so that the recycled view's tag is cast to the
        // holder class that matches it.
        int type = getItemViewType(position);
        if (contentView == null) {
            if (type == TYPE_ITEM) {             //漫画正文
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_book_item, null);
                itemHolder = new ItemViewHolder(contentView);
                titleHolder = null;
                contentView.setTag(itemHolder);
            } else if (TYPE_TITLE == type) {      //分组栏目标题
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_book_title_item, null);
                titleHolder = new TitleViewHolder(contentView);
                itemHolder = null;
                contentView.setTag(titleHolder);
            } else {
                titleHolder = null;
                itemHolder = null;
            }
        } else {
            if (type == TYPE_ITEM) {
                itemHolder = (ItemViewHolder) contentView.getTag();
                titleHolder = null;
            } else if (TYPE_TITLE == type) {
                titleHolder = (TitleViewHolder) contentView.getTag();
                itemHolder = null;
            } else {
                titleHolder = null;
                itemHolder = null;
            }
        }
        final ReadhistoryInfoEntity book = getItem(position);
        if (type == TYPE_ITEM) {
            // A blank cover URL shows the default image directly and never starts a load.
            if (StringUtils.isBlank(book.getMangaCoverimageUrl())) {
                itemHolder.coverImage.setImageResource(R.mipmap.mhr_ic_default);
            } else {
                imageLoader.displayImage(StringUtils.safeToStringOrEmpty((Object) book.getMangaCoverimageUrl()), itemHolder.coverImage, ImageOptions.defaultOptions());
            }

            itemHolder.nameView.setText(StringUtils.safeToStringOrEmpty((Object) book.getMangaName()));
            if (!StringUtils.isBlank(book.getMangaNewsectionName())) {
                // The latest section is shown as the update label, a colon and the name. A blank
                // name sets empty text so that a recycled row does not keep an old value.
                itemHolder.newestContentView.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_b_update) + ":" + StringUtils.safeToStringOrEmpty((Object) book.getMangaNewsectionName()));
            } else {
                itemHolder.newestContentView.setText("");
            }

            //如果是当前组的最后一个漫画，中间的分割线不显示
            if (book.isLast()) {
                itemHolder.middleView.setVisibility(View.GONE);
            } else {
                itemHolder.middleView.setVisibility(View.VISIBLE);
            }
            //在编辑模式下，显示选择按钮并隐藏阅读按钮；否则只显示阅读按钮
            if (selectMode) {
                itemHolder.selectButton.setVisibility(View.VISIBLE);
                itemHolder.goonReadView.setVisibility(View.GONE);
            } else {
                itemHolder.selectButton.setVisibility(View.GONE);
                itemHolder.goonReadView.setVisibility(View.VISIBLE);
            }
            // The entity goes into the button's tag so the shared click listener can tell which
            // manga was tapped.
            itemHolder.goonReadView.setTag(book);
            itemHolder.selectButton.setSelected(book.isSelect());
            // Section types 2 and 3 lock the row. setOnClickListener makes a view clickable even
            // when given null, so setClickable(false) has to come after it to leave the button
            // inert.
            if (book.getMangaSectionType() == 2 || book.getMangaSectionType() == 3) {
                itemHolder.lockView.setVisibility(View.VISIBLE);
                itemHolder.goonReadView.setTextColor(parent.getContext().getResources().getColor(R.color.color_4));
                itemHolder.goonReadView.setText(parent.getContext().getString(R.string.str_bh_goon));
                // setBackground exists from API 16 on; older devices use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    itemHolder.goonReadView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.bg_wither_line_color4_button));
                } else {
                    itemHolder.goonReadView.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.bg_wither_line_color4_button));
                }
                itemHolder.goonReadView.setOnClickListener(null);
                itemHolder.goonReadView.setClickable(false);
            } else {
                itemHolder.lockView.setVisibility(View.GONE);
                itemHolder.goonReadView.setTextColor(parent.getContext().getResources().getColor(R.color.color_cr_3));
                itemHolder.goonReadView.setText(parent.getContext().getString(R.string.str_bh_goon));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    itemHolder.goonReadView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.bg_history_raed));
                } else {
                    itemHolder.goonReadView.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.bg_history_raed));
                }

                itemHolder.goonReadView.setOnClickListener(itemClickListener);
                itemHolder.goonReadView.setClickable(true);
            }

            // A value of 0 hides the finished mark; any other value shows it.
            itemHolder.overView.setVisibility(book.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
            itemHolder.hadReadView.setText(parent.getContext().getString(R.string.str_bh_look_at) + ":" + StringUtils.safeToStringOrEmpty((Object) book.getSectionName()));

        } else if (TYPE_TITLE == type) {
            titleHolder.titleView.setText(StringUtils.safeToStringOrEmpty((Object) book.getTitleView()));
        }
        return contentView;
    }

    /**
     * Each type id must stay below this count, and the two ids used are 0 and 1.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * A null entity or a blank titleView counts as a manga row; only a non-blank titleView makes a
     * title row.
     */
    @Override
    public int getItemViewType(int position) {
        ReadhistoryInfoEntity book = getItem(position);
        if (book == null) {
            return TYPE_ITEM;
        }
        if (StringUtils.isBlank(book.getTitleView())) {
            return TYPE_ITEM;
        } else {
            return TYPE_TITLE;
        }
    }

    /**
     * Only title rows stay pinned at the top while the list scrolls.
     */
    @Override
    public boolean isItemPinned(int viewType) {
        return viewType == TYPE_TITLE;
    }

    /**
     * Caches the views of one manga row. It is created once per inflated row and then kept in the
     * view's tag.
     */
    public class ItemViewHolder {
        public ImageView selectButton;
        private RecycledImageView coverImage;
        private TextView nameView;
        private TextView newestContentView;
        private TextView goonReadView;
        private TextView hadReadView;
        private View middleView;
        private ImageView lockView;
        private ImageView overView;      //漫画是否完结

        public ItemViewHolder(View view) {
            selectButton = (ImageView) view.findViewById(R.id.ibtn_select_item);
            coverImage = (RecycledImageView) view.findViewById(R.id.iv_manga_cover);
            nameView = (TextView) view.findViewById(R.id.tv_manga_name);
            newestContentView = (TextView) view.findViewById(R.id.tv_manga_newest_content);
            goonReadView = (TextView) view.findViewById(R.id.tv_goon_read);
            middleView = view.findViewById(R.id.v_middle);
            lockView = (ImageView) view.findViewById(R.id.iv_lock);
            overView = (ImageView) view.findViewById(R.id.iv_is_over);
            hadReadView = (TextView) view.findViewById(R.id.tv_manga_had_read);
        }
    }

    /**
     * The title text goes into the view with id tv_manga_newest_time in the title layout.
     */
    private class TitleViewHolder {
        private TextView titleView;

        public TitleViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_manga_newest_time);
        }
    }
}
