/*
 * Reports free and total bytes for the internal data partition, the external storage volume or any
 * given path. Each figure is a StatFs block count times the block size. The external variants
 * return -1 when external storage is not mounted, so callers must read -1 as unknown and not as a
 * size.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Utility class for work with storages
 * 
 */
public class StorageUtils {

	private static final int UNKNOWN_SIZE = -1;

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static long getDataAvailableSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both values are held as long before multiplying, so 2,000,000 blocks of 4096 bytes gives
		// 8,192,000,000 without int overflow.
		return availableBlocks * blockSize;
	}

	public static long getDataTotalSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	public static long getAvailableSize(String dir) {
		// StatFs throws IllegalArgumentException for a path it cannot read; no fallback is applied
		// here.
		StatFs stat = new StatFs(dir);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	public static long getExternalAvailableSize() {
		long availableSize = UNKNOWN_SIZE;
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			availableSize = availableBlocks * blockSize;
		}
		return availableSize;
	}

	public static long getExternalTotalSize() {
		long totalSize = UNKNOWN_SIZE;
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			totalSize = totalBlocks * blockSize;
		}
		return totalSize;
	}

	/** Returns {@link #getDataAvailableSize()} */
	public static long getAvailableStorage(Context context) {
		return getDataAvailableSize();
	}
}
