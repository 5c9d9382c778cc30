/*
 * Renders one manga chapter tile in a grid from a SectionDescriptor2. bindSection sets the trimmed
 * title and the NEW badge, then copies the section type and display mode from the descriptor. It
 * then picks the static resource ids with applyModeResources, paints background, status and lock
 * icons in updateStatusViews, and for types 10, 11 and 13 sizes the progress overlay. The static
 * resource ids are shared by every instance and are reassigned on each bind before
 * updateStatusViews reads them. Title clicks go to one SectionClickListener. For types 11 and 13
 * outside offline states 4, 5 and 6, a click first toggles the entity's selection and repaints.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.manga.MangaPurchaseFlow;

import java.util.HashMap;

/**
 * Implements both listener interfaces itself, but initView attaches them only to titleView, so
 * this class handles no other child view's taps.
 */
public class SectionViewNew extends BaseCustomRlView implements
        View.OnClickListener, View.OnLongClickListener {

    private TextView newBadgeView;
    private TextView progressView;
    private TextView titleView;
    /**
     * Null until setDescriptor is called; bindSection and onClick check for null, while
     * updateProgress and updateStatusViews are only reached through paths that already did.
     */
    private SectionDescriptor2 descriptor;
    private ImageView statusView;
    private ImageView lockView;

    /**
     * Copied from the descriptor on every bind; onClick reads sectionType, so a click before the
     * first bind behaves as TYPE_SEQUENTIAL.
     */
    public int sectionType = TYPE_SEQUENTIAL;
    public int displayMode = MODE_DEFAULT;

    private SectionClickListener clickListener;

    // ===== 显示模式常量 =====
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_READ = 1;

    // ===== Section 类型：决定 onClick / 状态显示 =====
    public static final int TYPE_SEQUENTIAL = 10;
    public static final int TYPE_PURCHASABLE = 11;
    public static final int TYPE_LATEST = 12;
    public static final int TYPE_LOCKED_ALT = 13;

    // 背景、图标和文字颜色资源 id,由 applyModeResources 按显示模式切换
    private static int bgDownloading = R.drawable.bg_d_downloading;
    private static int bgDownloadFinish = R.drawable.bg_d_download_finish;
    /**
     * These initial ids only last until the first applyModeResources call for mode 0 or 1; any
     * other mode value leaves whatever the last bind of any instance assigned.
     */
    private static int bgNormal = R.drawable.bg_d_normal;
    private static int bgNormalTransparent = R.drawable.bg_d_normal_transparency;
    private static int bgDownloadingTransparent = R.drawable.bg_d_downloading_transparency;
    private static int bgSelected = R.drawable.bg_d_selected;

    private static int iconDone = R.mipmap.icon_s_done_s;
    private static int iconLoading = R.mipmap.icon_s_loading;

    private static int textColorNormal = R.color.color_3;
    private static int textColorSelected = R.color.color_white;

    private static int iconLock = R.mipmap.d_icon_lock;
    private static int iconLockSelected = R.mipmap.d_icon_lock;

    private static int iconFree = R.mipmap.d_icon_limt_free;

    /**
     * Color resources passed to ImageView.setImageResource to blank the lock icon rather than to
     * tint text.
     */
    private static int colorTransparentRead = android.R.color.transparent;
    private static int colorTransparent = android.R.color.transparent;

    public SectionViewNew(Context context) {
        super(context);
        this.initView(context);
    }

    public SectionViewNew(final Context context, AttributeSet attr) {
        super(context, attr);
        this.initView(context);
    }

    public SectionViewNew(final Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.initView(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dview_section_gird_item;
    }

    @Override
    protected void initView(final Context context) {
        titleView = (TextView) findViewById(R.id.tv_section);
        progressView = (TextView) findViewById(R.id.tv_top_image);
        newBadgeView = (TextView) findViewById(R.id.iv_new);
        statusView = (ImageView) findViewById(R.id.iv_status);
        lockView = (ImageView) findViewById(R.id.iv_lock);

        // Only the title text view receives click and long-click events.
        titleView.setOnClickListener(this);
        titleView.setOnLongClickListener(this);
    }

    @Override
    public boolean bindData() {
        // Always returns false after binding, unlike SectionViews.bindData, which reports whether
        // data is present.
        bindSection();
        return false;
    }

    @Override
    public SectionDescriptor2 getDescriptor() {
        // Hands back a new empty SectionDescriptor2 without storing it, so each call before
        // setDescriptor returns a different object.
        if (descriptor == null) {
            return new SectionDescriptor2();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Unchecked cast: any other BaseMarker subtype throws ClassCastException here.
        this.descriptor = (SectionDescriptor2) descriptor;
    }

    private void bindSection() {
        // With no descriptor or entity, nothing is touched, so a reused tile keeps its previous
        // title, badge and icons.
        if (descriptor != null && descriptor.getEntity() != null) {
            // A blank sub-name becomes an empty string, which setSection ignores, leaving the old
            // title text.
            setSection(StringUtils.safeToStringOrEmpty(descriptor.getEntity().getSectionSubName()));
            // The badge shows only when the newest flag is nonzero and the type is neither 11 nor
            // 13.
            if (0 == descriptor.getEntity().getSectionIsNewest()) {
                newBadgeView.setVisibility(View.GONE);
            } else {
                // 类型 11/13 不显示 NEW 标签
                if (descriptor.getSectionType() == SectionViewNew.TYPE_PURCHASABLE
                        || descriptor.getSectionType() == SectionViewNew.TYPE_LOCKED_ALT) {
                    newBadgeView.setVisibility(View.GONE);
                } else {
                    newBadgeView.setVisibility(View.VISIBLE);
                }
            }
            // 类型决定 onClick/状态显示
            sectionType = descriptor.getSectionType();
            // 显示模式决定使用哪套资源
            displayMode = descriptor.getDisplayMode();
            // Resource ids must be chosen before updateStatusViews, because it reads the static
            // fields directly.
            applyModeResources();
            // updateStatusViews first hides progressView; updateProgress runs afterwards and may
            // make it visible again.
            updateStatusViews();
            // 只有类型 10/11/13 才显示下载进度
            if (sectionType == SectionViewNew.TYPE_SEQUENTIAL
                    || sectionType == SectionViewNew.TYPE_PURCHASABLE
                    || sectionType == SectionViewNew.TYPE_LOCKED_ALT) {
                updateProgress();
            }
        }
    }

    /**
     * 按 curCount / count 设置下载进度条的高度。
     */
    private void updateProgress() {
        // 找到章节
        MangaSectionEntity entity = descriptor.getEntity();
        // 读取记录的章节高度
        int tempHeight = 0;
        // The title's tag caches its measured height; 0 means it has not been measured yet.
        if (titleView.getTag() != null) {
            tempHeight = (int) titleView.getTag();
        }

        // A zero count or zero current count would give a zero or undefined ratio, so the overlay
        // is hidden. Height -1 is LayoutParams.MATCH_PARENT.
        if (entity.getCount() == 0 || entity.getCurCount() == 0) {
            progressView.setVisibility(View.INVISIBLE);
            progressView.setBackgroundResource(bgNormal);
            setProgressImage(-1);
        } else {
            // In offline state 6 the overlay is shown at MATCH_PARENT height with the normal
            // background instead of a partial height.
            if (6 == entity.getOfflineState()) {
                progressView.setVisibility(View.VISIBLE);
                progressView.setBackgroundResource(bgNormal);
                setProgressImage(-1);
            } else {
                progressView.setBackgroundResource(bgDownloading);
                // With a cached title height the size is computed at once. The tag comparison only
                // adds an early return, since both paths set the same height and show the view.
                if (0 != tempHeight) {
                    if (null != progressView.getTag()) {
                        int currentHeight = (int) progressView.getTag();
                        int newHeight = computeProgressHeight(tempHeight, entity);
                        if (newHeight != currentHeight) {
                            setProgressImage(newHeight);
                            progressView.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    setProgressImage(computeProgressHeight(tempHeight, entity));
                    progressView.setVisibility(View.VISIBLE);
                } else {
                    // Without a cached height, posting defers the work until after layout, when
                    // getHeight returns the measured size; the result is then cached in the
                    // title's tag for later binds.
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            //取章节本身高度
                            int height = titleView.getHeight();
                            //用tag记录本身高度
                            titleView.setTag(height);
                            int pHeight = computeProgressHeight(height, entity);
                            //设置进度条高度并显示
                            setProgressImage(pHeight);
                            progressView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Multiplies in float before dividing and truncates. For example, height 120 with 3 of 10
     * gives 36, and 7 of 9 gives 93.33, truncated to 93.
     */
    private int computeProgressHeight(float tempHeight, MangaSectionEntity entity) {
        return (int) (tempHeight * entity.getCurCount() / entity.getCount());
    }

    //设置进度条的高度
    private void setProgressImage(int pHeight) {
        // Assumes the overlay's parent is a RelativeLayout, otherwise the cast throws.
        RelativeLayout.LayoutParams parLLp = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        parLLp.height = pHeight;
        progressView.setLayoutParams(parLLp);
        //tag记录高度
        progressView.setTag(pHeight);
    }

    /**
     * 根据 displayMode 选择背景、图标和文字颜色资源 id。
     */
    private void applyModeResources() {
        // Values other than MODE_DEFAULT and MODE_READ change nothing, keeping the previous static
        // ids.
        if (displayMode == MODE_DEFAULT) {
            bgDownloading = R.drawable.bg_d_downloading;
            bgDownloadFinish = R.drawable.bg_d_download_finish;
            bgNormal = R.drawable.d_bg_d_normal;
            bgSelected = R.drawable.d_bg_d_selected;
            bgNormalTransparent = R.drawable.bg_d_normal_transparency;
            bgDownloadingTransparent = R.drawable.bg_d_downloading_transparency;

            iconDone = R.mipmap.d_icon_download_finish;
            iconLoading = R.mipmap.d_icon_loading;

            textColorNormal = R.color.color_front1;
            textColorSelected = R.color.color_front1;

            iconLock = R.mipmap.d_icon_lock;
            iconLockSelected = R.mipmap.d_icon_lock;

            colorTransparentRead = android.R.color.transparent;
            colorTransparent = android.R.color.transparent;
        } else if (displayMode == MODE_READ) {
            // Read mode does not assign bgNormalTransparent, so it keeps its last value from the
            // initializer or a default-mode bind.
            bgDownloading = R.drawable.bg_r_downloading;
            bgDownloadingTransparent = R.drawable.bg_r_downloading_transparency;
            bgDownloadFinish = R.drawable.bg_r_download_finish;
            bgNormal = R.drawable.bg_r_normal;
            bgSelected = R.drawable.bg_r_selected;

            iconDone = R.mipmap.d_icon_download_finish;
            iconLoading = R.mipmap.d_icon_loading;

            textColorNormal = R.color.color_white;
            textColorSelected = R.color.color_front1;

            iconLock = R.mipmap.d_icon_lock;
            iconLockSelected = R.mipmap.d_icon_lock;

            colorTransparentRead = android.R.color.transparent;
            colorTransparent = android.R.color.transparent;
        }
    }

    /**
     * Paints one of three states (loading, done, or normal/selected with lock icon), then lets the
     * unread-marker rule at the end override the tile.
     */
    private void updateStatusViews() {
        // 先隐藏进度条和状态图标
        progressView.setVisibility(View.INVISIBLE);
        statusView.setVisibility(View.GONE);
        // Becomes true only in the third branch, so tiles in a loading or done state always get
        // their lock image cleared.
        boolean isUnLock = false;
        MangaSectionEntity section = descriptor.getEntity();
        // A type 12 section in offline state 3, 4 or 5 fails this test and also the state-6 test,
        // so it is painted as a normal tile.
        if ((section.getOfflineState() == 4
                || section.getOfflineState() == 5
                || section.getOfflineState() == 3)
                && (sectionType == TYPE_LOCKED_ALT
                || sectionType == TYPE_PURCHASABLE
                || sectionType == TYPE_SEQUENTIAL)) {
            // 下载状态为 3/4/5 且类型为 10/11/13
            statusView.setVisibility(View.VISIBLE);
            titleView.setTextColor(getContext().getResources().getColor(textColorNormal));
            titleView.setBackgroundResource(bgDownloadingTransparent);
            statusView.setImageResource(iconLoading);
        } else if (section.getOfflineState() == 6) {
            statusView.setVisibility(View.VISIBLE);
            if (sectionType == TYPE_PURCHASABLE
                    || sectionType == TYPE_LOCKED_ALT
                    || sectionType == TYPE_SEQUENTIAL) {
                titleView.setBackgroundResource(bgDownloadFinish);
            } else {
                titleView.setBackgroundResource(bgNormalTransparent);
            }
            statusView.setImageResource(iconDone);
            titleView.setTextColor(getContext().getResources().getColor(textColorNormal));
        } else {
            isUnLock = true;
            titleView.setBackgroundResource(bgNormal);
            titleView.setTextColor(getContext().getResources().getColor(textColorNormal));
            if (section.isSelect()) {
                titleView.setBackgroundResource(bgSelected);
                titleView.setTextColor(getContext().getResources().getColor(textColorSelected));
            }
        }

        // 根据权限和购买记录设置锁图标
        if (isUnLock) {
            // Either of the two lowest authority bits selects the lock/free icon path.
            if ((section.getAuthority() & 2) == 2
                    || (section.getAuthority() & 1) == 1) {
                // Without a paid map the icon depends only on hasUnlockDate; selection makes no
                // visible difference because iconLockSelected equals iconLock.
                if (MangaPurchaseFlow.getUserPaidMap() == null) {
                    if (section.isSelect()) {
                        if (section.getHasUnlockDate() == 1) {
                            lockView.setImageResource(iconFree);
                        } else {
                            lockView.setImageResource(iconLockSelected);
                        }
                    } else {
                        if (section.getHasUnlockDate() == 1) {
                            lockView.setImageResource(iconFree);
                        } else {
                            lockView.setImageResource(iconLock);
                        }
                    }
                    // Returning here skips the unread-marker block at the end of the method.
                    return;
                } else {
                    // The outer map is keyed by manga id and the inner map by section id as a
                    // string. Only a value of 1 clears the lock; the (int) cast unboxes and throws
                    // if the value is not an Integer.
                    HashMap sectionIsPaidMap = (HashMap) MangaPurchaseFlow.getUserPaidMap().get(descriptor.getMangaId());
                    if (sectionIsPaidMap == null
                            || sectionIsPaidMap.get("" + section.getSectionId()) == null
                            || 1 != (int) sectionIsPaidMap.get("" + section.getSectionId())) {
                        if (section.isSelect()) {
                            if (section.getHasUnlockDate() == 1) {
                                lockView.setImageResource(iconFree);
                            } else {
                                lockView.setImageResource(iconLockSelected);
                            }
                        } else {
                            if (section.getHasUnlockDate() == 1) {
                                lockView.setImageResource(iconFree);
                            } else {
                                lockView.setImageResource(iconLock);
                            }
                        }
                    } else {
                        // Both branches set transparent color resources, which are currently the
                        // same id.
                        if (section.isSelect() || section.getIsRead() == 0) {
                            lockView.setImageResource(colorTransparent);
                        } else {
                            lockView.setImageResource(colorTransparentRead);
                        }
                    }
                }
            } else {
                // Without the authority bits, the lock image is cleared unless the paid map holds
                // 1 for this section.
                if (MangaPurchaseFlow.getUserPaidMap() != null) {
                    HashMap sectionIsPaidMap = (HashMap) MangaPurchaseFlow.getUserPaidMap().get(descriptor.getMangaId());
                    if (sectionIsPaidMap == null
                            || sectionIsPaidMap.get("" + section.getSectionId()) == null
                            || 1 != (int) sectionIsPaidMap.get("" + section.getSectionId())) {
                        lockView.setImageBitmap(null);
                    } else {
                        lockView.setImageResource(colorTransparent);
                    }
                } else {
                    lockView.setImageBitmap(null);
                }
            }
        } else {
            lockView.setImageBitmap(null);
        }

        // Types 10 and 12 with isRead equal to 0 get the read-on background, selected text color
        // and marker icon, overriding the earlier painting.
        if ((sectionType == TYPE_SEQUENTIAL || sectionType == TYPE_LATEST)
                && section.getIsRead() == 0) {
            // 类型 10/12 且 getIsRead() 为 0 时显示阅读标记
            progressView.setVisibility(View.INVISIBLE);
            statusView.setVisibility(View.GONE);
            titleView.setBackgroundResource(R.drawable.bg_r_selected);
            titleView.setTextColor(getContext().getResources().getColor(textColorSelected));
            lockView.setImageResource(R.mipmap.d_readon_icon);
        }
    }


    // 去掉开头的"第"和结尾的"話/卷/回"
    private void setSection(String section) {
        if (!StringUtils.isBlank(section)) {
            String trimmedSection = section.trim();
            if (trimmedSection.startsWith("第") && trimmedSection.length() > 1) {
                trimmedSection = trimmedSection.substring(1,
                        trimmedSection.length());
            }
            if (trimmedSection.endsWith("話") || trimmedSection.endsWith("卷") || trimmedSection.endsWith("回")) {
                trimmedSection = trimmedSection.substring(0,
                        trimmedSection.length() - 1);
            }
            titleView.setText(trimmedSection);
        }
    }

    @Override
    public void onClick(View v) {
        // Types 11 and 13 in offline states 4, 5 or 6 notify without toggling. Other states toggle
        // selection, repaint, then notify. Types 10 and 12 only notify, and other types do
        // nothing.
        if (descriptor != null && descriptor.getEntity() != null) {
            int offlineState = descriptor.getEntity().getOfflineState();
            if (sectionType == TYPE_LOCKED_ALT
                    || sectionType == TYPE_PURCHASABLE) {
                if (offlineState == 4
                        || offlineState == 5
                        || offlineState == 6) {
                    if (offlineState == 6) {
                        //下载完成
                        if (clickListener != null) {
                            clickListener.onSectionClick(descriptor.getEntity(),
                                    descriptor.getGroupIndex(),
                                    descriptor.getPosition());
                        }
                    } else if (offlineState == 4
                            || offlineState == 5) {
                        //缓存中
                        if (clickListener != null) {
                            clickListener.onSectionClick(descriptor.getEntity(),
                                    descriptor.getGroupIndex(),
                                    descriptor.getPosition());
                        }
                    }
                } else {
                    if (clickListener != null) {
                        // The toggle sits inside the listener check, so with no listener the
                        // selection never changes.
                        descriptor.getEntity().setIsSelect(!descriptor.getEntity().isSelect());
                        updateStatusViews();
                        clickListener.onSectionClick(descriptor.getEntity(),
                                descriptor.getGroupIndex(),
                                descriptor.getPosition());
                    }
                }
            } else if (sectionType == TYPE_SEQUENTIAL
                    || sectionType == TYPE_LATEST) {
                if (clickListener != null) {
                    clickListener.onSectionClick(descriptor.getEntity(),
                            descriptor.getGroupIndex(),
                            descriptor.getPosition());
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        // Returns true only when a listener received the event, so otherwise the long click is
        // left unconsumed.
        if (clickListener != null && descriptor.getEntity() != null) {
            result = true;
            clickListener.onSectionLongClick(descriptor.getEntity(),
                    descriptor.getGroupIndex(),
                    descriptor.getPosition());
        }

        return result;
    }

    /**
     * Holds a single listener; each call replaces the previous one and null turns click handling
     * off.
     */
    public void setSectionViewClick(SectionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * groupPosition and childPosition are filled from the descriptor's getGroupIndex and
     * getPosition.
     */
    public interface SectionClickListener {
        void onSectionClick(MangaSectionEntity entity, int groupPosition,
                            int childPosition);

        void onSectionLongClick(MangaSectionEntity entity, int groupPosition,
                            int childPosition);
    }
}
