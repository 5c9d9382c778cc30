/*
 * Finds, creates and deletes manga and chapter folders and config files under a document tree the
 * user granted, using the cynoren/download/<manga>/<chapter> layout. It also deletes cached
 * folders on plain file paths. Path walks go through getOrCreateDirectory and getOrCreateFile,
 * which build on findChildDirectory and findChildFile. These lookups also delete same-named
 * entries of the wrong kind and, for directories, entries with a blank name. The delete methods
 * use findChildDirectory for the cynoren and download levels so those folders are not created just
 * to delete from them.
 */
package com.soltetia.cartoon.module.manga;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.support.v4.provider.DocumentFile;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.LatestUriStore;
import com.soltetia.cartoon.common.utils.StoragePathUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the "cynoren/download/<mangaId>/<chapterId>" layout under a user-granted document
 * tree, plus deletion of local cache folders.
 */
public class MangaStorage {

    /**
     * 获取安装存储路径
     *
     * @return 存放漫画数据的绝对路径
     * 此处主要是找到外接的存储设备（非内置,即非Primary的存储器）
     */
    public static String findDownloadPath(Uri uri) {
        // Maps the tree's cynoren/download folder to a plain file path on a removable volume. The
        // document id after the first colon becomes a relative path, and the first writable mount
        // that lacks "emulated" in its path and contains that relative path wins. Example: a last
        // segment of vol:cynoren/download gives cynoren/download/, so a mount /storage/X yields
        // /storage/X/cynoren/download/ if that folder exists. An empty string means no match, a
        // null uri, a primary-storage tree or a failed folder lookup.
        ArrayList<String> allStoragePaths = (ArrayList<String>) StoragePathUtils.getInstance().getWritableMounts();
        if (null == uri) {
            return "";
        }
        DocumentFile rootFile = DocumentFile.fromTreeUri(ManhuarenApplication.getInstance(), uri);
        if (rootFile == null) {
            return "";
        }
        // This call creates cynoren and download in the tree when they are missing.
        DocumentFile cynorenFile = getOrCreateDirectory(rootFile, "cynoren");
        if (cynorenFile == null) {
            return "";
        }
        DocumentFile downloadFile = getOrCreateDirectory(cynorenFile, "download");
        if (downloadFile == null) {
            return "";
        }
        if (downloadFile.isDirectory()) {
            Uri path = downloadFile.getUri();
            String pathString = path.getLastPathSegment();
            String dirPath = pathString.substring(pathString.indexOf(":") + 1) + File.separatorChar;
            if (pathString.startsWith("primary:")) {
                //主存储器上的路径不处理
                return "";
            }
            for (String storagePath : allStoragePaths) {
                if (storagePath.contains("emulated")
                        || !new File(storagePath + File.separatorChar + dirPath).exists()) {
                    continue;
                } else {
                    return storagePath + File.separatorChar + dirPath;
                }
            }
        }
        return "";
    }

    @Deprecated
    public static DocumentFile getChapterFile(Uri treeUri, int mangaId, int chapterId) {
        // Walks or creates cynoren/download/<mangaId>, then returns the manga-level file for
        // chapterId -1 or the file inside the <chapterId> folder. Config names come from
        // MangaCache.downConfigName, unlike getChapterFileOfType, which uses cynorenConfigName.
        // Null at any level means a lookup or create failed.
        DocumentFile rootFile = DocumentFile.fromTreeUri(ManhuarenApplication.getInstance(), treeUri);
        if (rootFile == null) {
            return null;
        }

        DocumentFile cynorenFile = getCynorenDirectory(rootFile);
        if (cynorenFile == null) {
            return null;
        }

        DocumentFile downloadFile = getDownloadDirectory(cynorenFile);
        if (downloadFile == null) {
            return null;
        }

        DocumentFile mangaFile = getOrCreateDirectory(downloadFile, mangaId + "");
        if (mangaFile == null) {
            return null;
        }

        if (chapterId == -1) {
            return getOrCreateFile(mangaFile, MangaCache.downConfigName(mangaId));
        }

        DocumentFile chapterFile = getOrCreateDirectory(mangaFile, chapterId + "");
        if (chapterFile == null) {
            return null;
        }

        return getOrCreateFile(chapterFile, MangaCache.downConfigName(chapterId));
    }

