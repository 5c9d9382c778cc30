/*
 * Builds the reader's bottom toolbar: a row of five buttons plus an auto-read speed panel whose
 * seek bar keeps a 1-based interval in ReadConfig. Button taps go to a ReadBottomListener. The
 * orientation button is throttled and reported to stats, and the other four are passed on as
 * ReadBottomMode values. setVerticalScreen and setReadBottomListener both rerun
 * updateScreenButton, which relabels the orientation button and tells the listener which read
 * mode, 1 or 2, to use. updateAutomaticLayout moves the speed panel between this view and the
 * button row when orientation changes. The views are created in initView, so those setters need it
 * to have run first.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.impl.AutoReadListener;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ClickThrottle;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class ReadBottomView extends BaseCustomLlView {

    private Button readModeBtn;
    private Button sectionBtn;
    private Button screenBtn;
    private Button brightnessBtn;
    private Button setupBtn;
    //翻页位置
    private int slicePage = 0;
    private int sliceY = 0;
    private int sliceClipPage = 0;//横向切片的时候页索引
    private int sliceServerPage = 0;//横向切片的时候用简单的服务器索引记录
    private int sliceSection=0;//横向切片的时候记录话索引
    /**
     * Only the value 1 changes behaviour: in the non-vertical state updateScreenButton then
     * ignores the stored read mode and uses mode 1, or shows the one-time toast.
     */
    private int verticalManga = 0;//0=不是条漫  1=条漫
    /**
     * One-shot flag: when set and verticalManga is 1 in the non-vertical state, updateScreenButton
     * shows a toast instead of notifying the listener, then clears the flag.
     */
    private boolean showVerticalToast = false;

    /**
     * Orientation as last given to setVerticalScreen; it is passed unchanged to onScreenSwitch and
     * onScreenModeChanged.
     */
    private boolean isVertical;
    private AutoReadListener automaticReadListener;
    private ReadBottomListener readBottomListener;
    private LinearLayout bottomContainer;
    private View automaticView;
    private ImageView automaticAddBtn;
    private ImageView automaticMinusBtn;
    private SeekBar automaticSeekBar;
    private ArrayList<ReadMangaEntity> entities;

    public ReadBottomView(Context context) {
        super(context);
    }

    public ReadBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the orientation and at once notifies the listener of the matching read mode. This
     * dereferences screenBtn, which exists only after initView.
     */
    public void setVerticalScreen(boolean verticalScreen) {
        this.isVertical = verticalScreen;
        updateScreenButton(true);
    }

    public int getIsVerticalManga() {
        return verticalManga;
    }

    /**
     * Only stores the value; it takes effect on the next updateScreenButton call, for example
     * through setVerticalScreen.
     */
    public void setIsVerticalManga(int verticalManga) {
        this.verticalManga = verticalManga;
    }

    @Override
    protected int getLayoutId() {
        // No single layout resource is used, because initView assembles the content from two
        // inflated layouts.
        return -1;
    }

    @Override
    protected void initView(Context context) {
        setBackgroundColor(getResources().getColor(R.color.color_read_bg));
        // Child order matters: the speed panel is added first and the button row second. This
        // leaves two direct children, which updateAutomaticLayout reads as the non-horizontal
        // arrangement.
        LayoutInflater inflater = LayoutInflater.from(context);
        automaticView = inflater.inflate(R.layout.view_read_bottom_automatic, null);
        automaticView.setVisibility(GONE);
        initAutomaticControls();
        addView(automaticView);

        bottomContainer = (LinearLayout) inflater.inflate(R.layout.view_read_bottom, null);
        readModeBtn = (Button) bottomContainer.findViewById(R.id.btn_b_readmode);
        sectionBtn = (Button) bottomContainer.findViewById(R.id.btn_b_section);
        screenBtn = (Button) bottomContainer.findViewById(R.id.btn_b_screen);
        brightnessBtn = (Button) bottomContainer.findViewById(R.id.btn_b_brightness);
        setupBtn = (Button) bottomContainer.findViewById(R.id.btn_b_setup);
        addView(bottomContainer);
        bindListeners();
    }

    private void initAutomaticControls() {
        automaticAddBtn = (ImageView) automaticView.findViewById(R.id.iv_automatic_add_btn);
        automaticMinusBtn = (ImageView) automaticView.findViewById(R.id.iv_automatic_minus_btn);
        automaticSeekBar = (SeekBar) automaticView.findViewById(R.id.sb_automatic_progress);

        // The seek bar is seeded from the stored auto time minus the +1 offset that the change
        // listener adds. It is also set before bindListeners runs, so this initial value does not
        // trigger a write back.
        automaticSeekBar.setProgress(ReadConfig.getAutoTime() - 1);
        automaticAddBtn.setOnClickListener(getOnClickListener());
        automaticMinusBtn.setOnClickListener(getOnClickListener());
    }

    @NonNull
    private OnClickListener getOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId()== R.id.iv_automatic_add_btn){//点击加号
                    automaticSeekBar.setProgress(automaticSeekBar.getProgress() + 1);
                    UmengEvents.trackReadAutoAdd(view.getContext());
                }else if(view.getId()== R.id.iv_automatic_minus_btn){//点击减号
                    automaticSeekBar.setProgress(automaticSeekBar.getProgress() - 1);
                    UmengEvents.trackReadAutoMinus(view.getContext());
                }
            }
        };
    }

    /**
     * Relabels the orientation button and picks the read mode sent to onScreenModeChanged, only
     * when canCall is true and a listener is set. With isVertical true,
     * ReadConfig.getHorizontalReadMode() decides: 2 gives 2 and anything else gives 1. With
     * isVertical false and verticalManga 1 the mode is 1, or there is no callback if the toast
     * flag is set. Otherwise ReadConfig.getVerticalReadMode() decides the same way, and the
     * read-mode text turns white.
     */
    private void updateScreenButton(boolean canCall) {
        if (!isVertical) {
            screenBtn.setText(R.string.str_h_screen);
            setButtonIcon(screenBtn, R.mipmap.read_h_screen);
            if (verticalManga == 1) {
                if (showVerticalToast) {
                    ToastUtils.showResText(R.string.str_read_vertical_manga);
                    showVerticalToast = false;
                } else {
                    if (canCall) {
                        if (readBottomListener != null) {
                            readBottomListener.onScreenModeChanged(isVertical, 1);
                        }
                    }
                }
            } else {
                readModeBtn.setTextColor(Color.WHITE);
                if (ReadConfig.getVerticalReadMode() == 2) {
                    if (canCall) {
                        if (readBottomListener != null) {
                            readBottomListener.onScreenModeChanged(isVertical, 2);
                        }
                    }
                } else {
                    if (canCall) {
                        if (readBottomListener != null) {
                            readBottomListener.onScreenModeChanged(isVertical, 1);
                        }
                    }
                }
            }
        } else {
            screenBtn.setText(R.string.str_v_screen);
            setButtonIcon(screenBtn, R.mipmap.read_v_screen);
            if (ReadConfig.getHorizontalReadMode() == 2) {
                if (canCall) {
                    if (readBottomListener != null) {
                        readBottomListener.onScreenModeChanged(isVertical, 2);
                    }
                }
            } else {
                if (canCall) {
                    if (readBottomListener != null) {
                        readBottomListener.onScreenModeChanged(isVertical, 1);
                    }
                }
            }
        }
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
     * Changes only the top icon and keeps the button's current text.
     */
    private void setButtonIcon(Button view, int resId) {
        setButtonIconAndText(view, resId, -1);
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
     * size first. A strResId of -1 leaves the text unchanged.
     */
    private void setButtonIconAndText(Button view, int resId, int strResId) {
        Drawable img = context.getResources().getDrawable(resId);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        view.setCompoundDrawables(null, img, null, null);
        if (-1 != strResId)
            view.setText(strResId);
    }

    /**
     * Uses this view's child count to tell where the speed panel sits: two children means it is a
     * direct child above the button row, one means it is inside the row. Each branch acts only
     * when a move is needed, so repeated calls with the same flag do nothing.
     */
    public void updateAutomaticLayout(boolean isHorizontal) {
        if (!isHorizontal) {
            if (getChildCount() < 2) {
                // The panel is detached from the button row before it is re-added here at index 0
                // at full width, because a view cannot have two parents.
                bottomContainer.removeView(automaticView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                automaticView.setLayoutParams(params);
                addView(automaticView, 0);
            }
        } else {
            if (getChildCount() > 1) {
                removeView(automaticView);
                LinearLayout.LayoutParams params;
                // Example: on a 1080x1920 screen the long edge is 1920, and 1920 * 564 / 1334
                // gives 811 pixels after integer division. Multiplying before dividing keeps the
                // precision.
                int height = ManhuarenApplication.getScreenHeight() >
                        ManhuarenApplication.getScreenWidth() ? ManhuarenApplication.getScreenHeight() :
                        ManhuarenApplication.getScreenWidth();
                // 宽度按屏幕长边的 564/1334 计算
                height = height * 564 / 1334;
                params = new LinearLayout.LayoutParams(height,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                automaticView.setLayoutParams(params);
                bottomContainer.addView(automaticView, 0);
            }
        }
    }

    /**
     * Any change made outside a drag, by code or by the plus and minus icons, saves progress + 1
     * at once. During a drag the tracking flag holds back writes, and onStopTrackingTouch saves
     * the final value once. Example: releasing the thumb at progress 4 stores 5 and reports 5 to
     * the AutoReadListener.
     */
    private void bindListeners() {
        automaticSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean tracking=false;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!tracking) {
                    ReadConfig.setAutoTime(progress + 1);
                    if (automaticReadListener != null) {
                        automaticReadListener.onAutoTimeChanged(progress + 1);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                ReadConfig.setAutoTime(seekBar.getProgress() + 1);
                if (automaticReadListener != null) {
                    automaticReadListener.onAutoTimeChanged(seekBar.getProgress() + 1);
                }
            }
        });
        readModeBtn.setOnClickListener(createModeClickListener(ReadBottomMode.READMODE));
        screenBtn.setOnClickListener(createModeClickListener(ReadBottomMode.SCREEN));
        sectionBtn.setOnClickListener(createModeClickListener(ReadBottomMode.SECTION));
        brightnessBtn.setOnClickListener(createModeClickListener(ReadBottomMode.BRIGHTNESS));
        setupBtn.setOnClickListener(createModeClickListener(ReadBottomMode.SETUP));
    }

    public void setAutomaticReadListener(AutoReadListener automaticReadListener) {
        this.automaticReadListener = automaticReadListener;
    }

    public void setReadBottomListener(ReadBottomListener readBottomListener) {
        this.readBottomListener = readBottomListener;
        updateScreenButton(true);
    }

    @NonNull
    private View.OnClickListener createModeClickListener(final ReadBottomMode mode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == ReadBottomMode.SCREEN) {
                    if(ClickThrottle.isTapAllowed()){//仅仅当即只能允许点击的时候，才能点击
                        if (readBottomListener != null) {
                            readBottomListener.onScreenSwitch(isVertical);
                        }
                        if (isVertical){
                            AdTracker.reportOrientation(v.getContext(),1);
                            UmengEvents.trackReadVModel(v.getContext());
                        }else {
                            AdTracker.reportOrientation(v.getContext(),0);
                            UmengEvents.trackReadHModel(v.getContext());
                        }
                    }else{
                        LogUtils.logInfoStatic("重復點擊橫豎屏切換");
                        ToastUtils.showContextText(ManhuarenApplication.getInstance(),context.getResources().getString(R.string.str_no_executable));

                    }
                } else {
                    if (readBottomListener != null) {
                        readBottomListener.onModeClick(mode);
                    }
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
     * onModeClick serves the four non-orientation buttons, onScreenSwitch serves an allowed
     * orientation tap, and onScreenModeChanged receives read mode 1 or 2 from updateScreenButton.
     */
    public interface ReadBottomListener {
        void onModeClick(ReadBottomMode mode);

        void onScreenSwitch(boolean isVertical);

        void onScreenModeChanged(boolean isVertical, int readMode);
    }

    /**
     * Tells the listener which toolbar button was tapped; SCREEN never reaches onModeClick.
     */
    public enum ReadBottomMode {
        READMODE,
        SCREEN,
        SECTION,
        BRIGHTNESS,
        SETUP
    }

}
