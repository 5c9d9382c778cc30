/*
 * Shows one comic entry: a cover sized for a three-column grid, its name, newest section, an info
 * line, and a finished icon or a new-content dot. setDescriptor stores a CartoonDescriptor and
 * fillData copies its fields into the views and starts the cover load; onShown loads the cover
 * again each time the view is shown. A click on the whole view passes the comic's id and name to
 * the ItemClickListener.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 作品
 */
public class CartoonView extends BaseCustomRlView implements View.OnClickListener{
    //封面
    private RecycledImageView cover;
    //章节
    private TextView sectionView;
    //作品名
    private TextView nameView;
    //更新时间
    private TextView updateTimeView;
    //作品的描述
    private CartoonDescriptor cartoonDescriptor;
    //点击事件
    private ItemClickListener clickListener;
    //是否完结
    private ImageView overIcon;
    //小圆点
    private ImageView pointIcon;
    //图片加载器
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public CartoonView(Context context) {
        super(context);
    }

    public CartoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_cartoon;
    }

    @Override
    protected void initView(Context context) {
        overIcon = (ImageView) findViewById(R.id.iv_is_over);
        cover = (RecycledImageView) findViewById(R.id.iv_cover);
        nameView = (TextView) findViewById(R.id.tv_cartoon_name);
        sectionView = (TextView) findViewById(R.id.tv_cartoon_section);
        updateTimeView = (TextView) findViewById(R.id.tv_update_time);
        pointIcon = (ImageView) findViewById(R.id.iv_point);
        // Three covers share the screen width minus the space_36 margin; a 1080 px screen with 72
        // px of margin gives 336 px per cover.
        int width = (ManhuarenApplication.getScreenWidth() - (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_36)) / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cover.getLayoutParams());
        params.width = width;
        // Height is width divided by 0.75, a 3:4 portrait cover, so 336 px wide becomes 448 px
        // tall.
        params.height = (int) (width / 0.75f);
        cover.setLayoutParams(params);
        setOnClickListener(this);
    }

    @Override
    public boolean fillData() {
        // With no descriptor nothing is changed, yet true is still returned.
        if(cartoonDescriptor!=null){
            nameView.setText(StringUtils.safeToStringOrEmpty((Object) cartoonDescriptor.getName()));
            sectionView.setText(StringUtils.safeToStringOrEmpty((Object) cartoonDescriptor.getNewestContent()));
            nameView.setGravity(cartoonDescriptor.getNameGravity());
            // The update time text wins over the hot label; the line is hidden only when neither
            // applies.
            if(cartoonDescriptor.hasUpdateTime()){
                updateTimeView.setVisibility(VISIBLE);
                updateTimeView.setText(StringUtils.safeToStringOrEmpty((Object) cartoonDescriptor.getInfoText()));
            }else{
                if(cartoonDescriptor.isHotLabel()){
                    updateTimeView.setVisibility(VISIBLE);
                    // Shows the formatted hot count with the hot icon on its left.
                    updateTimeView.setText(StringUtils.formatCountWithUnit(cartoonDescriptor.getHotCount()));
                    Drawable drawable;
                    // android版本号
                    int currentapiVersion=android.os.Build.VERSION.SDK_INT;
                    if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
                        drawable = getResources().getDrawable(R.mipmap.icon_classify_hot,context.getTheme());
                    }else {
                        drawable = getResources().getDrawable(R.mipmap.icon_classify_hot);
                    }
                    // Bounds must be set for setCompoundDrawables to draw the icon at its natural
                    // size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    updateTimeView.setCompoundDrawablePadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
                    updateTimeView.setCompoundDrawables(drawable, null, null, null);
                }else{
                    updateTimeView.setVisibility(GONE);
                }

            }
            // The finished icon and the dot are exclusive. The dot uses INVISIBLE when isNewest
            // is 0, so it still holds its space.
            overIcon.setVisibility(cartoonDescriptor.getOverState()==0?View.GONE:View.VISIBLE);
            if(overIcon.getVisibility()==View.VISIBLE){
                pointIcon.setVisibility(GONE);
            }else{
                pointIcon.setVisibility(cartoonDescriptor.getIsNewest()== 0?View.INVISIBLE:View.VISIBLE);
            }
            if(cartoonDescriptor.isCoverInset()){
                int margin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_3);
                // The new params keep the cover's width and height, then add top and right margins
                // of space_3.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cover.getLayoutParams());
                layoutParams.setMargins(0,margin,margin,0);
                cover.setLayoutParams(layoutParams);
            }
            loadCover();

        }

        return true;
    }

    @Override
    public BaseMarker getDescriptor() {
        return cartoonDescriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Any BaseMarker that is not a CartoonDescriptor fails this cast; null is stored as is.
        this.cartoonDescriptor = (CartoonDescriptor) descriptor;
    }

    public void setOnCartoonViewClick(ItemClickListener listener){
        this.clickListener = listener;
    }
    public void showSection(){
        sectionView.setVisibility(VISIBLE);
    }
    public void hideSection(){
        // INVISIBLE rather than GONE keeps the section line's space so the layout does not shift.
        sectionView.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // A click does nothing until both a listener and a descriptor are set.
        if(clickListener!=null){
            if(cartoonDescriptor!=null){
                clickListener.onItemClick(cartoonDescriptor.getId(),cartoonDescriptor.getName());
            }
        }
    }
    private void loadCover(){
        // A null cover URL becomes a string through safeToStringOrEmpty before it reaches the
        // image loader.
        imageLoader.displayImage(StringUtils.safeToStringOrEmpty((Object) cartoonDescriptor.getCoverUrl()),cover, ImageOptions.defaultOptions());
    }

    @Override
    public void onShown() {
        super.onShown();
        loadCover();
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    public interface ItemClickListener{
        void onItemClick(int cartoonId,String cartoonName);
    }
}
