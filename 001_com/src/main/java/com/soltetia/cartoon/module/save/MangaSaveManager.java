/*
 * Static entry point for the offline manga download cache. Most methods pass their arguments
 * straight to OfflineCartoonDao2; the rest combine DAO reads with MangaStorage file deletion or
 * with the cached section list from SectionCache. The three public delete methods check whether
 * they run on the main Looper and, if so, move the work to an RxJava io thread; otherwise they run
 * it inline. Section reads merge stored download progress (current count, total count, offline
 * state) into section entities by matching section ids. getOfflineDetails pushes the cached
 * section order to the DAO before reading the details back.
 */
package com.soltetia.cartoon.module.save;

import android.os.Looper;
import android.util.SparseIntArray;

import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.manga.MangaStorage;
import com.soltetia.cartoon.module.save.dao.OfflineCartoonDao2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 漫画离线阅读本地缓存对接层
 *
 */

public class MangaSaveManager {

    //region===================update 更新======================

    public static void saveMangaDetails(ArrayList<MangaDetailBean> list) {
        OfflineCartoonDao2.updateCartoonPics(list);
    }

    public static void updateMangaDetails(ArrayList<MangaDetailBean> list) {
        OfflineCartoonDao2.updateCartoonInfo(list);
    }

    public static void updateSection(int mangaId, String mangaName, MangaSectionEntity section, String cartoonAuthors) {
        OfflineCartoonDao2.saveSectionDetail(mangaId, mangaName, section, cartoonAuthors);
    }

    public static void clearAllDownloads() {
        // Sends state code 3 through updateAllState with no manga filter, while clearDownloads and
        // updateDownloadState send the same code narrowed to one manga or one chapter.
        OfflineCartoonDao2.updateAllState(3);
    }

    public static void clearDownloads(int manhuaId) {
        OfflineCartoonDao2.updateCartoonState(3, manhuaId);
    }

    public static void updateDownloadState(int manhuaId, int chapterId) {
        OfflineCartoonDao2.updateStateForSection(3, manhuaId, chapterId);
    }

    public static SparseIntArray getDownloadCounts() {
        return OfflineCartoonDao2.getSectionCartoonMap();
    }

    public static HashMap<Integer, ArrayList<Integer>> getAllSections() {
        return OfflineCartoonDao2.getDownloadingSectionMap();
    }

    /**
     * 更新一个章节的文件路径
     */
    public static void updateFilePath(int manhuaId, int chapterId, String filePath) {
        OfflineCartoonDao2.updateLocalUrl(manhuaId, chapterId, filePath);
    }

    public static void updateProgress(int manhuaId, int chapterId, int downCount, int totalCount) {
        OfflineCartoonDao2.updateCounts(manhuaId, chapterId, downCount, totalCount);
    }

    //endregion

    //region=============delete 删除==========================

    /**
     * 保存一系列章节
     */
    public static void saveSections(final int mangaId, final String mangaName, final String cartoonAuthors, final List<MangaSectionEntity> sections) {
        OfflineCartoonDao2.saveSections(mangaId, mangaName, cartoonAuthors, sections);
    }

    /**
     * 添加一条子章节到下载数据库
     */
    public static void saveSection(int manhuaId, String mangaName, String cartoonAuthors, MangaSectionEntity section) {
        OfflineCartoonDao2.saveSection(manhuaId, mangaName, cartoonAuthors, section);
    }

