/*
 * Keeps two lists side by side, the loaded chapters and their pages in one flat list, and drives
 * both reader views from them. loadSection fetches one chapter at a time, guarded by the loading
 * flag, turns it into page entities with toEntities, and either replaces the pages or adds them at
 * the front or end before calling showPages. showPages rebuilds the visible reader's data and
 * moves it to an index. Every page a reader reports goes through onPageShown, which moves
 * currentEntity and sectionId, updates the status and progress views, restarts preloading and
 * saves progress, and writes history when the chapter changes. applyReadMode runs on every resume
 * and on each mode change; it picks the visible reader and shows the current page again only when
 * that choice flips.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.InterstitialMangaBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.common.image2.BeginLoadListener;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.impl.IReadRecommendListener;
import com.soltetia.cartoon.common.impl.ReadMangaListener;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.read.ReadHistorySaver;
import com.soltetia.cartoon.common.read.ReadScreenHelper;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.adview.ReadAdView;
import com.soltetia.cartoon.common.view.read.LeftRightReadView;
import com.soltetia.cartoon.common.view.read.ReadBottomView;
import com.soltetia.cartoon.common.view.read.ReadBrightnessController;
import com.soltetia.cartoon.common.view.read.ReadMangaDataHolder;
import com.soltetia.cartoon.common.view.read.ReadMangaEntityList;
import com.soltetia.cartoon.common.view.read.ReadModePanel;
import com.soltetia.cartoon.common.view.read.ReadPreloadHelper;
import com.soltetia.cartoon.common.view.read.ReadPreloader;
import com.soltetia.cartoon.common.view.read.ReadProgressView;
import com.soltetia.cartoon.common.view.read.ReadStatusView;
import com.soltetia.cartoon.common.view.read.ReadTipPanel;
import com.soltetia.cartoon.common.view.read.VerticalReadController;
import com.soltetia.cartoon.common.view.read.custom.VerticalReadView;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.MangaCache;
import com.soltetia.cartoon.module.manga.MangaPurchaseFlow;
import com.soltetia.cartoon.module.save.MangaSaveManager;
import com.soltetia.cartoon.module.save.ReadProgressFacade;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;

import java.util.ArrayList;

/**
 * The reader: loads a chapter's pages from the server (manga/getRead), or for a downloaded chapter
 * from its saved chapter file and page files, and shows them either in
 * the page-flipping reader (LeftRightReadView, left-to-right or right-to-left) or in the top-down
 * scroll reader (VerticalReadController), as ReadConfig says. Reaching the end of a chapter loads
 * the next one, reaching its start the previous one. The page being read is kept as the comic's
 * read history and progress. A tap in the middle opens the menu (mode panel, chapter progress bar,
 * brightness and night mode, settings); the status line shows chapter, page, time and battery, as
 * the reading settings say.
 *
 * <p>Extras: mangaId, mangaName, sectionId, appReadPage (1-based page to start at, 0 for the
 * first), remoteReadPage, clipPage, isMustPay.
 */
public class ReadActivity extends BaseActivity {

    /** Told when a reader view asks to leave the reader. */
    public interface OnFinishListener {
        void onFinish();
    }

    private int mangaId;
    private String mangaName;
    private int sectionId;
    /**
     * Used only by the first chapter load (direction 0), where it is clamped to the chapter's page
     * count and turned into a 0-based index.
     */
    private int appReadPage;
    private int remoteReadPage;
    /**
     * Passed unchanged to every read-history save.
     */
    private int clipPage;
    private int isMustPay;

    private LeftRightReadView leftRightView;
    private View topDownRoot;
    private VerticalReadController verticalController;
    private ReadBottomView bottomView;
    private View menuView;
    private View modeView;
    private View brightnessView;
    private ReadProgressView progressView;
    private ReadStatusView statusView;
    private ReadTipPanel tipPanel;
    private ReadModePanel modePanel;