    /**
     * A type of -1 returns the manga-level cynoren config file; any other value is used as a
     * subfolder name and config id.
     */
    public static DocumentFile getChapterFileOfType(Uri treeUri, int mangaId, int type) {
        // Same walk as getChapterFile: for example, mangaId 12 and type 3 resolve to
        // cynoren/download/12/3/ holding the file named cynorenConfigName(3).
        DocumentFile rootFile = DocumentFile.fromTreeUri(ManhuarenApplication.getInstance(), treeUri);
        if (rootFile == null) {
            return null;
        }

        DocumentFile cynorenFile = getCynorenDirectory(rootFile);
        if (cynorenFile == null) {
            return null;
        }

        DocumentFile downloadFile = getDownloadDirectory(cynorenFile);
        if (downloadFile == null) {
            return null;
        }

        DocumentFile mangaFile = getOrCreateDirectory(downloadFile, mangaId + "");
        if (mangaFile == null) {
            return null;
        }

        if (type == -1) {
            return getOrCreateFile(mangaFile, MangaCache.cynorenConfigName(mangaId));
        }

        DocumentFile chapterFile = getOrCreateDirectory(mangaFile, type + "");
        if (chapterFile == null) {
            return null;
        }

        return getOrCreateFile(chapterFile, MangaCache.cynorenConfigName(type));
    }

    /**
     * 遍历手机内部／外部存储删除漫画图片缓存
     */
    public static void deleteMangaCache(ArrayList<String> cacheDirPathList, int mangaBookId) {

        /**
         * 遍历传入的存储路径，删除漫画图片缓存
         */
        if (null != cacheDirPathList) {
            // Each entry is joined to the id without a separator, so the paths must already end
            // with one.
            for (int i = 0; i < cacheDirPathList.size(); i++) {
                FileUtils2.deleteRecursively(new File(cacheDirPathList.get(i) + mangaBookId + File.separator));
            }
        }

        //删除下载目录下的漫画图片缓存文件
        String downloadCachePath = AppConfig.DOWNLOAD_PATH;
        FileUtils2.deleteRecursively(new File(downloadCachePath + mangaBookId + File.separator));

        /**
         * 删除ROOT_PATH + "download"/下的漫画文件夹
         */
        downloadCachePath = AppConfig.CARTOON_ROOT_PATH + "download" + File.separator;
        FileUtils2.deleteRecursively(new File(downloadCachePath + mangaBookId + File.separator));

        /**
         * 删除用户选择的SD卡位置中可能存在的漫画图片缓存
         */

        Uri treeUri = LatestUriStore.getLatestUri(ManhuarenApplication.getInstance());
        // Document tree access here needs API 21 or above; with no stored tree, the plain-path
        // deletes above are the whole job.
        if (null == treeUri || !AppUtils.isApi21OrAbove()) {
            return;
        }

        DocumentFile rootFile = DocumentFile.fromTreeUri(ManhuarenApplication.getInstance(), treeUri);
        // findChildDirectory is used here so that deleting never creates missing cynoren or
        // download folders.
        DocumentFile cynorenFile = findChildDirectory(rootFile, "cynoren");
        //上面没有找到的话是空了
        if (null == cynorenFile) {
            return;
        }

        DocumentFile downloadFile = findChildDirectory(cynorenFile, "download");
        if (null == downloadFile) {
            return;
        }

        // getOrCreateDirectory means a missing manga folder is created and then removed by the
        // delete below.
        DocumentFile mangaFile = getOrCreateDirectory(downloadFile, mangaBookId + "");
        if (null == mangaFile) {
            return;
        }

        mangaFile.delete();
    }

