/*
 * Shows one ChapterInfo entry as a grid cell with a cover, a time, a badge, a name and a section
 * line. initView runs first; it finds the child views and sizes the cover to one third of the
 * usable screen width. The item must then be given through setDescriptor before bindData, because
 * bindItem does nothing while the item is null. setScroll(false) rebinds the same item.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class CollectView extends BaseCustomRlView {

    /**
     * Set only through setDescriptor; it is both the data source and what getDescriptor returns.
     */
    private ChapterInfo item;
    private SimpleDraweeView coverView;
    private TextView timeView;
    private ImageView badgeView;
    private TextView nameView;
    private TextView sectionView;
    private boolean scrolling = false;

    public CollectView(Context context) {
        super(context);
    }

    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_collect;
    }

    @Override
    protected void initView(Context context) {
        coverView = (SimpleDraweeView) findViewById(R.id.iv_pic);
        timeView = (TextView) findViewById(R.id.tv_time);
        badgeView = (ImageView) findViewById(R.id.iv_point);
        nameView = (TextView) findViewById(R.id.tv_manga_name);
        sectionView = (TextView) findViewById(R.id.tv_manga_section);
        // Subtracts four 10dp gaps and three 3dp gaps. For example, if dpToPxInt gives 30 and 9,
        // the total is 120 + 27 = 147.
        int totalMargin = (int) (ManhuarenApplication.dpToPxInt(10) * 4.0F) + (int) (ManhuarenApplication.dpToPxInt(3) * 3.0F);
        // With a 1080-pixel screen and 147 pixels of margin, the cover width is 933 / 3 = 311.
        int coverW = (ManhuarenApplication.getScreenWidth() - totalMargin) / 3;
        // Multiplies before dividing to keep a 220:270 ratio in integer math, for example 311 *
        // 220 / 270 = 253.
        int coverH = coverW * 220 / 270;

        // The cast requires that the cover's parent in view_collect is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        layoutParams.width = coverW;
        layoutParams.height = coverH;

        coverView.setLayoutParams(layoutParams);

    }

    @Override
    public boolean bindData() {
        bindItem();
        return false;
    }

    private void bindItem(){
        if(item!=null){
            // The cover URI is taken from item.getTitle(); a null title becomes an empty string
            // before parsing.
            coverView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty((Object) item.getTitle())));
            timeView.setText(DateUtils.formatDateStamp(item.getAuthor()));
            // The badge is visible only when getIndex() is exactly 1.
            badgeView.setVisibility(item.getIndex()==1?VISIBLE:GONE);
            nameView.setText(StringUtils.safeToStringOrEmpty((Object) item.getCoverUrl()));
            // An empty update time is replaced on the item itself with the not-read string, so the
            // change persists on the descriptor object.
            if(TextUtils.isEmpty(item.getUpdateTime())){
                item.setUpdateTime(ManhuarenApplication.getInstance().getResources().getString(R.string.str_not_read));
            }
            // Produces the text "updateTime/status", with null parts shown as empty.
            sectionView.setText(StringUtils.safeToStringOrEmpty((Object) item.getUpdateTime()) + "/" + StringUtils.safeToStringOrEmpty((Object) item.getStatus()));
        }
    }

    /**
     * Only false triggers a rebind; true just records the flag.
     */
    public void setScroll(boolean scroll) {
		this.scrolling = scroll;
		if(!scroll){
        	bindItem();
        }
    }

    /**
     * When no item is set, this returns a new empty ChapterInfo that is not stored.
     */
    @Override
    public BaseMarker getDescriptor() {
        return item==null? new ChapterInfo():item;
    }

    /**
     * This is an unchecked cast, so a descriptor of another type throws ClassCastException; null
     * clears the item, and bindItem then does nothing.
     */
    @Override
    public void setDescriptor(BaseMarker descriptor) {
        this.item = (ChapterInfo) descriptor;
    }


}
