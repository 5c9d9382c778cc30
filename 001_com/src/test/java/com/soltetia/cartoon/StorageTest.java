package com.soltetia.cartoon;

import android.database.MatrixCursor;
import android.util.SparseIntArray;
import android.widget.ListView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.ImageFileListActivity;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetCollectBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.common.read.ReadHistorySaver;
import com.soltetia.cartoon.common.utils.Md5Utils;
import com.soltetia.cartoon.entity.CollectInfoEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.ReadProgressFacade;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.contract.CartoonDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.MangaServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What jobs keep on the device: favourites, read history and reading progress, through the managers the screens call. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private static final int USER = 900001;

    @After
    public void tearDown() {
        UserSession.clearAnonyUser();
    }

    /** A favourite as the detail screen builds it. */
    private static CollectInfoBean favourite(int mangaId, String name, String lastUpdate) {
        CollectInfoBean bean = new CollectInfoBean();
        bean.setMangaId(mangaId);
        bean.setMangaName(name);
        bean.setMangaLastUpdatetime(lastUpdate);
        bean.setLastUpdateTimestamp("1000");
        return bean;
    }

    private static List<Integer> ids(List<? extends Object> entities) {
        List<Integer> out = new ArrayList<>();
        for (Object e : entities) {
            out.add(e instanceof CollectInfoEntity ? ((CollectInfoEntity) e).getMangaId()
                    : e instanceof ReadhistoryInfoEntity ? ((ReadhistoryInfoEntity) e).getMangaId()
                    : e instanceof SaveCollectBean ? ((SaveCollectBean) e).getMangaId() : ((SaveReadhistoryBean) e).getMangaId());
        }
        return out;
    }

    @Test
    public void favouriteHistoryAndProgressAreKeptAndReadBack() {
        MHRAnonyUserBean me = new MHRAnonyUserBean();
        me.setUserId(USER + 2);
        UserSession.saveAnonyUser(me);
        UserSession.refreshAnonyUser();
        int user = UserSession.getCurrentUserId();
        assertTrue(CollectFacade.saveCollectInfo(user, favourite(7, "星河旅人", "2026-12-01 10:00:00")));
        assertTrue(CollectFacade.isCollected(user, 7));
        assertEquals("星河旅人", CollectFacade.getCollectInfos(user).get(0).getMangaName());

        // the reader keeps the chapter and page being read, and the chapter's progress
        ReadHistorySaver.saveReadHistory(7, "星河旅人", "第2话", "启程", 702, 4, 5, 0, false);
        ReadhistoryInfoEntity history = ReadhistoryManager.getReadhistoryEntity(user, 7);
        assertEquals(702, history.getSectionId());
        assertEquals(4, history.getSectionPage());
        assertEquals(5, history.getSectionApppage());
        ReadProgressFacade.saveProgress(user, 7, 702, 5, 4, true);
        assertArrayEquals(new int[]{5, 4}, ReadProgressFacade.getProgressValues(user, 7, 702));
        SparseIntArray read = ReadProgressFacade.getProgressMap(user, 7);
        assertEquals(0, read.get(702, -1));

        // the favourite list shows the last chapter read
        assertEquals(702, CollectFacade.getCollectInfos(user).get(0).getReadHistorySectionId());
    }

    @Test
    public void keptFavouritesAndHistoryOutliveTheNextStart() throws Exception {
        final int USER = StorageTest.USER + 3;
        CollectFacade.saveCollectInfo(USER, favourite(8, "雾港", "2026-12-01 10:00:00"));
        ReadhistoryInfoEntity e = new ReadhistoryInfoEntity();
        e.setMangaId(8);
        e.setSectionId(801);
        ReadhistoryManager.saveReadhistory(e, USER);
        // the host gives each test its own data folder but keeps the store's helper from the first test: the
        // app's helper makes its file where this start looks, as on a device
        new CartoonDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().close();

        // the app started again over the same files: the application, then the splash
        MangaServer server = AppHost.startServer();
        try {
            RuntimeEnvironment.getApplication().onCreate();
            AppHost.launch();
            AppHost.settleUntil(() -> !ManhuarenApplication.dataTransferPending, 15000);
        } finally {
            server.stop();
        }
        assertFalse(ManhuarenApplication.dataTransferPending);
        assertTrue(CollectFacade.isCollected(USER, 8));
        assertEquals(801, ReadhistoryManager.getReadhistoryEntity(USER, 8).getSectionId());
    }

    @Test
    public void favouritesAreOnePerComicNewestFirstAndQueuedForUploadUntilAccepted() {
        CollectFacade.saveCollectInfo(USER, favourite(1, "A", "2026-01-01 00:00:00"));
        CollectFacade.saveCollectInfo(USER, favourite(2, "B", "2026-03-01 00:00:00"));
        CollectFacade.saveCollectInfo(USER, favourite(3, "C", "2026-02-01 00:00:00"));
        // dedup: saving again updates the one row
        CollectFacade.saveCollectInfo(USER, favourite(1, "A2", "2026-04-01 00:00:00"));
        List<CollectInfoEntity> list = CollectFacade.getCollectInfos(USER);
        assertEquals(java.util.Arrays.asList(1, 2, 3), ids(list));
        assertEquals("A2", list.get(0).getMangaName());

        // sync flags: local saves wait for upload, at most the batch size asked for
        assertEquals(3, CollectFacade.getCollectsByType(USER, 20).size());
        assertEquals(2, CollectFacade.getCollectsByType(USER, 2).size());
        // un-favouriting hides it at once and queues the removal (update type 1)
        CollectFacade.updateCollectState(USER, 3, false);
        assertFalse(CollectFacade.isCollected(USER, 3));
        List<SaveCollectBean> queued = CollectFacade.getCollectsByType(USER, 20);
        for (SaveCollectBean b : queued) {
            assertEquals(b.getMangaId() == 3 ? 1 : 0, b.getUpdateType());
        }
        // the server accepts the batch: additions stay without the flag, the removal is dropped
        CollectFacade.clearCacheFlags(USER, new ArrayList<>(queued));
        assertTrue(CollectFacade.getCollectsByType(USER, 20).isEmpty());
        assertEquals(java.util.Arrays.asList(1, 2), ids(CollectFacade.getCollectInfos(USER)));
        // another user's favourites are apart
        assertTrue(CollectFacade.getCollectInfos(USER + 1).isEmpty());
    }

    @Test
    public void aFavouriteChangedHereOutlivesAnOlderCopyFromTheServer() {
        final int USER = StorageTest.USER + 4;
        CollectFacade.saveCollectInfo(USER, favourite(9, "潮汐新章", "2026-12-01 10:00:00"));
        // the shelf's sync brings the server's older copy of the same favourite
        CollectInfoBean older = favourite(9, "潮汐", "2026-01-01 10:00:00");
        older.setLastUpdateTimestamp("500");
        GetCollectBean fromServer = new GetCollectBean();
        fromServer.setChangedCollectInfo(new ArrayList<>(Collections.singletonList(older)));
        CollectFacade.saveCollect(fromServer, USER);
        // the newer local row stays, still queued for upload
        assertEquals("潮汐新章", CollectFacade.getCollectInfos(USER).get(0).getMangaName());
        assertEquals(1, CollectFacade.getCollectsByType(USER, 20).size());
    }

    @Test
    public void historyIsOnePerComicLatestFirstAndQueuedForUploadUntilAccepted() {
        final int USER = StorageTest.USER + 1;
        for (int manga : new int[]{1, 2, 3}) {
            ReadhistoryInfoEntity e = new ReadhistoryInfoEntity();
            e.setMangaId(manga);
            e.setSectionId(manga * 100);
            e.setLastUpdatetime(String.valueOf(1000 + manga));
            ReadhistoryManager.saveReadhistory(e, USER);
        }
        // dedup: reading comic 1 again moves it to the top with its new chapter
        ReadhistoryInfoEntity again = new ReadhistoryInfoEntity();
        again.setMangaId(1);
        again.setSectionId(105);
        again.setLastUpdatetime("2000");
        ReadhistoryManager.saveReadhistory(again, USER);
        List<ReadhistoryInfoEntity> list = ReadhistoryManager.getReadhistoryEntities(USER);
        assertEquals(java.util.Arrays.asList(1, 3, 2), ids(list));
        assertEquals(105, list.get(0).getSectionId());

        // sync flags: all wait for upload, within the batch size; the accepted ones lose the flag
        assertEquals(2, ReadhistoryManager.getReadhistoryBeans(USER, 2).size());
        ArrayList<SaveReadhistoryBean> queued = ReadhistoryManager.getReadhistoryBeans(USER, 20);
        assertEquals(3, queued.size());
        ReadhistoryManager.updateReadhistoryBeans(USER, queued);
        assertTrue(ReadhistoryManager.getReadhistoryBeans(USER, 20).isEmpty());
        // removing from the shelf hides the entry and queues it again (isadd 1) for upload
        ReadhistoryManager.syncReadhistory(USER, new ArrayList<>(Collections.singletonList(2)));
        assertNull(ReadhistoryManager.getReadhistoryEntity(USER, 2));
        assertEquals(java.util.Arrays.asList(1, 3), ids(ReadhistoryManager.getReadhistoryEntities(USER)));
        assertEquals(1, ReadhistoryManager.getReadhistoryBeans(USER, 20).get(0).getUpdateType());
    }

    @Test
    public void theSignedInUsersNameAndPictureComeFromTheKeptAccount() {
        MHRUserBean bean = new MHRUserBean();
        bean.setUserId(USER + 5);
        bean.setUserName("reader");
        bean.setUserHeadimageUrl("http://127.0.0.1/img/avatar/1.png");
        UserSession.saveUser(bean);
        try {
            assertEquals("reader", UserSession.getUserName());
            assertEquals("http://127.0.0.1/img/avatar/1.png", UserSession.getUserAvatar());
        } finally {
            UserSession.clearUserState();
        }
    }

    /** The album list reads the device's image paths from the media store and closes the cursor it was given. */
    @Test
    public void theAlbumListClosesTheMediaStoresCursorAfterReadingThePaths() throws Exception {
        MatrixCursor images = AppHost.deviceImages(new int[]{40, 40, 0xffcc3333});
        ImageFileListActivity albums = Robolectric.buildActivity(ImageFileListActivity.class).setup().get();
        assertTrue(AppHost.rowTexts((ListView) albums.findViewById(R.id.lv_album)).contains("Camera"));
        assertTrue(images.isClosed());
    }

    @Test
    public void hashesTakenOnSeveralThreadsAtOnceEachMatchTheirInput() throws Exception {
        final AtomicInteger wrong = new AtomicInteger();
        Thread[] threads = new Thread[3];
        for (int t = 0; t < threads.length; t++) {
            final int kind = t;
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 20000; i++) {
                    try {
                        String hash = kind == 0 ? Md5Utils.md5Hex("abc") : kind == 1 ? Md5Utils.md5HexChars("abc") : Md5Utils.md5Hash("abc");
                        if (!"900150983cd24fb0d6963f7d28e17f72".equals(hash)) {
                            wrong.incrementAndGet();
                        }
                    } catch (RuntimeException e) {
                        wrong.incrementAndGet();
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(0, wrong.get());
    }
}
