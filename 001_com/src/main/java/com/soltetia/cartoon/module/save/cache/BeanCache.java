/*
 * Persists Serializable beans with Java object serialization in three places: the app's private
 * files area under a bare key name, a file under AppConfig.CACHE_PATH, or any full path or content
 * Uri. The typed save, get and clear wrappers each bind one bean type to one key string and cast
 * what the generic readers return. Every reader returns null when the file is missing or cannot be
 * read. When deserialization raises InvalidClassException, the reader deletes the file, so later
 * reads find nothing and return null at once. The Base64 variants serialize into memory first and
 * write the encoded bytes; all methods are static and share no mutable state.
 */
package com.soltetia.cartoon.module.save.cache;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CategoryBean;
import com.soltetia.cartoon.bean.DownInfoBean;
import com.soltetia.cartoon.bean.GetMessageBean;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.bean.UserBean;
import com.soltetia.cartoon.bean.VisiterBean;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.sync.SyncTimeBean;
import com.soltetia.cartoon.module.xfad.XFAdBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 数据缓存读写类
 */
public class BeanCache {

	/**
	 * The private constructor blocks instances; everything is reached through the static methods.
	 */
	private BeanCache() {
	}

	/**
	 * Chunk size the Base64 readers use when copying the whole file into memory before decoding.
	 */
	static final int BUFFER_SIZE = 4096;

	public static void saveSyncTime(SyncTimeBean bean) {
		writeToPrivateFile(bean, "sync_time");
	}

	public static SyncTimeBean loadSyncTime() {
		return (SyncTimeBean) readFromPrivateFile("sync_time");
	}

	/** 保存消息状态 */
	public static void saveMessage(GetMessageBean bean, int uid) {
		// The key is the uid's decimal text, so uid 42 maps to a private file named "42". There is
		// no prefix, so these names share one namespace with the fixed keys in this class.
		writeToPrivateFile(bean, "" + uid);
	}

	/** 读取消息状态 */
	public static GetMessageBean loadMessage(int uid) {
		return (GetMessageBean) readFromPrivateFile("" + uid);
	}

	/** 匿名用户 */
	private static final String MHR_ANONY_USER = "mhr_anony_user";

	// 保存匿名用户
	public static boolean saveMhrAnonyUser(MHRAnonyUserBean bean) {
		// Returns false when opening or serializing fails. MODE_PRIVATE replaces any earlier
		// content of the file.
		return writeToPrivateFile(bean, MHR_ANONY_USER);
	}

	// 获取匿名用户
	public static MHRAnonyUserBean getMhrAnonyUser() {
		return (MHRAnonyUserBean) readFromPrivateFile(MHR_ANONY_USER);
	}

	public static void clearMhrAnonyUser() {
		deletePrivateFile(MHR_ANONY_USER);
	}

	/** USER */
	private static final String USER_CACHE = "user_cache";

	/** save user */
	@Deprecated
	public static boolean saveUser(UserBean userData) {
		return writeToPrivateFile(userData, USER_CACHE);
	}

	/** get user */
	@Deprecated
	public static UserBean getUser() {
		return (UserBean) readFromPrivateFile(USER_CACHE);
	}

	@Deprecated
	public static void clearUser() {
		deletePrivateFile(USER_CACHE);
	}

	/** VISITOR */
	private static final String VISITOR_CACHE = "visitor_cache";

	/** save visitor */
	@Deprecated
	public static boolean saveVisiter(VisiterBean userData) {
		return writeToPrivateFile(userData, VISITOR_CACHE);
	}

	/** get visitor */
	@Deprecated
	public static VisiterBean getVisiter() {
		return (VisiterBean) readFromPrivateFile(VISITOR_CACHE);
	}

	@Deprecated
	public static void clearVisiter() {
		deletePrivateFile(VISITOR_CACHE);
	}

	/** 下载章节配置文件 */
	private static final String KEY_DOWNINFO_CACHE = "key_downinfo_cache";

	public static boolean saveDownInfo(DownInfoBean info) {
		// Only this wrapper rejects null. The other save wrappers pass null to writeObject, which
		// stores a null reference, so a later read returns null.
		if (null == info)
			return false;

		return writeToPrivateFile(info, KEY_DOWNINFO_CACHE);
	}

	/** 获取缓存下载配置*/
	public static DownInfoBean getDownInfo() {
		return (DownInfoBean) readFromPrivateFile(KEY_DOWNINFO_CACHE);
	}

	public static void clearDownInfo() {
		deletePrivateFile(KEY_DOWNINFO_CACHE);
	}

