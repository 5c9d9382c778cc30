/*
 * Finds writable storage mount points once per process. The constructor collects candidates from
 * /proc/mounts and vold.fstab, keeps the existing writable directories, and drops any whose
 * top-level listing matches one already kept. If none survive, it falls back to the external
 * storage directory. getInstance creates and caches the single instance on first use, and
 * getMountPaths exposes the result. The remaining helpers query Environment directly or scan the
 * filesystem root each time they are called.
 */
package com.brinotor.download.storage;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

public class StorageVolumes {

    private static StorageVolumes instance;
    public static final String externalSdCardName = "externalSdCard";
    public static final String sdCardName = "sdCard";
    private String fstabPath = null;
    private ArrayList<String> fstabLines = new ArrayList<>();
    private String[] volumeNames = null;

    private HashMap<String, File> mountFiles;
    private static final String devMountKey = "dev_mount";

    private StorageVolumes() {
        // Built from the system root, so on a typical device this is /system/etc/vold.fstab.
        fstabPath = Environment.getRootDirectory().getAbsolutePath() + File.separatorChar
                + "etc" + File.separatorChar + "vold.fstab";
        // Runs inside the constructor, so getMountPaths returns a list, never null, once
        // getInstance has returned.
        loadMountPoints();
    }

    public static StorageVolumes getInstance() {
        if(instance == null) {
            instance = new StorageVolumes();
        }
        return instance;
    }

    /**
     * Takes the third space-separated field of each fstab line and cuts it at ":". "dev_mount
     * sdcard /mnt/sdcard:auto" gives "/mnt/sdcard". Each line needs at least three fields or the
     * split index throws.
     */
    private void parseVolumeNames() {
        volumeNames = new String[fstabLines.size()];
        for (int index = 0; index < fstabLines.size(); index++) {
            String line = fstabLines.get(index);
            String temp = line.split(" ")[2];
            if (temp.contains(":")) {
                temp = temp.substring(0, temp.indexOf(":"));
            }
            volumeNames[index] = temp;
        }
    }

    /**
     * Returns the external storage directory when no volume names have been parsed.
     */
    public String[] getVolumePaths() {
        if(volumeNames == null || volumeNames.length == 0) {
            return new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
        } else {
            return volumeNames;
        }
    }

    /**
     * Scans the parent of the system root for directories named mnt, storage or sdcard in any
     * case, or whose name starts with lowercase "sdcard".
     */
    public ArrayList<String> findSdcardDirs() {
        ArrayList<String> rets = new ArrayList<String>();
        File file = Environment.getRootDirectory();
        file = file.getParentFile();
        File[] files = file.listFiles();
        // listFiles returns null when the root cannot be read, and this loop then scans nothing.
        for(int i = 0; files != null && i < files.length; i++) {
            File dir = files[i];
            String str3 = "mnt";
            String str4 = "storage";
            String str5 = "sdcard";
            if(dir.isDirectory() && (str3.equalsIgnoreCase(dir.getName())
                    || str4.equalsIgnoreCase(dir.getName())
                    || str5.equalsIgnoreCase(dir.getName())
                    || dir.getName().startsWith(str5))) {
                String path = dir.getAbsolutePath();
                rets.add(path);
            }
        }
        return rets;
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // True for read-only mounts as well, unlike isExternalStorageMounted, which requires
        // read-write.
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    // Writable mount paths, one per distinct content.
    private ArrayList<String> mountPaths;

    /**
     * Returns the internal list itself, so changes made by callers alter it for every later
     * caller. DownloadFiles relies on it being an ArrayList when it casts it.
     */
    public List<String> getMountPaths() {
        return mountPaths;
    }

    @SuppressWarnings("resource")
    private void loadMountPoints() {
        //1.取得vold.fstab里面的dev_mount字段内容
        //2.取得/proc/mounts中/dev/block/vold的挂载点

        mountFiles = new HashMap<String, File>(10);
        List<String> tempPaths = new ArrayList<String>(10);
        mountPaths = new ArrayList<String>(10);
        try{
            File mountFile = new java.io.File("/proc/mounts");
            if(mountFile.exists()){
                Scanner scanner = new java.util.Scanner(mountFile);
                while(scanner.hasNext()){
                    String line = scanner.nextLine();
                    // The second field of a /proc/mounts line is the mount point, so "/dev/fuse
                    // /storage/emulated fuse rw" adds "/storage/emulated".
                    if(line.startsWith("/dev/block/vold/") || line.startsWith("/dev/fuse")){
                        String[] lineElements = line.split(" ");
                        String mountPath = lineElements[1];
                        tempPaths.add(mountPath);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            File voldFile = new File("/system/etc/vold.fstab");
            if(voldFile.exists()){
                Scanner scanner = new Scanner(voldFile);
                while(scanner.hasNext()){
                    String line = scanner.nextLine();
                    if(line.startsWith(devMountKey)){
                        String[] lineElements = line.split(" ");
                        String mountPath = lineElements[2];
                        if(mountPath.contains(":")){
                            mountPath = mountPath.substring(0, mountPath.indexOf(":"));
                        }
                        // Paths already taken from /proc/mounts are not added twice.
                        if(!tempPaths.contains(mountPath)){
                            tempPaths.add(mountPath);
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Skip mount points whose listing matches one already found.
        List<String> found = new ArrayList<String>(10);
        // The signature lists each child's name hash and length in listing order, for example
        // "[12345:4096, ]". Two mounts of the same storage usually give the same signature, and
        // only the first is kept. A different listing order yields a different signature.
        for(String mount : tempPaths) {
            File file = new File(mount);
            if(file.exists() && file.isDirectory() && file.canWrite()) {
                File[] files = file.listFiles();
                String sign = "[";
                if(files != null) {
                    for(File tempFile : files) {
                        sign = sign + tempFile.getName().hashCode() + ":" + tempFile.length() + ", ";
                    }
                }
                sign = sign + "]";
                if(!found.contains(sign)) {
                    found.add(sign);
                    mountPaths.add(mount);
                }
            }
        }
        tempPaths.clear();
        // The external storage directory is used when no candidate passes the checks.
        if(mountPaths.isEmpty()) {
            mountPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
    }
}
