/*
 * Provides a lazily created singleton that collects storage mount points when it is built, plus
 * static helpers for external storage state. The constructor's scan reads candidate mount
 * directories from /proc/mounts and /system/etc/vold.fstab. It keeps only existing, writable
 * directories and drops mounts whose contents fingerprint the same as one already kept. The
 * surviving list, or the external storage directory as a fallback, is what getWritableMounts
 * returns.
 */
package com.soltetia.cartoon.common.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

@SuppressLint("NewApi")
public class StoragePathUtils {
	private String fstabPath = null;
	private ArrayList<String> fstabMountLines = new ArrayList<String>();
	private String[] mountPaths = null;
	private static StoragePathUtils instance;
	private HashMap<String, File> mountedDirs;
	private ArrayList<String> writableMounts;
	public static final String sdCardName = "sdCard";
	public static final String externalSdCardName = "externalSdCard";
	private static final String devMountPrefix = "dev_mount";

	private StoragePathUtils() {
		fstabPath = Environment.getRootDirectory().getAbsolutePath()
				+ File.separator + "" + File.separator + "vold.fstab";
		scanMountPoints();
	}

	/**
	 * The first call creates the instance and runs the mount scan. Later calls reuse that result,
	 * so mounts that change afterwards are not reflected.
	 */
	public static StoragePathUtils getInstance() {
		if (instance == null) {
			instance = new StoragePathUtils();
		}
		return instance;
	}

	private void buildMountPaths() {
		mountPaths = new String[fstabMountLines.size()];
		for (int i = 0; i < fstabMountLines.size(); i++) {
			// Takes the third space-separated field and keeps the text before any ":". For
			// example, "/mnt/sdcard:auto" becomes "/mnt/sdcard".
			String str = fstabMountLines.get(i).split(" ")[2];
			if (str.contains(":")) {
				int pos = str.indexOf(":");
				str = str.substring(0, pos);
			}
			mountPaths[i] = str;
		}

	}

	public String[] getStoragePaths() {
		// Returns mountPaths when it is non-empty, otherwise a one-element array holding the
		// external storage directory.
		if (mountPaths != null && mountPaths.length != 0) {
			return mountPaths;
		}
		return new String[] { Environment.getExternalStorageDirectory()
				.getAbsolutePath() };
	}

	public ArrayList<String> listStorageRoots() {
		ArrayList<String> storageFileList = new ArrayList<String>();
		// Scans the parent of the system directory for folders named storage or sdcard
		// (case-insensitive) or whose names start with "sdcard".
		File rootDirFile = Environment.getRootDirectory().getParentFile();
		for (File f : rootDirFile.listFiles()) {

			if (f.isDirectory()
					&& ("".equalsIgnoreCase(f.getName())
							|| "storage".equalsIgnoreCase(f.getName())
							|| "sdcard".equalsIgnoreCase(f.getName()) || (f
							.getName().startsWith("sdcard")))) {
				storageFileList.add(f.getAbsolutePath());
			}
		}

		return storageFileList;
	}

	public static boolean isExternalStorageAvailable() {
		String state = android.os.Environment.getExternalStorageState();
		// Read-only media counts as available here, whereas isExternalStorageMounted requires a
		// read-write mount.
		return Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static String getExternalStoragePath() {
		// The returned path always ends with "/", so callers can append a file name directly.
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * @return 可写的存储挂载路径列表
	 */
	public List<String> getWritableMounts() {
		// Returns the live list built by the constructor's scan. After construction it always
		// holds at least one entry.
		return writableMounts;
	}

	private void scanMountPoints() {
		mountedDirs = new HashMap<String, File>(10);
		List<String> searchDirList = new ArrayList<String>(10);
		writableMounts = new ArrayList<String>(10);

		try {
			File mountsFile = new File("/proc/mounts");
			if (mountsFile.exists()) {
				Scanner scan = new Scanner(mountsFile);
				while (scan.hasNext()) {
					String line = scan.nextLine();
					// Only lines for vold block devices or FUSE mounts are kept, and their second
					// field, the mount point, becomes a candidate.
					if (line.startsWith("/dev/block/vold/")
							|| line.startsWith("/dev/fuse")) {
						String[] tokens = line.split(" ");
						searchDirList.add(tokens[1]);
					}
				}
			}
		} catch (Exception e) {
			// A read failure is only logged, so the fstab scan and the filtering below still run.
			e.printStackTrace();
		}
		// Fetch mount points from device specific vold.fstab file
		try {
			File voldFile = new File("/system/etc/vold.fstab");
			if (voldFile.exists()) {
				Scanner scan = new Scanner(voldFile);
				while (scan.hasNext()) {
					String line = scan.nextLine();
					// dev_mount lines give the mount point in their third field. Any text after
					// ":" is dropped, and paths already found in /proc/mounts are not added again.
					if (line.startsWith(devMountPrefix)) {
						String[] tokens = line.split(" ");
						String mountcp = tokens[2];
						if (mountcp.contains(":")) {
							int pos = mountcp.indexOf(":");
							mountcp = mountcp.substring(0, pos);
						}

						if (!searchDirList.contains(mountcp)) {
							searchDirList.add(mountcp);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<String> altMountPoints = new ArrayList<String>(10);

		for (String basePath : searchDirList) {
			File file = new File(basePath);

			if (!file.exists()) {
				continue;
			}
			if (!file.isDirectory()) {
				continue;
			}
			// Directories the app cannot write to are skipped, so only writable mounts are
			// reported.
			if (!file.canWrite()) {
				continue;
			}

			File[] files = file.listFiles();

			// 以目录内容生成指纹，用于排除指向同一存储的重复挂载点
			String canonFilePathString = "[";
			if (files != null) {
				for (File curr : files) {

					// Each child contributes its name's hash and its length. For example, a single
					// file "a" of 10 bytes gives "[97:10, ]". Two mount points showing the same
					// contents get equal strings, and the first one in search order wins.
					canonFilePathString += (curr.getName().hashCode() + ":"
							+ curr.length() + ", ");
				}
			}
			canonFilePathString += "]";

			if (!altMountPoints.contains(canonFilePathString)) {
				altMountPoints.add(canonFilePathString);
				writableMounts.add(basePath);
			}
		}
		searchDirList.clear();
		// Falls back to the external storage directory when no candidate survived.
		if (writableMounts.isEmpty()) {
			writableMounts.add(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		}
	}
}
