/*
 * Shows a manga's chapter list as a full-height dialog that slides in from the right, with up to
 * three pages (words, rolls, episodes) in a ViewPager under a tab row and a moving indicator.
 * Showing the dialog runs loadSections, which supplies a cached section list, checks whether that
 * cache is older than an hour, and passes each built GetSectionsEntity to refreshData. refreshData
 * either refills existing adapters or inflates one ListView page per non-empty list, then
 * updateTabs and a posted indicator step line the tabs up with the pages. Page swipes, tab clicks
 * and the shared sort control all work through currentTab, which indexes the page list, tabViews
 * and sortButtons alike.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.activities.OfflineDetailActivity;
import com.soltetia.cartoon.adapter.KeepAlivePagerAdapter;
import com.soltetia.cartoon.adapter.SectionListAdapter;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.SectionViewNew;
import com.soltetia.cartoon.common.view.subview.AdsViewPager;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.MangaPurchaseFlow;
import com.soltetia.cartoon.module.save.MangaSaveManager;
import com.soltetia.cartoon.module.save.OfflineSectionStore;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.SectionCache;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor, initViews and the listener overrides set this up; loading on show needs mangaId
 * above 0, so setMangaInfo must be called before show.
 */
public class SectionListDialog extends BaseDialog implements View.OnClickListener {

    private AdsViewPager pager;// 页卡内容

    private ImageView backButton;// 返回按钮
    private TextView titleView;// 标题


    private String title;

    private String mangaName;

    private boolean horizontal;
    private ArrayList<View> pageViews;
    /**
     * TYPE_ROLL_UNUSED and TYPE_ROLL both equal 0, and TYPE_WORD and TYPE_EPISODE both equal 1, so
     * every showType or dialogType check below compares only these two values, whichever name it
     * uses.
     */
    public  static final int TYPE_ROLL_UNUSED=0;
    public static final int TYPE_WORD=1;
    /**
     * Index into the pager's pages, tabViews and sortButtons at once; onPageSelected and
     * refreshData set it, and the sort handler reads it to pick the list to reverse.
     */
    private int currentTab = 0;//当前tab的索引
    private LinearLayout contentLayout;
    /**
     * Width of one tab slot in pixels, set to contentLayout's width divided by the page count once
     * layout has run; until then it stays 1.
     */
    private int indicatorWidth=1;
    private LinearLayout wordLayout;
    private LinearLayout rollLayout;
    private LinearLayout episodeLayout;
    private TextView wordTab;
    private TextView rollTab;
    private TextView episodeTab;
    private View divider;
    private View indicatorView;
    private TextView sortTab;//排序
    private ImageView sortLeftIcon;
    private ImageView sortRightIcon;
    public  static final int TYPE_EPISODE=1;
    public  static final int TYPE_ROLL=0;
    /**
     * Tab labels in page order, rebuilt by updateTabs for each non-empty list; selectTab calls and
     * onPageSelected index it by page position.
     */
    private ArrayList<TextView> tabViews = new ArrayList<TextView>();
    public int showType = TYPE_ROLL;
    public int dialogType = TYPE_ROLL;
    /**
     * One order label per page, in page order; each label's tag is that page's sectionAdapters
     * key, which is how the sort handler finds the adapter behind the current page.
     */
    private ArrayList<TextView> sortButtons = new ArrayList<TextView>();
    /**
     * Stays -1 until setMangaInfo; the show listener loads sections only when this is above 0.
     */
    private int mangaId = -1;
    private int selectedSectionId = -1;
    /**
     * Keys are fixed per list type, not page index: 1 words, 0 rolls, 2 episodes. With only rolls
     * and episodes present, page 0 uses key 0 and page 1 uses key 2. The map is never cleared, so
     * an adapter from an earlier load stays here even if its list is now empty.
     */
    private HashMap<Integer, SectionListAdapter> sectionAdapters = new HashMap<Integer, SectionListAdapter>();//各种适配器
    /**
     * Holds each page's ListView under the same keys as sectionAdapters.
     */
    private HashMap<Integer, ListView> sectionListViews=new HashMap<Integer, ListView>();
    private GetSectionsEntity sectionsEntity;

