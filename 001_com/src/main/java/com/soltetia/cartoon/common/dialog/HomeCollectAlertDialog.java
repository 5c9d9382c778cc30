/*
 * Shows a full-width bottom sheet that lists recently updated collected mangas in a horizontal
 * list, with a link to the bookshelf tab. showMangas fills one lazily created adapter that
 * initViews already attached to the list, so later calls update the visible list in place. When
 * the collection holds more than 20 mangas, a sentinel entry with id -1 is appended; the adapter
 * shows it with a more icon, and clicking it switches HomeActivity to TAB_BOOK, while any other
 * entry opens DetailActivity with its id. Tab switching only happens when the dialog's context is
 * a HomeActivity.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetLatestCollectionMangaBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * 首页收藏提示弹层（列表形式，横向滚动）
 */
public class HomeCollectAlertDialog extends BaseDialog {

    /** 弹窗标题 */
    private TextView titleText;
    /** 收藏的漫画列表 */
    private HorizontalListView mangaListView;
    /** 立即去收藏 */
    private TextView gotoCollectText;
    /** 列表适配器 */
    private CollectMangaAdapter adapter;

    public HomeCollectAlertDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title2);
        mangaListView = (HorizontalListView) findViewById(R.id.hlv_manga_arr);
        gotoCollectText = (TextView) findViewById(R.id.tv_goto_collect);
        mangaListView.setAdapter(getAdapter());
        // 设置点击弹层外部可关闭
        setCanceledOnTouchOutside(true);
        // 自定义弹层样式：底部弹起，宽度占满屏幕
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width comes from ManhuarenApplication's screen width and only takes effect once the
        // params are written back by setAttributes below.
        params.width = ManhuarenApplication.getScreenWidth();
        window.setWindowAnimations(R.style.dialogBottomAnimStyle);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }

    /**
     * 获取列表适配器
     */
    private CollectMangaAdapter getAdapter() {
        // Created once and reused, so initViews and showMangas work on the same instance whichever
        // of them runs first.
        if (adapter == null) {
            adapter = new CollectMangaAdapter();
        }
        return adapter;
    }

    @Override
    protected void initListeners() {
        // 去收藏
        gotoCollectText.setOnClickListener(createGotoListener());
        // 列表条目点击事件
        mangaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectMangaAdapter adapter = (CollectMangaAdapter) mangaListView.getAdapter();
                if (adapter != null && context != null) {
                    // The dialog is dismissed before navigating, both for the sentinel and for a
                    // real entry.
                    dismiss();
                    GetLatestCollectionMangaBean.Manga manga = adapter.getItem(position);
                    int mangaId = manga.getMangaId();
                    // -1 is the sentinel id added by showMangas; if the context is not a
                    // HomeActivity, clicking it only closes the dialog.
                    if (mangaId == -1) {
                        // 点击更多图标
                        if(context instanceof HomeActivity){
                            ((HomeActivity) context).switchTab(HomeActivity.TAB_BOOK);
                        }
                    } else {
                        // 点击漫画条目
                        Intent i = new Intent(context, DetailActivity.class);
                        // The id is passed as an int extra under the key mangaId.
                        i.putExtra("mangaId", mangaId);
                        context.startActivity(i);
                    }
                }
            }
        });

    }

    /**
     * 展示更新的漫画列表
     *
     * @param beans 更新的漫画
     * @param mangaCollectedCount 收藏漫画总数
     */
    public void showMangas(ArrayList<GetLatestCollectionMangaBean.Manga> beans, int mangaCollectedCount) {
        // When the list is reported empty nothing runs, and the title and list keep their previous
        // contents.
        if (!StringUtils.isEmptyList(beans)) {
            // 设置标题栏
            titleText.setText(Html.fromHtml(ManhuarenApplication.getInstance().getString(R.string.str_dialog_hca_title2,
                    beans.size() + "")));
            // The title counts the passed list before the sentinel is appended, so with 5 updates
            // and 30 collected mangas the title says 5 while the list shows 6 entries.
            if (mangaCollectedCount > 20) {
                // 收藏漫画大于20个，则在列表尾部添加进入收藏夹按钮
                GetLatestCollectionMangaBean bean = new GetLatestCollectionMangaBean();
                GetLatestCollectionMangaBean.Manga mangaMore = bean.new Manga();
                mangaMore.setMangaId(-1);
                // The sentinel is added to the caller's own list, so that list grows by one entry.
                beans.add(mangaMore);
            }
            CollectMangaAdapter adapter = getAdapter();
            adapter.replaceItems(beans);
        }
    }

    @Override
    protected int getLayoutId(int rid) {
        return R.layout.dialog_home_collect_alert;
    }

    /**
     * 创建前往收藏夹监听器
     */
    private android.view.View.OnClickListener createGotoListener() {

        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside a HomeActivity the click does nothing and the dialog stays open.
                if (context instanceof HomeActivity) {
                    dismiss();
                    // 跳转收藏tab
                    if(context instanceof HomeActivity){
                        ((HomeActivity) context).switchTab(HomeActivity.TAB_BOOK);
                    }
                }
            }
        };
    }

    /**
     * 收藏列表适配器（收藏提示弹层使用）
     *
     */
    public class CollectMangaAdapter extends BaseListAdapter<GetLatestCollectionMangaBean.Manga> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            CollectItemHolder holder;
            // View holder reuse: a row is inflated only when no recycled view is given, and its
            // holder is stored in the view's tag for later lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_dhca_collect_alert, null);
                holder = new CollectItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CollectItemHolder) convertView.getTag();
            }
            // showMangas gives the sentinel only an id, so its name, cover and update text go
            // through safeToStringOrEmpty like any other entry's fields.
            GetLatestCollectionMangaBean.Manga bean = getItems().get(position);
            // 标题
            holder.nameText.setText(StringUtils.safeToStringOrEmpty(bean.getMangaName()));
            // 封面
            holder.coverImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(bean.getMangaCoverimageUrl())));
            // 最新
            holder.updateText.setText(StringUtils.safeToStringOrEmpty(bean.getMangaNewestContent()));
            // 更多图标
            holder.moreIcon.setVisibility(bean.getMangaId() == -1 ? View.VISIBLE : View.GONE);
            return convertView;
        }

        /**
         * 条目视图持有者
         */
        private class CollectItemHolder {

            /** 封面 */
            private SimpleDraweeView coverImage;
            /** 标题 */
            private TextView nameText;
            /** 最新更新 */
            private TextView updateText;
            /** 更多图标 */
            private ImageView moreIcon;

            private CollectItemHolder(View convertView) {
                coverImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_cartoon_pic);
                nameText = (TextView) convertView.findViewById(R.id.tv_cartoon_name);
                updateText = (TextView) convertView.findViewById(R.id.tv_cartoon_update);
                moreIcon = (ImageView) convertView.findViewById(R.id.iv_more);
            }
        }

    }

}
