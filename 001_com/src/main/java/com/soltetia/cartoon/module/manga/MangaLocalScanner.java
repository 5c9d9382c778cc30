/*
 * Walks a download root laid out as <root>/<mangaId>/<sectionId>/ and registers each section whose
 * pages are all on disk. For each numerically named section directory, importLocalChapters gets
 * the chapter description from the first of three metadata files that holds an image list, using
 * MangaCache for the names and readers. It then compares the image count with the page files
 * counted by countCacheFiles. On a match it hands a MangaSectionEntity to
 * MangaSaveManager.updateSection, with the root as the save path. A description taken only from
 * the .down_cache file is also written out as a .cynoren_down_config file, the first place later
 * scans look.
 */
package com.soltetia.cartoon.module.manga;

import com.soltetia.cartoon.bean.CartoonDownloadBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.common.utils.StorageUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.save.CacheStore;
import com.soltetia.cartoon.module.save.MangaSaveManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * Scans download directories and registers completely downloaded chapters with
 * {@link MangaSaveManager}.
 */
public class MangaLocalScanner {

    public static ArrayList<String> listSectionDirs(String rootDirectory) {
        // Returns null when external storage is not mounted or the root does not exist. Returns an
        // empty list when the root is a plain file or has no matching entries. Otherwise returns
        // the absolute paths of entries whose names parse to a positive number.
        ArrayList<String> fileList = null;
        if (StorageUtils.isExternalStorageMounted()) {
            File root = new File(rootDirectory);
            if (root.exists()) {
                fileList = new ArrayList<>();
                if (root.isDirectory()) {
                    // The filter's directory test applies to the root, not to each entry, so
                    // numerically named plain files are listed too; importLocalChapters skips
                    // them.
                    File[] files = root.listFiles(numericDirFilter());
                    if (files == null || files.length == 0) {
                        return fileList;
                    }
                    for (File file : files) {
                        fileList.add(file.getAbsolutePath());
                    }
                }
            }
        }
        return fileList;
    }

    public static void importLocalChapters(String rootDirectory) {
        // Only a null list (no storage or no root) ends the scan early; an empty list just skips
        // the loop.
        ArrayList<String> mangaDirs = listSectionDirs(rootDirectory);
        if (mangaDirs == null) {
            return;
        }
        for (int i = 0; i < mangaDirs.size(); i++) {
            File mangaFile = new File(mangaDirs.get(i));
            // Fallback manga id from the directory name, default 0; used only when the chapter
            // data has no positive manga id.
            int mangaIdFromDir = StringUtils.parseIntOrDefault(mangaFile.getName(), 0);
            if (!mangaFile.exists() || !mangaFile.isDirectory()) {
                continue;
            }
            File[] sections = mangaFile.listFiles();
            if (sections == null || sections.length == 0) {
                continue;
            }
            for (int j = 0; j < sections.length; j++) {
                File sectionFile = sections[j];
                // Only subdirectories named by a positive number are sections, so metadata and
                // page files at manga level are skipped.
                if (!sectionFile.isDirectory()
                        || StringUtils.parseIntOrZero(sectionFile.getName()) <= 0) {
                    continue;
                }
                String sectionDirPath = sectionFile.getAbsolutePath() + File.separator;
                // A source counts only if it yields an image list; a chapter bean without images
                // falls through to the next source.
                ReadChapterBean readBean = MangaCache.readCachedChapter(
                        MangaCache.cynorenConfigPathFor(sectionDirPath, sectionFile.getName()));
                if (readBean == null || readBean.getMangaSectionImages() == null) {
                    readBean = MangaCache.readConfigChapter(
                            MangaCache.downConfigPathFor(sectionDirPath, sectionFile.getName()));
                    if (readBean == null || readBean.getMangaSectionImages() == null) {
                        // Same file name as MangaCache.cacheFileName for this section; the cast
                        // requires the stored object to be a CartoonDownloadBean.
                        CartoonDownloadBean cartoonDownloadBean = (CartoonDownloadBean) CacheStore.BeanCache
                                .readFromFile(sectionDirPath + sectionFile.getName() + ".down_cache");
                        if (cartoonDownloadBean == null || cartoonDownloadBean.getSil() == null) {
                            continue;
                        }
                        readBean = cartoonDownloadBean.toReadChapterBean();
                        if (readBean == null || readBean.getMangaSectionImages() == null) {
                            continue;
                        }
                        // Stores the converted chapter as the first-choice config file, so the
                        // next scan finds it without converting the download bean again.
                        CacheStore.BeanCache.writeBase64ToFile(readBean,
                                sectionDirPath + MangaCache.cynorenConfigNameFor(sectionFile.getName()));
                    }
                }
                int pageCount = readBean.getMangaSectionImages().size();
                int[] cacheCounts = countCacheFiles(sectionDirPath);
                // A section is complete when the image count equals the .cartoon count, the
                // .cynoren count or their sum. With 20 images, 20 .cynoren files and no .cartoon
                // files the counts are [0, 20, 20] and match; 19 files of one kind give no match
                // and the section is skipped.
                boolean matched = pageCount == cacheCounts[0]
                        || pageCount == cacheCounts[1]
                        || pageCount == cacheCounts[2];
                if (!matched) {
                    continue;
                }
                // Current and total counts both take the image count, and offline state 6 is set
                // for each imported section.
                MangaSectionEntity sectionEntity = new MangaSectionEntity();
                sectionEntity.setSectionName(readBean.getMangaSectionName());
                sectionEntity.setCurCount(pageCount);
                sectionEntity.setCount(pageCount);
                sectionEntity.setSectionId(readBean.getMangaSectionId());
                sectionEntity.setSectionType(readBean.getSectionType());
                sectionEntity.setOfflineState(6);
                // The manga id from the chapter data wins when positive; the save path is the
                // scanned root plus a separator.
                MangaSaveManager.updateSection(
                        readBean.getMangaId() <= 0 ? mangaIdFromDir : readBean.getMangaId(),
                        readBean.getMangaName(),
                        sectionEntity,
                        rootDirectory + File.separator);
            }
        }
    }

