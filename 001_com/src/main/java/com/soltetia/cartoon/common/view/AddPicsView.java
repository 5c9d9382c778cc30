/*
 * Shows up to nine picked pictures in a horizontal list, with a trailing add item, or a large add
 * button when no picture is picked. The descriptor owns the picture list and an outside count
 * view. refreshView copies the list into PicsAdapter and derives the number of real pictures from
 * the list size and whether the last item is the add item. Delete taps edit the adapter's items
 * and call refreshView. A tap on the add button asks the hosting PublishTopicActivity to pick a
 * picture.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.PublishTopicActivity;
import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.adapter.HolderAdapter;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.CAddPicsBean;
import com.soltetia.cartoon.common.image2.TrimmableRegistry;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class AddPicsView extends BaseCustomRlView {

    private HorizontalListView picsListView;
    private TextView countText;

    private PicsAdapter picsAdapter;
    /**
     * Supplies the picture list and the external count view that refreshView updates.
     */
    private AddPicsDescriptor descriptor;

    public AddPicsView(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
    }

    public AddPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddPicsView(Context context) {
        super(context);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.view_c_add_pics;
    }

    @Override
    protected void initViews(Context context) {
        picsListView = (HorizontalListView) findViewById(R.id.hlv_add_pics);
        countText = (TextView) findViewById(R.id.tv_last_pic_count);
        picsAdapter = new PicsAdapter();
        picsListView.setAdapter(picsAdapter);
    }

    /**
     * 设置item点击监听
     *
     * @param callBack
     */
    public void setHlvOnItemClickListener(AdapterView.OnItemClickListener callBack) {
        // Taps on list items go to the caller; only delete and add-button taps are handled here.
        picsListView.setOnItemClickListener(callBack);
    }


    @Override
    public boolean refreshView() {
        if (descriptor != null) {
            // The adapter is refilled from the descriptor on every refresh.
            picsAdapter.replaceItems(descriptor.getPics());
            if (picsAdapter.getCount() > 0) {
                // Counts real pictures. With three photos plus the add item, size is 4, so
                // packSize = 5, plus 1 = 6, and 9 - 6 = 3, shown as "3/9". With nine photos and no
                // add item, packSize = 0 and the text shows "9/9".
                int packSize = 9 - descriptor.getPics().size();
                packSize = descriptor.getPics().get(picsAdapter.getCount() - 1).isAddPic() ? packSize + 1 : packSize;
                // True when only the add item is left, so the list hides and the large add button
                // returns.
                if (9 - packSize <= 0) {
                    resetAddButton();
                    descriptor.getCountView().setVisibility(GONE);
                } else {
                    // Removes the add-button icon and click handler so the text shows only the
                    // count.
                    countText.setCompoundDrawables(null, null, null, null);
                    countText.setOnClickListener(null);
                    picsListView.setVisibility(VISIBLE);
                    countText.setText((9 - packSize) + "/9");
                    descriptor.getCountView().setVisibility(VISIBLE);
                    descriptor.getCountView().setText((9 - packSize) + "");
                }
                final int finalPackSize = packSize;
                // Posted so that the selection runs after the list lays out the new items. Index 9
                // - packSize - 1 is the last real picture, which is 2 for three photos.
                picsListView.post(new Runnable() {
                    @Override
                    public void run() {
                        picsListView.requestFocusFromTouch();
                        picsListView.setSelectionPosition(9 - finalPackSize - 1);
                    }
                });
            } else {
                descriptor.getCountView().setVisibility(GONE);
                resetAddButton();
                // An empty list gets a placeholder item so that a later refresh takes the branch
                // above.
                descriptor.addPic(new CAddPicsBean());
                picsAdapter.replaceItems(descriptor.getPics());
            }
        }
        return false;
    }

    @Override
    public AddPicsDescriptor getDescriptor() {
        // When no descriptor is set, each call returns a new unsaved instance, so changes made to
        // it are lost.
        return descriptor == null ? new AddPicsDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker baseDescriptor) {
        descriptor = (AddPicsDescriptor) baseDescriptor;
        // Ensures the list is never empty, which refreshView depends on.
        if (descriptor.getPics().size() == 0) {
            descriptor.addPic(new CAddPicsBean());
        }
    }

    private OnClickListener createItemClickListener(final int position) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast requires this view to live in PublishTopicActivity; any other host
                // throws ClassCastException.
                if (v.getId() == R.id.tv_last_pic_count) {
                    ((PublishTopicActivity) context).checkPermissionAndPickPic();
                    // 友盟统计——话题上传图片
                    UmengEvents.trackPublishTopicAddPic(v.getContext());
                } else if (v.getId() == R.id.iv_del) {
                    if (picsAdapter != null && !StringUtils.isEmptyList(picsAdapter.getItems())) {
                        // A trailing add item means the list was not full, so removing one picture
                        // is enough. Otherwise all nine slots were pictures, and a new add item
                        // marked isAddPic is appended so the slot reappears.
                        boolean isAddPic = picsAdapter.getItems().get(picsAdapter.getItems().size() - 1).isAddPic();
                        if (isAddPic) {
                            // position was captured when the item was bound; refreshView rebinds
                            // the items, so later taps use the new positions.
                            picsAdapter.getItems().remove(position);
                            refreshView();
                        } else {
                            picsAdapter.getItems().remove(position);
                            CAddPicsBean addPicsBean = new CAddPicsBean();
                            addPicsBean.setIsAddPic(true);
                            picsAdapter.getItems().add(addPicsBean);
                            refreshView();
                        }
                    }
                    // 友盟统计——话题删除图片
                    UmengEvents.trackPublishTopicDelPic(v.getContext());
                }
            }
        };
    }


    private void resetAddButton() {
        countText.setText(getResources().getString(R.string.str_c_publish_max_pics));
        Drawable img = getResources().getDrawable(R.mipmap.img_add_pics);
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set first.
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        countText.setCompoundDrawables(null, img, null, null);
        countText.setCompoundDrawablePadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10));
        // In the empty state the count text itself acts as the add button.
        countText.setOnClickListener(createItemClickListener(0));
        picsListView.setVisibility(GONE);
    }

    /**
     * 所选图片展示adpter
     *
     */
    class PicsAdapter extends HolderAdapter<CAddPicsBean> {
        @Override
        protected int getLayoutId() {
            return R.layout.lv_c_add_pics_item;
        }

        @Override
        protected void bindItem(CommonViewHolder holder, CAddPicsBean item, int position) {
            SimpleDraweeView picIv = (SimpleDraweeView) holder.findView(R.id.iv_pic);
            ImageView delIv = (ImageView) holder.findView(R.id.iv_del);
            if (item != null) {
                // A new hierarchy is built on every bind because recycled views switch between the
                // add look and the picture look.
                GenericDraweeHierarchy hierarchy2 = new GenericDraweeHierarchyBuilder(AddPicsView.this.context.getResources()).build();
                if (item.isAddPic()) {
                    delIv.setVisibility(View.INVISIBLE);
                    hierarchy2.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    picIv.setHierarchy(hierarchy2);
                    // The add item shows the add image stretched with FIT_XY and hides the delete
                    // icon.
                    picIv.setImageURI(Uri.parse(TrimmableRegistry.resPrefix + R.mipmap.img_add_pics));
                } else {
                    hierarchy2.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    picIv.setHierarchy(hierarchy2);
                    if (!StringUtils.isBlank(item.getBitmapPath())) {
                        Logger.logDebugStatic("路径====================file://" + item.getBitmapPath());
                        // Picked pictures load from their local file path with CENTER_CROP; a
                        // blank path falls back to the default image.
                        picIv.setImageURI(Uri.parse("file://" + item.getBitmapPath()));
                    } else {
                        picIv.setImageURI(Uri.parse(TrimmableRegistry.resPrefix + R.mipmap.mhr_ic_default));
                    }
                    delIv.setVisibility(View.VISIBLE);
                }

                delIv.setOnClickListener(createItemClickListener(position));
            }
        }
    }
}
