/*
 * Shows four labelled progress rows and a clickable grade area, filling the bars from an
 * EdgeInsets descriptor whose left, top, right and bottom values map in that order to the four
 * rows. refresh binds the values, clicks on the grade area go to a GradeClickListener, and each
 * layout change resizes every row to half of the width left beside the grade area.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.cynoren.cynoren.R;

/**
 * 等级页面
 */
public class GradeDetailView extends BaseCustomRlView implements View.OnClickListener {

    private ProgressBar ranhuaProgress;
    private ProgressBar xiaochouProgress;
    private ProgressBar menghuaProgress;
    private ProgressBar nuegouProgress;
    private TextView ranhuaLabel;
    private TextView nuegouLabel;
    private TextView xiaochouLabel;
    private TextView menghuaLabel;
    private RelativeLayout rowRanhua;
    private RelativeLayout rowXiaochou;
    private RelativeLayout rowMenghua;
    private RelativeLayout rowNuegou;
    /**
     * Stays null until setDescriptor is called; unlike a lazy getter, getDescriptor returns it as
     * is.
     */
    private EdgeInsets descriptor;
    private TextView gradeText;
    private ImageView gradeImage;
    private RelativeLayout gradeLayout;

    private GradeClickListener listener;

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onGradeClick();
        }
    }

    public GradeDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GradeDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradeDetailView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_d_grade;
    }

    @Override
    protected void initView(Context context) {
        // Each row holds the same child ids, so the label and bar must be found through the row; a
        // lookup on the root would return the first match.
        rowRanhua = (RelativeLayout) findViewById(R.id.ranhua);
        ranhuaLabel = (TextView) rowRanhua.findViewById(R.id.tv_progress_name);
        ranhuaProgress = (ProgressBar) rowRanhua.findViewById(R.id.pb_progress);
        ranhuaLabel.setText("然向");

        rowXiaochou = (RelativeLayout) findViewById(R.id.xiaochou);
        xiaochouLabel = (TextView) rowXiaochou.findViewById(R.id.tv_progress_name);
        xiaochouProgress = (ProgressBar) rowXiaochou.findViewById(R.id.pb_progress);
        xiaochouLabel.setText("笑抽");

        rowMenghua = (RelativeLayout) findViewById(R.id.menghua);
        menghuaLabel = (TextView) rowMenghua.findViewById(R.id.tv_progress_name);
        menghuaProgress = (ProgressBar) rowMenghua.findViewById(R.id.pb_progress);
        menghuaLabel.setText("萌化");

        rowNuegou = (RelativeLayout) findViewById(R.id.nuegou);
        nuegouLabel = (TextView) rowNuegou.findViewById(R.id.tv_progress_name);
        nuegouProgress = (ProgressBar) rowNuegou.findViewById(R.id.pb_progress);
        nuegouLabel.setText("虐狗");

        gradeLayout = (RelativeLayout) findViewById(R.id.rl_grade);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        gradeImage = (ImageView) findViewById(R.id.iv_grade);

        gradeLayout.setOnClickListener(this);
    }

    @Override
    public boolean refresh() {
        bindProgress();
        // Returns false even after the bars are bound.
        return false;
    }

    @Override
    public BaseMarker getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // A marker that is not an EdgeInsets throws ClassCastException.
        this.descriptor = (EdgeInsets) descriptor;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Row widths depend on gradeLayout's measured width, which is known only after layout;
        // running only when bounds changed keeps the resize from repeating on every pass.
        if (changed) {
            layoutRows();
        }
    }

    /**
     * bind数据进progressbar
     */
    private void bindProgress() {
        // Without a descriptor the bars keep their current values.
        if (descriptor == null) {
            return;
        }
        ranhuaProgress.setProgress(descriptor.getLeft());

        xiaochouProgress.setProgress(descriptor.getTop());

        menghuaProgress.setProgress(descriptor.getRight());

        nuegouProgress.setProgress(descriptor.getBottom());
    }


    private void layoutRows() {
        // Screen width minus the grade area and a 20dp margin, split in two. On a 1080px screen at
        // density 3 with a 280px grade area: (1080 - 280 - 60) / 2 = 370px per row.
        int rowSize = (ManhuarenApplication.getScreenWidth() - gradeLayout.getWidth() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, ManhuarenApplication.getInstance().getResources().getDisplayMetrics())) / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rowRanhua.getLayoutParams();
        layoutParams.width = rowSize;
        rowRanhua.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) rowXiaochou.getLayoutParams();
        layoutParams.width = rowSize;
        rowXiaochou.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) rowMenghua.getLayoutParams();
        layoutParams.width = rowSize;
        rowMenghua.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) rowNuegou.getLayoutParams();
        layoutParams.width = rowSize;
        rowNuegou.setLayoutParams(layoutParams);
    }

    /**
     * 设置grade点击监听
     *
     * @param listener GradeClickListener
     */
    public void setOnGradeListener(GradeClickListener listener) {
        this.listener = listener;
    }

    /**
     * grade点击监听接口
     */
    public interface GradeClickListener {

        void onGradeClick();
    }
}