	/** 分类 */
	private static final String KEY_CATEGORY = "key_category";
	/** 分类子项 */
	private static final String KEY_SUBCATEGORY = "key_subcategory";

	/** 保存 分类 info */
	public static boolean saveCategory(CategoryBean info) {
		return writeToPrivateFile(info, KEY_CATEGORY);
	}

	/** 获取 分类 info */
	public static CategoryBean getCategory() {
		return (CategoryBean) readFromPrivateFile(KEY_CATEGORY);
	}

	public static void clearCategory() {
		deletePrivateFile(KEY_CATEGORY);
	}

	/** 保存 分类 子项 */
	public static boolean saveSubcategory(int statuscode, SubcategoryBean subcategoryList) {
		// The status code is appended to the key, so 3 gives "key_subcategory3". Each code has its
		// own file, and clearSubcategory deletes only the file for the code it is given.
		return writeToPrivateFile(subcategoryList, KEY_SUBCATEGORY + statuscode);
	}

	/** 获取 分类 子项 */
	public static SubcategoryBean getSubcategory(int statuscode) {
		return (SubcategoryBean) readFromPrivateFile(KEY_SUBCATEGORY + statuscode);
	}

	public static void clearSubcategory(int statuscode) {
		deletePrivateFile(KEY_SUBCATEGORY + statuscode);
	}

	// 闪屏页广告数据
	private static final String KEY_GET_START_PAGE_ADS = "key_get_start_page_ads";

	/**
	 * Returns null when nothing was saved yet or the read failed, so callers must handle null.
	 */
	public static GetStartPageAdsBean getStartPageAds() {
		return (GetStartPageAdsBean) readFromPrivateFile(KEY_GET_START_PAGE_ADS);
	}

	public static boolean saveStartPageAds(GetStartPageAdsBean info) {
		return writeToPrivateFile(info, KEY_GET_START_PAGE_ADS);
	}

	public static void clearStartPageAds() {
		deletePrivateFile(KEY_GET_START_PAGE_ADS);
	}

	/** 获取mangax文件 */
	public static String getCynorenUri(int mhId, int ssId, int pageIndex) {
		return resolveCynorenUri(AppConfig.DOWNLOAD_PATH, mhId, ssId, pageIndex, ".cynoren");
	}

	public static String getCynorenUriForCache(int mhId, int ssId, int pageIndex) {
		return resolveCynorenUri(AppConfig.DOWNLOAD_PATH, mhId, ssId, pageIndex, ".cynoren");
	}

	public static String resolveCynorenUri(String saveDir, int mhId, int ssId, int pageIndex, String suffix) {
		// saveDir is joined to mhId with no separator, so it must end with one. For example,
		// "/sd/dl/", 12, 345, 7 and ".cynoren" give "/sd/dl/12/345/7.cynoren".
		String filePath = saveDir + mhId + File.separatorChar + ssId + File.separatorChar + pageIndex + suffix;

		// A missing file is signalled with "" rather than null, so callers test for an empty
		// string.
		if (fileExists(filePath)) {
			return "file://" + saveDir + mhId + File.separatorChar + ssId + File.separatorChar + pageIndex + suffix;
		} else {
			return "";
		}
	}

	/** XFAdBean 缓存 */
	private static final String KEY_GET_XF_ADS = "key_get_xf_ads";

	public static XFAdBean getXfAds() {
		return (XFAdBean) readFromPrivateFile(KEY_GET_XF_ADS);
	}

	public static boolean saveXfAds(XFAdBean info) {
		return writeToPrivateFile(info, KEY_GET_XF_ADS);
	}

	/** MHR_USER */
	private static final String MHR_USER = "mhr_user";

	/** save MHRUser */
	public static boolean saveMhrUser(MHRUserBean userData) {
		return writeToPrivateFile(userData, MHR_USER);
	}

	/** get MHRUser */
	public static MHRUserBean getMhrUser() {
		return (MHRUserBean) readFromPrivateFile(MHR_USER);
	}

	public static void clearMhrUser() {
		deletePrivateFile(MHR_USER);
	}

	public static void saveReadChapter(ReadChapterBean bean, int mh_id, int ch_id) {
		// The key contains a subdirectory, which openFileOutput rejects, so this goes through
		// writeToCache under CACHE_PATH.
		writeToCache(bean, readChapterPath(mh_id, ch_id));
	}

	public static ReadChapterBean loadReadChapter(int mh_id, int ch_id) {
		return (ReadChapterBean) readFromCache(readChapterPath(mh_id, ch_id));
	}