    // 管理多viewpage 的adapter
    private KeepAlivePagerAdapter pagerAdapter;
    /**
     * Set by setupWindow from the screen size and replaced by the pager's real width during
     * swipes; it is the divisor that turns swiped pixels into indicator movement.
     */
    private int pageWidth = 0;//页面的宽度
    /**
     * Page to open on the next rebuild; setCurrentPosition sets it before show and onPageSelected
     * keeps it in step, so a rebuild reopens the page last viewed.
     */
    private int currentPosition = TYPE_ROLL_UNUSED;
    private SectionViewNew.SectionClickListener sectionClickListener;

    public SectionListDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    public SectionListDialog(Context context, int dialogType, int showType) {
        // dialogType picks the layout: 0 inflates dialog_d_sections, any other value
        // dialog_r_section_new; both must provide every view id initViews looks up.
        super(context, R.style.dialogStyle, dialogType == TYPE_ROLL ? R.layout.dialog_d_sections : R.layout.dialog_r_section_new);
        this.showType = showType;
        this.dialogType = dialogType;
        // setupInitialState touches divider, so the views must already be bound when the
        // constructor reaches this call.
        setupInitialState();
        setCanceledOnTouchOutside(true);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }


    public void setMangaInfo(int mangaId, String mangaName) {
        this.mangaId = mangaId;
        this.mangaName = mangaName;
        this.title = mangaName;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setCurrentSection(int sectionId) {
        this.selectedSectionId = sectionId;
    }

    public int getMangaId() {
        return mangaId;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        // Re-running setupWindow recomputes pageWidth for the new orientation flag.
        setupWindow();
    }


    public void showForSection(int sectionId) {
        this.selectedSectionId = sectionId;
        show();

    }

    /**
     * Every adapter in the map, including ones kept from earlier loads, is told to redraw before
     * the dialog appears, so item changes made while hidden are shown; the divider is hidden for
     * either showType. The section load itself starts in the show listener, not here.
     */
    @Override
    public void show() {
        if (TYPE_EPISODE == showType) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.GONE);
        }
        for (Map.Entry<Integer, SectionListAdapter> entry : sectionAdapters.entrySet()) {
            if (entry.getValue() != null) {

                SectionListAdapter tSectionListAdapter = entry.getValue();
                if (tSectionListAdapter != null) {
                    tSectionListAdapter.notifyDataSetChanged();
                }
            }
        }

