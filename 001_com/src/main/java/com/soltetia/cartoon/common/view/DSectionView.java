/*
 * Abstract base for a detail page's section view. init finds the section container and hands over
 * to the subclass's initViews, and updateView marks the selected section as read in each of the
 * three lists before calling bindSections. A section tap goes through SectionClickHandler into
 * MangaPurchaseFlow.tryOpenSection together with the shared listener. That listener opens the
 * section on success and clears MangaPurchaseFlow.payInProgress on both success and cancel.
 * openSection routes the entity by section type to the in-app reader, a web page or an outside
 * handler.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.read.ReadNavigator;
import com.soltetia.cartoon.common.utils.MustPayUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.manga.MangaPurchaseFlow;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * 详情页面小节
 */
public abstract class DSectionView extends BaseCustomRlView {


    /**
     * 父布局
     */
    protected RelativeLayout sectionContainer;

    /**
     * 数据结构
     */
    protected DetailPageState descriptor;

    public DSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSectionView(Context context) {
        super(context);
    }

    protected abstract void initViews();

    protected abstract void bindSections();

    /////////////////////////////////////布局加载////////////////////////////////////////////

    @Override
    protected int getLayoutId() {
        return R.layout.dview_section_gird_view;
    }

    @Override
    protected void init(Context context) {
        // The container has to be found before initViews runs, because the subclass builds into
        // it.
        sectionContainer = findViewById(R.id.rl_section);

        initViews();
    }

    @Override
    public boolean updateView() {
        // Marking comes first so the sections bound next already carry their read state and
        // history.
        markCurrentSectionRead();
        bindSections();
        return false;
    }

    public abstract void setScrollViewCanScrolling(boolean canScroll);

    //////////////////////////// 给视图层使用的接口 /////////////////////////////////////////////////
    @Override
    public DetailPageState getDescriptor() {
        // With no descriptor set, each call returns a new DetailPageState, so changes made to the
        // returned object are lost until setDescriptor is called.
        return descriptor == null ? new DetailPageState() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        // The cast is unchecked, so the marker must be a DetailPageState.
        this.descriptor = (DetailPageState) marker;
    }


    public abstract void setSectionView(int position);

    public abstract void onPositionChanged(int position);

    /////////////////////////////////////interface////////////////////////////////////////////

    protected class SectionClickHandler implements SectionViewNew.SectionClickListener {
        String sourceName = "";

        public SectionClickHandler(String sourceName) {
            this.sourceName = sourceName;
        }

        @Override
        public void onSectionClick(MangaSectionEntity sectionEntity, int adapterPosition, int itemPosition) {
            if (sectionEntity != null) {
                // Null entities are ignored; otherwise the purchase flow gets the last-read index,
                // the entity, the listener to report back to and a login toast text.
                MangaPurchaseFlow.tryOpenSection((BaseActivity) context, descriptor.getLastReadIndex(), sectionEntity,
                        listener, ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
            }
        }

        @Override
        public void onSectionLongClick(MangaSectionEntity sectionEntity, int adapterPosition, int itemPosition) {

        }
    }

    public abstract void refreshAd();

    ///////////////////////@ 支付流 ////////////////////////////////////////////

    MangaPurchaseFlow.SectionClickListener listener = new MangaPurchaseFlow.SectionClickListener() {

        @Override
        public void onSectionClick(MangaSectionEntity sectionEntity) {
            // Both outcomes clear payInProgress; on success the section is opened first.
            openSection(sectionEntity);
            MangaPurchaseFlow.payInProgress = false;
        }


        @Override
        public void onCancel() {
            MangaPurchaseFlow.payInProgress = false;
        }
    };