	public static String readChapterPath(int mh_id, int ch_id) {
		// mh_id 5 and ch_id 9 give "/readCache/5-9.down_cynoren_config". writeToCache creates the
		// part before the last '/' as a directory.
		return "/readCache/" + mh_id + "-" + ch_id + ".down_cynoren_config";
	}

	public static void saveDownReadChapter(ReadChapterBean bean, int mh_id, int ch_id) {
		writeToCache(bean, downReadChapterPath(mh_id, ch_id));
	}

	public static ReadChapterBean loadDownReadChapter(int mh_id, int ch_id) {
		return (ReadChapterBean) readFromCache(downReadChapterPath(mh_id, ch_id));
	}

	public static String downReadChapterPath(int mh_id, int ch_id) {
		// Builds the same string as readChapterPath for the same ids, so both save methods write
		// the same file for a given pair.
		return "/readCache/" + mh_id + "-" + ch_id + ".down_cynoren_config";
	}

	public static boolean writeToPrivateFile(Serializable value, String cacheKey) {
		OutputStream out = null;
		boolean successed = false;
		ObjectOutputStream objOut = null;
		try {
			// openFileOutput accepts only a plain file name. A key containing a path separator
			// throws IllegalArgumentException, which the catch turns into a false return.
			out = ManhuarenApplication.getInstance().openFileOutput(cacheKey, Context.MODE_PRIVATE);
			objOut = new ObjectOutputStream(out);
			objOut.writeObject(value);
			// The flush comes before successed is set, so true means all buffered bytes were
			// handed to the file stream.
			objOut.flush();
			successed = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Either stream may still be null if opening failed. The NullPointerException from
			// closing it is swallowed here. Closing objOut also closes out, so the second close
			// usually has nothing left to do.
			try {
				objOut.close();
			} catch (Exception e) {
			}
			try {
				out.close();
			} catch (Exception e) {
			}
		}
		return successed;
	}

	public static Serializable readFromPrivateFile(String cacheKey) {
		// Checking first means a missing key returns null without opening a stream.
		if (!privateFileExists(cacheKey)) {
			return null;
		}

		Serializable data = null;
		FileInputStream in = null;
		ObjectInputStream objIn = null;
		try {
			in = ManhuarenApplication.getInstance().openFileInput(cacheKey);
			objIn = new ObjectInputStream(in);
			data = (Serializable) objIn.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			// Any other failure, such as corrupt or truncated data, is printed and leaves data as
			// null.
			e.printStackTrace();
			// InvalidClassException means the stored bytes do not match the current class
			// definition. Deleting the file lets the next read return null through the existence
			// check. Other exceptions leave the file in place.
			if (e instanceof InvalidClassException) {
				File cacheFile = ManhuarenApplication.getInstance().getFileStreamPath(cacheKey);
				cacheFile.delete();
			}
		} finally {
			try {
				objIn.close();
			} catch (Exception e) {
			}
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return data;
	}

	/**
	 * 删除文件
	 */
	public static void deletePrivateFile(String cacheKey) {
		// getFileStreamPath resolves the key inside the same private directory that openFileOutput
		// and openFileInput use.
		File cacheFile = ManhuarenApplication.getInstance().getFileStreamPath(cacheKey);
		if (cacheFile.exists())
			cacheFile.delete();
	}

	/**
	 * 缓存文件是否存在
	 */
	private static boolean privateFileExists(String cacheKey) {
		File cacheFile = ManhuarenApplication.getInstance().getFileStreamPath(cacheKey);
		return cacheFile.exists();
	}

	/**
	 * 缓存一个对象
	 */
	public static boolean writeToCache(Serializable value, String cacheFullPathKey) {
		OutputStream out = null;
		boolean successed = false;
		ObjectOutputStream objOut = null;
		// The key is appended as given, so it should start with a '/' to land inside CACHE_PATH.
		String path = AppConfig.CACHE_PATH + cacheFullPathKey;
		// The path must contain a '/'; otherwise lastIndexOf returns -1 and substring throws
		// outside the try. If mkdirs fails, opening the stream throws below and the method returns
		// false.
		File mapCachePath = new File(path.substring(0, path.lastIndexOf("/")));
		if (!mapCachePath.exists()) {
			mapCachePath.mkdirs();
		}
		try {
			File cached = new File(path);
			out = new FileOutputStream(cached);
			objOut = new ObjectOutputStream(out);
			objOut.writeObject(value);
			objOut.flush();
			successed = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				objOut.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return successed;
	}

	/**
	 * 读取一个缓存对象
	 */
	public static Serializable readFromCache(String cacheKey) {
		// Resolves the key the same way as writeToCache, so the same key finds the file that
		// method wrote.
		String path = AppConfig.CACHE_PATH + cacheKey;
		File cached = new File(path);
		if (!cached.exists()) {
			return null;
		}

		Serializable data = null;
		FileInputStream in = null;
		ObjectInputStream objIn = null;
		try {
			in = new FileInputStream(cached);
			objIn = new ObjectInputStream(in);
			data = (Serializable) objIn.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof InvalidClassException) {
				cached.delete();
			}
		} finally {
			try {
				objIn.close();
			} catch (Exception e) {
			}
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return data;
	}

	/**
	 * save struct info to user custom directory
	 */
	public static boolean writeToUri(Serializable value, Uri uri) {
		OutputStream out = null;
		boolean successed = false;
		ObjectOutputStream objOut = null;
		try {
			// Failures from the ContentResolver, such as a missing target or denied permission,
			// are caught and give false.
			out = ManhuarenApplication.getInstance().getContentResolver().openOutputStream(uri);
			objOut = new ObjectOutputStream(out);
			objOut.writeObject(value);
			objOut.flush();
			successed = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				objOut.close();
			} catch (Exception e) {
			}
			try {
				out.close();
			} catch (Exception e) {
			}
		}
		return successed;
	}

	/**
	 * save struct info to user custom directory
	 */
	public static boolean writeToFile(Serializable value, String fullPath) {
		OutputStream out = null;
		boolean successed = false;
		ObjectOutputStream objOut = null;
		// fullPath must contain File.separator, or the substring call throws before the try is
		// entered. FileUtils2 creates the parent directories.
		FileUtils2.createDirectories(fullPath.substring(0, fullPath.lastIndexOf(File.separator)));
		try {
			File cached = new File(fullPath);
			out = new FileOutputStream(cached);
			objOut = new ObjectOutputStream(out);
			objOut.writeObject(value);
			objOut.flush();
			successed = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				objOut.close();
			} catch (Exception e) {
			}
			try {
				out.close();
			} catch (Exception e) {
			}
		}
		return successed;
	}

