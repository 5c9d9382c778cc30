/*
 * Keeps two maps keyed by download id in one process-wide Observable: configurations for download
 * settings and state, and tasks for running DownloadTask objects. Writes to each map go through
 * its own lock, and most changes then call setChanged and notifyObservers, so observers run on
 * whichever thread made the change. The argument passed to observers is the changed configuration
 * for single-id changes, null for bulk changes, and UPDATE_ACTION when a task is removed. The
 * status values written are 1 for start, 2 for pause and 5 for resume, and getStatus returns -1
 * for an unknown id.
 */
package com.brinotor.download.core;

import com.brinotor.download.entities.DownloadEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class DownloadStore extends Observable {
    private static DownloadStore instance;
    /**
     * Passed to observers when a task is removed, so they can tell that event apart from
     * configuration arguments.
     */
    public static final String UPDATE_ACTION = "updata_action";
    /**
     * Separate locks let task-map and configuration-map writes proceed without blocking each
     * other.
     */
    private final Object taskLock = new Object();
    private final Object configLock = new Object();
    // 下载配置集合
    // -任务Id:下载配置
    private HashMap<String, DownloadFileConfiguration> configurations;
    // 任务对列
    private HashMap<String, DownloadTask> tasks;

    private DownloadStore() {
        super();
        this.configurations = new HashMap<>();
        this.tasks = new HashMap<>();
    }

    public static DownloadStore getInstance() {
        if (instance == null) {
            synchronized (DownloadStore.class) {
                if (instance == null) {
                    instance = new DownloadStore();
                }
            }
        }
        return instance;
    }

    /**
     * 增
     *
     * @param configuration
     */
    protected void addConfiguration(DownloadFileConfiguration configuration) {
        // A configuration whose entity or id is missing is dropped without notice; neither this
        // method nor putConfiguration notifies observers.
        DownloadEntity entity = configuration.getDownloadEntity();
        if (entity == null || entity.getId() == null) {
            return;
        }
        synchronized (configLock) {
            this.configurations.put(entity.getId(), configuration);
        }
    }

    protected void putConfiguration(DownloadFileConfiguration configuration) {
        DownloadEntity entity = configuration.getDownloadEntity();
        if (entity == null || entity.getId() == null) {
            return;
        }
        synchronized (configLock) {
            this.configurations.put(entity.getId(), configuration);
        }
    }

    /**
     * 获取全部配置
     *
     * @return
     */
    protected HashMap<String, DownloadFileConfiguration> getConfigurations() {
        // Returns the live map held by the store.
        return this.configurations;
    }

    /**
     * A task already stored under the same id is replaced; observers are not told.
     */
    protected void putTask(String id, DownloadTask task) {
        synchronized (taskLock) {
            tasks.put(id, task);
        }
    }

    /**
     * 删
     *
     * @param key
     */
    protected void removeTask(String key) {
        // Observers are notified even when no task had this key.
        synchronized (taskLock) {
            this.tasks.remove(key);
        }
        setChanged();
        notifyObservers(UPDATE_ACTION);
    }

    /**
     * 取
     *
     * @param key
     * @return
     */
    protected DownloadTask getTask(String key) {
        return this.tasks.get(key);
    }

    /**
     * 获取任务总数
     *
     * @return
     */
    protected int getTaskCount() {
        return this.tasks.size();
    }

    /**
     * When the id is unknown, updateStatus changes nothing, yet observers are still notified, with
     * a null argument.
     */
    protected void start(String id) {
        updateStatus(id, 1);
        setChanged();
        notifyObservers(configurations.get(id));
    }

    protected void resume(String id) {
        // Status 5 also sets the configuration's resume flag, inside updateStatus.
        updateStatus(id, 5);
        setChanged();
        notifyObservers(configurations.get(id));
    }

    /**
     * 把此次下载置为已暂停
     *
     * @param id
     */
    protected void pause(String id) {
        updateStatus(id, 2);
        setChanged();
        notifyObservers(configurations.get(id));
    }

    /**
     * 暂停所有Id以此前缀开头的下载
     *
     * @param prefix
     */
    protected void pauseByPrefix(String prefix) {
        synchronized (configLock) {
            Set<Map.Entry<String, DownloadFileConfiguration>> entirySet = configurations.entrySet();
            for (Map.Entry<String, DownloadFileConfiguration> entry : entirySet) {
                // Matching is on the id's start: prefix "a" matches "a1" and "ab" but not "ba".
                if (entry.getKey().startsWith(prefix)) {
                    entry.getValue().getDownloadEntity().setStatus(2);
                }
            }
        }
        setChanged();
        // Bulk changes pass null, so observers must not rely on receiving a configuration.
        notifyObservers(null);
    }

    protected void pauseAll() {
        synchronized (configLock) {
            Set<Map.Entry<String, DownloadFileConfiguration>> entirySet = configurations.entrySet();
            for (Map.Entry<String, DownloadFileConfiguration> entry : entirySet) {
                entry.getValue().getDownloadEntity().setStatus(2);
            }
        }
        setChanged();
        notifyObservers(null);
    }

    protected void startAll() {
        synchronized (configLock) {
            Set<Map.Entry<String, DownloadFileConfiguration>> entirySet = configurations.entrySet();
            for (Map.Entry<String, DownloadFileConfiguration> entry : entirySet) {
                entry.getValue().getDownloadEntity().setStatus(1);
            }
        }
        setChanged();
        notifyObservers(null);
    }

    /**
     * The status is changed on the stored entity itself; the put below stores the same object
     * again under the lock.
     */
    private void updateStatus(String id, int status) {
        DownloadFileConfiguration configuration = configurations.get(id);
        if (configuration == null) {
            return;
        }
        DownloadEntity entity = configuration.getDownloadEntity();
        if (entity == null) {
            return;
        }
        if (status == 5) {
            configuration.setResume(true);
        }
        entity.setStatus(status);
        synchronized (configLock) {
            configurations.put(id, configuration);
        }
    }

    protected int getStatus(String id) {
        DownloadFileConfiguration configuration = configurations.get(id);
        if (configuration == null) {
            // -1 is returned both for an unknown id and for a configuration without an entity.
            return -1;
        }
        DownloadEntity entity = configuration.getDownloadEntity();
        if (entity == null) {
            return -1;
        }
        return entity.getStatus();
    }

    /**
     * Called from pool threads by DownloadDispatcher and from the handler thread by
     * DownloadManager, so observers can run on either.
     */
    protected void updateConfiguration(DownloadFileConfiguration configuration) {
        if (configuration == null) {
            return;
        }
        DownloadEntity entity = configuration.getDownloadEntity();
        if (entity == null || entity.getId() == null) {
            return;
        }
        synchronized (configLock) {
            configurations.put(entity.getId(), configuration);
        }
        setChanged();
        notifyObservers(configuration);
    }

    /**
     * With no argument, observers receive null.
     */
    protected void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
