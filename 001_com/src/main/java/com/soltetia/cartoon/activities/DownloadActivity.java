/*
 * Shows the chapters of one manga, split into word, roll and episode tabs, lets the user pick
 * chapters and queues them for offline download, charging first when a picked chapter needs
 * payment. initViews reads the manga from the intent and calls loadSections. Its callback builds
 * the tab adapters on the first load; on later loads from onResume it refreshes their items while
 * keeping selection and sort order. Taps on grid cells go through SectionItemListener, which keeps
 * each section's select flag, the range anchor and the selected count stored as the confirm
 * button's tag. confirmDownload gathers the selection and either queues it at once or runs
 * checkPurchase and purchaseChapters, while downloadListener pushes download-queue progress into
 * the matching items between onResume and onStop.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.SectionAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetMoreDownChapterNeedCostBean;
import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.PurchaseChapterBean;
import com.soltetia.cartoon.common.dialog.BatchPayDialog;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.MustPayUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.ClassifyView;
import com.soltetia.cartoon.common.view.LabelDescriptor;
import com.soltetia.cartoon.common.view.SectionLabelView;
import com.soltetia.cartoon.common.view.SectionViewNew;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.download.DownQueueObserver;
import com.soltetia.cartoon.module.download.DownloadManager;
import com.soltetia.cartoon.module.download.DownloadStarter;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.MangaCache;
import com.soltetia.cartoon.module.manga.MangaPurchaseFlow;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.soltetia.cartoon.module.save.MangaSaveManager;
import com.soltetia.cartoon.module.save.OfflineSectionStore;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.SectionCache;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 进入下载界面，需要联网获取对应的漫画章节
 */
@SuppressWarnings("deprecation")
public class DownloadActivity extends BaseActivity {

    /**
     * Lifetime of the saved section list in milliseconds: 3,600,000 is one hour, the age limit
     * onAsyncIsNetWork checks before asking for a network load.
     */
    private static final long CACHE_EXPIRE_MILLIS = 3600000L;

    private ImageView backIcon;
    private LinearLayout allDownloadLayout;
    ImageView allDownloadIcon;
    TextView allDownloadButton;

    private LinearLayout confirmLayout;
    private ImageView confirmIcon;
    private TextView confirmButton;

    private TextView titleView;
    private TextView sectionCountView;

    private TextView offlineDetailView;
    private SectionLabelView labelView;

    /**
     * Read from the "mangaId" intent extra, -1 when absent. It keys every request, cache lookup
     * and download task here, and filters download-queue events to this manga.
     */
    int mangaId;
    private String mangaName;
    private String mangaCover;
    /**
     * Latest parsed section data, replaced by every successful load and null until the first one
     * arrives.
     */
    private GetSectionsEntity sectionsEntity;

    /**
     * One adapter per tab, keyed by section type: 1 for words, 0 for rolls, 2 for episodes. It
     * stays null until the first load builds the tabs, which is why several methods check it
     * first.
     */
    private HashMap<Integer, SectionAdapter> adapters;
    /**
     * Section types in the order their tabs were added, so the label view's position indexes this
     * list to find the adapter of the visible tab.
     */
    private ArrayList<Integer> adapterTypes;

    /**
     * The adapter last touched by a cell tap or by select-all. clearSelection only clears this
     * one, then sets the field back to null.
     */
    private SectionAdapter selectedAdapter;
    /**
     * True until the first load finishes or fails. onResume uses it to skip a reload right after
     * creation, and onCustomData uses it to choose between building tabs and refreshing them.
     */
    private boolean firstLoad = true;

    /**
     * Chooses which branch of SectionItemListener handles a tap: true selects sections for
     * download; false acts on the section by its offline state.
     */
    private boolean selectMode = true;
    /**
     * Set from the server's isDownloadSelectAll value, where 1 means true, and decides whether the
     * select-all layout is shown.
     */
    private boolean allSelected = false;// 是否可以全选

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViews() {
        Resources rs = this.getResources();
        // 返回按钮
        backIcon = (ImageView) this.findViewById(R.id.iv_left);

        // 全部下载布局
        allDownloadLayout = (LinearLayout) this.findViewById(R.id.ll_all_download);
        allDownloadIcon = (ImageView) this.findViewById(R.id.iv_all_download);
        // 确定下载布局
        confirmLayout = (LinearLayout) this.findViewById(R.id.ll_confirm_download);
        confirmIcon = (ImageView) this.findViewById(R.id.iv_confirm_download);
        // 全部下载按钮
        allDownloadButton = (TextView) this.findViewById(R.id.btn_all_download);

        // 标题
        titleView = (TextView) this.findViewById(R.id.tv_title);
        // 章节数目
        sectionCountView = (TextView) this.findViewById(R.id.tv_section_count);
        // 确定下载按钮
        confirmButton = (TextView) this.findViewById(R.id.btn_confirm_download);
        // The tag holds the number of selected sections and is read back with
        // StringUtils.parseIntOrZero in the tap handlers, so it must start at 0.
        confirmButton.setTag(0);

        // 离线详情页
        offlineDetailView = (TextView) this.findViewById(R.id.tv_download);
        // Underlines the link text by setting the paint flag directly.
        offlineDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        labelView = (SectionLabelView) this.findViewById(R.id.slv_download);

        titleView.setText(rs.getString(R.string.str_download));
        titleView.setVisibility(View.VISIBLE);
        backIcon.setImageResource(R.mipmap.icon_black_back);


        Intent intent = getIntent();
        mangaId = intent.getIntExtra("mangaId", -1);
        mangaCover = StringUtils.safeToStringOrEmpty(intent
                .getStringExtra("mangaCover"));
        mangaName = StringUtils.safeToStringOrEmpty(intent.getStringExtra("mangaTitle"));
        titleView.setText(R.string.str_download);

        // allSelected is still false at this point, so the layout starts hidden; onCustomData
        // shows it once the server allows select-all.
        if (allSelected) {
            allDownloadLayout.setVisibility(View.VISIBLE);
            allDownloadButton.setText(getString(R.string.str_select_all));
            allDownloadIcon.setImageResource(R.mipmap.icon_down_all);
        } else {
            allDownloadLayout.setVisibility(View.GONE);
        }


        // First load: isFirst true makes the callback build the tabs rather than refresh them.
        loadSections(mangaId, true);
    }

