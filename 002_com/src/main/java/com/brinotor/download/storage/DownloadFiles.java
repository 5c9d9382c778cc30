/*
 * Static helpers for download storage: making local directories, copying files, finding or
 * creating a manhuaren/download folder tree inside a Storage Access Framework tree URI, and
 * keeping per-download settings in a Properties side file. The DocumentFile helpers chain
 * together; for example, findDownloadFile walks the root, manhuaren, download, channel and type
 * folders and then the chapter file. Each folder level goes through getOrCreateDirectory, which
 * searches with findChildDirectory and creates a folder only when no directory of that name is
 * found. Every config method reads or writes the file at filePath plus ".downloading.cfg", and
 * each setter loads, changes and saves that whole file.
 */
package com.brinotor.download.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

public class DownloadFiles {

	/**
	 * In this class it only forms part of the config file name, placed before CONFIG_SUFFIX.
	 */
	public static final String DOWNLOADING_SUFFIX = ".downloading";//下载中
	/**
	 * Name of the app folder that getAppDirectory and findDownloadDirectory find or create
	 * directly under the tree root.
	 */
	public static final String ROOT_FOLDER_NAME = "manhuaren";//漫画
	/**
	 * Name of the folder found or created inside the ROOT_FOLDER_NAME folder to hold downloads.
	 */
	public static final String DOWNLOAD_FOLDER_NAME = "download";//下载

	private static final String CONFIG_SUFFIX = ".cfg";//保存的缓存配置文件

	/**
	 * 创建文件夹
	 */
	public static boolean ensureDirectory(String path) {
		// Trimmed so that stray spaces around the path do not become part of a directory name.
		path = path.trim();
		File f = new File(path);

		if (f.exists()) {
			if (f.isDirectory()) {
				return true;
			} else {
				// A plain file at the wanted path blocks mkdirs, so it is deleted first; if the
				// directory is still not there, control falls through to the level-by-level
				// attempt below.
				f.delete();
                if (f.mkdirs() || f.isDirectory()) {
                    return true;
                }
			}
		} else {
			f.mkdirs();
			if (f.isDirectory()) {
				return true;
			}
		}
        // Last resort when a single mkdirs call did not produce the directory; the result is read
        // from the file system, not from the mkdirs return values.
        checkNecessaryFolder(path, f);
		return f.isDirectory();
	}

	/**
	 * 检查必须要的文件夹，要一层一层的建立目录
	 */
	private static void checkNecessaryFolder(String path, File f) {
		// Splitting on "/" gives an empty first element for an absolute path, so "/sdcard/a" gives
		// "", "sdcard", "a" and the loop visits "/", "/sdcard" and "/sdcard/a" in order, each
		// parent before its child.
		String[] dirs = path.split("/");
		for (int i = 0; i < dirs.length; i++) {
			// buildPathPrefix already ends in a slash, so the extra one doubles it; File collapses
			// repeated separators, so the path still names the same directory.
			File tmpF = new File(buildPathPrefix(dirs, i) + "/");

			if (!tmpF.exists()) {
				if (!tmpF.mkdirs() && !tmpF.isDirectory()) {
					tmpF.mkdir();
					if (!tmpF.isDirectory()) {
						tmpF.delete();
						if (tmpF.mkdirs() || tmpF.isDirectory()) {
							continue;
						}
					}
				}
			} else {
				// A file occupying an intermediate level is deleted so that a directory can be
				// made in its place.
				if (!tmpF.isDirectory()) {
					tmpF.delete();
					if (tmpF.mkdirs() || tmpF.isDirectory()) {
						continue;
					}
				}
			}
		}
		// After every level has been tried, the target is made once more only if it is still
		// missing or is not a directory.
		if (f.exists() && f.isDirectory()) {
			return;
		}
		f.delete();
		f.mkdirs();
	}

