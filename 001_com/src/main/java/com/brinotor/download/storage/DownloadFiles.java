/*
 * Manages download storage: it creates directories on the plain file system, copies files, maps a
 * tree URI's comicapp/download folder to a file-system path on a non-emulated mount, and builds
 * the comicapp/download/<contentId>/<chapterId>/<name> document chain. It also keeps per-download
 * key-value settings in a properties file next to the download. The getOrCreate helpers first look
 * up a child by name, delete same-named entries of the wrong kind, and only then create one.
 * findDownloadFile chains these helpers in order, so each level exists before the next is looked
 * up. Each config call loads the whole properties file and rewrites it.
 */
package com.brinotor.download.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class DownloadFiles {

    public static final String tempSuffix = ".downloading";
    public static final String ROOT_FOLDER_NAME = "comicapp";
    public static final String DOWNLOAD_FOLDER_NAME = "download";
    private static final String CONFIG_SUFFIX = ".cfg";

    /**
     * Makes sure the given path is a directory, creating it if needed.
     * @param path
     * @return whether the path is a directory afterwards.
     */
    public static boolean ensureDirectory(String path) {
        // Trimmed so that stray whitespace from a stored setting does not become part of a
        // directory name.
        path = path.trim();
        File dir = new File(path);
        if(dir.exists()) {
            if(dir.isDirectory()) {
                return true;
            }
            // A plain file sitting at the path is removed so a directory can take its place.
            dir.delete();
            if(dir.mkdirs() || dir.isDirectory()) {
                return true;
            }
        } else {
            dir.mkdirs();
            if(dir.isDirectory()) {
                return true;
            }
        }

        // Fall back to creating each path segment one by one.
        String[] dirs = path.split("/");
        // Creates each prefix in turn. For "/sdcard/a" the split gives ["", "sdcard", "a"], so the
        // prefixes are "//", "/sdcard//" and "/sdcard/a//", which File normalizes to "/",
        // "/sdcard" and "/sdcard/a".
        for(int i = 0; i < dirs.length; i++) {
            dir = new File(buildPathPrefix(dirs, i) + "/");
            if(!dir.exists()) {
                if(dir.mkdirs()) {
                } else {
                    if(dir.isDirectory()) {
                    } else {
                        dir.mkdir();
                        if(dir.isDirectory()) {
                        } else {
                            dir.delete();
                            if(dir.mkdirs()) {
                            } else {
                                if(dir.isDirectory()) {
                                } else {
                                }
                            }
                        }
                    }
                }
            } else {
                if(dir.isDirectory()) {
                } else {
                    dir.delete();
                    if(dir.mkdirs()) {
                    } else {
                        if(dir.isDirectory()) {
                        } else {
                        }
                    }
                }
            }
        }

        // A final attempt on the full path after the segment loop; the result is whatever
        // isDirectory reports at the end.
        dir = new File(path);
        if(!dir.exists() || !dir.isDirectory()) {
            dir.delete();
            if(dir.mkdirs() || dir.isDirectory()) {
                return true;
            }
        }

        return dir.isDirectory();
    }

    /**
     * Joins dirs[0] through dirs[count] inclusive, each followed by "/". count must be below
     * dirs.length.
     */
    private static String buildPathPrefix(String[] dirs, int count) {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i <= count; i++) {
            sb.append(dirs[i] + "/");
        }
        return sb.toString();
    }

    public static boolean copyFile(String src, String dest) {
        boolean success = false;
        // dest must contain "/". Otherwise lastIndexOf gives -1 and substring throws before the
        // try block, so the exception reaches the caller.
        String targetDir = dest.substring(0, dest.lastIndexOf("/"));
        DownloadFiles.ensureDirectory(targetDir);
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File srcFile = new File(src);
            // A missing source returns false and leaves dest untouched.
            if (srcFile.exists()) {
                fis = new FileInputStream(src);
                fos = new FileOutputStream(dest);
                int count = -1;
                int i = 0;
                byte[] bytes = new byte[1024];
                // Copies in 1024-byte chunks until read reports end of stream. Any exception
                // during the copy is swallowed and the method returns false, which can leave a
                // partial dest file.
                while ((count = fis.read(bytes)) != -1) {
                    i += count;
                    fos.write(bytes, 0, count);
                }
                success = true;
            }
        } catch (Exception e) {
        } finally {
            // Each stream is closed in its own try, so a failed close of the input does not skip
            // closing the output.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return success;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns "" on every failure and for the primary volume. A non-empty result is a path ending
     * in the separator.
     */
    public static String findDownloadDirectory(Context context, Uri uri) {
        ArrayList<String> paths = (ArrayList<String>)StorageVolumes.getInstance().getMountPaths();
        if(uri == null) {
            return "";
        }
        DocumentFile file = DocumentFile.fromTreeUri(context, uri);
        if(file == null) {
            return "";
        }
        // Creates comicapp and comicapp/download under the tree if they are missing, so this
        // lookup also changes storage.
        DocumentFile appDir = getOrCreateDirectory(file, DownloadFiles.ROOT_FOLDER_NAME);
        if(appDir == null) {
            return "";
        }

        DocumentFile downloadDir = getOrCreateDirectory(appDir, DownloadFiles.DOWNLOAD_FOLDER_NAME);
        if(downloadDir == null) {
            return "";
        }

        if(downloadDir.isDirectory()) {
            // Everything after the first ":" of the last segment is used as a path relative to the
            // volume. For "1234-ABCD:comicapp/download" this gives "comicapp/download/".
            String lastSegment = downloadDir.getUri().getLastPathSegment();
            String str = lastSegment.substring(lastSegment.indexOf(":") + 1) + File.separatorChar;
            if(lastSegment.startsWith("primary:")) {
                return "";
            }
            for(String path : paths) {
                // Emulated (built-in) storage is skipped.
                if(!path.contains("emulated")) {
                    // For the mount "/storage/1234-ABCD", this tries
                    // "/storage/1234-ABCD/comicapp/download/". The first existing match in
                    // mount-path order wins.
                    File targetFile = new File(path + File.separatorChar + str);
                    if(targetFile.exists()) {
                        return path + File.separatorChar + str;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Deletes, as a side effect, every child with an empty name and any same-named child that is
     * not a directory. It returns the first same-named directory found.
     */
    public static DocumentFile findChildDirectory(DocumentFile parentDir, String childName) {
        if(parentDir == null || !parentDir.isDirectory()) {
            return null;
        }
        DocumentFile[] files = parentDir.listFiles();
        for(DocumentFile file : files) {
            if(TextUtils.isEmpty(file.getName())) {
                file.delete();
            } else if(childName.equals(file.getName())){
                if(file.isDirectory()) {
                    return file;
                } else {
                    file.delete();
                }
            }
        }
        return null;
    }

    public static DocumentFile findDownloadFile(final Context context,
                                                final String fileName,
                                                final String downloadUrl,
                                                final Uri targetUri,
                                                final int contentId,
                                                final int chapterId,
                                                final String path) {
        // The tree document APIs are used only on API 21 and later. Older devices always get null.
        if (targetUri == null || !isLollipopOrLater()) {
            return null;
        }
        DocumentFile parent = DocumentFile.fromTreeUri(context, targetUri);
        if (parent != null) {
            parent = getAppDirectory(parent);
            if (parent == null) {
                return null;
            }
            parent = getDownloadDir(parent);
            if (parent == null) {
                return null;
            }
            // Ids become decimal folder names, so content 42 and chapter 7 end up at
            // comicapp/download/42/7/.
            parent = getOrCreateDirectory(parent, contentId + "");
            if (parent == null) {
                return null;
            }
            parent = getOrCreateDirectory(parent, chapterId + "");
            if (parent == null) {
                return null;
            }
            return getOrCreateFile(parent, path);
        }
        return null;
    }

    public static DocumentFile getAppDirectory(DocumentFile rootDoc) {
        return getOrCreateDirectory(rootDoc, ROOT_FOLDER_NAME);
    }

    public static DocumentFile getDownloadDir(DocumentFile appDoc) {
        return getOrCreateDirectory(appDoc, DOWNLOAD_FOLDER_NAME);
    } 

    /**
     * parent must be non-null. findChildDirectory returns null for a null parent, and the
     * createDirectory call that follows would then throw.
     */
    public static DocumentFile getOrCreateDirectory(DocumentFile parent, String name) {
        DocumentFile obtained = findChildDirectory(parent, name);
        if (obtained == null) {
            obtained = parent.createDirectory(name);
        }
        if (obtained != null) {
            if (obtained.isDirectory()) {
                return obtained;
            }
            // An entry that exists but is not a directory is deleted and creation is tried once
            // more. A second failure gives null.
            obtained.delete();
            // createDirectory can return null, and then null is returned.
            obtained = parent.createDirectory(name);
            if (obtained != null && obtained.isDirectory()) {
                return obtained;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Unlike findChildDirectory, parent is not null-checked and nameless children are kept.
     * Same-named entries that are not files are deleted.
     */
    public static DocumentFile findChildFile(DocumentFile parent, String name) {
        DocumentFile[] files = parent.listFiles();
        for(DocumentFile file : files) {
            if(name.equals(file.getName())){
                if(file.isFile()) {
                    return file;
                } else {
                    file.delete();
                }
            }
        }
        return null;
    }

    /**
     * The result may be null, or an entry that is not a file if the retry also fails. Callers must
     * check it.
     */
    public static DocumentFile getOrCreateFile(DocumentFile parent, String name) {
        DocumentFile exist = findChildFile(parent, name);
        if (exist == null) {
            exist = parent.createFile("vnd.example-manga", name);
        }
        if (exist != null && exist.isFile()) {

        } else {
            // Reached also when exist is null, and then creation is retried; the file returned may
            // still not be a file, or null.
            if (exist != null) {
                exist.delete();
            }
            exist = parent.createFile("vnd.example-manga", name);
            if (exist != null && exist.isFile()) {
            } else {
            }
        }
        return exist;
    }

    /**
     * Builds only the <contentId>/<chapterId> levels under rootDir and gives null if rootDir is
     * null or either level cannot be made.
     */
    public static DocumentFile findSubDirectory(DocumentFile rootDir, int contentId, int chapterId) {
        DocumentFile child = null;
        if(rootDir != null) {
            rootDir = getOrCreateDirectory(rootDir, contentId + "");
            if (rootDir != null) {
                child = getOrCreateDirectory(rootDir, chapterId + "");
            }
        }
        return child;
    }

    public static String getProperty(String path, String downloadUrl) {
        Properties props = loadConfig(path);
        // loadConfig never returns null, so a missing key yields null from Properties.getProperty
        // rather than "".
        return props != null ? props.getProperty(downloadUrl) : "";
    }

    public static void setProperty(String path, String downloadUrl, String content) {
        Properties props = loadConfig(path);
        props.setProperty(downloadUrl, content);
        saveConfig(path, props);
    }

    /**
     * A missing or unreadable file yields an empty Properties, never null.
     */
    public static Properties loadConfig(String path) {
        Properties props = new Properties();
        FileInputStream in = null;
        try {
            // For path "/x/a.zip" the settings file is "/x/a.zip.downloading.cfg".
            File file = new File(path + tempSuffix + CONFIG_SUFFIX);
            in = new FileInputStream(file);
            props.load(in);
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    /**
     * store replaces the whole file. A failure is only printed, so callers cannot tell whether the
     * save worked.
     */
    private static void saveConfig(String path, Properties props) {
        FileOutputStream out = null;
        try {
            File file = new File(path + tempSuffix + CONFIG_SUFFIX);
            out = new FileOutputStream(file);
            props.store(out, null);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Incoming keys overwrite stored ones of the same name. Other stored keys are kept.
     */
    public static void mergeConfig(String path, Properties props) {
        Properties sProps = loadConfig(path);
        sProps.putAll(props);
        saveConfig(path, sProps);
    }

    public static void deleteConfig(String path) {
        new File(path + tempSuffix + CONFIG_SUFFIX).delete();
    }

    /**
     * Keys that are absent are ignored. The file is rewritten even when nothing was removed.
     */
    public static void removeConfigKeys(String path, String... keys) {
        Properties props = DownloadFiles.loadConfig(path);
        for (String key : keys) {
            props.remove(key);
        }
        DownloadFiles.saveConfig(path, props);
    }
}