    /**
     * Builds one tab for each non-empty section list, in the fixed order words, rolls, episodes.
     * Each adapter is registered in adapters and adapterTypes in that same order, so tab position
     * n maps to adapterTypes.get(n). For example, with no words but rolls and episodes,
     * adapterTypes becomes [0, 2] and the second tab resolves to type 2. Does nothing while
     * sectionsEntity is null; if all three lists are empty, both collections stay empty and the
     * label view gets no tabs.
     */
    private void buildSectionTabs(Resources rs) {
        if (sectionsEntity != null) {
            adapters = new HashMap<>();
            adapterTypes = new ArrayList<>();
            LabelDescriptor ld = labelView.getDescriptor();
            ArrayList<String> tabs = new ArrayList<>();
            ArrayList<View> vs = new ArrayList<>();

            if (sectionsEntity.getMangaWords() != null && sectionsEntity.getMangaWords().size() > 0) {
                tabs.add(rs.getString(R.string.str_d_word));
                DownloadItemHolder itemHolder = new DownloadItemHolder(rs).inflate();
                GridView gridView = itemHolder.getGridView();
                View item = itemHolder.getItemView();
                // The third constructor argument is the type key this adapter is stored under;
                // setSectionType is then given the manga id.
                SectionAdapter sa = new SectionAdapter(this, gridView, 1);
                sa.setSectionType(mangaId);
                adapterTypes.add(1);
                adapters.put(1, sa);
                sa.setSectionClickListener(new SectionItemListener());

                // Stamps type 1 on every word section, so each item carries the same key its
                // adapter is stored under in adapters.
                setSectionType(sectionsEntity.getMangaWords(), 1);
                sa.addItems(sectionsEntity.getMangaWords());

                bindSortButtons(itemHolder, sa);

                // Shows the adapter's item count, for example "共12章" for twelve sections.
                itemHolder.getCountView().setText(
                        "共" + sa.getCount() + "章");
                gridView.setAdapter(sa);
                vs.add(item);
            }

            if (sectionsEntity.getMangaRolls() != null && sectionsEntity.getMangaRolls().size() > 0) {
                tabs.add(rs.getString(R.string.str_d_roll));
                DownloadItemHolder itemHolder = new DownloadItemHolder(rs).inflate();
                GridView gridView = itemHolder.getGridView();
                View item = itemHolder.getItemView();
                SectionAdapter sa = new SectionAdapter(this, gridView, 0);
                sa.setSectionType(mangaId);
                sa.setSectionClickListener(new SectionItemListener());

                setSectionType(sectionsEntity.getMangaRolls(), 0);
                adapterTypes.add(0);
                adapters.put(0, sa);
                sa.addItems(sectionsEntity.getMangaRolls());

                bindSortButtons(itemHolder, sa);

                itemHolder.getCountView().setText(
                        "共" + sa.getCount() + "章");
                gridView.setAdapter(sa);
                vs.add(item);
            }

            if (sectionsEntity.getMangaEpisode() != null && sectionsEntity.getMangaEpisode().size() > 0) {
                tabs.add(rs.getString(R.string.str_d_episode));
                DownloadItemHolder itemHolder = new DownloadItemHolder(rs).inflate();
                GridView gridView = itemHolder.getGridView();
                View item = itemHolder.getItemView();

                SectionAdapter sa = new SectionAdapter(this, gridView, 2);
                sa.setSectionType(mangaId);
                sa.setSectionClickListener(new SectionItemListener());

                setSectionType(sectionsEntity.getMangaEpisode(), 2);
                adapterTypes.add(2);

                adapters.put(2, sa);
                sa.addItems(sectionsEntity.getMangaEpisode());

                bindSortButtons(itemHolder, sa);

                itemHolder.getCountView().setText(
                        "共" + sa.getCount() + "章");
                gridView.setAdapter(sa);
                vs.add(item);
            }


            // Labels and views are paired by index, so both lists must be filled in the same tab
            // order.
            ld.setLabels(tabs);
            ld.setViews(vs);
            labelView.setDescriptor(ld);
            labelView.bindData();

        }
    }

    /**
     * All three sort controls share one behaviour, so tapping the text or either arrow flips the
     * order the same way.
     */
    private void bindSortButtons(final DownloadItemHolder itemHolder, final SectionAdapter sa) {
        setSortClickListener(itemHolder, itemHolder.getSortView(), sa);
        setSortClickListener(itemHolder, itemHolder.getSortLeftView(), sa);
        setSortClickListener(itemHolder, itemHolder.getSortRightView(), sa);
    }