    /**
     * 打开小节
     *
     * @param entity
     */
    private void openSection(final MangaSectionEntity entity) {
        // For a detail marked vulgar, showReadDialog runs first, and if it returns true the
        // section is not opened here.
        if (getDescriptor().getDetail() != null && (getDescriptor().getDetail().getMangaIsVulgar() == 1)) {
            if (ReadNavigator.showReadDialog(context, getDescriptor().getDetail().getMangaId(), entity.getSectionId(), getDescriptor().getDetail().getMangaName(),
                    getDescriptor().getDetail().getMangaSectionType(), entity.getSectionUrl(), 0, 0, (1 == getDescriptor().getDetail().getIsFrameApp()),
                    getDescriptor().getDetail().getFrameAppUrl(), getDescriptor().getDetail().getMangaIsOver(), getDescriptor().getDetail().getMangaVulgarDescription(),
                    getDescriptor().getDetail().getMangaVulgarImage(), getDescriptor().getDetail().getMangaVulgarTitle()))
                return;

        }
        /** 小节类型 0、1：App自带阅读器,4：普通网页,5：第三方 **/
        if (entity.getSectionType() == 0 || entity.getSectionType() == 1) {
            // The page extras are written as 0 first and replaced below when history exists, since
            // putExtra with the same key overwrites the value.
            int appReadPage = 0;
            int remoteReadPage = 0;
            Intent intent = new Intent(context, ReadActivity.class);
            intent.putExtra("mangaId", getDescriptor().getDetail().getMangaId());
            intent.putExtra("mangaName", getDescriptor().getDetail().getMangaName());
            intent.putExtra("appReadPage", appReadPage);
            intent.putExtra("remoteReadPage", remoteReadPage);
            intent.putExtra("sectionId", entity.getSectionId());
            // isRead 0 with a history entry is the state markSectionRead leaves, so the reader
            // resumes at the saved pages; for example, history with app page 12 and page 3 sends
            // appReadPage 12 and remoteReadPage 3.
            if (entity.getIsRead() == 0 && entity.getReadHistoryEntity() != null) {
                appReadPage = entity.getReadHistoryEntity().getSectionApppage();
                remoteReadPage = entity.getReadHistoryEntity().getSectionPage();
                intent.putExtra("appReadPage", appReadPage);
                intent.putExtra("remoteReadPage", remoteReadPage);
            }

            /**是否必须付费**/
            intent.putExtra("isMustPay", MustPayUtils.getMustPay(getDescriptor().getDetail().getMangaId()));

            context.startActivity(intent);
            // Records on the detail that the reader was launched.
            getDescriptor().getDetail().setGoToReadActivity(true);
        } else if (entity.getSectionType() == 4) {
            ReadNavigator.openUriOrWeb(context, getDescriptor().getDetail().getMangaName(), entity.getSectionUrl(),
                    getDescriptor().getDetail().getIsFrameApp() == 1, getDescriptor().getDetail().getFrameAppUrl());
        } else if (entity.getSectionType() == 5) {
            ReadNavigator.openUriOrFallback(context, entity.getSectionUrl(),
                    getDescriptor().getDetail().getIsFrameApp() == 1, getDescriptor().getDetail().getFrameAppUrl());
        }
    }


    /////////////////////////////// 标记阅读历史 /////////////////////////////////////////////////////////////

    private void markCurrentSectionRead() {
        if (getDescriptor().getDetail() != null) {
            /* 标记 */
            if (!StringUtils.isEmptyList(getDescriptor().getDetail().getMangaWords())) {
                markSectionRead(getDescriptor().getDetail().getMangaWords(), getDescriptor().getSelectedIndex());
            }
            if (!StringUtils.isEmptyList(getDescriptor().getDetail().getMangaRolls())) {
                markSectionRead(getDescriptor().getDetail().getMangaRolls(), getDescriptor().getSelectedIndex());
            }
            if (!StringUtils.isEmptyList(getDescriptor().getDetail().getMangaEpisode())) {
                markSectionRead(getDescriptor().getDetail().getMangaEpisode(), getDescriptor().getSelectedIndex());
            }
        }
    }

    /**
     * 标记小节阅读
     *
     * @param list
     * @param selectId
     */
    private boolean markSectionRead(ArrayList<MangaSectionEntity> list, int selectId) {
        boolean result = false;
        // A selected id of -1 means nothing is selected, and an empty list has nothing to mark;
        // both cases return false.
        if (StringUtils.isEmptyList(list) || (selectId == -1)) {
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            MangaSectionEntity entity = list.get(i);
            // Only the first section whose id matches is marked, with isRead 0 and the
            // descriptor's read history, and true is returned.
            if (entity.getSectionId() == selectId) {
                entity.setIsRead(0);
                entity.setReadHistoryEntity(getDescriptor().getReadHistory());
                return true;
            }
        }
        return result;
    }
}