	/**
	 * Joins the first index+1 segments, each followed by "/"; for example, index 1 of "",
	 * "sdcard", "a" gives "/sdcard/".
	 */
	private static String buildPathPrefix(String[] array, int index) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i <= index; i++) {
			sb.append(array[i] + "/");
		}
		return sb.toString();
	}

	/**
	 * 复制文件
	 */
	public static boolean copyFile(String srFile, String dtFile) {
		boolean hasFinished = false;
		FileInputStream in = null;
		FileOutputStream out = null;

		// The destination must contain a "/", because its parent is cut at the last slash and
		// created here, outside the try block.
		ensureDirectory(dtFile.substring(0, dtFile.lastIndexOf("/")));

		try {
			// A missing source leaves hasFinished false and does not create the destination file.
			if (new File(srFile).exists()) {
                in = new FileInputStream(srFile);
                out = new FileOutputStream(dtFile);
                hasFinished = copyStream(in, out);
            }
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return hasFinished;
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; a read or write error gives false, and the
	 * bytes written before it stay in the output.
	 */
	private static boolean copyStream(InputStream in, OutputStream out) throws Exception {
		boolean hasFinished = true;
		int size = 1024;
		byte[] buffer = new byte[size];
		int len = -1;

		long totallen = 0;

		try {
			len = in.read(buffer);
			while (len != -1)
			{
				totallen += len;
				out.write(buffer, 0, len);
				len = in.read(buffer);
			}
		} catch (Exception e) {
			hasFinished = false;
		}
		return hasFinished;
	}




    /**
     * LOLLIPOP is API level 21, the level at which tree URIs and DocumentFile.fromTreeUri are
     * available.
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }


    /**
     * Walks the definitions of the external storage devices and tries to find a folder in one of them that will contain the download directory.
     * If it is not found, it returns an empty string.
     *
     * @param rootUri Represents Uri for an external storage device such as the SD card or USB.
     * @return The path of the application's download folder on the device, or an empty string if none could be found.
     */
    public static String findDownloadDirectory(Context context, Uri rootUri) throws FileNotFoundException {
        // The volume list is fetched before the null checks and gives the mount paths probed
        // below.
        ArrayList<String> possibleStorageVolumes = (ArrayList<String>) StorageUtils.getInstance().getVolumePaths();

        if (rootUri == null) {
            return "";
        }

        // Wraps the user-granted tree URI as the root from which the manhuaren and download
        // folders are found or created.
        DocumentFile rootDocument = DocumentFile.fromTreeUri(context, rootUri);
        if (rootDocument == null) {
            return "";
        }

        // Now look for a manhuaren folder or create one
        DocumentFile appDirectory = getOrCreateDirectory(rootDocument, ROOT_FOLDER_NAME);
        if(appDirectory == null){
            return "";
        }

        DocumentFile downloadDirectory = getOrCreateDirectory(appDirectory, DOWNLOAD_FOLDER_NAME);
        if(downloadDirectory == null){
            return "";
        }

        // Return the path defined by the download folder
        String foldPath = "";
        if (downloadDirectory.isDirectory()) {

            // The last path segment of a tree document URI is its document id: a volume prefix, a
            // colon and a relative path. For "vol:manhuaren/download" the relative part becomes
            // "manhuaren/download/".
            String realDownloadPath = downloadDirectory.getUri().getLastPathSegment();
            String rawDownloadPath = realDownloadPath.substring(realDownloadPath.indexOf(":") + 1) + File.separatorChar;
            // Folders on the primary volume give "", so only other volumes can produce a file
            // path.
            if (realDownloadPath.startsWith("primary:")) {
                return "";
            }

            // Now examine each possible device folder to see if it contains a folder at that relative path
            for (String prefix : possibleStorageVolumes) {
                // Paths containing "emulated" are skipped. The first remaining volume where prefix
                // plus the relative path exists wins, and the returned path ends with a separator.
                if (!prefix.contains("emulated")) {
                    File downloadDir = new File(prefix + File.separatorChar + rawDownloadPath);
                    if (downloadDir.exists()) {
                        foldPath = prefix + File.separatorChar + rawDownloadPath;
                        break;
                    }
                }
            }
        }
        return foldPath;
    }


    /**
     * 遍历文件夹找到相应的文件
     */
    public static DocumentFile findChildDirectory(DocumentFile rootDocument, String findFileName) throws FileNotFoundException {
        DocumentFile directory = null;
        // Returns null when the root is null, is not a directory, or has no child directory with
        // that name. Children with empty names and same-named entries that are not directories are
        // deleted during the scan, so a call can change the tree even when it returns null.
        if(rootDocument != null && rootDocument.isDirectory()){
            for (DocumentFile file : rootDocument.listFiles()) {
                if(TextUtils.isEmpty(file.getName())){
                    file.delete();
                }else if(findFileName.equals(file.getName())){
                    if(file.isDirectory()){
                        directory = file;
                        break;
                    }else{
                        file.delete();
                    }
                }
            }
        }
        return directory;
    }


    /**
     * Resolves the chapter file at download/channelId/type/chapterId under the app folder of the
     * tree, creating any missing level. Returns null when rootUri is null, when running below
     * Lollipop, or when a folder level cannot be obtained.
     */
    public static DocumentFile findDownloadFile(Context context, String fileNamePre, String fileNameSuf, Uri rootUri, int channelId, int type, String chapterId) throws FileNotFoundException {

    	DocumentFile documentFile = null;

    	if(rootUri != null && DownloadFiles.isLollipopOrLater()){
			DocumentFile rootDocument = DocumentFile.fromTreeUri(context, rootUri);
			if (rootDocument != null) {
				DocumentFile appDirectory = DownloadFiles.getAppDirectory(rootDocument);
				if(appDirectory != null){
					DocumentFile downloadDir = getDownloadDir(appDirectory);
					if(downloadDir != null){
						DocumentFile channelDir = getOrCreateDirectory(downloadDir, channelId + "");
						if(channelDir != null){
							DocumentFile typeDir = getOrCreateDirectory(channelDir, type + "");
							if(typeDir != null){
								// The last level is a file named chapterId, not a directory, so
								// the result is that file.
								DocumentFile chapterDir = getOrCreateFile(typeDir, chapterId);
								documentFile = chapterDir;
							}
						}
					}
				}
			}
		}

		    return documentFile;
    }


    /**
     * 应用程序下面的目录
     */
    public static DocumentFile getAppDirectory(DocumentFile rootDocument) throws FileNotFoundException {
        DocumentFile directory = getOrCreateDirectory(rootDocument, ROOT_FOLDER_NAME);
        return directory;
    }

    /**
     * 下载下面的目录
     */
    public static DocumentFile getDownloadDir(DocumentFile rootDocument) throws FileNotFoundException {
        DocumentFile directory = getOrCreateDirectory(rootDocument, DOWNLOAD_FOLDER_NAME);
        return directory;
    }

    /**
     * 获得相应的文件名
     */
    public static DocumentFile getOrCreateDirectory(DocumentFile rootDocument, String fileName) throws FileNotFoundException {
        // A same-named plain file is already deleted by findChildDirectory, so it does not block
        // createDirectory here.
        DocumentFile directory = DownloadFiles.findChildDirectory(rootDocument, fileName);
        if (directory == null) {
            directory = rootDocument.createDirectory(fileName);
        }

        if (directory != null) {
            if (directory.isDirectory()) {
                return directory;
            } else {
                // Handles a create result that is not a directory: it is removed and creation is
                // tried once more, giving null if that also fails.
                directory.delete();
                directory = rootDocument.createDirectory(fileName);
                if (directory != null && directory.isDirectory()) {
                    return directory;
                }
            }
        }
        return null;
    }

    /**
     * 遍历文件夹找到相应的文件
     */
    public static DocumentFile findChildFile(DocumentFile rootDocument, String findFileName) throws FileNotFoundException {
        DocumentFile directory = null;
        // Unlike findChildDirectory, rootDocument is not checked for null and entries with empty
        // names are left alone; same-named entries that are not files are deleted.
        for (DocumentFile file : rootDocument.listFiles()) {
            if(findFileName.equals(file.getName())){
                if(file.isFile()){
                    directory = file;
                    break;
                }else{
                    file.delete();
                }
            }
        }
        return directory;
    }


    public static DocumentFile getOrCreateFile(DocumentFile rootDocument, String fileName) throws FileNotFoundException {
    	DocumentFile f = findChildFile(rootDocument, fileName);
        if (f == null) {
        	// New chapter files are created with this fixed MIME type string.
        	f = rootDocument.createFile("vnd.johnny-manga", fileName);
        }
        if (f != null) {
            if (f.isFile()) {
                return f;
            } else {
                f.delete();
                f = rootDocument.createFile("vnd.johnny-manga", fileName);
                if (f != null && f.isFile()) {
                    return f;
                }
            }
        }
        // When recreation does not give a file, whatever createFile returned, possibly null, is
        // passed back.
        return f;
    }

    /**
     * 获得相应的文件
     */
    public static DocumentFile findSubDirectory(DocumentFile rootDocument, int channelId, int mangaId) throws FileNotFoundException {
        // Gets or creates rootDocument/channelId/mangaId, returning null when rootDocument is null
        // or when either level cannot be made.
        DocumentFile directory = null;
        if (rootDocument != null) {
            DocumentFile manhuarenDirectory = DownloadFiles.getOrCreateDirectory(rootDocument, channelId + "");
            if (manhuarenDirectory != null) {
                directory = DownloadFiles.getOrCreateDirectory(manhuarenDirectory, mangaId + "");
            }
        }
        return directory;
    }

    /**
     * 获取缓存
     */
    public static String getProperty(String filePath, String key) {
        Properties properties = loadConfig(filePath);
        // loadConfig always returns a Properties object, so a missing file or key gives null from
        // getProperty, not the empty string.
        return properties != null ? properties.getProperty(key) : "";
    }

    public static void setProperty(String filePath, String key, String value) {
        // Each call rereads and rewrites the whole config file, so keys already stored are kept.
        Properties properties = loadConfig(filePath);
        properties.setProperty(key, value);
        saveConfig(filePath, properties);
    }
    /**
     * For filePath "/d/a.zip" the file read is "/d/a.zip.downloading.cfg"; a missing or unreadable
     * file gives an empty Properties.
     */
    public static Properties loadConfig(final String filePath) {
		Properties properties = new Properties();
		FileInputStream in = null;
		try {
			File propFile = new File(filePath + DOWNLOADING_SUFFIX + CONFIG_SUFFIX);
			in = new FileInputStream(propFile);
			properties.load(in);
		} catch (Exception e) {
		} finally {
			try {
				// When opening failed, in is still null and the close throws, which the catch
				// swallows.
				in.close();
			} catch (Exception e) {
			}
		}
		return properties;
	}

	private static void saveConfig(final String filePath, final Properties properties) {
		FileOutputStream fos = null;
		try {
			File propFile = new File(filePath + DOWNLOADING_SUFFIX + CONFIG_SUFFIX);
			// Replaces the whole content of the config file; write errors are printed and
			// otherwise ignored.
			fos = new FileOutputStream(propFile);
			properties.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	public static void mergeConfig(final String filePath, final Properties properties) {

		Properties tempProp = loadConfig(filePath);
		// Keys in the passed properties override stored values with the same key, and other stored
		// keys stay.
		tempProp.putAll(properties);
		saveConfig(filePath, tempProp);
	}

	public static void deleteConfig(String filePath) {
		// Removes the side config file; a missing file or a failed delete is not reported.
		File propFile = new File(filePath + DOWNLOADING_SUFFIX + CONFIG_SUFFIX);
		propFile.delete();
	}

	public static void removeConfigKeys(String filePath, String... keys) {
		Properties properties = loadConfig(filePath);
		// Keys that are not present are skipped, and the file is rewritten even when nothing was
		// removed.
		for (String key : keys) {
			properties.remove(key);
		}
		saveConfig(filePath, properties);
	}

}
