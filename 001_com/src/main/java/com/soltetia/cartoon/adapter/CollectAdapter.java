/*
 * Shows a list of manga, each row with a collect toggle. getItemView inflates a row or reuses one
 * whose CollectViewHolder sits in its tag. It then fills in the cover, name, intro and tags,
 * paints the toggle from the entity's flag, and shows a paid label for logo types 1 to 5. A tap
 * flips the entity flag and goes to onCollectChanged. That method repaints the button through
 * updateCollectState, stores the change through CollectFacade, starts HttpService to upload it and
 * shows a toast. The button's selected state carries the current collected state that the click
 * listener reads.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.BookListMangaEntity;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.soltetia.cartoon.services.HttpService;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 收藏的适配器
 */
public class CollectAdapter extends BaseListAdapter<BookListMangaEntity> {

    /**
     * One shared image loader instance serves every row this adapter binds.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected View getItemView(int position, View contentView, ViewGroup parent) {
        final CollectViewHolder holder;
        if (contentView == null) {
            // Inflating with a null parent means the layout_ attributes on the row's root element
            // are not applied.
            contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_channel_item_view, null);
            holder = new CollectViewHolder(contentView);
            // Keeping the holder in the tag lets a reused row skip the findViewById lookups.
            contentView.setTag(holder);
        } else {
            holder = (CollectViewHolder) contentView.getTag();
        }

        final BookListMangaEntity entity = getItem(position);
        imageLoader.displayImage(StringUtils.safeToStringOrEmpty((Object) entity.getMangaCoverimageUrl()), holder.coverImage, ImageOptions.defaultOptions());
        holder.nameView.setText(StringUtils.safeToStringOrEmpty((Object) entity.getMangaName()));
        holder.introView.setText(StringUtils.safeToStringOrEmpty((Object) entity.getMangaContent()));
        holder.typeView.setText(StringUtils.safeToStringOrEmpty((Object) entity.getMangaTags()));

        // Rows are recycled, so the button must be repainted from this entity on every bind.
        updateCollectState(entity.is_isCollect(), holder.collectButton);
        // A new listener is set on each bind so that it holds this position's entity and not the
        // one the reused row showed before.
        holder.collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSelected still holds the state before the tap, so its negation is the new
                // state. Both arguments are read before onCollectChanged changes the selection.
                entity.set_isCollect(!view.isSelected());
                onCollectChanged(!view.isSelected(), (TextView) view, entity);
            }
        });
        // Types 1 to 5 map to NOT_FREE_LABELS at index type minus one; for example, type 3 reads
        // index 2. Type 1 gets the green background and types 2 to 5 the red one; any other value
        // hides the label.
        if (entity.getMangaLogoType() >= 1 && entity.getMangaLogoType() <= 5) {   //如果漫画有标签，显示出来
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(AppConfig.NOT_FREE_LABELS[entity.getMangaLogoType() - 1]);
            if (entity.getMangaLogoType() == 1) {
                holder.labelView.setBackgroundResource(R.mipmap.bg_green_label);
            } else {
                holder.labelView.setBackgroundResource(R.mipmap.bg_red_label);
            }
        } else {
            holder.labelView.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * Sets the selected flag, the text and the left icon together, so the three always agree.
     */
    private void updateCollectState(boolean isCollected, TextView collectButton) {
        collectButton.setSelected(isCollected);
        collectButton.setText(isCollected ? ManhuarenApplication.getInstance().getString(R.string.str_md_collected) : ManhuarenApplication.getInstance().getString(R.string.str_md_uncollect));
        Drawable drawable;
        if (isCollected) {
            // The overload that takes a theme exists from API 21 on; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.d_icon_collect, ManhuarenApplication.getInstance().getTheme());
            } else {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.d_icon_collect);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.d_icon_uncollect, ManhuarenApplication.getInstance().getTheme());
            } else {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.d_icon_uncollect);
            }
        }
        // Bounds are needed for setCompoundDrawables to draw the icon. Here they come from the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        collectButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 收藏或取消收藏漫画
     */
    private void onCollectChanged(boolean isCollected, TextView collectButton, BookListMangaEntity entity) {
        updateCollectState(isCollected, collectButton);
        // Collecting stores a full CollectInfoBean built from the entity for the current user.
        // Uncollecting only marks that manga id as not collected.
        if (isCollected) {
            CollectInfoBean bean = new CollectInfoBean();
            bean.setMangaId(StringUtils.parseIntOrZero(Integer.valueOf(entity.getMangaId())));
            bean.setMangaIsSerialize(entity.getMangaIsOver());
            bean.setMangaCoverimageUrl(StringUtils.safeToStringOrEmpty((Object) entity.getMangaCoverimageUrl()));
            bean.setMangaName(StringUtils.safeToStringOrEmpty((Object) entity.getMangaName()));
            bean.setMangaIsNewest(entity.getMangaIsNewest());
            bean.setMangaNewsectionTitle(StringUtils.safeToStringOrEmpty((Object) entity.getMangaNewestContent()));
            // The timestamp is stored as a string of the current server time taken from
            // SyncTimeHelper.
            bean.setLastUpdateTimestamp(String.valueOf(SyncTimeHelper.getCurrentServerTime()));
            CollectFacade.saveCollectInfo(UserSession.getCurrentUserId(), bean);
        } else {
            CollectFacade.updateCollectState(UserSession.getCurrentUserId(), entity.getMangaId(), false);
        }
        // Starts HttpService with uploadData=UPLOAD_COLLECT after each change so the new state is uploaded.
        Intent service = new Intent(ManhuarenApplication.getInstance(), HttpService.class);
        service.putExtra("uploadData", HttpService.UPLOAD_COLLECT);
        ManhuarenApplication.getInstance().startService(service);
        // The toast text follows the direction of the change: one message for collected and
        // another for uncollected.
        ToastUtils.showTextByType(isCollected ? ManhuarenApplication.getInstance().getString(R.string.str_d_collect_success) : ManhuarenApplication.getInstance().getString(R.string.str_d_uncollect_success), ToastUtils.ToastPersonType.SUCCEED);
    }

    /**
     * Caches the row's views. The RecyclerView.ViewHolder superclass only needs the row view
     * passed to its constructor.
     */
    public static class CollectViewHolder extends RecyclerView.ViewHolder {
        private RecycledImageView coverImage;
        private TextView nameView;
        private TextView collectButton;
        private TextView introView;
        private TextView typeView;
        private TextView labelView;

        public CollectViewHolder(View view) {
            super(view);
            coverImage = (RecycledImageView) view.findViewById(R.id.iv_manga_conver);
            nameView = (TextView) view.findViewById(R.id.tv_manga_name);
            collectButton = (TextView) view.findViewById(R.id.tv_collect);
            introView = (TextView) view.findViewById(R.id.tv_manga_intro);
            typeView = (TextView) view.findViewById(R.id.tv_manga_type);
            labelView = (TextView) view.findViewById(R.id.tv_label);
        }
    }
}