        super.show();

    }

    public void setSectionClickListener(SectionViewNew.SectionClickListener sectionClickListener) {
        this.sectionClickListener = sectionClickListener;
    }


    @Override
    protected int getLayoutId(int layoutId) {
        return layoutId;
    }

    @Override
    protected void initViews() {

        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("章節目錄");
        backButton.setImageResource(R.mipmap.icon_black_back);


        pager = (AdsViewPager) findViewById(R.id.vp_container);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        wordLayout = (LinearLayout) findViewById(R.id.ll_word);
        rollLayout = (LinearLayout) findViewById(R.id.ll_roll);
        episodeLayout = (LinearLayout) findViewById(R.id.ll_episode);
        wordTab = (TextView) findViewById(R.id.rb_word);
        rollTab = (TextView) findViewById(R.id.rb_roll);
        episodeTab = (TextView) findViewById(R.id.rb_episode);
        divider = findViewById(R.id.line);

        sortTab = (TextView) findViewById(R.id.tv_sort);
        sortLeftIcon = (ImageView) findViewById(R.id.iv_sort_left);
        sortRightIcon = (ImageView) findViewById(R.id.iv_sort_right);
        indicatorView = findViewById(R.id.v_label_line);
        // Passing null still installs the wrapping listeners below, so the load on show happens
        // even when no caller ever sets a listener.
        setOnShowListener(null);
        setOnDismissListener(null);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * The same handler goes on the label and both icons, so tapping any of them flips the current
     * page. It reverses the adapter's item list in place, then picks the new direction from the
     * label text: increase becomes decrease with the right icon dark, anything else becomes
     * increase with the left icon dark. The page's own order label gets the same text so
     * onPageSelected can restore it later.
     */
    private void bindSortClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers taps before any page has loaded, when sortButtons is empty.
                if (currentTab >= sortButtons.size()) {
                    return;
                }
                // The tag is the Integer key stored in refreshData, so this lookup returns the
                // adapter of the page now shown.
                SectionListAdapter adapter = sectionAdapters.get(sortButtons.get(currentTab).getTag());
                Collections.reverse(adapter.getItems());
                adapter.notifyDataSetChanged();
                // Compares the label text with the increase string from the resources.
                if (getContext().getResources().getString(R.string.str_md_order_increase).equals(sortTab.getText().toString())) {
                    sortTab.setText(R.string.str_md_order_decrease);
                    sortButtons.get(currentTab).setText(R.string.str_md_order_decrease);
                    sortLeftIcon.setImageResource(R.mipmap.icon_sort_left_gray);
                    sortRightIcon.setImageResource(R.mipmap.icon_sort_right_black);
                } else {
                    sortButtons.get(currentTab).setText(R.string.str_md_order_increase);
                    sortTab.setText(R.string.str_md_order_increase);
                    sortLeftIcon.setImageResource(R.mipmap.icon_sort_left_black);
                    sortRightIcon.setImageResource(R.mipmap.icon_sort_right_gray);
                }
            }
        });
    }

    @Override
    public void setOnShowListener(final OnShowListener listener) {
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (showType == TYPE_EPISODE) {

                }
                if (mangaId > 0) {
                    loadSections(mangaId);
                }
                if (listener != null) {
                    listener.onShow(dialogInterface);
                }
            }
        });
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (showType == TYPE_EPISODE) {
                }
                if (listener != null) {
                    listener.onDismiss(dialogInterface);
                }
            }
        });
    }

    /**
     * Applies the window setup and hides the divider for showType 0 or 1.
     */
    private void setupInitialState() {
        setupWindow();
        if (showType == TYPE_ROLL_UNUSED) {
            divider.setVisibility(View.GONE);
        } else if (TYPE_WORD == showType) {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        bindSortClick(sortTab);
        bindSortClick(sortLeftIcon);
        bindSortClick(sortRightIcon);
        wordLayout.setOnClickListener(this);
        rollLayout.setOnClickListener(this);
        episodeLayout.setOnClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // During a swipe the indicator follows the finger: indicatorWidth *
                // positionOffsetPixels / pageWidth is added to the slot of the left page. Example:
                // contentLayout 900 px wide with 3 pages gives indicatorWidth 300; with a 60 px
                // indicator, position 1 and 450 of 900 px swiped, margin = 150 + (150 - 30) + 300
                // = 570.
                if (positionOffset != 0) {
                    int width = pager.getWidth();
                    // A zero width, before the pager is laid out, keeps the value from setupWindow
                    // or the last swipe.
                    pageWidth = width > 0 ? width : pageWidth;

                    int margin = indicatorWidth * positionOffsetPixels / pageWidth;
                    margin = (indicatorWidth / 2 - indicatorView.getWidth() / 2) + margin + indicatorWidth * position;
                    ViewHelper.setTranslationX(indicatorView, (margin));

                } else {
                    ViewHelper.setTranslationX(indicatorView, (indicatorWidth / 2 - indicatorView.getWidth() / 2) + indicatorWidth * position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                // Both indices follow the pager so the sort handler acts on the page shown and a
                // later rebuild reopens it.
                currentTab = position;
                currentPosition = position;
                // Skips the update when tabViews has no entry for this position, as while
                // refreshData has set up the pager but not yet run updateTabs.
                if (tabViews != null && tabViews.size() > 0 && tabViews.size() > position) {

                    selectTab(tabViews.get(position));
                    sortTab.setText(sortButtons.get(position).getText());
                    // Also a text comparison; the icons follow whichever label the sort
                    // button of the newly selected page holds, so each page keeps its own sort
                    // direction.
                    if (getContext().getResources().getString(R.string.str_md_order_increase).equals(sortTab.getText().toString())) {
                        sortLeftIcon.setImageResource(R.mipmap.icon_sort_left_black);
                        sortRightIcon.setImageResource(R.mipmap.icon_sort_right_gray);
                    } else {
                        sortLeftIcon.setImageResource(R.mipmap.icon_sort_left_gray);
                        sortRightIcon.setImageResource(R.mipmap.icon_sort_right_black);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each tab layout carries its page index as a tag set in updateTabs; a layout without a
        // tag, whose list was empty on every load, is ignored.
        int id = view.getId();
        if (id == R.id.ll_word || id == R.id.ll_roll || id == R.id.ll_episode) {
            if (view.getTag() == null) {
                return;
            }
            // This local shadows the field; the field is updated by onPageSelected once the pager
            // moves.
            int currentTab = Integer.valueOf(view.getTag().toString());
            pager.setCurrentItem(currentTab);
            if (id == R.id.ll_word) {
                selectTab(wordTab);
            } else if (id == R.id.ll_roll) {
                selectTab(rollTab);
            } else if (id == R.id.ll_episode) {
                selectTab(episodeTab);
            }
        } else if (id == R.id.tv_download) {
            dismiss();
            Intent intent = new Intent(getContext(), OfflineDetailActivity.class);
            intent.putExtra("mangaId", mangaId);
            intent.putExtra("mangaName", mangaName);
            getContext().startActivity(intent);
        }
    }

    /**
     * Resets every tab to black and unselected, then marks only the given one and colours it
     * color_cr_3; with no tabs it does nothing at all.
     */
    private void selectTab(TextView textView) {
        if (tabViews != null && tabViews.size() > 0) {
            for (TextView selectView : tabViews) {
                selectView.setTextColor(Color.BLACK);
                selectView.setSelected(false);
            }
            textView.setSelected(true);
            textView.setTextColor(context.getResources().getColor(R.color.color_cr_3));
        }
    }

    /**
     * Shows a tab for each non-empty list in words, rolls, episodes order, tags its layout with a
     * counter that onClick passes to the pager, and adds it to tabViews. Tabs of empty lists are
     * not hidden here and keep their earlier visibility. It then highlights the tab at
     * currentPosition.
     */
    private void updateTabs(GetSectionsEntity sectionsEntity) {
        if (null == sectionsEntity) {
            return;
        }
        if (null == tabViews) {
            return;
        }
        tabViews.clear();
        int tab = 0;

        if (sectionsEntity.getMangaWords() != null && sectionsEntity.getMangaWords().size() > 0) {
            wordTab.setText(context.getString(R.string.str_d_word));
            wordTab.setVisibility(View.VISIBLE);
            wordLayout.setTag(tab);
            wordLayout.setVisibility(View.VISIBLE);
            tab++;
            tabViews.add(wordTab);
        }
        if (sectionsEntity.getMangaRolls() != null && sectionsEntity.getMangaRolls().size() > 0) {
            // The roll label is padded with two spaces on each side.
            rollTab.setText("  " + context.getString(R.string.str_d_roll) + "  ");
            rollTab.setVisibility(View.VISIBLE);
            rollLayout.setTag(tab);
            rollLayout.setVisibility(View.VISIBLE);
            tab++;
            tabViews.add(rollTab);
        }
        if (sectionsEntity.getMangaEpisode() != null && sectionsEntity.getMangaEpisode().size() > 0) {
            tab++;
            episodeTab.setText(context.getString(R.string.str_d_episode));
            episodeTab.setVisibility(View.VISIBLE);
            episodeLayout.setTag(tab);
            episodeLayout.setVisibility(View.VISIBLE);
            tabViews.add(episodeTab);
        }

        if (tabViews.size() > 0) {
            // currentPosition is used directly, so it must be a valid index into tabViews at this
            // point.
            selectTab(tabViews.get(currentPosition));
        }


    }

    public void setSectionsEntity(GetSectionsEntity sectionsEntity) {
        this.sectionsEntity = sectionsEntity;
    }

    /**
     * Returns true at the first section whose newest flag equals 1, and false for a list that
     * StringUtils counts as empty.
     */
    private boolean hasNewestSection(ArrayList<MangaSectionEntity> list) {
        if (!StringUtils.isEmptyList(list)) {
            for (MangaSectionEntity sectionEntity : list) {
                if (sectionEntity.getSectionIsNewest() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets isRead to 0 on the first section whose id matches and reports whether one was found;
     * the list must be non-null, which both callers check first.
     */
    private boolean markSectionRead(ArrayList<MangaSectionEntity> list, int sectionId) {
        boolean isExist = false;
        for (int i = 0; i < list.size(); i++) {
            MangaSectionEntity sectionEntity = list.get(i);
            if (sectionEntity.getSectionId() == sectionId) {
                sectionEntity.setIsRead(0);
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Searches words, then rolls, then episodes for selectedSectionId and stops at the first list
     * that holds it; with the default -1 nothing changes unless a section carries that id.
     */
    private void markSelectedRead(GetSectionsEntity tempSectionsEntity) {
        if (null != tempSectionsEntity) {
            boolean isExist = false;
            if (!StringUtils.isEmptyList(tempSectionsEntity.getMangaWords())) {
                isExist = markSectionRead(tempSectionsEntity.getMangaWords(), selectedSectionId);
            }
            if (!isExist) {
                if (!StringUtils.isEmptyList(tempSectionsEntity.getMangaRolls())) {
                    isExist = markSectionRead(tempSectionsEntity.getMangaRolls(), selectedSectionId);
                }
            }
            if (!isExist) {
                if (!StringUtils.isEmptyList(tempSectionsEntity.getMangaEpisode())) {
                    markSectionRead(tempSectionsEntity.getMangaEpisode(), selectedSectionId);
                }
            }
        }
    }

    /**
     * Does nothing until setSectionsEntity has stored a list. When showType is 1 and adapters
     * already exist, it refills them in place, keeping the pages, sort buttons and indicator;
     * otherwise it rebuilds every page from scratch.
     */
    public void refreshData() {
        if (sectionsEntity != null) {

            // Marking runs only when showType is 0; the dialogType test passes for both values 0
            // and 1.
            if ((dialogType == TYPE_EPISODE || dialogType == TYPE_ROLL) && showType ==TYPE_ROLL_UNUSED) {
                markSelectedRead(sectionsEntity);
            }
            // Each list goes back into the adapter under its fixed key; a key with no adapter is
            // skipped.
            if (TYPE_WORD == showType && sectionAdapters != null && sectionAdapters.size() > 0) {

                if (sectionsEntity.getMangaWords() != null && sectionsEntity.getMangaWords().size() > 0) {
                    SectionListAdapter wordSectionListAdapter = sectionAdapters.get(1);
                    if (wordSectionListAdapter != null) {
                        wordSectionListAdapter.replaceItems(sectionsEntity.getMangaWords());
                        wordSectionListAdapter.notifyDataSetChanged();
                    }
                }

                if (sectionsEntity.getMangaRolls() != null && sectionsEntity.getMangaRolls().size() > 0) {
                    SectionListAdapter wordSectionListAdapter = sectionAdapters.get(0);
                    if (wordSectionListAdapter != null) {
                        wordSectionListAdapter.replaceItems(sectionsEntity.getMangaRolls());
                        wordSectionListAdapter.notifyDataSetChanged();
                    }
                }

                if (sectionsEntity.getMangaEpisode() != null && sectionsEntity.getMangaEpisode().size() > 0) {
                    SectionListAdapter wordSectionListAdapter = sectionAdapters.get(2);
                    if (wordSectionListAdapter != null) {
                        wordSectionListAdapter.replaceItems(sectionsEntity.getMangaEpisode());
                        wordSectionListAdapter.notifyDataSetChanged();
                    }
                }
                if (pager != null) {
                    // Re-highlights the tab for the pager's current page, which tabViews is
                    // indexed by.
                    selectTab(tabViews.get(pager.getCurrentItem()));
                }


            } else {
                // 将三个list 添加到ViewPage中
                LayoutInflater inflater = getLayoutInflater();
                inflater = LayoutInflater.from(context);
                // A fresh page list and an emptied sortButtons keep pages, sort buttons and tabs
                // in the same order for this build.
                pageViews = new ArrayList<View>();
                sortButtons.clear();
                if (sectionsEntity.getMangaWords() != null && sectionsEntity.getMangaWords().size() > 0) {
                    // Every page inflates the same gv_single_layout with its header hidden; the
                    // page's tv_order_btn becomes its sort button.
                    View view = inflater.inflate(R.layout.gv_single_layout, null);
                    view.findViewById(R.id.rl_sectionlist_head).setVisibility(View.GONE);
                    ListView listView = (ListView) view.findViewById(R.id.listview);
                    TextView order = (TextView) view.findViewById(R.id.tv_order_btn);
                    SectionListAdapter sectionListAdapter = new SectionListAdapter(1, mangaId, sectionsEntity.getShowListType(), sectionClickListener);
                    sectionListViews.put(1,listView);
                    sectionAdapters.put(1, sectionListAdapter);
                    sectionListAdapter.replaceItems(sectionsEntity.getMangaWords());
                    listView.setAdapter(sectionListAdapter);
                    order.setTag(1);
                    sortButtons.add(order);
                    pageViews.add(view);
                    setUpdateIcon(sectionsEntity.getMangaWords(), wordTab);
                }

                if (sectionsEntity.getMangaRolls() != null && sectionsEntity.getMangaRolls().size() > 0) {
                    View view = inflater.inflate(R.layout.gv_single_layout, null);
                    view.findViewById(R.id.rl_sectionlist_head).setVisibility(View.GONE);
                    ListView listView = (ListView) view.findViewById(R.id.listview);
                    TextView order = (TextView) view.findViewById(R.id.tv_order_btn);
                    SectionListAdapter sectionListAdapter = new SectionListAdapter(0, mangaId, sectionsEntity.getShowListType(), sectionClickListener);
                    sectionListViews.put(0, listView);
                    sectionAdapters.put(0, sectionListAdapter);
                    sectionListAdapter.replaceItems(sectionsEntity.getMangaRolls());
                    listView.setAdapter(sectionListAdapter);
                    order.setTag(0);
                    sortButtons.add(order);
                    pageViews.add(view);
                    setUpdateIcon(sectionsEntity.getMangaRolls(), rollTab);
                }

                if (sectionsEntity.getMangaEpisode() != null && sectionsEntity.getMangaEpisode().size() > 0) {
                    View view = inflater.inflate(R.layout.gv_single_layout, null);
                    view.findViewById(R.id.rl_sectionlist_head).setVisibility(View.GONE);
                    ListView listView = (ListView) view.findViewById(R.id.listview);
                    TextView order = (TextView) view.findViewById(R.id.tv_order_btn);
                    SectionListAdapter sectionListAdapter = new SectionListAdapter(0, mangaId, sectionsEntity.getShowListType(), sectionClickListener);
                    sectionListViews.put(2, listView);
                    sectionAdapters.put(2, sectionListAdapter);
                    sectionListAdapter.replaceItems(sectionsEntity.getMangaEpisode());
                    listView.setAdapter(sectionListAdapter);
                    order.setTag(2);
                    sortButtons.add(order);
                    pageViews.add(view);
                    setUpdateIcon(sectionsEntity.getMangaEpisode(), episodeTab);
                }

                // The pager adapter is created once and reused; setViews followed by setAdapter
                // swaps in the new pages.
                if (pagerAdapter == null) {
                    pagerAdapter = new KeepAlivePagerAdapter();
                }

                // currentTab is set before the pager moves so the sort handler and the posted
                // indicator step use the page being opened.
                currentTab = currentPosition;
                pagerAdapter.setViews(pageViews);
                pager.setAdapter(pagerAdapter);
                pager.setCurrentItem(currentPosition);
                updateTabs(sectionsEntity);
                indicatorView.setVisibility(View.VISIBLE);
                // Posted so it runs after layout, when contentLayout has a real width; 900 px over
                // 3 pages gives 300 px slots.
                indicatorView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sortButtons.size() > 0) {
                            indicatorWidth =  contentLayout.getWidth() / sortButtons.size();
                            ViewHelper.setTranslationX(indicatorView, (indicatorWidth / 2 - indicatorView.getWidth() / 2) +indicatorWidth * currentTab);
                        }
                    }
                });
            }

        }

    }

    /**
     * Puts the update icon to the right of the tab text only for dialogType 0 when the list has a
     * newest section; otherwise the compound drawables are cleared. setCompoundDrawables draws
     * nothing without bounds, so they are set to the drawable's minimum size. If loading the
     * drawable throws, the exception is swallowed and the tab keeps whatever drawable it had.
     */
    private void setUpdateIcon(ArrayList<MangaSectionEntity> list, TextView textView) {
        if (dialogType == TYPE_ROLL_UNUSED && hasNewestSection(list)) {
            try {
                Drawable drawable;
                // The theme-aware getDrawable overload exists from Lollipop on; older versions use
                // the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = context.getResources().getDrawable(R.mipmap.icon_d_update, context.getTheme());
                } else {
                    drawable = context.getResources().getDrawable(R.mipmap.icon_d_update);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            } catch (Exception e) {
            }
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }


    /**
     * The argument is a sectionAdapters key (0 rolls, 1 words, 2 episodes), not a page index; a
     * key with no adapter is ignored.
     */
    public void notifySectionAdapter(int showtype) {

        if (sectionAdapters.get(showtype) != null) {
            sectionAdapters.get(showtype).notifyDataSetChanged();
        }
    }


    /**
     * Reads the count from MangaSaveManager's download record for the current mangaId.
     */
    public int getDownloadCount() {
        return MangaSaveManager.getDownloadBean(mangaId).getDownCount();
    }

    /**
     * One hour, 3,600,000 milliseconds.
     */
    private static final long CACHE_DURATION_MS = 60 * 60 * 1000;

    /**
     * ApiRequests drives the callback steps: the cached list with read state is supplied first,
     * onAsyncIsNetWork reports whether that cache is stale, raw JSON from a response is saved with
     * a fresh timestamp, and each result is built into a GetSectionsEntity that onCustomData
     * pushes into the dialog.
     */
    private void loadSections(final int mangaId) {

        ApiRequests.getSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {
            // The counter lives in this callback object, so it starts at 0 for each load and sums
            // over all three lists of every entity built in it.
            int currentCount = 0;
            @Override
            public GetSectionsBean onAsyncPreRequest() {
                return SectionCache.getSectionsWithReadState(mangaId);
            }

            @Override
            public boolean onAsyncIsNetWork() {
                long lastUpdateTime = SaveDataStore.getSectionLastUpdateTime(mangaId);
                // abs treats a saved time in the future like one in the past. Saved 30 minutes ago
                // gives 1,800,000 ms, under 3,600,000, so this returns false; 2 hours gives
                // 7,200,000 and true.
                return Math.abs(System.currentTimeMillis() - lastUpdateTime) > CACHE_DURATION_MS;
            }

            @Override
            public void onAsyncPreOriginal(String original) {
                // Text and timestamp are saved together so the next age check measures from this
                // response.
                SectionCache.saveSectionsJson(mangaId, original);
                SaveDataStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
            }

            @Override
            public GetSectionsEntity onAsyncCustomData(GetSectionsBean data, boolean isCache) {
                // A null bean yields null, which onCustomData ignores.
                if (null == data) {
                    return null;
                }
                GetSectionsEntity sectionsEntity = MangaSaveManager.buildSections(mangaId, data);
                if (null != sectionsEntity) {
                    getCurrentCount(sectionsEntity.getMangaWords());
                    getCurrentCount(sectionsEntity.getMangaRolls());
                    getCurrentCount(sectionsEntity.getMangaEpisode());
                }
                return sectionsEntity;
            }

            /**
             * Counts the sections whose offline state is neither 7 nor 6.
             * @param sectionEntities
             */
            private void getCurrentCount(ArrayList<MangaSectionEntity> sectionEntities) {
                if (null != sectionEntities && sectionEntities.size() > 0) {
                    for (MangaSectionEntity mangaSection : sectionEntities) {
                        if (mangaSection.getOfflineState() != 7
                                && mangaSection.getOfflineState() != 6) {
                            currentCount++;
                        }
                    }
                }
            }

            @Override
            public void onSuccess(GetSectionsBean data, boolean isCache) {
                // With isCache true, the bean's paid list feeds MangaPurchaseFlow and is stored in
                // OfflineSectionStore for the current user; otherwise the paid map is reloaded
                // from that store.
                if (data != null) {
                    if (isCache) {
                        MangaPurchaseFlow.setUserPaidMap(data.getPayedList(), mangaId);
                        OfflineSectionStore.replaceItems(UserSession.getUserId(), mangaId, data.getPayedList());
                    } else {
                        MangaPurchaseFlow.setUserPaidMap(OfflineSectionStore.loadItemMap(UserSession.getUserId(), mangaId), mangaId);
                    }
                }
            }

            @Override
            public void onCustomData(Object entity, boolean isCache) {
                if (null != entity) {
                    // The entity is stored first because refreshData reads it from the field.
                    GetSectionsEntity sectionsEntity = (GetSectionsEntity) entity;
                    setSectionsEntity(sectionsEntity);
                    refreshData();
                }
            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onCustomException(String result, String errorTurns) {
                // The server's error text becomes a failure toast, passed through
                // safeToStringOrEmpty first.
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) errorTurns), ToastUtils.ToastPersonType.FAILURE);
            }
        });

    }

    /**
     * Gives the dialog a right-aligned, full-screen window with the right-slide animation style.
     * pageWidth becomes the screen height when horizontal is set and width is at least height,
     * else the screen width; a 1920 by 1080 screen in horizontal mode gives 1080.
     */
    private void setupWindow() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.dialogRightAnimStyle);
        dialogWindow.setGravity(Gravity.RIGHT);
        int width = ManhuarenApplication.getScreenWidth();
        int height = ManhuarenApplication.getScreenHeight();
        pageWidth = horizontal && width >= height ? height : width;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
    }

    /**
     * Returns 0 with no tabs; otherwise the screen width divided by the tab count, except a
     * dialogType 1 dialog in horizontal mode divides pageWidth instead. The division is done in
     * int before widening to float, so 1000 over 3 tabs gives 333.
     */
    private float calculateTabWidth() {
        return (tabViews == null || tabViews.size() <= 0) ? 0 :
                (dialogType == TYPE_ROLL ? ManhuarenApplication.getScreenWidth() / tabViews.size() : (horizontal ? pageWidth / tabViews.size() : ManhuarenApplication.getScreenWidth() / tabViews.size()));
    }
}
