/*
 * Builds a row of picture thumbnails from a TopicPicDescriptor and opens a full-screen pager when
 * one is tapped. refresh reads the descriptor given to setDescriptor, clears the row and picks a
 * layout by picture count: one large image, two to four thumbnails, or three thumbnails plus a
 * fourth with a count overlay. Each image comes from createImageView, which builds a Fresco
 * request decoded at the image's size. Its listener comes from createClickListener, which passes
 * all picture URLs and the tapped index to ImagePagerActivity. Sizes and layout params come from
 * the two-argument constructor.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.soltetia.cartoon.activities.ImagePagerActivity;
import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ImagePagerBean;
import com.soltetia.cartoon.common.image2.TrimmableRegistry;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.PictureInfoEntity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

public class TopicPicView extends BaseCustomLlView {

    /**
     * Screen widths above 480 get the larger thumbnail size in the two-argument constructor.
     */
    private final int thresholdWidth = 480;
    private final int thresholdHeight = 340;
    private int imageSize = 0;
    private TopicPicDescriptor descriptor;
    private PicClickListener clickListener;

    private LinearLayout.LayoutParams itemParams;
    private LinearLayout.LayoutParams wrapParams;

    public TopicPicView(Context context) {
        super(context);
    }

    public TopicPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets imageSize and the layout params. It is the one LayoutInflater
        // uses when the view comes from XML, and showPictures relies on the values it leaves.
        // Wider screens get space_70 thumbnails and others space_65, each with a space_10 right
        // margin.
        if (ManhuarenApplication.getScreenWidth() > thresholdWidth) {
            imageSize = (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_70);
            itemParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            itemParams.setMargins(0, 0, (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0);
            wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            wrapParams.setMargins(0, 0, (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0);
        } else {
            imageSize = (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_65);
            itemParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            itemParams.setMargins(0, 0, (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0);
            wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            wrapParams.setMargins(0, 0, (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0);
        }
    }

    public TopicPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClick(PicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected void initView(Context context) {

    }

    @Override
    public boolean refresh() {
        loadPictures();
        // Always reports false after rebuilding the children.
        return false;
    }

    @Override
    public TopicPicDescriptor getDescriptor() {
        // Created lazily so a caller can fill in pictures before any descriptor was set;
        // loadPictures then reads this same object.
        if (descriptor == null) {
            descriptor = new TopicPicDescriptor();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        // Any other BaseMarker type makes this cast throw ClassCastException.
        descriptor = (TopicPicDescriptor) marker;
    }

    /**
     * A null descriptor leaves the current children and visibility untouched; an empty picture
     * list clears the children and hides the view.
     */
    private void loadPictures() {
        if (descriptor != null) {
            showPictures(descriptor.getPictures());
        }
    }

    private void showPictures(ArrayList<PictureInfoEntity> imageUrls) {
        // Children are removed first, so each refresh rebuilds the row instead of adding to it.
        // With a null list the row stays empty and its visibility is unchanged.
        removeAllViews();
        if (imageUrls != null) {
            setVisibility(VISIBLE);
            int count = imageUrls.size();
            // Two to four pictures each get a thumbnail from the 140 URL at imageSize.
            if (count < 5 && count > 1) {
                for (int i = 0; i < imageUrls.size(); i++) {
                    SimpleDraweeView mImageView = createImageView(imageUrls.get(i).getUrl140(), itemParams);
                    mImageView.setOnClickListener(createClickListener(i, imageUrls, false));
                    addView(mImageView);
                }
            } else if (count == 1) {
                // A single picture is shown larger, at space_170 from the 540 URL, and is decoded
                // at that size rather than at imageSize. Its click marks the pager as single, so
                // the pager gets 540 previews too.
                int size = (int) mContext.getResources().getDimension(com.cynoren.pay.R.dimen.space_170);
                SimpleDraweeView mImageView = createImageView(imageUrls.get(0).getUrl540(), new LinearLayout.LayoutParams(size, size), size);
                mImageView.setOnClickListener(createClickListener(0, imageUrls, true));
                addView(mImageView);
            } else if (count >= 5) {
                // With five or more pictures only the first four are shown. For example, with 7
                // pictures indexes 0 to 2 are plain thumbnails and index 3 carries the count text
                // for all 7.
                for (int i = 0; i < 3; i++) {
                    SimpleDraweeView mImageView = createImageView(imageUrls.get(i).getUrl140(), itemParams);
                    mImageView.setOnClickListener(createClickListener(i, imageUrls, false));
                    addView(mImageView);
                }
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(imageSize, imageSize);
                SimpleDraweeView mImageView = createImageView(imageUrls.get(3).getUrl140(), rp);
                // The fourth thumbnail is wrapped in a RelativeLayout so the count label can sit
                // in its bottom-right corner. The wrapper takes the row's item params, while the
                // image inside it is imageSize square.
                RelativeLayout layout = new RelativeLayout(mContext);
                layout.setLayoutParams(itemParams);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                TextView countText = new TextView(mContext);
                countText.setLayoutParams(lp);
                countText.setText(mContext.getResources().getString(R.string.str_common) + count + mContext.getResources().getString(R.string.str_album));
                countText.setTextColor(Color.WHITE);
                countText.setTextSize(10);
                countText.setBackgroundColor(Color.BLACK);
                // An alpha of 178 out of 255 gives a mostly opaque black backdrop behind the white
                // count text.
                countText.getBackground().setAlpha(178);
                layout.addView(mImageView);
                layout.addView(countText);
                // The click goes on the wrapper, not the image, and opens the pager at index 3
                // with every picture, including those not shown in the row.
                layout.setOnClickListener(createClickListener(3, imageUrls, false));
                addView(layout);
            } else {
                // Only reached for an empty list, which hides the whole row.
                setVisibility(GONE);
            }
        }
    }

    private SimpleDraweeView createImageView(String url, ViewGroup.LayoutParams params) {
        return createImageView(url, params, imageSize);
    }

    private SimpleDraweeView createImageView(String url, ViewGroup.LayoutParams params, int size) {
        // Inflated without a parent, so the caller's layout params are set explicitly on the next
        // line.
        SimpleDraweeView draweeView = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.view_topic_pic_image, null);
        draweeView.setLayoutParams(params);
        // ResizeOptions asks Fresco to decode the image down to about size by size pixels instead
        // of its full resolution.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils.safeToStringOrEmpty(url)))
                .setResizeOptions(new ResizeOptions(size, size))
                .build();
        // Passing the view's existing controller lets the builder reuse it where it can.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController());
        controllerBuilder = controllerBuilder.setControllerListener(new BaseControllerListener() {

            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable
                    animatable) {
                setFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                setIntermediateImage(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onIntermediateImageFailed(String id,
                                                  Throwable throwable) {


            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // On a load failure the error is logged, and every registered MemoryTrimmable is
                // trimmed as if the app had gone to the background.
                Logger.logStackTrace(throwable);
                for (MemoryTrimmable memoryTrimmable : TrimmableRegistry.memoryTrimmables) {
                    memoryTrimmable.trim(MemoryTrimType.OnAppBackgrounded);
                }

            }

            @Override
            public void onRelease(String id) {

            }

            protected void setFinalImage(String id, ImageInfo imageInfo, Animatable animNew) {


            }

            protected void setIntermediateImage(String id, ImageInfo imageInfo) {


            }

        });
        DraweeController controller = controllerBuilder.setImageRequest(imageRequest).build();
        draweeView.setController(controller);
        return draweeView;
    }

    private View.OnClickListener createClickListener(final int position, final ArrayList<PictureInfoEntity> pictures, final boolean isSingle) {
        return new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ImagePagerBean bean = new ImagePagerBean();
                // The position is the index of the tapped picture in the descriptor list, and the
                // pager opens on it.
                bean.setP(position);

                List<String> imageBigUrls = new ArrayList<>();
                List<String> acronymsUrls = new ArrayList<>();

                // Null entries are left out of both URL lists. The full-size list uses origin
                // URLs, and the preview list uses the 540 URLs for a single picture or the 140
                // URLs otherwise, matching what the row showed.
                for (int i = 0; i < pictures.size(); i++) {
                    if (pictures.get(i) != null) {
                        imageBigUrls.add(StringUtils.safeToStringOrEmpty(pictures.get(i).getUrlOrigin()));

                        if (isSingle) {
                            acronymsUrls.add(StringUtils.safeToStringOrEmpty(pictures.get(i).getUrl540()));
                        } else {
                            acronymsUrls.add(StringUtils.safeToStringOrEmpty(pictures.get(i).getUrl140()));
                        }
                    }
                }
                bean.setUl(imageBigUrls);
                bean.setAcronymsUrls(acronymsUrls);
                Bundle bunder = new Bundle();
                // ImagePagerActivity receives the bean serialized in the extras under the key
                // imagePager.
                bunder.putSerializable("imagePager", bean);
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                intent.putExtras(bunder);
                mContext.startActivity(intent);

                // The optional external listener is notified only after the pager activity has
                // been started.
                if (clickListener != null) {
                    clickListener.onClicked();
                }
            }
        };
    }

    /**
     * Callback fired after a picture tap has started the pager; it is set through setOnClick and
     * may be null.
     */
    public interface PicClickListener {
        void onClicked();
    }
}
