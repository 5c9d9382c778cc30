/*
 * Gathers static file-system helpers: crash-log writing, listing files, folders and mounted
 * storage, creating directory trees, copying, writing and deleting files, and measuring and
 * formatting sizes. Mount discovery reads /proc/mounts or the output of the mount command line by
 * line and filters the entries by their text. writeStreamToFile and copyFile both call
 * createDirectories on the target's parent before opening the target. Size reporting goes through
 * getFolderSizeInUnit or getFormattedSize, which add up file sizes recursively in bytes and then
 * convert them with convertSize or formatByteSize.
 */
package com.soltetia.cartoon.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.config.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileUtils2 {
    /**
     * Unit codes accepted by convertSize; any other value makes it return 0.
     */
    public static final int UNIT_BYTE = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;


    /**
     * app异常崩溃日志
     */
    @SuppressLint("DefaultLocale")
    public static File writeCrashLog(String detail) {
        // The file name is the current time in yyyy-MM-dd_HH-mm-ss form plus ".txt". Two crashes
        // within the same second share one file, and because the writer opens in append mode the
        // second report is added after the first.
        File crashFile = new File(AppConfig.CYNOREN_ROOT_PATH + createTimestampFileName());
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(new FileWriter(crashFile, true));
            PackageInfo pinfo = ManhuarenApplication.getInstance().getPackageManager().getPackageInfo(ManhuarenApplication.getInstance().getPackageName(), 0);
            // 输出设备信息相关
            printWriter.print(String.format("\n\r\nManufacturer: %s\r\n" + "Model: %s\r\n" + "Product: %s\r\n" + "\r\n"
                            + "Android Version: %s\r\n" + "API Level: %d\r\n" + "Heap Size: %sMB\r\n" + "\r\n"
                            + "Version Code: %s\r\n" + "Version Name: %s\r\n\r\n", Build.MANUFACTURER, Build.MODEL, Build.PRODUCT,
                    Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Runtime.getRuntime().maxMemory() / 1024 / 1024, pinfo.versionCode, pinfo.versionName));
            printWriter.print("\n\n---------------------------------------------------------------------------\n\n");
            printWriter.print(detail);
        } catch (Throwable e) {
            // Any failure, such as an unwritable path or a missing package entry, returns null
            // instead of the file. The finally block still closes the writer.
            return null;
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
        return crashFile;
    }

    private static String createTimestampFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String s = sdf.format(new Date());
        s += ".txt";
        return s;
    }

    /**
     * 罗列指定路径下所有.cartoon文件并返回它们的绝对路径
     *
     * @param sourcePath 要进行列表的路径。
     * @return ArrayList <String>
     */
    public static ArrayList<String> listCartoonFiles(String sourcePath) {
        ArrayList<String> filePaths = new ArrayList<String>();
        File sourceDir = new File(sourcePath);
        // A missing path, or one that is not a directory, gives an empty list, never null.
        if (sourceDir.exists() && sourceDir.isDirectory()) {
            File[] files = sourceDir.listFiles();
            if (null != files && files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    // Matching uses only the suffix of the absolute path; entries are not filtered
                    // by type.
                    if (files[i].getAbsolutePath().endsWith(".cartoon")) {
                        filePaths.add(files[i].getAbsolutePath());
                    }
                }
            }
        }
        return filePaths;
    }

    /**
     * 返回指定路径下所有文件夹的名称
     *
     * @param sourcePath
     * @return
     */
    public static ArrayList<String> listSubDirectories(String sourcePath) {
        // Unlike listCartoonFiles, this returns null when the path is missing or not a directory,
        // and an empty list for an empty directory. Only names are added, not full paths.
        ArrayList<String> directoryPaths = null;
        File sourceDir = new File(sourcePath);
        if (sourceDir.exists() && sourceDir.isDirectory()) {
            directoryPaths = new ArrayList<String>();
            File[] files = sourceDir.listFiles();
            if (null != files && files.length != 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        directoryPaths.add(file.getName());
                    }
                }
            }
        }
        return directoryPaths;
    }


    /**
     * 获取内部cache的绝对路径
     *
     * @param context
     * @return
     */
    public static String getCacheDirPath(Context context) {
        // A null context yields the empty string instead of a path.
        if (null == context) {
            return "";
        }
        return context.getCacheDir().getAbsolutePath();
    }


    @SuppressWarnings("resource")
    public static List<String> listMountedStorages() {
        List<String> storages = new ArrayList<String>();
        Runtime runtime = Runtime.getRuntime();
        try {
            // Each line of /proc/mounts is space-separated, with the mount point in the second
            // column. A mount point is kept only if it is a directory the process can both read
            // and write.
            Process process = runtime.exec("cat /proc/mounts");
            BufferedInputStream in = new BufferedInputStream(process.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = reader.readLine()) != null) {
                String[] items = TextUtils.split(line, " ");
                String folderName = items[1];
                File fn = new File(folderName);
                if (fn.isDirectory() && fn.canRead() && fn.canWrite()) {
                    storages.add(folderName);
                }
            }
            // Waits for the cat process to exit once all lines are read; the exit code is
            // not used.
            int e = process.waitFor();
            if (e != 0 && e == 1) {
            }
            // 关闭流
            reader.close();
            in.close();
        } catch (Exception e) {
            // On any exception, including a line with fewer than two fields, the primary external
            // storage directory is added to whatever was collected so far.
            storages.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }

        // Nested and duplicate entries are removed before the list is returned.
        removeNestedPaths(storages);
        for (String s : storages) {
            Log.e("清除过后", s);
        }
        return storages;
    }

    // 清除掉存储路径中冗余的路劲
    private static void removeNestedPaths(List<String> paths) {
        // First pass: for each entry, every later entry that contains it as a substring is
        // dropped. Second pass: every earlier entry that contains the last entry is dropped. For
        // example, ["/mnt", "/mnt/sdcard", "/storage"] becomes ["/mnt", "/storage"]. The size
        // check keeps an empty list from reaching get(size - 1).
        if (paths.size() != 0) {
            for (int i = 0; i < paths.size() - 1; i++) {
                for (int j = i + 1; j < paths.size(); j++) {
                    if (paths.get(j).contains(paths.get(i))) {
                        paths.remove(j);
                        // After a removal, stepping j back makes it point at the element that has
                        // shifted into position j.
                        j--;
                    }
                }
            }
            String head = paths.get(paths.size() - 1);
            // Walks backwards so that removals do not shift indexes not yet visited.
            for (int i = paths.size() - 2; i >= 0; i--) {
                if (paths.get(i).contains(head)) {
                    paths.remove(i);
                }
            }
        }
    }


    /**
     * 查找SD卡路径
     *
     * @return
     */
    public static String findExternalSdPath() {
        // The trailing slash is trimmed so this path can be compared directly with the mount-point
        // column.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String sdPath = null;

        // 去除最后的斜杠
        if (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);

        try {
            // Lines of the mount output that mention "secure" or "asec" are skipped.
            Process pt = Runtime.getRuntime().exec("mount");
            InputStream is = pt.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            String lineStr = null;

            while ((lineStr = br.readLine()) != null) {
                if (lineStr.contains("secure"))
                    continue;
                if (lineStr.contains("asec"))
                    continue;

                // A fat or fuse line under /mnt/ whose mount point differs from primary storage
                // becomes the result. Later matches overwrite earlier ones, so the last such line
                // wins; null is returned when nothing matches or the command fails.
                if (lineStr.contains("fat") && lineStr.contains("/mnt/")) {
                    String columns[] = lineStr.split(" ");

                    if (columns != null && columns.length > 1) {
                        if (!path.trim().equals(columns[1].trim())) {
                            sdPath = columns[1];
                        }
                    }
                } else if (lineStr.contains("fuse") && lineStr.contains("/mnt/")) {
                    String columns[] = lineStr.split(" ");

                    if (columns != null && columns.length > 1) {
                        if (!path.trim().equals(columns[1].trim())) {
                            sdPath = columns[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdPath;
    }

    /**
     * 罗列所有处于挂载状态的可移动存储设备的绝对路径
     *
     * @return
     */
    public static String listRemovableMounts() {
        try {
            Process pt = Runtime.getRuntime().exec("mount");
            InputStream is = pt.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String res = new String();
            BufferedReader br = new BufferedReader(isr);
            String lineStr = null;

            while ((lineStr = br.readLine()) != null) {
                if (lineStr.contains("secure"))
                    continue;
                if (lineStr.contains("asec"))
                    continue;

                if (lineStr.contains("fat")) {
                    String columns[] = lineStr.split(" ");

                    if (columns != null && columns.length > 1) {
                        res = res.concat("*" + columns[1] + "\n");
                    }
                } else if (lineStr.contains("fuse")) {
                    String columns[] = lineStr.split(" ");

                    if (columns != null && columns.length > 1) {
                        res = res.concat(columns[1] + "\n");
                    }
                }
            }
            return res;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 创建目录树下所有目录
     *
     * @param dirs
     * @return
     */
    public static boolean createDirectories(String dirs) {
        // Returns true only if the path ends up as a directory. An existing plain file at the path
        // is deleted and replaced. If a single mkdirs does not produce the directory, the path is
        // rebuilt one prefix at a time; at each prefix, mkdirs, then mkdir, then delete-and-mkdirs
        // are tried in turn.
        boolean result = false;
        dirs = dirs.trim();
        String splitDirSign = "/";
        File file = new File(dirs);
        if (file.exists()) {
            if (file.isDirectory()) {
                result = true;
                return result;
            } else {
                file.delete();
                result = file.mkdirs();
                if (result || file.isDirectory()) {
                    result = true;
                    return result;
                }
            }
        } else {
            result = file.mkdirs();
            if (file.isDirectory()) {
                result = true;
                return result;
            }
        }
        // Reached only when the direct attempts above did not produce a directory.
        String[] splitDirs = dirs.split(splitDirSign);
        for (int index = 0; index < splitDirs.length; index++) {
            // joinPathPrefix ends every segment with "/" and another "/" is appended, so each
            // prefix ends in "//", which java.io.File reduces to one separator. For example,
            // "/sdcard/x" splits to ["", "sdcard", "x"], and index 0 gives "//", read as "/".
            String joinPath = joinPathPrefix(splitDirs, index) + "/";
            File separateFile = new File(joinPath);
            if (!separateFile.exists()) {
                result = separateFile.mkdirs();
                if (!result) {
                    if (separateFile.isDirectory()) {
                        result = true;
                    } else {
                        result = separateFile.mkdir();
                        if (!result) {
                            if (separateFile.isDirectory()) {
                                result = true;
                            } else {
                                separateFile.delete();
                                result = separateFile.mkdirs();
                                if (!result) {
                                    if (separateFile.isDirectory()) {
                                        result = true;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // An existing directory prefix is left alone; a plain file in its place is deleted
                // and replaced by a directory.
                if (separateFile.isDirectory()) {
                    continue;
                } else {
                    separateFile.delete();
                    result = separateFile.mkdirs();
                    if (!result) {
                        if (separateFile.isDirectory()) {
                            result = true;
                        }
                    }
                }
            }
        }
        // The full path gets one more attempt. If it still is not a directory, result holds that
        // last mkdirs outcome, which is false.
        if (!file.exists() || !file.isDirectory()) {
            file.delete();
            result = file.mkdirs();
            if (result || file.isDirectory()) {
                result = true;
                return result;
            }
        }

        if (file.isDirectory()) {
            result = true;
            return result;
        }
        return result;
    }


    /**
     * 创建目录树下所有目录
     *
     * @param dirs
     * @return
     */
    public static boolean createDirectoryTree(String dirs) {
        // Follows the same steps and return rules as createDirectories, with "/" written inline as
        // the split separator.
        boolean result = false;
        dirs = dirs.trim();
        File file = new File(dirs);
        if (file.exists()) {
            if (file.isDirectory()) {
                result = true;
                return result;
            } else {
                file.delete();
                result = file.mkdirs();
                if (result || file.isDirectory()) {
                    result = true;
                    return result;
                }
            }
        } else {
            result = file.mkdirs();
            if (file.isDirectory()) {
                result = true;
                return result;
            }
        }
        String[] splitDirs = dirs.split("/");
        for (int index = 0; index < splitDirs.length; index++) {
            String joinPath = joinPathPrefix(splitDirs, index) + "/";
            File separateFile = new File(joinPath);
            if (!separateFile.exists()) {
                result = separateFile.mkdirs();
                if (!result) {
                    if (separateFile.isDirectory()) {
                        result = true;
                    } else {
                        result = separateFile.mkdir();
                        if (!result) {
                            if (separateFile.isDirectory()) {
                                result = true;
                            } else {
                                separateFile.delete();
                                result = separateFile.mkdirs();
                                if (!result) {
                                    if (separateFile.isDirectory()) {
                                        result = true;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (separateFile.isDirectory()) {
                    continue;
                } else {
                    separateFile.delete();
                    result = separateFile.mkdirs();
                    if (!result) {
                        if (separateFile.isDirectory()) {
                            result = true;
                        }
                    }
                }
            }
        }

        if (!file.exists() || !file.isDirectory()) {
            file.delete();
            result = file.mkdirs();
            if (result || file.isDirectory()) {
                result = true;
                return result;
            }
        }

        if (file.isDirectory()) {
            result = true;
            return result;
        }
        return result;
    }

    /**
     * Joins segments 0 through index inclusive, each followed by "/". For example, ["", "sdcard",
     * "x"] with index 1 gives "/sdcard/". index must be smaller than the array length.
     */
    public static String joinPathPrefix(String[] splitDirs, int index) {
        StringBuffer join = new StringBuffer();
        for (int i = 0; i <= index; i++) {
            join.append(splitDirs[i] + "/");
        }
        return join.toString();
    }

    /**
     * 复制整个文件夹内容
     *
     * @param fromPath 准备复制的文件夹
     * @param toPath   指定也文件夹到这个地方
     */
    public void copyDirectory(String fromPath, String toPath) {
        // An instance method, unlike the other helpers here. It recursively copies regular files
        // and subfolders from fromPath into toPath, creating toPath first and overwriting target
        // files that already exist. Any exception stops the copy and is only printed, so part of
        // the tree may already have been copied.
        try {
            (new File(toPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
            File fromDir = new File(fromPath);
            String[] file = fromDir.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                // A separator is added only when fromPath does not already end with one.
                if (fromPath.endsWith(File.separator)) {
                    temp = new File(fromPath + file[i]);
                } else {
                    temp = new File(fromPath + File.separatorChar + file[i]);
                }

                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(toPath + "/" + (temp.getName()).toString());
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                if (temp.isDirectory()) {// 如果是子文件夹
                    copyDirectory(fromPath + "/" + file[i], toPath + "/" + file[i]);
                }
            }
        } catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();
        }
    }


    /**
     * 判断指定的路径是否是一个普通文件
     *
     * @param path
     * @return true if file is a regular file, false if not.
     */
    public static boolean isRegularFile(String path) {
        File f = new File(path);
        // True for anything that exists and is not a directory.
        return !(f.isDirectory()) && f.exists();
    }


    /**
     * 删除文件
     */
    public static boolean deleteFile(String sourcePath) {
        boolean result = false;
        File file = new File(sourcePath);

        // A path that does not exist counts as deleted and returns true. Because File.delete is
        // used directly, a directory is removed only if it is empty.
        if (file.exists()) {
            result = file.delete();
        } else {
            result = true;
        }
        return result;

    }


    /**
     * Deletes a file, or a directory with everything in it; true when nothing is left.
     */
    public static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. The
        // children's results are not checked; the final delete on this file decides the return
        // value.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Deletes the directory (or file) at path with everything in it.
     */
    public static boolean deleteDir(String path) {
        return deleteRecursively(new File(path));
    }

    /**
     * Deletes everything inside the directory at path; the directory itself stays.
     */
    public static void deleteFilesInDirectory(String path) {
        // listFiles returns null for a missing path or one that is not a directory, and that case
        // does nothing.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    /**
     * 将流写入文件
     */
    public static boolean writeStreamToFile(String toPath, InputStream inStream) {
        boolean result = false;
        // Parent directories are created first. toPath must contain "/", because substring would
        // throw if lastIndexOf returned -1.
        createDirectories(toPath.substring(0, toPath.lastIndexOf("/")));
        try {
            // 创建目标文件
            File target = new File(toPath);
            target.createNewFile();

            int byteread; // 读取的字节数
            FileOutputStream out = new FileOutputStream(toPath);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {
                out.write(buffer, 0, byteread);
            }
            // The caller's input stream is closed here after a successful copy, so the caller must
            // not read from it again.
            inStream.close();

            out.close();
            result = true;
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错" + e.toString());
        }
        return result;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath 原文件路径
     * @param newPath 复制后路径
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean result = false;
        createDirectories(newPath.substring(0, newPath.lastIndexOf("/")));
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source returns false without creating the target file, although parent
            // directories of newPath have already been created above.
            if (oldfile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];

                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                result = true;
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错" + e.toString());
        }
        return result;

    }


    /**
     * 文件是否存在且未过期
     *
     * @param path    文件路径
     * @param maxTime 多久过期
     * @return
     */
    public static boolean isCacheFresh(String path, int maxTime) {
        boolean flag = false;
        // A blank path returns false.
        if (StringUtils.isBlank(path)) {
            return flag;
        }
        File file = new File(path);
        if (file.exists()) {
            long nowTime = System.currentTimeMillis();
            long fileTime = nowTime - file.lastModified();
            // The file is fresh when its age in milliseconds is at most maxTime and its
            // modification time is not in the future. For example, with maxTime 60000 a file
            // written 30 s ago is fresh and one written 2 min ago is not. Because maxTime is an
            // int, it tops out at about 24.8 days.
            if (fileTime <= maxTime && file.lastModified() <= System.currentTimeMillis()) flag = true;
        }
        return flag;
    }

    public static String formatOneDecimal(double d) {
        // Always shows one decimal: 3.14159 becomes "3.1" and 0.04 becomes "0.0".
        return new DecimalFormat("##0.0").format(d);
    }

    /**
     * 指定路径文件夹大小
     *
     * @param path
     * @return
     */
    public static String formatFolderSizeMb(String path) {
        // Any exception while measuring returns "0.00 MB". Otherwise the value already rounded by
        // convertSize is formatted with two decimals: 1572864 bytes gives 1.5, shown as "1.50 MB".
        String filesize = "0.00 MB";
        DecimalFormat df = new DecimalFormat("##0.00");
        double d = 0.0;
        try {
            d = getFolderSizeInUnit(path, FileUtils2.UNIT_MB);
        } catch (Exception e) {
            return filesize;
        }
        filesize = df.format(d) + " MB";
        return filesize;
    }

    /**
     * 获取指定路径文件夹大小
     *
     * @param url
     * @param unit
     * @return
     * @throws Exception
     */
    public static double getFolderSizeInUnit(String url, int unit) throws Exception {
        File file = new File(url);
        long size;
        // A path that is not a directory is measured as a file, so a missing path is created as an
        // empty file by getFileSize and reported as 0.
        if (file.isDirectory()) {
            size = getDirectorySize(file);
        } else {
            size = getFileSize(file);
        }
        return convertSize(size, unit);
    }

    /**
     * 获取目录大小并进行格式化
     *
     * @param url
     * @return
     * @throws Exception
     */
    public static String getFormattedSize(String url) throws Exception {
        File file = new File(url);
        long size;
        // Same branching as getFolderSizeInUnit, but the byte count is formatted by formatByteSize
        // with its unit picked automatically.
        if (file.isDirectory()) {
            size = getDirectorySize(file);
        } else {
            size = getFileSize(file);
        }

        return formatByteSize(size);
    }

    /**
     * 获取文件大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            // The size comes from available() on a freshly opened stream. It returns an int, so
            // the count cannot exceed Integer.MAX_VALUE.
            size = fis.available();
            fis.close();
        } else {
            // A missing file is created empty and counted as 0.
            f.createNewFile();
            LogUtils.logDebugStatic("文件不存在!");
        }
        return size;
    }

    /**
     * 获取目录大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private static long getDirectorySize(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                // Subfolders are summed recursively and files are added directly, so the total is
                // in bytes.
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 获取大小的格式化信息
     *
     * @param size
     * @return
     */
    public static String formatByteSize(long size) throws Exception {
        // Thresholds are powers of 1024 and the formatter uses the default locale. For example,
        // 1536 gives "1.50KB" and 512 gives "512.00B".
        DecimalFormat df = new DecimalFormat("#.00"); //字节格式化的格式
        String filesize = "0B";
        if (size == 0) {
            filesize = "0B";
        } else if (size < 1024) {
            filesize = df.format((double) size) + "B";
        } else if (size < 1048576) {
            filesize = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            filesize = df.format((double) size / 1048576) + "MB";
        } else {
            filesize = df.format((double) size / 1073741824) + "GB";
        }
        return filesize;
    }

    /**
     * 转换文件大小
     *
     * @param size
     * @param unit
     * @return
     * @throws Exception
     */
    public static double convertSize(long size, int unit) throws Exception {
        double res = 0;
        // Locale.US symbols make the decimal separator ".", so Double.valueOf can parse the
        // formatted text back. The result is therefore rounded to two decimals: 1500000 bytes in
        // UNIT_MB is 1.4305..., formatted as "1.43" and returned as 1.43.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); //字节格式化的格式
        switch (unit) {
            case UNIT_BYTE:
                res = Double.valueOf(df.format((double) size));
                break;
            case UNIT_KB:
                res = Double.valueOf(df.format((double) size / 1024));
                break;
            case UNIT_MB:
                res = Double.valueOf(df.format((double) size / 1048576));
                break;
            case UNIT_GB:
                res = Double.valueOf(df.format((double) size / 1073741824));
                break;
            // An unknown unit code returns 0.
            default:
                break;
        }
        return res;
    }

}