    /** The loaded chapters' pages, in reading order. */
    private final ArrayList<ReadMangaEntity> pages = new ArrayList<ReadMangaEntity>();
    /**
     * The loaded chapters in the same order as their pages. The first and last entries supply the
     * previous and next chapter ids when reading runs off either end.
     */
    private final ArrayList<ReadChapterBean> chapters = new ArrayList<ReadChapterBean>();
    /**
     * The page last reported as shown. It is null until the first page is shown, and currentIndex
     * then treats the position as index 0.
     */
    private ReadMangaEntity currentEntity;
    /**
     * Which reader is visible. Only applyReadMode sets it, so it stays false (page-flipping) until
     * the first resume or mode change.
     */
    private boolean verticalMode;
    /**
     * True while a chapter request is out. loadSection drops every other call until then, so
     * scrolling past the end twice does not load the next chapter twice.
     */
    private boolean loading;
    private boolean adVisible = true;
    /** A chapter the purchase flow has just let through. */
    private int boughtSectionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mangaId = intent.getIntExtra("mangaId", -1);
        mangaName = StringUtils.safeToStringOrEmpty(intent.getStringExtra("mangaName"));
        // A missing sectionId stays -1, and the first loadSection then returns at once because it
        // ignores ids of 0 or less, leaving the reader empty.
        sectionId = intent.getIntExtra("sectionId", -1);
        appReadPage = intent.getIntExtra("appReadPage", 0);
        remoteReadPage = intent.getIntExtra("remoteReadPage", 0);
        clipPage = intent.getIntExtra("clipPage", 0);
        isMustPay = intent.getIntExtra("isMustPay", 0);
    }

    @Override
    protected void initView() {
        leftRightView = (LeftRightReadView) findViewById(R.id.lrv_read);
        topDownRoot = findViewById(R.id.fl_top_down);
        bottomView = (ReadBottomView) findViewById(R.id.rbv_read);
        menuView = findViewById(R.id.ll_read_menu);
        modeView = findViewById(R.id.ll_read_mode);
        brightnessView = findViewById(R.id.ll_read_brightness);
        progressView = (ReadProgressView) findViewById(R.id.rpv_read);
        // The status and tip views wrap parts of the layout and are driven from here: section and
        // progress text, refresh on resume, hide on pause.
        statusView = new ReadStatusView(this, findViewById(R.id.ll_read_status));
        tipPanel = new ReadTipPanel(this, findViewById(R.id.ll_read_tip));
        verticalController = new VerticalReadController(this, topDownRoot);
        new ReadBrightnessController(this, brightnessView, new ReadBrightnessController.OnNightModeListener() {
            @Override
            public void onNightModeToggled() {
                updateNightMode();
            }
        });
        ((ReadAdView) findViewById(R.id.rav_read)).loadAd(ReadAdView.SLOT_FIRST, false);
        progressView.setReadProgressListener(new ReadProgressView.ReadProgressListener() {
            @Override
            public void onSeekTo(int section, int position) {
                // position counts from the first loaded page of the chapter being read, so
                // sectionStart turns it into an index in pages; section is not used. Example:
                // chapter A's 20 pages followed by chapter B's 15, reading B and seeking to 4
                // shows pages[24].
                showPages(sectionStart(currentIndex()) + position);
            }

            @Override
            public void onModeClick(ReadProgressView.ReadProgressMode mode) {
                // The right-chapter button steps forward one chapter; any other mode steps back.
                stepSection(mode == ReadProgressView.ReadProgressMode.RIGHT_SECTION ? 1 : -1);
            }

            @Override
            public void onProgressText(String progress) {
                statusView.setProgressInfo(progress);
            }
        });
        // Pages saved ahead of the reader show as the bar's second progress.
        ReadPreloadHelper.setPreloadListener(new ReadPreloader.OnPageReadyListener() {
            @Override
            public void onPageReady(int index, final int readySectionId, final int pageIndex) {
                // The preloader's report is posted to the UI thread before it touches the progress
                // view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only pages of the chapter being read move the second progress. sectionId
                        // is kept current by onPageShown, so reports for a neighbouring chapter
                        // are ignored.
                        if (readySectionId == sectionId) {
                            progressView.setSecondaryProgress(pageIndex);
                        }
                    }
                });
            }
        });

        // Both readers get this same set of listeners, so page, chapter, touch and leave events
        // are handled alike whichever reader is visible.
        OnFinishListener finishListener = new OnFinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };
        leftRightView.setActivity(this);
        leftRightView.setReadActivityListener(finishListener);
        leftRightView.setMangaCurrentListener(pageListener);
        leftRightView.setMangeTouchListener(touchListener);
        leftRightView.setReadRecommendListener(recommendListener);
        leftRightView.setBeginLoadListener(loadListener);
        leftRightView.setDescriptor(new ReadMangaDataHolder());
        // The reader opens in the orientation the config keeps (small-screen mode is landscape).
        boolean landscape = ReadConfig.isSmallScreenMode();
        ReadScreenHelper.toggleOrientation(landscape, this);
        bottomView.setVerticalScreen(landscape);
        verticalController.setReadActivity(this);
        verticalController.setDetailJumpListener(finishListener);
        verticalController.setPageListener(pageListener);
        verticalController.setTouchListener(touchListener);
        verticalController.setRecommendListener(recommendListener);
        verticalController.setLoadListener(loadListener);
        verticalController.setReadData(new ReadMangaEntityList());
        bottomView.setReadBottomListener(new ReadBottomView.ReadBottomListener() {
            @Override
            public void onModeClick(ReadBottomView.ReadBottomMode mode) {
                if (mode == ReadBottomView.ReadBottomMode.SETUP) {
                    Intent intent = new Intent(ReadActivity.this, ReadSettingActivity.class);
                    startActivity(intent);
                } else if (mode != ReadBottomView.ReadBottomMode.SCREEN) {
                    // Reading mode, chapters and brightness each open their panel above the bar.
                    View panel = mode == ReadBottomView.ReadBottomMode.READMODE ? modeView
                            : mode == ReadBottomView.ReadBottomMode.SECTION ? progressView : brightnessView;
                    // Read before all three panels are hidden. Tapping the button of the open
                    // panel therefore closes it, and tapping another button switches to that
                    // panel.
                    boolean show = panel.getVisibility() != View.VISIBLE;
                    modeView.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    brightnessView.setVisibility(View.GONE);
                    panel.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onScreenSwitch(boolean isVertical) {
                // isVertical is true while the screen is landscape: the tap turns it the other way.
                ReadScreenHelper.toggleOrientation(!isVertical, ReadActivity.this);
                bottomView.setVerticalScreen(!isVertical);
                // modePanel is assigned after this listener is created, but the listener only runs
                // on a tap, by which time initView has set the field.
                modePanel.setLandscapeAndRefresh(!isVertical);
            }

            @Override
            public void onScreenModeChanged(boolean isVertical, int readMode) {
                // The arguments are not used; applyReadMode reads the new choice from ReadConfig.
                applyReadMode();
            }
        });
        modePanel = new ReadModePanel(this, landscape, modeView);
        modePanel.setModeListener(new ReadModePanel.OnModeChangeListener() {
            @Override
            public void onLandscapeChanged(boolean landscape) {
            }

            @Override
            public void onModeChanged(boolean landscape, int readMode) {
                applyReadMode();
            }
        });
        // The first load uses direction 0 and comes after both readers are wired. A downloaded
        // chapter is delivered synchronously and calls showPages before initView returns.
        loadSection(sectionId, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings changed in the reader settings screen take effect on return.
        leftRightView.setIsClipWhite(ReadConfig.isClipWhite());
        applyReadMode();
        updateNightMode();
        ReadScreenHelper.setStatusBarVisible(this, ReadConfig.isShowStartBar());
        if (ReadConfig.isSteepMode()) {
            ReadScreenHelper.setImmersiveMode(this);
        } else {
            // Flags of 0 clear every system UI flag, which undoes immersive mode once it is turned
            // off in settings.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        statusView.refresh();
        findViewById(R.id.ll_time_power).setVisibility(ReadConfig.isShowTimePower() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // History is saved on every pause, so leaving or backgrounding the reader keeps the page,
        // including page turns inside a chapter that onPageShown does not save as history.
        saveHistory();
        statusView.hide();
        ReadPreloadHelper.stopPreload();
    }

    @Override
    protected void onDestroy() {
        // Undoes the setPreloadListener call made in initView, so preload reports stop reaching
        // this activity.
        ReadPreloadHelper.setPreloadListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys turn pages only when the setting is on. Returning true consumes the key, so
        // the system volume does not change.
        if (ReadConfig.isVolumePage()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                showNextPage();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                showPreviousPage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The reader views report here whether the reader's ads are shown (after a VIP purchase). */
    public void setAdVisible(boolean visible) {
        this.adVisible = visible;
    }

    public ReadMangaEntity getCurrentEntity() {
        return currentEntity;
    }

    public boolean isVerticalMode() {
        return verticalMode;
    }

    /** The next page, or in the top-down reader a screen further down. */
    public void showNextPage() {
        if (verticalMode) {
            verticalController.scrollDown();
        } else {
            leftRightView.showNextPage();
        }
    }

    /** The previous page, or in the top-down reader a screen further up. */
    public void showPreviousPage() {
        if (verticalMode) {
            verticalController.scrollUp();
        } else {
            leftRightView.showPreviousPage();
        }
    }

    /** Shows the reader ReadConfig asks for (landscape only scrolls), keeping the page being read. */
    private void applyReadMode() {
        // Small-screen (landscape) mode always uses the scroll reader whatever the vertical
        // setting is. A read mode of 2 passes false to setLeftRightMode; any other value passes
        // true.
        boolean vertical = ReadConfig.isSmallScreenMode() || ReadConfig.getVerticalReadMode() == 1;
        boolean leftRight = ReadConfig.getReadMode() != 2;
        // Worked out before verticalMode is overwritten, so it records whether this call switches
        // readers.
        boolean changed = vertical != verticalMode;
        verticalMode = vertical;
        topDownRoot.setVisibility(vertical ? View.VISIBLE : View.GONE);
        ((VerticalReadView) findViewById(R.id.vrv_top_down)).setHorizontalScreen(ReadConfig.isSmallScreenMode());
        leftRightView.setVisibility(vertical ? View.GONE : View.VISIBLE);
        leftRightView.setLeftRightMode(leftRight);
        if (vertical) {
            tipPanel.showScrollTips(false);
        } else {
            tipPanel.showVerticalTips(ReadConfig.getReadMode() == 1);
        }
        // The pages are pushed again only when the reader switches. A downloaded first chapter is
        // shown in the page-flipping reader before the first resume, and that resume's switch puts
        // it into the scroll reader at the same page.
        if (changed && pages.size() > 0) {
            showPages(currentIndex());
        }
    }

    private int currentIndex() {
        // indexOf gives -1 for a null currentEntity or a page that is no longer loaded, and max
        // turns that into 0, the first loaded page.
        int index = currentEntity == null ? -1 : pages.indexOf(currentEntity);
        return Math.max(index, 0);
    }

    /** The index of the first loaded page of the chapter of the page at index. */
    private int sectionStart(int index) {
        // Walks back while the previous page has the same section id. Example: section ids
        // [5,5,7,7,7] and index 4 give 2.
        while (index > 0 && pages.get(index - 1).getSectionId() == pages.get(index).getSectionId()) {
            index--;
        }
        return index;
    }

    /** The next chapter from its first page, or the previous from its last, loading it when not loaded. */
    private void stepSection(int step) {
        if (pages.isEmpty()) {
            return;
        }
        int index = currentIndex();
        int section = pages.get(index).getSectionId();
        // Steps over every page of the current chapter in the step's direction. With ids
        // [5,5,7,7,7], index 3 and step -1, the walk goes 3, 2, 1 and stops on a 5, so
        // showPages(1) shows the previous chapter's last page. With step 1 it runs to 5, past the
        // end, and the next chapter is loaded.
        while (index >= 0 && index < pages.size() && pages.get(index).getSectionId() == section) {
            index += step;
        }
        if (index < 0) {
            pageListener.onPreviousSection(currentEntity);
        } else if (index >= pages.size()) {
            pageListener.onNextSection(currentEntity);
        } else {
            showPages(index);
        }
    }

    /** Puts the loaded pages into the visible reader and moves to the page at index. */
    private void showPages(final int index) {
        if (verticalMode) {
            ReadMangaEntityList list = new ReadMangaEntityList();
            // The scroll reader gets a new list built from pages, so pages added later reach it
            // only through the next showPages.
            list.setEntities(new ArrayList<ReadMangaEntity>(pages));
            verticalController.clearPages();
            verticalController.setReadData(list);
            verticalController.refreshData(false);
            // The rows are laid out and drawn first (the view learns its content size when drawn),
            // so the jump lands on the page's place.
            final VerticalReadView readView = (VerticalReadView) findViewById(R.id.vrv_top_down);
            // The first try waits 100 ms, and the jump is retried every 100 ms until the view
            // reports a non-zero drawable width.
            readView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Gives up when the page-flipping reader was chosen while waiting.
                    if (!verticalMode) {
                        return;
                    } else if (readView.getDrawableWidth() == 0) {
                        readView.postDelayed(this, 100);
                    } else {
                        verticalController.resetReadView();
                        verticalController.jumpToPage(index);
                    }
                }
            }, 100);
        } else {
            ReadMangaDataHolder holder = leftRightView.getDescriptor();
            holder.setReadMangaEntities(pages);
            leftRightView.setDescriptor(holder);
            leftRightView.updateView();
            leftRightView.setCurrentProgressItem(index);
        }
        // onPageShown runs right away instead of waiting for the reader's report, so progress and
        // history follow a jump at once even while the scroll reader is still waiting to lay out.
        // An index out of range, such as -1 for an empty chapter, skips it.
        if (index >= 0 && index < pages.size()) {
            onPageShown(pages.get(index));
        }
    }

    /**
     * Loads a chapter: direction 0 replaces what is shown (the first chapter opened), 1 appends
     * it after the loaded pages, -1 puts it before them.
     */
    private void loadSection(final int id, final int direction) {
        // Calls made while a load is out, and ids of 0 or less, are dropped without a message.
        if (loading || id <= 0) {
            return;
        }
        loading = true;
        MHRCallbackListener<ReadChapterBean> listener = new MHRCallbackListener<ReadChapterBean>() {
            @Override
            public void onSuccess(ReadChapterBean result) {
                // Cleared before anything else, so the loadSection call made by the purchase flow
                // after paying is not dropped.
                loading = false;
                if (result == null) {
                    return;
                }
                // boughtSectionId lets through the chapter just paid for even if the reply still
                // marks it unpaid. Without it, the reload after paying would open the purchase
                // flow again.
                if (result.getAuthority() == 10 && result.getHasPayed() == 2 && result.getMangaSectionId() != boughtSectionId) {
                    // A coin chapter not bought: its pages stay hidden and the purchase flow takes over.
                    MangaSectionEntity section = new MangaSectionEntity();
                    section.setSectionId(result.getMangaSectionId());
                    section.setSectionName(result.getMangaSectionName());
                    section.setAuthority(1);
                    section.setExitActivity(direction == 0);
                    MangaPurchaseFlow.tryOpenSection(ReadActivity.this, mangaId, section, new MangaPurchaseFlow.SectionClickListener() {
                        @Override
                        public void onSectionClick(MangaSectionEntity paid) {
                            MangaPurchaseFlow.payInProgress = false;
                            boughtSectionId = paid.getSectionId();
                            // The paid chapter is loaded again with the same direction, so it
                            // lands where the unpaid one would have gone.
                            loadSection(paid.getSectionId(), direction);
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling loads nothing. For the opening chapter the reader stays
                            // empty.
                            MangaPurchaseFlow.payInProgress = false;
                        }
                    }, getString(R.string.str_pay_go_login_toast1));
                    return;
                }
                ArrayList<ReadMangaEntity> chapterPages = toEntities(result);
                if (direction == 0) {
                    chapters.clear();
                    chapters.add(result);
                    pages.clear();
                    pages.addAll(chapterPages);
                    // appReadPage is 1-based: 0 starts at index 0 and larger values are clamped to
                    // the last page. Example: appReadPage 5 gives 4, and 30 on a 24-page chapter
                    // gives 23. An empty chapter gives -1.
                    int start = appReadPage > 0 ? Math.min(appReadPage, chapterPages.size()) - 1 : 0;
                    showPages(start);
                } else if (direction > 0) {
                    chapters.add(result);
                    // Read before the add, so it is the new chapter's first index and reading
                    // continues at its first page.
                    int first = pages.size();
                    pages.addAll(chapterPages);
                    showPages(first);
                } else {
                    chapters.add(0, result);
                    pages.addAll(0, chapterPages);
                    // Going backward enters the prepended chapter at its last page. Every earlier
                    // index moves up by that chapter's page count.
                    showPages(chapterPages.size() - 1);
                }
            }

            @Override
            public void onCustomException(String errCode, String msg) {
                loading = false;
                ToastUtils.showText(StringUtils.safeToStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException e) {
                loading = false;
                ToastUtils.showText(getString(R.string.str_section_no_load));
            }
        };
        // A chapter the download service finished is read from its saved chapter file and pages.
        ReadChapterBean local = MangaSaveManager.isSectionDownloaded(mangaId, id) ? SaveDataStore.getReadChapterFromStore(mangaId, id) : null;
        if (local != null) {
            // A stored chapter goes straight to onSuccess, so loading is set and cleared within
            // this call and no request is made.
            listener.onSuccess(local);
        } else {
            ApiRequests.getRead(mangaId, id, listener);
        }
    }

    /** One reader entity per page of the chapter, numbered from 1 in the app and 0 on the server. */
    private ArrayList<ReadMangaEntity> toEntities(ReadChapterBean chapter) {
        ArrayList<ReadMangaEntity> list = new ArrayList<ReadMangaEntity>();
        ArrayList<String> images = chapter.getMangaSectionImages();
        // A chapter without an image list gives no pages, and the reader then has nothing at that
        // position.
        if (images == null) {
            return list;
        }
        if (!StringUtils.isBlank(chapter.getMangaName())) {
            // A non-blank name from the chapter replaces the extra's name, and that is the name
            // later saved in history.
            mangaName = chapter.getMangaName();
        }
        for (int i = 0; i < images.size(); i++) {
            ReadMangaEntity entity = new ReadMangaEntity();
            entity.setMangaId(mangaId);
            entity.setMangaName(mangaName);
            entity.setSectionId(chapter.getMangaSectionId());
            entity.setSectionName(chapter.getMangaSectionName());
            entity.setSectionTitle(chapter.getMangaSectionTitle());
            entity.setHostList(chapter.getHostList() == null ? new ArrayList<String>() : chapter.getHostList());
            entity.setQuery(StringUtils.safeToStringOrEmpty(chapter.getQuery()));
            entity.setReadPic(images.get(i));
            // The downloaded page file, used by the page loaders when it exists.
            entity.setReadLocalBase(MangaCache.cacheBaseDir(mangaId, chapter.getMangaSectionId()));
            // Two relative paths per page are kept, built by different MangaCache methods from the
            // manga, chapter and page index.
            entity.setReadLocalPic(MangaCache.cynorenRelativePath(mangaId, chapter.getMangaSectionId(), i));
            entity.setReadOldLocalPic(MangaCache.cartoonRelativePath(mangaId, chapter.getMangaSectionId(), i));
            // Example: page i = 0 of a 12-page chapter gets server page 0 of 12 and app page 1 of
            // 12.
            entity.setServerCurRead(i);
            entity.setServerReadCount(images.size());
            entity.setAppCurRead(i + 1);
            entity.setAppReadCount(images.size());
            // Each entity takes the screen size as it is when the chapter is built.
            entity.setWidth(ManhuarenApplication.getScreenWidth());
            entity.setHeight(ManhuarenApplication.getScreenHeight());
            list.add(entity);
        }
        return list;
    }

    private void onPageShown(ReadMangaEntity entity) {
        // Only entities with load type 0 count as read pages; any other type moves nothing and
        // saves nothing.
        if (entity == null || entity.getLoadType() != 0) {
            return;
        }
        // The first page shown also counts as a new chapter, so history is saved at once, but the
        // chapter toast needs an earlier page to compare with.
        boolean newSection = currentEntity == null || currentEntity.getSectionId() != entity.getSectionId();
        if (newSection && currentEntity != null && ReadConfig.isChapterAlert()) {
            ToastUtils.showText(StringUtils.safeToStringOrEmpty(entity.getSectionName()));
        }
        currentEntity = entity;
        sectionId = entity.getSectionId();
        statusView.setSectionInfo(entity.getSectionName());
        progressView.setProgress(entity);
        ReadPreloadHelper.stopPreload();
        // Preloading restarts from the shown page over a new list built from the loaded pages.
        ReadPreloadHelper.startPreload(new ArrayList<ReadMangaEntity>(pages), pages.indexOf(entity));
        // The chapter's app and server page, its row marked read (isread 0).
        ReadProgressFacade.saveProgress(UserSession.getCurrentUserId(), mangaId, entity.getSectionId(),
                entity.getAppCurRead(), entity.getServerCurRead(), true);
        // History is written here only when the chapter changes; page turns within a chapter reach
        // it at the next pause.
        if (newSection) {
            saveHistory();
        }
    }

    /** Keeps the page being read as the comic's read history (saved locally, then uploaded). */
    private void saveHistory() {
        if (currentEntity == null) {
            return;
        }
        // Both the server and the app page number are saved, together with the clip page from the
        // extras.
        ReadHistorySaver.saveReadHistory(mangaId, mangaName, currentEntity.getSectionName(),
                currentEntity.getSectionTitle(), currentEntity.getSectionId(), currentEntity.getServerCurRead(),
                currentEntity.getAppCurRead(), clipPage, false);
    }

    private final ReadMangaListener pageListener = new ReadMangaListener() {
        @Override
        public void onCurrentPage(ReadMangaEntity entity) {
            onPageShown(entity);
        }

        @Override
        public void onNextSection(ReadMangaEntity entity) {
            // With nothing loaded, chapters is empty too, and reading its last entry would fail.
            if (pages.isEmpty()) {
                return;
            }
            // Takes the last loaded chapter, not the one being read, because the next chapter is
            // appended after it.
            ReadChapterBean last = chapters.get(chapters.size() - 1);
            // Hiding extra episodes goes on to the real next chapter.
            int nextId = ReadConfig.isFilterEpisode() ? last.getRealNextChapter() : last.getNextId();
            if (nextId > 0) {
                // Appends the chapter; its first page is shown once it arrives.
                loadSection(nextId, 1);
            } else {
                ToastUtils.showText(getString(R.string.str_last_section));
            }
        }

        @Override
        public void onPreviousSection(ReadMangaEntity entity) {
            if (pages.isEmpty()) {
                return;
            }
            // The first loaded chapter, because the previous chapter is put in front of it.
            ReadChapterBean first = chapters.get(0);
            int previousId = ReadConfig.isFilterEpisode() ? first.getRealPreChapter() : first.getPreviousId();
            if (previousId > 0) {
                loadSection(previousId, -1);
            } else {
                ToastUtils.showText(getString(R.string.str_first_section));
            }
        }

        @Override
        public void onInterstitial(InterstitialMangaBean bean, boolean isNext) {
        }
    };

    private final IReadMangaTouchListener touchListener = new IReadMangaTouchListener() {
        @Override
        public void onTouch(ReadMangaTouch touch) {
            // A centre tap toggles the menu; side taps turn pages through the same methods the
            // volume keys use.
            if (touch == ReadMangaTouch.TOUCH_CENTER) {
                menuView.setVisibility(menuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            } else if (touch == ReadMangaTouch.TOUCH_RIGHT) {
                showNextPage();
            } else if (touch == ReadMangaTouch.TOUCH_LEFT) {
                showPreviousPage();
            }
        }

        @Override
        public void onEntitySelected(ReadMangaEntity entity) {
        }
    };

    private final IReadRecommendListener recommendListener = new IReadRecommendListener() {
        @Override
        public void onRecommendClick(ClickType type, int position) {
            // Only the back choice is handled; it closes the reader.
            if (type == ClickType.BACK) {
                finish();
            }
        }
    };

    private final BeginLoadListener loadListener = new BeginLoadListener() {
        @Override
        public void onBeginLoad() {
        }
    };
}
