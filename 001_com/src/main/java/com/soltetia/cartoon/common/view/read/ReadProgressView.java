/*
 * Shows the reader's page slider with its "current/total" label and turns slider positions into
 * absolute page indexes. setProgress or updateSliceState loads a ReadMangaEntity: the page counts
 * set the slider's range, and the slider's tags keep page offsets that getProgress and
 * getShowMaxProgress add to the slider value. Dragging updates the label live, and releasing
 * reports onSeekTo to a ReadProgressListener. The two arrow icons report LEFT_SECTION or
 * RIGHT_SECTION. Until an entity is loaded the slider has no default tag, and each getter returns
 * -1.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.cynoren.cynoren.R;

public class ReadProgressView extends BaseCustomLlView {

    private ImageView leftSectionBtn;
    private ImageView rightSectionBtn;
    private ReadProgressListener progressListener;
    private SeekBar progressBar;
    private TextView progressText;

    private View sectionView;

    //翻页位置
    private int slicePage = 0;
    private int sliceY = 0;
    private int sliceClipPage = 0;//横向切片的时候页索引
    private int sliceServerPage = 0;//横向切片的时候用简单的服务器索引记录
    private int sliceSection=0;//横向切片的时候记录话索引

    public ReadProgressView(Context context) {
        super(context);
    }

    public ReadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected void initView(Context context) {
        setBackgroundColor(getResources().getColor(R.color.color_read_bg));
        LayoutInflater inflater = LayoutInflater.from(context);
        sectionView = inflater.inflate(R.layout.view_read_section_progress, null);
        progressBar = (SeekBar) sectionView.findViewById(R.id.sb_progress);
        progressText = (TextView) sectionView.findViewById(R.id.tv_progress);
        leftSectionBtn = (ImageView) sectionView.findViewById(R.id.iv_read_section_left);
        rightSectionBtn = (ImageView) sectionView.findViewById(R.id.iv_read_section_right);
        addView(sectionView);
        initListeners();
    }

    //横向切片的时候用
    public int getSlicePage() {
        return slicePage;
    }

    public int getSliceY() {
        return sliceY;
    }

    //横向切片的时候  切换漫画或话的所里
    public int getSliceClipPage() {
        return sliceClipPage;
    }

    //横向切片的时候用简单的服务器索引记录
    public int getSliceServerPage() {
        return sliceServerPage;
    }

    //横向切片的时候 记录所在话的索引记录
    public int getSliceSection() {
        return sliceSection;
    }

    /**
     * The default tag stores the see-read length, and tag_read_original stores a separate offset
     * that getProgress prefers when it is positive. Max is set before progress because SeekBar
     * clamps progress to the current max. Example: page 3 of 20 gives max 19, progress 2 and the
     * label "3/20".
     */
    public void setProgress(ReadMangaEntity entity) {
        if (entity == null) {
            return;
        }
        progressBar.setTag(R.id.tag_read_original,entity.getSeeOriginalReadLen());
        progressBar.setTag(entity.getSeeReadLen());
        progressBar.setMax(entity.getAppReadCount() - 1);
        progressBar.setProgress(entity.getAppCurRead() - 1);
        String progress = (entity.getAppCurRead()) + "/" + entity.getAppReadCount();
        if (progressListener != null) {
            progressListener.onProgressText(progress);
        }
        progressText.setText(progress);
    }

    public void setSecondaryProgress(int progress){
        if(progressBar!=null){
            progressBar.setSecondaryProgress(progress);
        }
    }
    /**
     * Returns the label text, or an empty string if the text view was never created.
     */
    public String getSectionProgress() {
        return progressText==null?"":progressText.getText().toString();
    }


    /**
     * inApp true reloads everything through setProgress and records the app page. inApp false uses
     * the server counts and refreshes only the default tag, so tag_read_original keeps its earlier
     * value. Both paths record the server page and the section id, and store sliceY and
     * sliceClipPage as passed.
     */
    public void updateSliceState(boolean inApp, ReadMangaEntity entity,int sliceY,int sliceClipPage) {
        if (entity == null) {
            return;
        }
        if(inApp){//true 表示是 APP据 false 服务器数据
            setProgress(entity);
            slicePage=entity.getAppCurRead();
        }else{
            progressBar.setTag(entity.getSeeReadLen());
            slicePage=entity.getServerCurRead();
            progressBar.setMax(entity.getServerReadCount() - 1);
            progressBar.setProgress(entity.getServerCurRead());
        }
        this.sliceY=sliceY;
        this.sliceClipPage=sliceClipPage;
        this.sliceServerPage=entity.getServerCurRead();
        this.sliceSection=entity.getSectionId();
    }
    /**
     * Sets the drawable's bounds to its minimum size before setCompoundDrawables; a text id of -1
     * leaves the text unchanged.
     */
    private void setButtonIcon(Button view, int resId) {
        setButtonIconAndText(view, resId, -1);
    }

    private void setButtonIconAndText(Button view, int resId, int strResId) {
        Drawable img = context.getResources().getDrawable(resId);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        view.setCompoundDrawables(null, img, null, null);
        if (-1 != strResId)
            view.setText(strResId);
    }

    /**
     * Absolute index = offset + slider value. The offset is tag_read_original when it parses above
     * 0, and the default tag otherwise. Example: default tag 10, original tag 0 and slider at 4
     * give 14, while an original tag of 30 gives 34.
     */
    public int getProgress() {
        int index = -1;
        if (progressBar != null && progressBar.getTag() != null) {
            int seeReadLen = StringUtils.parseIntOrZero(progressBar.getTag());
            int original= 0;
            if(progressBar.getTag(R.id.tag_read_original)!=null){
                original=StringUtils.parseIntOrZero(progressBar.getTag(R.id.tag_read_original));
                if(original<=0){
                    original=seeReadLen;
                }
            }else{
                original=seeReadLen;
            }
            index =original+ progressBar.getProgress()  ;
        }
        return index;
    }

    /**
     * Raw 0-based slider value, or -1 while the default tag is unset.
     */
    public int getShowProgress() {
        int index = -1;
        if (progressBar != null && progressBar.getTag() != null) {
            index = progressBar.getProgress();
        }
        return index;
    }


    /**
     * Default-tag offset plus the slider max; for example, offset 10 and max 19 give 29.
     */
    public int getShowMaxProgress() {
        int index = -1;
        if (progressBar != null && progressBar.getTag() != null) {
            index = StringUtils.parseIntOrZero(progressBar.getTag())+progressBar.getMax();
        }
        return index;
    }
    public int getShowMax() {
        int index = -1;
        if (progressBar != null && progressBar.getTag() != null) {
            index = progressBar.getMax();
        }
        return index;
    }

    /**
     * onProgressChanged fires for drags and for calls to setProgress, and it always relabels as
     * value + 1 over max + 1, so 4 with max 19 shows "5/20". Only the release sends onSeekTo, with
     * the parsed default tag first and the 0-based slider value second, and only when a listener
     * and a tag both exist.
     */
    private void initListeners() {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean tracking=false;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress += 1;
                String p = progress + "/" + (seekBar.getMax() + 1);
                if (progressListener != null) {
                    progressListener.onProgressText(p);
                }
                progressText.setText(p);
                if(!tracking){
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking=true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking=false;
                if (progressListener != null&&seekBar.getTag()!=null) {
                    progressListener.onSeekTo(StringUtils.parseIntOrZero(seekBar.getTag()), seekBar.getProgress());
                }
            }
        });
        leftSectionBtn.setOnClickListener(createModeClickListener(ReadProgressMode.LEFT_SECTION));
        rightSectionBtn.setOnClickListener(createModeClickListener(ReadProgressMode.RIGHT_SECTION));
    }

    public void setReadProgressListener(ReadProgressListener readProgressListener) {
        this.progressListener = readProgressListener;
    }

    @NonNull
    private View.OnClickListener createModeClickListener(final ReadProgressMode mode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressListener != null) {
                    progressListener.onModeClick(mode);
                }
            }
        };
    }

    @Override
    public boolean canScroll() {
        return false;
    }

    @Override
    public BaseMarker getDescriptor() {
        return null;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {

    }

    /**
     * onSeekTo receives the default tag value and the 0-based slider value, and onProgressText
     * receives every "current/total" label built by setProgress or a slider change.
     */
    public interface ReadProgressListener {
        void onSeekTo(int section,int position);

        void onModeClick(ReadProgressMode mode);

        void onProgressText(String progress);
    }

    public enum ReadProgressMode {
        LEFT_SECTION,
        RIGHT_SECTION
    }
}