	/**
	 * 读取一个缓存对象
	 */
	public static Serializable readFromFile(String fromFullPath) {
		// Unlike readFromCache, the path is used exactly as given, with no base directory
		// prepended.
		File cached = new File(fromFullPath);
		if (!cached.exists()) {
			return null;
		}

		Serializable data = null;
		FileInputStream in = null;
		ObjectInputStream objIn = null;
		try {
			in = new FileInputStream(cached);
			objIn = new ObjectInputStream(in);
			data = (Serializable) objIn.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof InvalidClassException) {
				cached.delete();
			}
		} finally {
			try {
				objIn.close();
			} catch (Exception e) {
			}
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return data;
	}

	/**
	 * 检查文件是否存在
	 */
	public static boolean fileExists(String file) {
		// A plain existence test: it cannot tell a file from a directory, and it makes no check
		// that the file is readable.
		File f = new File(file);
		return f.exists();
	}

	public static boolean writeBase64ToCache(Serializable value, String cacheFullPathKey) {
		ObjectOutputStream objOut = null;
		FileOutputStream out = null;
		ByteArrayOutputStream byteOut = null;
		String path = AppConfig.CACHE_PATH + cacheFullPathKey;
		// Same parent-directory rule as writeToCache: the key must contain a '/'.
		File mapCachePath = new File(path.substring(0, path.lastIndexOf("/")));
		if (!mapCachePath.exists()) {
			mapCachePath.mkdirs();
		}
		try {
			// The object is serialized fully into memory before the target file is opened. A value
			// that fails to serialize therefore leaves any existing file untouched.
			byteOut = new ByteArrayOutputStream();
			objOut = new ObjectOutputStream(byteOut);
			objOut.writeObject(value);
			objOut.flush();
			File cached = new File(path);
			out = new FileOutputStream(cached);
			// Base64.DEFAULT wraps lines every 76 characters, and the decoder with the same flag
			// accepts those line breaks.
			out.write(Base64.encode(byteOut.toByteArray(), Base64.DEFAULT));
			out.flush();
			// Returning inside the try still runs the finally block. The false at the end is
			// reached only after a caught exception.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				objOut.close();
			} catch (Exception e) {
			}
			try {
				out.close();
			} catch (Exception e) {
			}
			try {
				byteOut.close();
			} catch (Exception e) {
			}
		}
		return false;
	}

	public static Serializable readBase64FromCache(String cacheKey) {
		FileInputStream in = null;
		ObjectInputStream objIn = null;
		String path = AppConfig.CACHE_PATH + cacheKey;
		File cached = new File(path);
		if (!cached.exists()) {
			return null;
		}
		try {
			in = new FileInputStream(cached);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			// Copies the whole file into memory in 4096-byte chunks until read returns -1 at end
			// of file.
			byte[] buf = new byte[BUFFER_SIZE];
			int len = 0;
			while ((len = in.read(buf, 0, BUFFER_SIZE)) != -1) {
				byteOut.write(buf, 0, len);
			}
			// Malformed Base64 makes decode throw IllegalArgumentException. The generic catch
			// handles it by returning null without deleting the file.
			ByteArrayInputStream byteIn = new ByteArrayInputStream(Base64.decode(byteOut.toByteArray(), Base64.DEFAULT));
			objIn = new ObjectInputStream(byteIn);
			byteIn.close();
			objIn.close();
			return (Serializable) objIn.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			// Any failure is printed. Only InvalidClassException deletes the file; everything else
			// leaves it for the next attempt.
			e.printStackTrace();
			if (e instanceof InvalidClassException) {
				cached.delete();
			}
		} finally {
			try {
				objIn.close();
			} catch (Exception e) {
			}
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static boolean writeBase64ToUri(Serializable value, Uri uri) {
		ObjectOutputStream objOut = null;
		OutputStream out = null;
		ByteArrayOutputStream byteOut = null;
		try {
			byteOut = new ByteArrayOutputStream();
			objOut = new ObjectOutputStream(byteOut);
			objOut.writeObject(value);
			objOut.flush();
			// The Uri stream is opened only after serialization succeeds, so a value that cannot
			// be serialized never touches the target.
			out = ManhuarenApplication.getInstance().getContentResolver().openOutputStream(uri);
			out.write(Base64.encode(byteOut.toByteArray(), Base64.DEFAULT));
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				objOut.close();
			} catch (Exception e) {
			}
			try {
				out.close();
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * save struct info to user custom directory
	 */
	public static boolean writeBase64ToFile(Serializable value, String fullPath) {
		ObjectOutputStream objOut = null;
		FileOutputStream out = null;
		ByteArrayOutputStream byteOut = null;
		// Parent directories are created from everything before the last File.separator, which
		// must be present in fullPath.
		FileUtils2.createDirectories(fullPath.substring(0, fullPath.lastIndexOf(File.separator)));
		try {
			byteOut = new ByteArrayOutputStream();
			objOut = new ObjectOutputStream(byteOut);
			objOut.writeObject(value);
			objOut.flush();
			File cached = new File(fullPath);
			// FileOutputStream truncates an existing file, so the old content is replaced by the
			// new encoded bytes.
			out = new FileOutputStream(cached);
			out.write(Base64.encode(byteOut.toByteArray(), Base64.DEFAULT));
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				objOut.close();
			} catch (Exception e) {
			}
			try {
				out.close();
			} catch (Exception e) {
			}
			try {
				byteOut.close();
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * 读取一个缓存对象
	 */
	public static Serializable readBase64FromFile(String fromFullPath) {
		// Reads files written by writeBase64ToFile, using the same decoding steps as
		// readBase64FromCache but with a full path.
		File cached = new File(fromFullPath);
		if (!cached.exists()) {
			return null;
		}

		FileInputStream in = null;
		ObjectInputStream objIn = null;
		try {
			in = new FileInputStream(cached);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			byte[] buf = new byte[BUFFER_SIZE];
			int len = 0;
			// The same chunked copy as readBase64FromCache: the whole encoded file is held in
			// memory before decoding.
			while ((len = in.read(buf, 0, BUFFER_SIZE)) != -1) {
				byteOut.write(buf, 0, len);
			}
			ByteArrayInputStream byteIn = new ByteArrayInputStream(Base64.decode(byteOut.toByteArray(), Base64.DEFAULT));
			objIn = new ObjectInputStream(byteIn);
			byteIn.close();
			objIn.close();
			return (Serializable) objIn.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// As in the other readers, a class mismatch deletes the file, so later calls return
			// null at the existence check.
			if (e instanceof InvalidClassException) {
				cached.delete();
			}
		} finally {
			try {
				objIn.close();
			} catch (Exception e) {
			}
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return null;
	}
}