    /**
     * 遍历手机内部／外部存储删除漫画章节图片缓存
     * 此处删除了整个章节文件夹
     */
    public static void deleteChapterCache(String dataSourcePath, int mangaBookId, int mangCatoonBookChapterId) {

        /**
         * 未传入存储路径时使用ROOT_PATH + "download/"
         */
        String dirPath = AppConfig.CARTOON_ROOT_PATH + "download" + File.separator;
        // A blank dataSourcePath falls back to the root download folder; a given path is used as
        // is and must end with a separator.
        if (!StringUtils.isBlank(dataSourcePath)) {
            dirPath = dataSourcePath;
        }
        //1、删除存储路径下的章节文件夹
        FileUtils2.deleteRecursively(new File(dirPath + mangaBookId + File.separator + mangCatoonBookChapterId + File.separator));

        //2、删除用户设置的SD卡文件夹中的章节
        Uri treeUri = LatestUriStore.getLatestUri(ManhuarenApplication.getInstance());
        if (null == treeUri || !AppUtils.isApi21OrAbove()) {
            return;
        }

        DocumentFile rootFile = DocumentFile.fromTreeUri(ManhuarenApplication.getInstance(), treeUri);
        DocumentFile cynorenFile = findChildDirectory(rootFile, "cynoren");
        //上面没有找到的话是空了
        if (null == cynorenFile) {
            return;
        }

        DocumentFile downloadFile = findChildDirectory(cynorenFile, "download");
        if (null == downloadFile) {
            return;
        }

        // As in deleteMangaCache, missing manga and chapter folders are created here before the
        // delete removes the chapter folder; the manga folder is kept.
        DocumentFile mangaFile = getOrCreateDirectory(downloadFile, mangaBookId + "");
        if (null == mangaFile) {
            return;
        }

        //删除章节文件
        DocumentFile currentChapterFile = getOrCreateDirectory(mangaFile, mangCatoonBookChapterId + "");
        if (null == currentChapterFile) {
            return;
        }
        currentChapterFile.delete();
    }

    /**
     * Only a persisted grant for exactly this URI counts; the first matching grant decides, and a
     * null uri or no match gives false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasWritePermission(Context ctx, Uri uri) {
        boolean hasPermission = false;

        final ContentResolver resolver = ctx.getContentResolver();
        final List<UriPermission> permissions = resolver.getPersistedUriPermissions();
        if (uri != null) {
            for (UriPermission p : permissions) {
                if (p.getUri().equals(uri)) {
                    hasPermission = p.isWritePermission();
                    break;
                }
            }
        }

        return hasPermission;
    }

    /**
     * Same lookup as hasWritePermission, but reports the read flag.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasReadPermission(Context ctx, Uri uri) {
        boolean hasPermission = false;

        final ContentResolver resolver = ctx.getContentResolver();
        final List<UriPermission> permissions = resolver.getPersistedUriPermissions();
        if (uri != null) {
            for (UriPermission p : permissions) {
                if (p.getUri().equals(uri)) {
                    hasPermission = p.isReadPermission();
                    break;
                }
            }
        }

        return hasPermission;
    }

    /**
     * Scans the children once and returns the first directory named dirName. On the way it deletes
     * any child with a blank name and any non-directory child named dirName, so a call can remove
     * entries even when it returns null. It also returns null for a null or non-directory parent.
     */
    public static DocumentFile findChildDirectory(DocumentFile parentFile, String dirName) {
        if (parentFile != null && parentFile.isDirectory()) {
            for (DocumentFile dir : parentFile.listFiles()) {
                //名称为空的文件直接删除
                if (StringUtils.isBlank(dir.getName())) {
                    dir.delete();
                } else if (dirName.equals(dir.getName())) {
                    if (dir.isDirectory()) {
                        return dir;
                    }
                    dir.delete();
                }
            }
        }

        return null;
    }

    /**
     * 两个存储路径相同时，获取（不存在则创建）对应章节的目录
     */
    public static DocumentFile findChapterDocumentByPath(String storagePath, String path, Uri latestUri, int bookId, int chapterId) {
        // Returns null unless storagePath and path are equal strings and the API level is 21 or
        // above. Otherwise it creates any missing folders of cynoren/download/<bookId>/<chapterId>
        // and returns the chapter folder.
        if (storagePath.equals(path) && AppUtils.isApi21OrAbove()) {
            DocumentFile rootFile = DocumentFile.fromTreeUri(ManhuarenApplication.getInstance(), latestUri);
            if (rootFile != null) {
                DocumentFile cynorenFile = getCynorenDirectory(rootFile);
                if (cynorenFile != null) {
                    DocumentFile downloadFile = getDownloadDirectory(cynorenFile);
                    if (downloadFile != null) {
                        DocumentFile bookFile = getOrCreateDirectory(downloadFile, bookId + "");
                        if (bookFile != null) {
                            return getOrCreateDirectory(bookFile, chapterId + "");
                        }
                    }
                }
            }
        }
        return null;
    }