    public static ArrayList<String> listCacheFiles(String directory) {
        // Returns absolute paths of page files directly in the directory, matched by suffix; a
        // missing or non-directory path gives an empty list, not null.
        ArrayList<String> cacheFiles = new ArrayList<>();
        File route = new File(directory);
        if (!route.exists() || !route.isDirectory()) {
            return cacheFiles;
        }
        File[] files = route.listFiles();
        if (files == null || files.length == 0) {
            return cacheFiles;
        }
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getAbsolutePath();
            if (fileName.endsWith(".cartoon") || fileName.endsWith(".cynoren")) {
                cacheFiles.add(files[i].getAbsolutePath());
            }
        }
        return cacheFiles;
    }

    /**
     * @return [cartoonCount, cynorenCount, totalCount]
     */
    public static int[] countCacheFiles(String directory) {
        // Counts page files directly inside the directory by suffix. Each .cartoon or .cynoren
        // file adds to exactly one of the first two counts and to the total, so the total always
        // equals their sum. A missing or empty directory gives [0, 0, 0].
        int totalFiles = 0;
        int cynorenFileNum = 0;
        int cartoonFileNum = 0;
        File route = new File(directory);
        if (route.exists()) {
            if (route.isDirectory()) {
                File[] files = route.listFiles();
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        String fileName = files[i].getAbsolutePath();
                        if (fileName.endsWith(".cartoon") || fileName.endsWith(".cynoren")) {
                            if (fileName.endsWith(".cartoon")) {
                                cartoonFileNum++;
                            } else if (fileName.endsWith(".cynoren")) {
                                cynorenFileNum++;
                            }
                            totalFiles++;
                        }
                    }
                }
            }
        }
        return new int[]{cartoonFileNum, cynorenFileNum, totalFiles};
    }

    public static FilenameFilter numericDirFilter() {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Only the parent's directory status is tested here; an entry is accepted when its
                // name parses to a number above zero, so "0" and "-3" are rejected.
                return dir.isDirectory() && StringUtils.parseIntOrZero(filename) > 0;
            }
        };
    }
}