    /**
     * 删除漫画，在主线程调用时切到io线程执行
     */
    public static void deleteMangas(ArrayList<Integer> list) {
        // The check compares this thread's Looper with the main one, so a background thread
        // without a Looper runs the deletion inline. On the main thread the method returns before
        // any file or row is deleted, and the list is read later on the io thread, so the caller
        // should not change it after the call.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The Observable never emits anything; subscribing on Schedulers.io() is only a way to
            // run deleteMangasSync off the caller's thread.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    deleteMangasSync(list);
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        } else {
            deleteMangasSync(list);
        }
    }

    /**
     * Deletes the mangas one after another on the current thread; an exception thrown for one id
     * stops the loop, so the ids after it are not deleted.
     */
    private static void deleteMangasSync(final ArrayList<Integer> list) {
        for (Integer manhuaId : list) {
            deleteMangaSync(manhuaId);
        }
    }

    /**
     * 删除一个漫画，在主线程调用时切到io线程执行
     */
    public static void deleteManga(final int magaId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    deleteMangaSync(magaId);
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        } else {
            deleteMangaSync(magaId);
        }
    }

    private static void deleteMangaSync(int magaId) {
        // Image paths are read from the DAO before deleteCartoon runs, so MangaStorage gets the
        // paths recorded for this manga while its rows still exist.
        ArrayList<String> pathLists = getImagePaths(magaId);
        MangaStorage.deleteMangaCache(pathLists, magaId);
        OfflineCartoonDao2.deleteCartoon(magaId);
    }

    /**
     * 删除一个漫画子章节，在主线程调用时切到io线程执行
     */
    public static void deleteSection(final int magaId, final int chapterId) {
        // Follows the same thread rule as deleteMangas: on the main thread the work is queued on
        // io and the method returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    deleteSectionSync(magaId, chapterId);
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        } else {
            deleteSectionSync(magaId, chapterId);
        }
    }

    private static void deleteSectionSync(int magaId, int chapterId) {
        // The chapter's local path is looked up before its row is deleted, so MangaStorage
        // receives the path that was stored for that chapter.
        String filePath = getFilePath(magaId, chapterId);
        MangaStorage.deleteChapterCache(filePath, magaId, chapterId);
        OfflineCartoonDao2.deleteSection(magaId, chapterId);
    }

    //endregion

    //region=========get===========================

    public static MangaDownloadBean getDownloadBean(int mangaId) {
        return OfflineCartoonDao2.getDownloadBean(mangaId);
    }

    /**
     * 获取本地某章节的文件路径
     */
    public static String getFilePath(int manhuaId, int chapterId) {
        return OfflineCartoonDao2.getLocalUrl(manhuaId, chapterId);
    }

    /**
     * 判断某章节是否下载完成
     */
    public static boolean isSectionDownloaded(int manhuaId, int chapterId) {
        return OfflineCartoonDao2.isSectionDownloaded(manhuaId, chapterId);
    }

    public static int getDownloadedCount(int manhuaId, int chapterId) {
        // Returns the downloaded page count stored for this chapter, or 0 when it is not stored.
        MangaSectionEntity section = findOfflineSection(manhuaId, chapterId);
        return section == null ? 0 : section.getCurCount();
    }

    /**
     * Scans the stored sections of the manga in DAO order and returns the first whose section id
     * equals chapterId. It returns null when the list is empty or no id matches, which
     * getDownloadedCount and getTotalCount turn into 0.
     */
    private static MangaSectionEntity findOfflineSection(int manhuaId, int chapterId) {
        ArrayList<MangaSectionEntity> offlineSections = OfflineCartoonDao2.getSections(manhuaId);
        if (!StringUtils.isEmptyList(offlineSections)) {
            for (MangaSectionEntity offline : offlineSections) {
                if (offline.getSectionId() == chapterId) {
                    return offline;
                }
            }
        }
        return null;
    }

    public static int getTotalCount(int manhuaId, int chapterId) {
        // Returns the total page count stored for this chapter, or 0 when it is not stored.
        MangaSectionEntity section = findOfflineSection(manhuaId, chapterId);
        return section == null ? 0 : section.getCount();
    }

    public static ArrayList<MangaDownloadBean> getDownloadingList() {
        return OfflineCartoonDao2.getAllDownloads();
    }

    public static ArrayList<MangaDownloadBean> getFinishedList() {
        return OfflineCartoonDao2.getAllDownloadsWithHistory();
    }

    public static boolean containsDownloaded(ArrayList<Integer> ids) {
        // An empty id list answers false without querying the DAO.
        if (StringUtils.isEmptyList(ids))
            return false;
        else
            return OfflineCartoonDao2.hasCartoons(ids);
    }

    /**
     * 加载漫画离线缓存对应的漫画图片路径
     */
    public static ArrayList<String> getImagePaths(int manhuaId) {
        return OfflineCartoonDao2.getLocalUrls(manhuaId);
    }

    /**
     * 加载漫画离线缓存对应的漫画详情
     */
    public static ArrayList<OfflineDetailBean> getOfflineDetails(int manhuaId) {
        // The reorder step runs only when the DAO reports first-section ids for this manga;
        // otherwise the details are read back in their stored order.
        boolean hasCachedSections = !StringUtils.isEmptyList(OfflineCartoonDao2.getFirstSectionIds(manhuaId));
        if (hasCachedSections) {
            //调整顺序
            GetSectionsBean getSectionsBean = SectionCache.getSectionsWithReadState(manhuaId);
            // The cached lists are concatenated as words, then episode, then rolls. For example,
            // words [a, b], episode [c] and rolls [d] give [a, b, c, d]. This is not the order
            // applyOfflineState searches in.
            ArrayList<MangaSectionBean> sections = new ArrayList<>();
            if (getSectionsBean != null) {
                if (!StringUtils.isEmptyList(getSectionsBean.getMangaWords()))
                    sections.addAll(getSectionsBean.getMangaWords());

                if (!StringUtils.isEmptyList(getSectionsBean.getMangaEpisode()))
                    sections.addAll(getSectionsBean.getMangaEpisode());

                if (!StringUtils.isEmptyList(getSectionsBean.getMangaRolls()))
                    sections.addAll(getSectionsBean.getMangaRolls());
            }

            // Only a non-empty list reaches updateSectionSort. In every case the details are then
            // read from the DAO, so they reflect any order written just above.
            if(!StringUtils.isEmptyList(sections)){
                OfflineCartoonDao2.updateSectionSort(sections);
            }
        }
        return OfflineCartoonDao2.getOfflineDetails(manhuaId);
    }

    /**
     * Returns null for a null bean; otherwise it wraps the bean and fills in offline progress
     * before returning.
     */
    public static GetSectionsEntity buildSections(int manhuaId, GetSectionsBean bean) {
        GetSectionsEntity getSectionsEntity = null;
        if (bean != null) {
            getSectionsEntity = new GetSectionsEntity(bean);
            applyOfflineState(getSectionsEntity, manhuaId);
        }
        return getSectionsEntity;
    }

    /**
     * 将离线下载状态合并到详情的目录中。
     */
    public static void mergeDetailSections(int manhuaId, GetDetailEntity detail) {
        // The detail's words, rolls and episode lists are set on a fresh GetSectionsEntity and
        // passed to applyOfflineState; the entity itself is not returned, and a null detail does
        // nothing.
        if (detail != null) {
            GetSectionsEntity entity = new GetSectionsEntity();
            entity.setMangaWords(detail.getMangaWords());
            entity.setMangaRolls(detail.getMangaRolls());
            entity.setMangaEpisode(detail.getMangaEpisode());
            applyOfflineState(entity, manhuaId);
        }
    }

    /**
     * 加载并合并离线与在线阅读标识。
     */
    public static GetSectionsEntity loadSections(int manhuaId) {
        GetSectionsEntity entity = null;
        // Returns null when SectionCache has no sections for this manga, so the DAO is not queried
        // in that case.
        GetSectionsBean bean = SectionCache.getSectionsWithReadState(manhuaId);
        if (bean != null) {
            entity = new GetSectionsEntity(bean);
            applyOfflineState(entity, manhuaId);
        }
        return entity;
    }

    /**
     * 应用离线目录的下载状态到在线目录实体。
     */
    public static void applyOfflineState(GetSectionsEntity entity, int manhuaId) {
        // For each stored offline section, the method looks for a section with the same id in
        // words, then rolls, then episode, and copies progress onto the first match only. The cost
        // is one pass over the target lists per stored section. An empty stored list leaves the
        // entity untouched.
        ArrayList<MangaSectionEntity> offlineSections = OfflineCartoonDao2.getSections(manhuaId);
        if (!StringUtils.isEmptyList(offlineSections)) {
            for (MangaSectionEntity offline : offlineSections) {
                // The matched flag skips the later lists after a hit. For example, if id 12
                // appears in both words and rolls, only the words entry receives the stored
                // counts.
                boolean matched = false;
                if (!StringUtils.isEmptyList(entity.getMangaWords())) {
                    for (MangaSectionEntity section : entity.getMangaWords()) {
                        if (offline.getSectionId() == section.getSectionId()) {
                            // Current count, total count and offline state are copied as a group,
                            // so a matched section always shows the stored values together.
                            section.setCurCount(offline.getCurCount());
                            section.setCount(offline.getCount());
                            section.setOfflineState(offline.getOfflineState());
                            matched = true;
                            break;
                        }
                    }
                    if (matched) {
                        continue;
                    }
                }
                if (!StringUtils.isEmptyList(entity.getMangaRolls())) {
                    for (MangaSectionEntity section : entity.getMangaRolls()) {
                        if (offline.getSectionId() == section.getSectionId()) {
                            section.setCurCount(offline.getCurCount());
                            section.setCount(offline.getCount());
                            section.setOfflineState(offline.getOfflineState());
                            matched = true;
                            break;
                        }
                    }
                    if (matched) {
                        continue;
                    }
                }
                // Episode is searched last; a stored section found in no list is ignored.
                if (!StringUtils.isEmptyList(entity.getMangaEpisode())) {
                    for (MangaSectionEntity section : entity.getMangaEpisode()) {
                        if (offline.getSectionId() == section.getSectionId()) {
                            section.setCurCount(offline.getCurCount());
                            section.setCount(offline.getCount());
                            section.setOfflineState(offline.getOfflineState());
                            matched = true;
                            break;
                        }
                    }
                    if (matched) {
                        continue;
                    }
                }
            }
        }
    }

    //endregion

}