    public static DocumentFile getCynorenDirectory(DocumentFile rootFile) {
        return getOrCreateDirectory(rootFile, "cynoren");
    }

    public static DocumentFile getDownloadDirectory(DocumentFile cynorenFile) {
        return getOrCreateDirectory(cynorenFile, "download");
    }

    /**
     * Finds dirName through findChildDirectory, or else creates it. A result that is not a
     * directory is deleted and created once more, and null comes back when that second try also
     * fails.
     */
    public static DocumentFile getOrCreateDirectory(DocumentFile parentFile, String dirName) {
        DocumentFile dir = findChildDirectory(parentFile, dirName);
        if (dir == null) {
            dir = parentFile.createDirectory(dirName);
        }

        if (dir == null) {
            return null;
        } else if (dir.isDirectory()) {
            return dir;
        } else {
            dir.delete();
            dir = parentFile.createDirectory(dirName);
            if (dir != null && dir.isDirectory()) {
                return dir;
            }
        }

        return null;
    }

    /**
     * Returns the first child named fileName that is a file; same-named children that are not
     * files are deleted on the way. Unlike findChildDirectory, it does not check the parent and
     * does not remove blank-named entries.
     */
    public static DocumentFile findChildFile(DocumentFile parentFile, String fileName) {
        DocumentFile[] files = parentFile.listFiles();
        for (DocumentFile file : files) {
            if (fileName.equals(file.getName())) {
                if (file.isFile()) {
                    return file;
                } else {
                    file.delete();
                }
            }
        }

        return null;
    }

    /**
     * The result can be null when createFile fails.
     */
    public static DocumentFile getOrCreateFile(DocumentFile parentFile, String fileName) {
        // Creates the file with MIME type vnd.johnny-manga when none exists. A result that is not
        // a file is deleted and created once more, and whatever that second create returns is
        // passed back.
        DocumentFile file = findChildFile(parentFile, fileName);
        if (file == null) {
            file = parentFile.createFile("vnd.johnny-manga", fileName);
        }

        if (file != null && !file.isFile()) {
            file.delete();
            file = parentFile.createFile("vnd.johnny-manga", fileName);
            if (file != null && file.isFile()) {

            }
        }

        return file;
    }

    /**
     * Builds <mangaId>/<chapterId> directly under rootFile, without the cynoren/download levels,
     * creating missing folders; a null root or a failed create gives null.
     */
    public static DocumentFile getChapterDirectory(DocumentFile rootFile, int mangaId, int chapterId) {
        DocumentFile mangaFile;
        if (rootFile != null) {
            mangaFile = getOrCreateDirectory(rootFile, mangaId + "");
            return mangaFile != null ? getOrCreateDirectory(mangaFile, chapterId + "") : null;
        }

        return null;
    }

    /**
     * Returns false when the source file is missing, the destination file cannot be created, or
     * an IO error occurs during the copy.
     */
    public static boolean copyFileToDocument(String fileAbsolutePath, DocumentFile destinationDocument, String fileName) {
        boolean result = true;
        InputStream is = null;
        OutputStream os = null;
        File sourceFile = new File(fileAbsolutePath);
        // The destination is looked up or created before the source is checked, so a missing
        // source still leaves the destination file in place and returns false.
        DocumentFile destinationFile = MangaStorage.getOrCreateFile(destinationDocument, fileName);
        //源文件存在才复制
        if (destinationFile != null && new File(fileAbsolutePath).exists()) {
            try {
                is = new FileInputStream(sourceFile);
                os = ManhuarenApplication.getInstance().getContentResolver().openOutputStream(destinationFile.getUri());
                byte[] buffer = new byte[1024];
                int length;
                long readSize = 0;
                // Copies in 1 KB chunks. An IOException partway through returns false, and the
                // streams are still closed in finally.
                while ((length = is.read(buffer)) != -1) {
                    readSize += length;
                    os.write(buffer, 0, length);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                result = false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }

        } else {
            //文件不存在
            result = false;
        }

        return result;
    }

}