    /**
     * Each tap reverses the adapter's list in place and flips the adapter's enabled flag, which
     * serves as the reversed marker that applySortOrder reads after a reload. The label is
     * compared with the increase string to choose the next state. If it reads increase, it
     * switches to decrease with the right arrow dark; otherwise it switches back, with the left
     * arrow dark.
     */
    private void setSortClickListener(final DownloadItemHolder itemHolder, View v, final SectionAdapter sa) {
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Collections.reverse(sa.getItems());
                sa.setEnabled(!sa.isEnabled());
                sa.notifyDataSetChanged();
                String text = StringUtils.safeToStringOrEmpty(itemHolder.getSortView()
                        .getText());
                if (text.equals(StringUtils
                        .safeToStringOrEmpty(getResources().getString(R.string.str_md_order_increase)))) {
                    itemHolder.getSortView().setText(R.string.str_md_order_decrease);
                    itemHolder.getSortLeftView().setImageResource(
                            R.mipmap.icon_sort_left_gray);
                    itemHolder.getSortRightView().setImageResource(
                            R.mipmap.icon_sort_right_black);
                } else {
                    itemHolder.getSortView().setText(R.string.str_md_order_increase);
                    itemHolder.getSortLeftView().setImageResource(
                            R.mipmap.icon_sort_left_black);
                    itemHolder.getSortRightView().setImageResource(
                            R.mipmap.icon_sort_right_gray);
                }
            }
        });
    }

    /**
     * Loads the section lists for a manga through ApiRequests.getSections. isFirst is false when
     * called from onResume; together with a cleared firstLoad and existing adapters, this makes
     * the result refresh the tabs in place instead of rebuilding them.
     */
    private void loadSections(final int mangaId, final boolean isFirst) {
        ApiRequests.getSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {

            @Override
            public void onPreExecute() {
                showLoading();
                super.onPreExecute();
            }

            @Override
            public GetSectionsBean onAsyncPreRequest() {
                // Supplies the locally cached sections, with read state, for this manga.
                return SectionCache.getSectionsWithReadState(mangaId);
            }

            @Override
            public boolean onAsyncIsNetWork() {
                // Age check: sections saved 30 minutes ago give a difference of 1,800,000 ms,
                // under the hour, so this returns false; after 61 minutes it returns true.
                // Math.abs also counts a saved time in the future as age.
                long cacheTime = SaveDataStore.getSectionLastUpdateTime(mangaId);
                return Math.abs(System.currentTimeMillis() - cacheTime) > CACHE_EXPIRE_MILLIS;
            }

            @Override
            public void onAsyncPreOriginal(String response) {
                // Stores the raw response and stamps its time, which is what the age check above
                // reads on the next load.
                SectionCache.saveSectionsJson(mangaId, response);
                SaveDataStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
            }

            @Override
            public GetSectionsEntity onAsyncCustomData(GetSectionsBean data, boolean isNet) {
                if (data == null) {
                    return null;
                }
                // Only network results feed the paid list into MangaPurchaseFlow's paid map, which
                // isNotAllowDownload consults, and into OfflineSectionStore.replaceItems for the
                // current user id.
                if (isNet) {
                    if (data.getPayedList() != null) {
                        MangaPurchaseFlow.setUserPaidMap(data.getPayedList(), mangaId);
                        OfflineSectionStore.replaceItems(UserSession.getUserId(), mangaId,
                                data.getPayedList());
                    }
                }
                // Turns the bean into the entity that onCustomData consumes; null data yields
                // null, and onCustomData then does nothing.
                return MangaSaveManager.buildSections(mangaId, data);
            }

            @Override
            public void onCustomData(Object data, boolean isNet) {
                if (data != null) {
                    sectionsEntity = (GetSectionsEntity) data;
                    // Refresh path, taken only on reloads after the tabs exist; otherwise the tabs
                    // are built from scratch and the confirm button is reset.
                    if (!isFirst && !firstLoad && adapters != null) {
                        // The select-all views change only when the server value differs from the
                        // current state, for example going from 0 to 1 shows the layout labelled
                        // select-all.
                        if (allSelected != (sectionsEntity.getIsDownloadSelectAll() == 1)) {
                            allSelected = sectionsEntity.getIsDownloadSelectAll() == 1;
                            if (allSelected) {
                                allDownloadLayout.setVisibility(View.VISIBLE);
                                allDownloadButton.setText(getString(R.string.str_select_all));
                                allDownloadIcon.setImageResource(R.mipmap.icon_down_all);
                            } else {
                                allDownloadLayout.setVisibility(View.GONE);
                            }
                        }
                        if (sectionsEntity != null && adapters != null) {
                            SectionAdapter adapter = adapters.get(1);
                            if (adapter != null) {
                                // The old items still hold the user's pending choices, which are
                                // carried over by section id before the adapter's list is
                                // replaced.
                                ArrayList<MangaSectionEntity> sections = (ArrayList<MangaSectionEntity>) adapter.getItems();
                                copySelectedState(sections, sectionsEntity.getMangaWords());
                                adapter.clearItems();
                                adapter.addItems(sectionsEntity.getMangaWords());
                                // New items arrive in the order loaded, so a tab the user had
                                // reversed is reversed again here.
                                applySortOrder(adapter);
                            }
                            adapter = adapters.get(0);
                            if (adapter != null) {
                                ArrayList<MangaSectionEntity> sections = (ArrayList<MangaSectionEntity>) adapter.getItems();
                                copySelectedState(sections, sectionsEntity.getMangaRolls());
                                adapter.clearItems();
                                adapter.addItems(sectionsEntity.getMangaRolls());
                                applySortOrder(adapter);
                            }
                            adapter = adapters.get(2);
                            if (adapter != null) {
                                ArrayList<MangaSectionEntity> sections = (ArrayList<MangaSectionEntity>) adapter.getItems();
                                copySelectedState(sections, sectionsEntity.getMangaEpisode());
                                adapter.clearItems();
                                adapter.addItems(sectionsEntity
                                        .getMangaEpisode());
                                applySortOrder(adapter);
                            }
                        }
                    } else {
                        if (allSelected != (sectionsEntity.getIsDownloadSelectAll() == 1)) {
                            allSelected = sectionsEntity.getIsDownloadSelectAll() == 1;
                            if (allSelected) {
                                allDownloadLayout.setVisibility(View.VISIBLE);
                                allDownloadButton.setText(getString(R.string.str_select_all));
                                allDownloadIcon.setImageResource(R.mipmap.icon_down_all);
                            } else {
                                allDownloadLayout.setVisibility(View.GONE);
                            }
                        }
                        // First build; sectionsEntity was assigned just above, so buildSectionTabs
                        // sees data here.
                        buildSectionTabs(getResources());
                        resetConfirmButton();
                    }
                    hideLoading();
                    // Cleared on both paths, so every later onResume reloads.
                    firstLoad = false;
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                // Failures also clear firstLoad, so the next onResume loads with isFirst false;
                // while adapters is still null, that load takes the build path.
                firstLoad = false;
                hideLoading();
            }

            @Override
            public void onFailure(HttpException arg0) {
                firstLoad = false;
                hideLoading();
            }
        });
    }

    /**
     * The adapter's enabled flag records that the user reversed this tab; when it is set, freshly
     * loaded items are reversed to match. Example: sections 1 to 20 load ascending, the user has
     * reversed the tab so the flag is true, and a reload delivering 1 to 20 again is turned into
     * 20 to 1.
     */
    private void applySortOrder(SectionAdapter adapter) {
        boolean enable = adapter.isEnabled();
        if (enable) {
            Collections.reverse(adapter.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the ids of old sections in offline state 7 that are selected, then applies that
     * record to each new section by its id. When nothing qualified, the new items are left exactly
     * as built.
     */
    private void copySelectedState(ArrayList<MangaSectionEntity> oldData, ArrayList<MangaSectionEntity> newData) {
        HashMap<Integer, Boolean> selectedList = new HashMap<Integer, Boolean>();
        for (MangaSectionEntity data : oldData) {
            if (data != null) {
                if (data.getOfflineState() == 7 && data.isSelect()) {
                    selectedList.put(data.getSectionId(), true);
                }
            }
        }
        if (selectedList.size() > 0) {
            for (MangaSectionEntity data : newData) {
                data.setIsSelect(selectedList.get(data.getSectionId()));
            }
        }
    }

    /**
     * Null lists are skipped; every section of a non-null list receives the same type.
     */
    private void setSectionType(ArrayList<MangaSectionEntity> items, int sectionType) {
        if (items != null) {
            for (MangaSectionEntity section : items) {
                section.setSectionType(sectionType);
            }
        }
    }


    @Override
    protected void initListeners() {

        // Switching tabs with a non-zero count in the confirm tag drops the pending choice: the
        // select-all label returns, the selection is cleared after 200 ms and the confirm button
        // is reset. With a zero count the switch changes nothing here.
        labelView.setLabelListener(new ClassifyView.LabelListener() {

            @Override
            public void onLabelSelected(int position) {
                if (StringUtils.parseIntOrZero(confirmButton.getTag()) != 0) {
                    if (allSelected) {
                        allDownloadButton.setText(getString(R.string.str_select_all));
                        allDownloadIcon.setImageResource(R.mipmap.icon_down_all);
                    }
                    // Deferred by 200 ms through the label view; clearSelection acts on whatever
                    // selectedAdapter is when it runs.
                    labelView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            clearSelection();
                        }
                    }, 200);
                    resetConfirmButton();
                }
            }
        });

        // Each view gets its own listener, and all of them dispatch on the view id inside
        // createClickListener.
        backIcon.setOnClickListener(createClickListener());
        offlineDetailView.setOnClickListener(createClickListener());
        confirmButton.setOnClickListener(createClickListener());
        confirmLayout.setOnClickListener(createClickListener());
        allDownloadLayout.setOnClickListener(createClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload that would repeat the one initViews started; later resumes refresh with
        // isFirst false.
        if (!firstLoad) {
            loadSections(mangaId, false);
        }
        // Paired with the unregister in onStop, so queue updates reach the items only while the
        // activity is between these two calls.
        DownloadStarter.getInstance(ManhuarenApplication.getInstance()).registerObserver(downloadListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DownloadStarter.getInstance(ManhuarenApplication.getInstance()).unregisterObserver(downloadListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Routes taps by view id. Back finishes. The underlined link opens OfflineDetailActivity with
     * activityType 1. The select-all layout toggles between selecting the visible tab and clearing
     * it. Both confirm views start confirmDownload.
     */
    @NonNull
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.tv_download) {
                    Intent intent = new Intent(DownloadActivity.this,
                            OfflineDetailActivity.class);
                    intent.putExtra("activityType", 1);
                    intent.putExtra("mangaId", mangaId);
                    intent.putExtra("mangaName", mangaName);
                    startActivity(intent);
                } else if (id == R.id.ll_all_download) {
                    if (allSelected) {
                        // The button's text doubles as the toggle state: the select-all text means
                        // this tap selects, the cancel text means it clears.
                        if (allDownloadButton.getText() == getString(R.string.str_select_all)) {
                            allDownloadButton.setText(getString(R.string.str_select_cancel_all));
                            allDownloadIcon.setImageResource(R.mipmap.icon_down_all_cancel);
                            selectAllInTab();
                            updateConfirmButton();
                        } else if (allDownloadButton.getText() == getString(R.string.str_select_cancel_all)) {
                            allDownloadButton.setText(getString(R.string.str_select_all));
                            allDownloadIcon.setImageResource(R.mipmap.icon_down_all);
                            clearSelection();
                            resetConfirmButton();
                        }
                    }
                } else if (id == R.id.btn_confirm_download || id == R.id.ll_confirm_download) {
                    confirmDownload();
                }
            }

        };
    }

    /**
     * Collects every selected section across all tabs, walking each adapter from last to first and
     * skipping states 4, 5 and 6. If any selected section has bit 0 of its authority set, the
     * whole batch goes through checkPurchase, or a login dialog when the user id is -1; otherwise
     * tasks are queued at once. On both success paths the select-all label is restored, the
     * selection cleared and the confirm button reset.
     */
    private void confirmDownload() {
        // 章节尚未加载时没有可下载的内容
        if (adapters == null) {
            return;
        }
        boolean isMustPay = false;
        final ArrayList<Integer> sectionIds = new ArrayList<Integer>();
        final ArrayList<MangaSectionEntity> sections = new ArrayList<MangaSectionEntity>();
        for (SectionAdapter adapter : adapters.values()) {
            for (int i = adapter.getCount() - 1; i >= 0; --i) {
                MangaSectionEntity section = adapter.getItem(i);
                if (section.getOfflineState() == 6
                        || section.getOfflineState() == 5
                        || section.getOfflineState() == 4) {
                    continue;
                }

                if (section.isSelect()) {
                    sections.add(section);
                    // Example: authority 3 has bit 0 set and sends the batch through purchase;
                    // authority 2 does not.
                    if ((section.getAuthority() & 0x01) == 1) {
                        isMustPay = true;
                    }
                    // sections and sectionIds grow together, so the ids sent for purchase match
                    // the sections later queued.
                    sectionIds.add(section.getSectionId());
                }
            }
        }

        if (isMustPay) {
            // A user id of -1 leads to the login dialog, and nothing is bought or queued.
            if (UserSession.getUserId() == -1) {
                MangaPurchaseFlow.showLoginRequiredDialog(this, null);
            } else {
                // This listener is passed to BatchPayDialog through checkPurchase and reused by
                // purchaseChapters and the recharge callback, so its four methods are the exits of
                // the purchase flow.
                checkPurchase(mangaId, sectionIds, new PaySuccessListener() {
                    // Set only when a recharge fails, so the onPayCancel that follows clears the
                    // selection; cancels from other paths leave the selection in place.
                    boolean pendingRetry = false;

                    @Override
                    public void onPaySuccess() {
                        showToast("添加下载任务成功啦！");
                        addDownloadTasks(true, sections);
                        if (allDownloadButton.getText() == getString(R.string.str_select_cancel_all)) {
                            allDownloadButton.setText(getString(R.string.str_select_all));
                            allDownloadIcon.setImageResource(R.mipmap.icon_down_all);
                        }
                        clearSelection();
                        resetConfirmButton();
                    }

                    @Override
                    public void onPayCancel() {
                        if (pendingRetry) {
                            pendingRetry = false;
                            clearSelection();
                            resetConfirmButton();
                        }
                    }

                    @Override
                    public void onRetryPurchase() {
                        // Buys the same chapter ids; purchaseChapters reports back to this
                        // listener.
                        purchaseChapters(mangaId, sectionIds, this);
                    }

                    @Override
                    public void onNeedRecharge() {
                        // Kept so the recharge callbacks below can reach this listener rather than
                        // the PayHelper callback they are written in.
                        final PaySuccessListener listener = this;
                        PayHelper.startRecharge(DownloadActivity.this, new PayHelper.PayCallback() {
                            @Override
                            public void onPaySuccess() {
                                // The stored callback is cleared first, then the purchase is
                                // attempted again with the same ids.
                                PayHelper.clearCallback();
                                purchaseChapters(mangaId, sectionIds,
                                        listener);
                            }

                            @Override
                            public void onPayFailure() {
                                PayHelper.clearCallback();
                                // Marks the cancel so onPayCancel clears the selection and the
                                // confirm button.
                                pendingRetry = true;
                                listener.onPayCancel();
                            }
                        });
                    }
                });
            }
        } else {
            // No section in the batch has the authority bit, so tasks are queued without asking
            // the server.
            showToast("添加下载任务成功啦！");
            addDownloadTasks(false, sections);
            if (allDownloadButton.getText() == getString(R.string.str_select_cancel_all)) {
                allDownloadButton.setText(getString(R.string.str_select_all));
                allDownloadIcon.setImageResource(R.mipmap.icon_down_all);
            }
            clearSelection();
            resetConfirmButton();
        }
    }

    /**
     * For each section, when the batch was paid for and the section has the authority bit, it is
     * marked paid through MangaPurchaseFlow. Then one download task is added for it, its select
     * flag is cleared and its offline state is set to 5, which the selection loops skip.
     * Afterwards the sections are saved for this manga and every adapter is redrawn; an empty list
     * only saves and redraws.
     */
    private void addDownloadTasks(boolean isMustPay,
                                  ArrayList<MangaSectionEntity> sectionEntities) {
        for (MangaSectionEntity section : sectionEntities) {
            if (isMustPay) {
                if ((section.getAuthority() & 0x01) == 1) {
                    MangaPurchaseFlow.markSectionPaid(mangaId, section.getSectionId());
                }
            }
            DownloadStarter.getInstance(ManhuarenApplication.getInstance()).addDownloadTasks(mangaId, new int[]{section.getSectionId()});
            section.setIsSelect(false);
            section.setOfflineState(5);
        }
        MangaSaveManager.saveSections(mangaId, mangaName, "",
                sectionEntities);
        if (adapters != null) {
            for (SectionAdapter adapter : adapters.values()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deselects the sections of selectedAdapter other than those in states 4, 5 and 6, drops its
     * range anchor and forgets the adapter, so a second call does nothing. Other tabs keep their
     * selections.
     */
    final void clearSelection() {
        if (selectedAdapter != null) {
            for (int i = 0; i < selectedAdapter.getCount(); ++i) {
                MangaSectionEntity section = selectedAdapter.getItem(i);
                if (section.isSelect()) {
                    if (section.getOfflineState() == 6
                            || section.getOfflineState() == 5
                            || section.getOfflineState() == 4) {
                    } else {
                        section.setIsSelect(false);
                    }
                }
            }
            // Clearing the anchor keeps a later tap in this tab from completing a range that began
            // before the clear.
            selectedAdapter.setHighlightedPosition(-1);
            selectedAdapter.notifyDataSetChanged();

            selectedAdapter = null;
        }
    }

    /**
     * Selects every eligible section of the visible tab, using the label position as an index into
     * adapterTypes to get the type key. Sections barred by isNotAllowDownload are deselected with
     * a toast, and states 4, 5 and 6 are left untouched. The tab becomes selectedAdapter so
     * clearSelection can undo it. Nothing happens before the tabs exist or when the position is
     * past the end of adapterTypes.
     */
    private void selectAllInTab() {
        if (adapters != null && !StringUtils.isEmptyList(adapterTypes)
                && labelView.getPosition() < adapterTypes.size()) {
            int sectionType = adapterTypes.get(labelView.getPosition());
            SectionAdapter adapter = adapters.get(sectionType);
            if (adapter != null) {
                for (int index = 0; index < adapter.getCount(); index++) {
                    MangaSectionEntity sectionEntity = adapter
                            .getItem(index);
                    if (isNotAllowDownload(sectionEntity)) {
                        showNotAllowedToast();
                        sectionEntity.setIsSelect(false);
                    } else {
                        if (sectionEntity.getOfflineState() == 6
                                || sectionEntity.getOfflineState() == 5
                                || sectionEntity.getOfflineState() == 4) {
                            continue;
                        }

                        sectionEntity.setIsSelect(true);
                    }
                }

                selectedAdapter = adapter;

                // Any pending anchor is dropped, so the next tap starts a new range.
                selectedAdapter.setHighlightedPosition(-1);
                selectedAdapter.notifyDataSetChanged();
            }

        }
    }

    private void checkSelectedSections() {
        for (SectionAdapter adapter : adapters.values()) {
            for (int i = 0; i < adapter.getCount(); ++i) {
                MangaSectionEntity section = adapter.getItem(i);
                if (section.getOfflineState() == 6
                        || section.getOfflineState() == 5
                        || section.getOfflineState() == 4) {
                    continue;
                }
                if (section.isSelect()) {
                    break;
                }
            }
        }
    }

    private void showNotAllowedToast() {
        showToast("作品限免中,不支持下载");
    }

    /**
     * Recounts the selection over the three tabs, threading the running total through
     * countSelectedInTab, stores it in the confirm tag and enables the button when it is positive;
     * zero falls back to resetConfirmButton. Example: 2 selected words and 3 selected episodes
     * give a tag of 5.
     */
    private void updateConfirmButton() {
        int selectedCount = 0;
        selectedCount = countSelectedInTab(selectedCount, 1);
        selectedCount = countSelectedInTab(selectedCount, 0);
        selectedCount = countSelectedInTab(selectedCount, 2);

        confirmButton.setTag(selectedCount);
        sectionCountView.setText(selectedCount + "");
        if (selectedCount > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText(R.string.str_download);
            confirmIcon.setImageResource(R.mipmap.icon_down_bai);
            confirmLayout.setBackgroundResource((R.drawable.btn_confirm_download_select));
            confirmButton.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            resetConfirmButton();
        }
    }

    /**
     * Adds to the given total the selected sections in state 7 of the tab with this type; a type
     * without a tab adds nothing.
     */
    private int countSelectedInTab(int selectedCount, int sectionType) {
        if (adapters.get(sectionType) != null) {
            for (MangaSectionEntity section : adapters.get(sectionType).getItems()) {
                if (section.getOfflineState() == 7) {
                    if (section.isSelect()) {
                        selectedCount++;
                    }
                }
            }
        }
        return selectedCount;
    }

    /**
     * Returns the confirm controls to the empty state: tag 0, count 0 and button disabled, which
     * is the value the tap handlers expect when they read the tag.
     */
    final void resetConfirmButton() {
        confirmButton.setTag(0);
        sectionCountView.setText("0");
        confirmButton.setEnabled(false);
        confirmButton.setText("请选择章节");
        confirmIcon.setImageResource(R.mipmap.icon_down_hui);
        confirmLayout.setBackgroundResource((R.drawable.btn_confirm_download_normal_hui));
        confirmButton.setTextColor(getResources().getColor(R.color.color_cr_2));
    }

    /**
     * Created on first use and reused for later cancel prompts.
     */
    private DownloadDialog cancelDialog;

    /**
     * Asks whether to cancel a queued or running download. The cancel button is wired once when
     * the dialog is created; the confirm button is rewired every time because it captures this
     * adapter and section. On confirm, if DownloadStarter.saveDownloadTasks returns true, the
     * section returns to state 7, its saved data is deleted and the grid redraws. A false result
     * shows the too-frequent-tap toast.
     */
    private void showCancelDownloadDialog(final SectionAdapter adapter, final MangaSectionEntity entity) {
        if (cancelDialog == null) {
            cancelDialog = new DownloadDialog(this);

            cancelDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
        }
        // The message embeds the current progress, for example "25%".
        cancelDialog.setInfo(Html.fromHtml(getString(R.string.str_download_cancel, calcProgressPercent(100.0F, entity) + "%")));
        cancelDialog.setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
                if (DownloadStarter.getInstance(ManhuarenApplication.getInstance()).saveDownloadTasks(mangaId, entity.getSectionId())) {
                    entity.setOfflineState(7);
                    adapter.notifyDataSetChanged();
                    MangaSaveManager.deleteSection(mangaId, entity.getSectionId());
                } else {
                    showToast(getString(R.string.str_download_often_click));
                }
            }
        });

        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            cancelDialog.show();
        }
    }

    /**
     * Integer percent of pages done: curCount 30 of count 120 with maxPercent 100 gives 30 * 100 /
     * 120 = 25. The cast truncates, so 119 of 120 gives 99.
     */
    private int calcProgressPercent(float maxPercent, MangaSectionEntity entity) {
        return (int) (entity.getCurCount() * maxPercent / entity.getCount());
    }

    /**
     * Completes a range selection from the adapter's highlighted anchor to position, inclusive, in
     * either direction. Barred sections are deselected with a toast, states 4, 5 and 6 are
     * skipped, and the walk stops with a toast once the tab has 15 selected. Example: anchor 10
     * and a tap at 3 visit 10, 9 and so on down to 3; if 12 sections outside the range were
     * selected, 10, 9 and 8 get selected and the walk stops at 7. Afterwards the anchor is cleared
     * and an event is logged. Without an anchor, or with a tap on the anchor itself, nothing
     * happens.
     */
    private void selectRange(SectionAdapter adapter, int position) {
        if (adapter != null) {
            if (adapter.getHighlightedPosition() != -1) {
                if (adapter.getHighlightedPosition() != position) {
                    if (adapter.getHighlightedPosition() > position) {
                        for (int index = adapter.getHighlightedPosition(); index >= position; index--) {
                            MangaSectionEntity sectionEntity = adapter
                                    .getItem(index);
                            if (isNotAllowDownload(sectionEntity)) {
                                showNotAllowedToast();
                                sectionEntity.setIsSelect(false);
                            } else {
                                if (sectionEntity.getOfflineState() == 6
                                        || sectionEntity.getOfflineState() == 5
                                        || sectionEntity.getOfflineState() == 4) {
                                    continue;
                                }
                                // The count is taken before each selection, so the range adds
                                // nothing once this tab already has 15 selected.
                                if (countSelected(adapter) >= 15) {
                                    ToastUtils.showContextText(this,
                                            getString(R.string.str_d_rang_select_max));
                                    break;
                                }
                                sectionEntity.setIsSelect(true);
                            }
                        }
                    } else if (adapter.getHighlightedPosition() < position) {
                        for (int index = adapter.getHighlightedPosition(); index <= position; index++) {
                            MangaSectionEntity sectionEntity = adapter
                                    .getItem(index);
                            if (isNotAllowDownload(sectionEntity)) {
                                showNotAllowedToast();
                                sectionEntity.setIsSelect(false);
                            } else {
                                if (sectionEntity.getOfflineState() == 6
                                        || sectionEntity.getOfflineState() == 5
                                        || sectionEntity.getOfflineState() == 4) {
                                    continue;
                                }
                                if (countSelected(adapter) >= 15) {
                                    ToastUtils.showContextText(this,
                                            getString(R.string.str_d_rang_select_max));
                                    break;
                                }
                                sectionEntity.setIsSelect(true);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setHighlightedPosition(-1);
                    UmengEvents.trackDownloadSelectRange(this);
                }
            }
        }
    }

    /**
     * Counts the selected sections of one adapter, ignoring states 4, 5 and 6; this is the figure
     * the 15-section limit is checked against.
     */
    private int countSelected(SectionAdapter adapter) {
        int count = 0;
        for (int index = 0; index < adapter.getCount(); index++) {
            MangaSectionEntity sectionEntity = adapter
                    .getItem(index);
            if (sectionEntity.getOfflineState() == 6
                    || sectionEntity.getOfflineState() == 5
                    || sectionEntity.getOfflineState() == 4) {
                continue;
            }
            if (sectionEntity.isSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Decides whether a section is barred from download; a null section is not barred. Without a
     * paid map, the section's isNoAllowDownload value decides, and 1 bars it. With a paid map, a
     * value of 1 stored under this manga and the section id as a string allows the section
     * whatever that value is; a missing or different entry falls back to it. Example: section 42
     * with isNoAllowDownload 1 and a paid entry "42" → 1 gives false.
     */
    private boolean isNotAllowDownload(MangaSectionEntity section) {
        return section != null ?
                (MangaPurchaseFlow.getUserPaidMap() == null
                        ? section.getIsNoAllowDownload() == 1
                        : MangaPurchaseFlow.getUserPaidMap().get(mangaId) != null
                        && MangaPurchaseFlow.getUserPaidMap().get(mangaId).get(section.getSectionId() + "") != null
                        && 1 == MangaPurchaseFlow.getUserPaidMap().get(mangaId).get(section.getSectionId() + "")
                        ? false
                        : section.getIsNoAllowDownload() == 1)
                : false;
    }

    //监听章节下载进度
    DownQueueObserver downloadListener = new DownQueueObserver() {
        // When an update belongs to this manga, it is applied to every item with the matching
        // section id, across all tabs. Total size, state and done size are copied onto the
        // section, and only that row is refreshed. Updates arriving before the tabs exist are
        // dropped.
        @Override
        public void onQueueChanged(DownloadManager.DownQueueBean queueBean) {
            if (queueBean != null) {
                int mangaId = queueBean.mangaId;
                if (DownloadActivity.this.mangaId == mangaId && adapters != null) {
                    int sectionId = queueBean.sectionId;
                    int offlineState = queueBean.downloadState;
                    int total = queueBean.downloadSize;
                    int downed = queueBean.doneSize;
                    for (Map.Entry<Integer, SectionAdapter> entry : adapters.entrySet()) {
                        SectionAdapter adapter = entry.getValue();
                        if (adapter != null) {
                            for (int i = 0; i < adapter.getItems().size(); i++) {
                                MangaSectionEntity section = adapter.getItem(i);
                                if (sectionId == section.getSectionId()) {
                                    section.setCount(total);
                                    section.setOfflineState(offlineState);
                                    section.setCurCount(downed);
                                    adapter.refreshItem(i, section);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles taps on a section cell. sectionType picks the adapter, which also becomes
     * selectedAdapter.
     */
    private class SectionItemListener implements SectionViewNew.SectionClickListener {

        @Override
        public void onSectionClick(MangaSectionEntity entity, int sectionType, int position) {
            if (adapters != null && entity != null) {
                if (adapters.containsKey(sectionType)) {
                    SectionAdapter adapter = adapters.get(sectionType);
                    if (adapter != null) {
                        selectedAdapter = adapter;
                        // This branch acts by offline state. State 6 opens the reader when
                        // MangaCache confirms the chapter exists locally. States 4 and 5 ask
                        // whether to cancel. Any other state adjusts the count from the section's
                        // select flag.
                        if (!selectMode) {
                            // 已下载的章节在本地存在时直接打开阅读
                            if (entity.getOfflineState() == 6) {
                                boolean isExist = MangaCache.ensureLocalChapter(mangaId, entity.getSectionId());
                                if (isExist) {
                                    Intent intent = new Intent(
                                            DownloadActivity.this,
                                            ReadActivity.class);
                                    intent.putExtra("mangaId", mangaId);
                                    intent.putExtra("sectionId", entity.getSectionId());
                                    intent.putExtra("isMustPay", MustPayUtils.getMustPay(mangaId));
                                    startActivity(intent);
                                }
                            } else if (entity.getOfflineState() == 4 || entity.getOfflineState() == 5) {
                                showCancelDownloadDialog(adapter, entity);
                            } else {
                                if (isNotAllowDownload(entity)) {
                                    showNotAllowedToast();
                                    entity.setIsSelect(false);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Only state 7 changes the count: a selected section adds one
                                    // to the tag and a deselected one subtracts one, so a tag of 2
                                    // becomes 3 on a select. The button then enables above zero or
                                    // resets.
                                    if (entity.getOfflineState() == 7) {
                                        int selectedCount;
                                        if (entity.isSelect()) {
                                            selectedCount = StringUtils.parseIntOrZero(confirmButton
                                                    .getTag()) + 1;
                                        } else {
                                            selectedCount = StringUtils.parseIntOrZero(confirmButton
                                                    .getTag()) - 1;
                                        }
                                        confirmButton.setTag(selectedCount);
                                        sectionCountView.setText(selectedCount + "");
                                        if (StringUtils.parseIntOrZero(confirmButton.getTag()) > 0) {
                                            confirmButton.setEnabled(true);
                                            confirmButton.setText(R.string.str_download);
                                            confirmLayout.setBackgroundResource(((R.drawable.btn_confirm_download_select)));
                                            confirmIcon.setImageResource(R.mipmap.icon_down_bai);
                                            confirmButton.setTextColor(getResources().getColor(R.color.color_white));
                                        } else {
                                            resetConfirmButton();
                                        }
                                    }
                                }
                            }
                        } else {
                            // Selection mode. A barred section is deselected with a toast and the
                            // anchor cleared. A selected section becomes the range anchor if none
                            // is set and the tab has fewer than 15 selected; otherwise only an
                            // event is logged. With an anchor already set, the tap completes a
                            // range through selectRange. A deselected section just clears the
                            // anchor. The confirm count is recomputed after each case that is not
                            // barred.
                            if (isNotAllowDownload(entity)) {
                                showNotAllowedToast();
                                entity.setIsSelect(false);
                                adapter.setHighlightedPosition(-1);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (entity.isSelect()) {
                                    if (adapter.getHighlightedPosition() == -1) {
                                        if (countSelected(adapter) < 15) {
                                            adapter.setHighlightedPosition(position);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            UmengEvents.trackDownloadSelect(DownloadActivity.this);
                                        }
                                    } else {
                                        // Cleared first so it does not count toward the 15 limit
                                        // before selectRange selects it again as the end of the
                                        // range.
                                        entity.setIsSelect(false);
                                        selectRange(adapter, position);
                                    }
                                } else {
                                    adapter.setHighlightedPosition(-1);
                                    adapter.notifyDataSetChanged();
                                }
                                updateConfirmButton();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Long presses are ignored.
         */
        @Override
        public void onSectionLongClick(MangaSectionEntity entity, int position, int sectionType) {
        }
    }

    /**
     * Holds the views of one inflated tab page. inflate must run before any getter, since the
     * fields stay null until then.
     */
    private class DownloadItemHolder {
        private View itemView;
        private GridView gridView;
        private TextView countView;
        private TextView sortView;
        private ImageView sortLeftView;
        private ImageView sortRightView;
        private Resources resources;

        public DownloadItemHolder(Resources rs) {
            resources = rs;
        }

        public View getItemView() {
            return itemView;
        }

        public GridView getGridView() {
            return gridView;
        }

        public TextView getCountView() {
            return countView;
        }

        public TextView getSortView() {
            return sortView;
        }

        public ImageView getSortLeftView() {
            return sortLeftView;
        }

        public ImageView getSortRightView() {
            return sortRightView;
        }

        public DownloadItemHolder inflate() {
            itemView = RelativeLayout.inflate(
                    DownloadActivity.this, R.layout.ll_download_item, null);
            // Adds top padding of the space_10 dimension before the child views are looked up; the
            // method returns this so construction chains as new DownloadItemHolder(rs).inflate().
            itemView.setPadding(0, (int) resources.getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0);
            countView = (TextView) itemView.findViewById(R.id.tv_section_count);
            sortView = (TextView) itemView.findViewById(R.id.tv_sort);
            sortLeftView = (ImageView) itemView.findViewById(R.id.iv_sort_left);
            sortRightView = (ImageView) itemView.findViewById(R.id.iv_sort_right);
            gridView = (GridView) itemView.findViewById(R.id.gv_download);
            return this;
        }
    }

    /**
     * Callbacks of the paid download flow. BatchPayDialog receives them through setCallback, and
     * checkPurchase, purchaseChapters and the recharge result call into them.
     */
    public interface PaySuccessListener {

        void onPaySuccess();

        void onPayCancel();

        void onRetryPurchase();

        void onNeedRecharge();
    }

    /**
     * Created lazily by checkPurchase and reused for later payments.
     */
    BatchPayDialog payDialog;

    /**
     * Asks the server what downloading the given chapters costs, then reacts to the account status
     * it returns. Statuses 0, 1 and 4 go straight to onPaySuccess, and 4 also shows the
     * pay-success toast. Status 2 shows the batch pay dialog in recharge mode, and 3 shows it
     * without recharge mode. Status -1 shows a service-error toast. A missing account or chapter
     * block, any other status, or an error only hides the loading view.
     */
    private void checkPurchase(final int mangaId, final ArrayList<Integer> chapterIds, final PaySuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId);
        params.put("chapterIds", chapterIds);

        ApiRequests.getMoreDownChapterNeedCost(params, new MHRCallbackListener<GetMoreDownChapterNeedCostBean>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public void onSuccess(GetMoreDownChapterNeedCostBean data) {
                hideLoading();
                if (data != null && data.getUserAccountInfo() != null
                        && data.getDownpaychapter() != null) {
                    int status = data.getUserAccountInfo().getStatus();
                    if (4 == status) {//支付成功
                        ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                    }

                    if (1 == status
                            || 4 == status
                            || 0 == status) {
                        // A null listener ends the flow here, after the toast for status 4.
                        if (null == listener) {
                            return;
                        }
                        listener.onPaySuccess();
                    } else if (2 == status) {
                        if (payDialog == null) {
                            payDialog = new BatchPayDialog(DownloadActivity.this);
                        }
                        // The first figure is the number of chapters requested; the rest are the
                        // server's cost and balance fields.
                        payDialog.showPayInfo(chapterIds.size(),
                                data.getDownpaychapter().getChapterCount(), data.getDownpaychapter().getMangaCoin(), data.getUserAccountInfo().getRemainingMangaCoin(),
                                data.getUserAccountInfo().getRemainingGiftCoin(), data.getChargeStrategy(),data.getShowPromotionTimeType(),data.getPromotionDescription(),data.getPromotionEndTime(),data.getDownpaychapter().getOriginalMangaCoin()
                        );
                        payDialog.setRechargeMode(true);
                        payDialog.setCallback(listener);
                        payDialog.show();
                    } else if (3 == status) {
                        if (payDialog == null) {
                            payDialog = new BatchPayDialog(DownloadActivity.this);
                        }

                        // Status 3 passes the remaining manga coins as the user's total through
                        // this local; status 2 passes the same field inline.
                        int userCoinTotal = data.getUserAccountInfo().getRemainingMangaCoin();

                        payDialog.showPayInfo(chapterIds.size(),
                                data.getDownpaychapter().getChapterCount(), data.getDownpaychapter().getMangaCoin(),
                                userCoinTotal, data.getUserAccountInfo().getRemainingGiftCoin(), data.getChargeStrategy(),data.getShowPromotionTimeType(),data.getPromotionDescription(),data.getPromotionEndTime(),data.getDownpaychapter().getOriginalMangaCoin());

                        payDialog.setRechargeMode(false);
                        payDialog.setCallback(listener);
                        payDialog.show();
                    } else if (-1 == status) {
                        ToastUtils.showText(ManhuarenApplication.getInstance().getString(
                                R.string.str_dialog_pay_service_error));
                    }
                }

            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                hideLoading();
            }

            @Override
            public void onFailure(HttpException arg0) {
                hideLoading();
            }
        });
    }

    /**
     * Buys the chapters and reports through the listener. Status 1 shows success and calls
     * onPaySuccess. Statuses 0 and 2 show the no-coin or service-error toast and call onPayCancel.
     * A null body, a custom error or a network failure also cancel, while any other status calls
     * nothing. With a null listener, only the toasts remain.
     */
    public void purchaseChapters(final int mangaId, final ArrayList<Integer> chapterIds, final PaySuccessListener listener) {
        ApiRequests.purchaseChapter(mangaId,
                (Integer[]) chapterIds.toArray(new Integer[chapterIds.size()]),
                new MHRCallbackListener<PurchaseChapterBean>() {

                    @Override
                    public void onSuccess(PurchaseChapterBean data) {
                        if (data == null) {
                            payCancel();
                        } else if (data.getStatus() == 0) {
                            ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
                            payCancel();
                        } else if (data.getStatus() == 1) {
                            ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                            if (listener != null) {
                                listener.onPaySuccess();
                            }
                        } else if (data.getStatus() == 2) {
                            ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                            payCancel();
                        }
                    }

                    private void payCancel() {
                        if (listener != null) {
                            listener.onPayCancel();
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMessage) {
                        // Shows the server's message, or a generic purchase-failed text when that
                        // message is blank.
                        ToastUtils.showText(StringUtils.defaultIfBlank(errorMessage, "购买失败"));
                        payCancel();
                    }

                    @Override
                    public void onFailure(HttpException arg0) {
                        ToastUtils.showText("购买失败");
                        payCancel();
                    }

                });
    }

}
