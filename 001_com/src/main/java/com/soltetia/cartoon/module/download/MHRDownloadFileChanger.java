/*
 * Tracks individual file downloads in memory and broadcasts their progress to observers. Each
 * download is a DownFileInfo stored in a concurrent map keyed by its id. createDownFileInfo
 * registers a new one together with its target path. The notify methods push either a plain
 * message, a cloned DownFileInfo, or a map that tags a cloned DownFileInfo as coming from the
 * async path. MHRDownloadHelper reaches this singleton through its protected methods.
 */
package com.soltetia.cartoon.module.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载文件监视
 */
public class MHRDownloadFileChanger extends Observable {
    protected static final String KEY_ASYNC = "async";
    protected static final String KEY_SOURCE = "source";
    protected static final String KEY_DOWN_FILE_INFO = "downFileInfo";
    protected static final String KEY_UI = "ui";
    private static MHRDownloadFileChanger instance;
    /**
     * Static and replaced by the constructor; getInstance makes sure the constructor runs once.
     */
    private static ConcurrentHashMap<String, DownFileInfo> downFiles;

    public static class DownFileInfo implements Parcelable, Cloneable {
        private String id;
        private long count;
        private int percent;
        private long current;
        /**
         * Starts at 5, the same default that DownloadManager's beans use.
         */
        private int downloadState = 5;
        private String url;
        private String downFile;

        protected DownFileInfo() {}

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one order without
         * the other would mix up the values.
         */
        protected DownFileInfo(Parcel in) {
            id = in.readString();
            count = in.readLong();
            percent = in.readInt();
            current = in.readLong();
            downloadState = in.readInt();
            url = in.readString();
            downFile = in.readString();
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public long getCurrent() {
            return current;
        }

        public void setCurrent(long current) {
            this.current = current;
        }

        public int getDownloadState() {
            return downloadState;
        }

        public void setDownloadState(int downloadState) {
            this.downloadState = downloadState;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDownFile() {
            return downFile;
        }

        public void setDownFile(String downFile) {
            this.downFile = downFile;
        }

        @Override
        public String toString() {
            return "DownFileInfo{" +
                    "id='" + id + '\'' +
                    ", count=" + count +
                    ", percent=" + percent +
                    ", current=" + current +
                    ", downloadState=" + downloadState +
                    ", url='" + url + '\'' +
                    ", downFile='" + downFile + '\'' +
                    '}';
        }

        @Override
        public Object clone() {
            // The class implements Cloneable, so super.clone succeeds and copies every field;
            // since the fields are primitives and immutable strings, the copy is an independent
            // snapshot. The catch branch would return null.
            Object newObj = null;

            try {
                newObj = super.clone();
            } catch (CloneNotSupportedException e) {}
            return newObj;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeLong(count);
            dest.writeInt(percent);
            dest.writeLong(current);
            dest.writeInt(downloadState);
            dest.writeString(url);
            dest.writeString(downFile);
        }

        /**
         * Required by Parcelable for unmarshalling; delegates to the Parcel constructor.
         */
        public static final Creator<DownFileInfo> CREATOR = new Creator<DownFileInfo>() {
            @Override
            public DownFileInfo createFromParcel(Parcel in) {
                return new DownFileInfo(in);
            }

            @Override
            public DownFileInfo[] newArray(int size) {
                return new DownFileInfo[size];
            }
        };
    }
    protected MHRDownloadFileChanger() {
        DownloadLogger.logDebug("MHRDownloadFileChanger====下载队列重新创建");
        downFiles = new ConcurrentHashMap<>();
    }
    protected static MHRDownloadFileChanger getInstance() {
        if (instance == null) {
            synchronized (MHRDownloadFileChanger.class) {
                if (instance == null) {
                    instance = new MHRDownloadFileChanger();
                }
            }
        }
        return instance;
    }

    protected DownFileInfo getDownFileInfo(String id) {
        return downFiles.get(id);
    }

    /**
     * Builds a new list from the map's current keys, so later map changes do not alter it; an
     * empty map yields an empty list.
     */
    protected ArrayList<DownFileInfo> getAllDownFileInfos() {
        ArrayList<DownFileInfo> list = new ArrayList<>();
        if (downFiles.size() != 0) {
            for (String key : ((AbstractMap<String, DownFileInfo>) downFiles).keySet()) {
                list.add(downFiles.get(key));
            }
        }
        return list;
    }

    /**
     * The check and the insert happen under one lock on the map, so concurrent calls for the same
     * id create a single record, and the later call gets null. The file path is DOWNLOAD_DIR plus
     * the hashed name from buildFilePath, e.g. "<md5 of url>.apk" for type "apk".
     */
    protected DownFileInfo createDownFileInfo(String id, String url, String type) {
        synchronized (downFiles) {
            if (!containsDownFileInfo(id)) {
                DownFileInfo downFileInfo = new DownFileInfo();
                downFileInfo.setId(id);
                downFileInfo.setUrl(url);
                downFileInfo.setDownFile(MHRDownloadHelper.DOWNLOAD_DIR + MHRDownloadHelper.buildFilePath(url, type));
                downFiles.put(id, downFileInfo);

                return downFileInfo;
            }
        }
        return null;
    }

    protected void removeDownFileInfo(String id) {
        synchronized (downFiles) {
            downFiles.remove(id);
        }
    }

    protected boolean containsDownFileInfo(String id) {
        synchronized (downFiles) {
            return downFiles.containsKey(id);
        }
    }

    protected void notifyMessage(String message) {
        // setChanged must come before notifyObservers, or Observable delivers nothing; observers
        // receive the String itself.
        setChanged();
        notifyObservers(message);
    }

    protected void notifyDownFileInfo(DownFileInfo downFileInfo) {
        setChanged();
        // Observers get a clone, so later progress updates to the stored record do not change what
        // they hold.
        notifyObservers(downFileInfo.clone());
    }
    protected void notifyDownFileInfoAsync(DownFileInfo info) {
        setChanged();

        // Observers receive a map with KEY_SOURCE set to "async" and the clone under
        // KEY_DOWN_FILE_INFO, which lets them tell this path apart from notifyDownFileInfo.
        HashMap<String, Object> callback = new HashMap<>();
        callback.put(KEY_SOURCE, KEY_ASYNC);
        callback.put(KEY_DOWN_FILE_INFO, info.clone());

        notifyObservers(callback);
    }

}
