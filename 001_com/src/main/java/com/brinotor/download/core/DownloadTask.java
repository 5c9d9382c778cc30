/*
 * Downloads one entity's URL to a local file, either as a single HTTP stream written to a
 * ".downloading" file or as byte ranges handled by DownloadThread workers that report back through
 * the TaskListener callbacks. The constructor registers the task and its configuration with
 * DownloadStore. run() opens the connection, decides whether a range request applies, hands off to
 * downloadFile or downloadMultiPart, then polls until the completed flag, the failed flag or the
 * entity status ends the wait. The completed and failed flags and the finished and taskProgress
 * arrays are shared between the running thread and the worker callbacks. When all bytes are in
 * place the temporary name is renamed, falling back to a copy, and status 4 is reported; errors
 * set status 6 and call onError.
 */
package com.brinotor.download.core;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.brinotor.download.callback.DownloadCallback;
import com.brinotor.download.callback.TaskListener;
import com.brinotor.download.core.config.NetworkConfig;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.brinotor.download.storage.DownloadFiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadTask implements TaskListener, Runnable {
    private DownloadCallback listener;
    protected DownloadFileConfiguration config;
    protected DownloadEntity entity;
    /**
     * Set only after the final rename succeeds, in downloadFile or onTaskStateChanged; run()'s
     * wait loop exits on it.
     */
    private boolean completed = false;
    /**
     * Read by run()'s wait loop. Several catch blocks set status 6 while leaving this false, which
     * is why the loop also checks for status 6.
     */
    private boolean failed = false;
    /**
     * One flag per part, allocated in downloadMultiPart only when the size is known;
     * onTaskStateChanged needs it to be non-null.
     */
    private boolean[] finished;
    /**
     * Last byte count reported by each worker, indexed by the worker's part index and summed on
     * every size callback.
     */
    private long[] taskProgress;
    protected NetworkConfig options;

    /**
     * Registers this task under the entity id as soon as it is built, so DownloadStore can find it
     * before run() starts. A stored status of 5 turns on resume.
     */
    public DownloadTask(NetworkConfig options, DownloadFileConfiguration config,
                        DownloadCallback listener) {
        this.listener = listener;
        this.options = options;
        this.config = config;
        this.entity = config.getDownloadEntity();

        DownloadStore.getInstance().putTask(entity.getId(), this);
        if (entity.getStatus() == 5) {
            config.setResume(true);
        }
        // updateStatus compares against the current entity status, so it must run before
        // setStatus(3); otherwise the change to 3 would never be reported.
        updateStatus(config, listener, 3);
        entity.setStatus(3);
        DownloadStore.getInstance().addConfiguration(config);
    }

    /**
     * Runs on the executing thread and, for both modes, blocks until the download ends. Whatever
     * path it takes, the finally block unregisters the task and saves the configuration.
     */
    @Override
    public void run() {
        try {
            // Status is checked again because it can change between construction and execution.
            // Statuses 1 and 2 report and return without opening a connection, but the finally
            // block still runs.
            if (entity.getStatus() == 5) {
                config.setResume(true);
            }
            if (1 == entity.getStatus()) {
                listener.onStateChanged(config, 1);
                return;
            }
            if (2 == entity.getStatus()) {
                listener.onStateChanged(config, 2);
                return;
            }
            // The allowed-character list keeps URL delimiters and '%' unescaped, so existing
            // percent escapes are not escaped twice, while spaces and non-ASCII characters are
            // encoded.
            String encodedUrl = Uri.encode(entity.getUrl(), "@#&=*+-_.,:!?()/~'%");
            URL url = new URL(encodedUrl);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(options.getConnectTimeout());
            httpConn.setReadTimeout(options.getReadTimeout());
            httpConn.setRequestMethod("GET");
            httpConn.setRequestProperty("Referer", this.config.getReferer());
            String path = getFilePath();
            boolean isResume = config.isResume();
            updateStatus(config, listener, 0);
            entity.setStatus(0);
            while (true) {
                File file = null;
                // A Range header is added only for single-part resumed downloads; in multi-part
                // mode each worker requests its own range. The file chosen must match the one
                // downloadFile writes: the ".downloading" file under three failures, otherwise the
                // final path.
                if (!(config.getDownloadTaskSize() > 1) && config.isResume()) {
                    if (path != null) {
                        if (config.getFailureCount() < 3) {
                            // 获取当前文件的大小，用于断点下载
                            file = new File(path + ".downloading");
                        } else {
                            file = new File(path);
                        }
                        long offset = 0;
                        if (file.isFile() && file.exists()) {
                            offset = file.length();
                        }
                        // Example: a 1048576-byte partial file sends "bytes=1048576-". A missing
                        // or empty file turns resume off, so the full body is requested.
                        if (offset > 0) {
                            httpConn.setRequestProperty("RANGE", "bytes=" + offset + "-");
                        } else {
                            isResume = false;
                        }
                    }
                }
                // getResponseCode sends the request, so every header has to be set before this
                // call.
                int responseCode = httpConn.getResponseCode();
                // An Accept-Ranges value other than "none", a Content-Range or Content-Ranges
                // header, or any header whose first value starts with "bytes " clears isResume.
                if (httpConn.getHeaderField("Accept-Ranges") != null
                        && !httpConn.getHeaderField("Accept-Ranges").equals("none")) {
                    isResume = false;
                } else if (httpConn.getHeaderField("Content-Ranges") != null
                        || httpConn.getHeaderField("Content-Range") != null) {
                    isResume = false;
                } else {
                    for (Map.Entry<String, List<String>> entry : httpConn.getHeaderFields()
                            .entrySet()) {
                        if (entry.getValue() != null && entry.getValue().size() > 0) {
                            if (entry.getValue().get(0).startsWith("bytes ")) {
                                isResume = false;
                            }
                        }
                    }
                }
                if (isResume && file != null) {
                    file.delete();
                }
                if (!isResume) {
                    // A response outside 2xx sets failed, reports the error and ends the run, so
                    // no download is started.
                    if (responseCode < 200 || responseCode > 299) {
                        String responseMsg = "response status error code:" + responseCode;
                        failed = true;
                        entity.setStatus(6);
                        listener
                                .onError(config, new DownloadException(0, responseMsg));
                        return;
                    }
                    // For a single-part download, downloadFile reads the body of this same open
                    // connection.
                    break;
                }
            }
            // The content length from this response is stored before splitting. getContentLength
            // returns -1 when the length is unknown, and downloadMultiPart refuses to split a size
            // that is not positive.
            if (this.config.getDownloadTaskSize() > 1) {
                int contentLen = httpConn.getContentLength();
                entity.setSize(contentLen);
                // onSizeReceived 会在progress第一次callback前先一次callback
                listener.onSizeReceived(config, (long) contentLen);

                downloadMultiPart(path, config.getDownloadTaskSize());
            } else {
                downloadFile(httpConn, path);
            }

            // 等待下载结束
            while (!completed) {
                // The loop polls every 500 ms. downloadFile runs synchronously, so a single-part
                // download has normally already set a flag or status, while multi-part workers set
                // them from their callbacks.
                if (failed) {
                    break;
                }
                if (2 == entity.getStatus()) {
                    break;
                }
                if (1 == entity.getStatus()) {
                    break;
                }
                if (6 == entity.getStatus()) {
                    break;
                }
                // InterruptedException is swallowed, so an interrupt only shortens one sleep and
                // the loop keeps waiting.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            // Each catch maps an exception type to a DownloadException code. The IOException
            // subclasses must come before the general IOException catch, or Java rejects them as
            // unreachable.
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(4, e.getMessage()));
        } catch (ConnectTimeoutException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(7, e.getMessage()));
        } catch (SocketTimeoutException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(8, e.getMessage()));
        } catch (MalformedURLException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(9, e.getMessage()));
        } catch (ProtocolException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(10, e.getMessage()));
        } catch (IOException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(2, e.getMessage()));
        } finally {
            // Runs on every exit, including the early returns: it removes the task, passes the
            // final status to onRetry and stores the configuration.
            DownloadStore.getInstance().removeTask(entity.getId());
            listener.onRetry(config, entity.getStatus());
            DownloadStore.getInstance().putConfiguration(config);
        }
    }

    /**
     * Only notifies when the status differs; it never changes entity status itself.
     */
    private void updateStatus(DownloadFileConfiguration configuration, DownloadCallback listener, int status) {
        if (entity.getStatus() != status) {
            listener.onStateChanged(configuration, status);
        }
    }

    /**
     * Streams the open connection into the target file in 4096-byte chunks. Between steps it
     * checks status 1 and 2 so a status change takes effect before the next costly step. It
     * renames the file only when the byte count matches the expected length exactly.
     */
    private void downloadFile(HttpURLConnection httpConn, String path) {
        FileOutputStream fileOutput = null;
        InputStream httpInput = null;
        try {
            File file = null;
            // Must choose the same name that run() used to compute the resume offset.
            if (this.config.getFailureCount() < 3) {
                // 如果失败次数小于3,则写入 .downloading 临时文件
                file = new File(path + ".downloading");
            } else {
                file = new File(path);
            }
            DocumentFile documentFile = null;
            // When the entity has a Uri, a DocumentFile is also looked up. On Lollipop or later,
            // output goes there instead of to file, although file is still created.
            if (entity.getUri() != null) {
                Uri uri = entity.getUri();
                String downloadDirectory = DownloadFiles.findDownloadDirectory(options.getContext(), uri);
                documentFile = DownloadFiles.findDownloadFile(options.getContext(), downloadDirectory, entity.getSdcardDown(), uri, entity.getMangaId(), entity.getSectionId(), entity.getName() + ".downloading");
            }
            try {
                // If createNewFile throws, error 4 is reported and nothing is written.
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                failed = false;
                entity.setStatus(6);
                listener.onError(config, new DownloadException(4, e.getMessage()));
                return;
            }
            if (!file.exists()) {
                failed = true;
                entity.setStatus(6);
                config.setRetryCount(config.getRetryCount() + 1);
                listener.onError(config, new DownloadException(11, "failed to create file"));
                return;
            }
            if (1 == entity.getStatus()) {
                listener.onStateChanged(config, 1);
                return;
            }
            if (2 == entity.getStatus()) {
                file.delete();
                listener.onStateChanged(config, 2);
                return;
            }
            long fileExist = 0;
            if (documentFile != null && DownloadFiles.isLollipopOrLater()) {
                // Android5.0+用户切换到SD
                fileOutput = (FileOutputStream) options.getContext().getContentResolver().openOutputStream(documentFile.getUri());
            } else {
                if (config.isResume()) {
                    // Appending keeps the earlier bytes, and fileExist shifts every count below so
                    // they cover the whole file.
                    fileExist = (int) file.length();
                    fileOutput = new FileOutputStream(file.getAbsoluteFile(), true);
                } else {
                    fileOutput = new FileOutputStream(file.getAbsoluteFile());
                }
            }
            if (1 == entity.getStatus()) {
                listener.onStateChanged(config, 1);
                return;
            }
            if (2 == entity.getStatus()) {
                file.delete();
                listener.onStateChanged(config, 2);
                return;
            }
            httpInput = httpConn.getInputStream();
            long contentLen = httpConn.getContentLength();
            boolean lengthKnown = contentLen >= 0;
            if (lengthKnown) {
                // Example: with 400 bytes on disk and a 600-byte range response, contentLen
                // becomes 1000, so progress is reported against the whole file.
                contentLen += fileExist;
            }
            entity.setSize(contentLen);
            // onSizeReceived 会在progress第一次callback前先一次callback
            listener.onSizeReceived(config, contentLen);

            if (1 == entity.getStatus()) {
                listener.onStateChanged(config, 1);
                return;
            }
            // getContentLength returns -1 when the length is unknown. Then contentLen stays -1
            // and the stream is read until it ends.
            if ((lengthKnown && fileExist > contentLen) || 2 == entity.getStatus()) {
                file.delete();
                listener.onStateChanged(config, 2);
                return;
            }
            // start counts bytes of the whole file, beginning at the resumed offset. The loop ends
            // at end of stream, at contentLen, or when the status becomes 2.
            int cnt = 0;
            long start = fileExist;
            byte[] buffer = new byte[4096];
            long start1 = System.currentTimeMillis();
            while ((2 != entity.getStatus()) && (!lengthKnown || start < contentLen)) {
                cnt = httpInput.read(buffer, 0, 4096);
                if (cnt <= 0) {
                    break;
                }
                fileOutput.write(buffer, 0, cnt);
                start += cnt;
                if (1 == entity.getStatus()) {
                    listener.onStateChanged(config, 1);
                    return;
                }
                // Progress is sent at most once per second; the call after the loop always reports
                // the final count.
                if (System.currentTimeMillis() - start1 > 1000L) {
                    listener.onProgress(config, contentLen, start);
                    start1 = System.currentTimeMillis();
                }
            }
            // When the length is unknown, the size becomes whatever was actually read.
            if (!lengthKnown) {
                contentLen = start;
                entity.setSize(contentLen);
            }
            listener.onProgress(config, contentLen, start);

            if (1 == entity.getStatus()) {
                listener.onStateChanged(config, 1);
                return;
            }

            // Status 2 with incomplete data discards the partial temporary file.
            if ((2 == entity.getStatus()) && (!lengthKnown || start < contentLen)) {
                file.delete();
                entity.setStatus(2);
                listener.onStateChanged(config, 2);
                return;
            }

            boolean renameSuccess = true;
            // Only an exact match counts as success; a stream that ends early goes to the
            // "download errors" branch.
            if (start == contentLen) {
                // A non-empty user id is written as UTF-8 after the body, before the rename, so
                // the saved file is longer than contentLen.
                if (!TextUtils.isEmpty(entity.getUserId())) {
                    byte[] temp = entity.getUserId().getBytes("UTF-8");
                    fileOutput.write(temp, 0, temp.length);
                }
                if (documentFile != null) {
                    // SD内部存储数据目录:Android5.0以上版本处理
                    renameSuccess = documentFile.renameTo(entity.getName());
                } else {
                    String absolute = file.getAbsolutePath();
                    // When the final path was written directly (three or more failures), there is
                    // no suffix to strip and renameSuccess stays true.
                    if (absolute.endsWith(".downloading")) {
                        String newPath = absolute.substring(0, absolute.length() - ".downloading".length());
                        File newFile = new File(newPath);
                        if (file.renameTo(newFile)) {
                            renameSuccess = true;
                        } else {
                            // 直接重命名失败时改用拷贝文件
                            renameSuccess = DownloadFiles.copyFile(absolute, newPath);
                        }
                    }
                }
                if (renameSuccess) {
                    completed = true;
                    entity.setStatus(4);
                    listener.onStateChanged(config, 4);
                } else {
                    failed = true;
                    entity.setStatus(6);
                    config.setRetryCount(config.getRetryCount() + 1);
                    listener.onError(config, new DownloadException(11, "download file copying errors"));
                }
            } else {
                failed = true;
                entity.setStatus(6);
                listener.onError(config, new DownloadException(11, "download errors"));
            }
        } catch (FileNotFoundException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(4, e.getMessage()));
        } catch (IOException e) {
            failed = true;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(2, e.getMessage()));
        } finally {
            // Both streams are closed on every return path. Close failures are ignored so one
            // cannot hide the other.
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException ignored) {
                }
            }
            if (httpInput != null) {
                try {
                    httpInput.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Creates the parent directory before returning the path. The path must contain '/'; otherwise
     * lastIndexOf returns -1 and substring throws.
     */
    protected String getFilePath() {
        String path = entity.getPath();
        DownloadFiles.ensureDirectory(path.substring(0, path.lastIndexOf("/")));
        return path;
    }

    /**
     * Pre-sizes the ".downloading" file to the full length so each worker can write its range at
     * its own offset, then starts one DownloadThread per part. Completion comes later through the
     * TaskListener callbacks while run() waits.
     */
    private void downloadMultiPart(String path, int taskCnt) {
        try {
            String name = path + ".downloading";
            RandomAccessFile file = new RandomAccessFile(name, "rw");
            if (entity.getSize() > 0) {
                file.setLength(entity.getSize());
                file.close();
                int cnt = config.getDownloadTaskSize();
                finished = new boolean[cnt];
                taskProgress = new long[cnt];
                // Example: size 1000 split three ways gives chunk 333, so the ranges are 0-332 and
                // 333-665, and the last part takes 666-999, absorbing the remainder.
                long chunkSize = entity.getSize() / cnt;
                for (int i = 0; i < cnt - 1; i++) {
                    DownloadThread task = new DownloadThread(this, path, i * chunkSize, (i + 1) * chunkSize - 1, i);
                    task.start();
                }
                DownloadThread task = new DownloadThread(this, path, (cnt - 1) * chunkSize, entity.getSize() - 1, cnt - 1);
                task.start();
            } else {
                file.close();
                failed = true;
                entity.setStatus(6);
                listener.onError(config, new DownloadException(11, "unknown content length"));
            }
        } catch (FileNotFoundException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(4, e.getMessage()));
        } catch (IOException e) {
            failed = true;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(2, e.getMessage()));
        }
    }

    /**
     * Each worker reports a running total for its part, so the value replaces the slot rather than
     * being added. Totals are then summed across all parts. A sum above the entity size deletes
     * the saved config and reports status 6.
     */
    @Override
    public void onTaskSizeReceived(int idx, long size) {
        this.taskProgress[idx] = size;
        long progress = 0;
        for (long taskProgres : this.taskProgress) {
            progress += taskProgres;
        }
        if (progress <= entity.getSize()) {
            entity.setCurrent(progress);
            listener.onProgress(config, entity.getSize(), progress);
            if (1 == entity.getStatus()) {
                listener.onStateChanged(config, 1);
            } else if (2 == entity.getStatus()) {
                listener.onStateChanged(config, 1);
            }
        } else {
            String path = getFilePath();
            DownloadFiles.deleteConfig(path);
            listener.onStateChanged(config, 6);
        }
    }

    /**
     * A part is marked finished only on state 4. For any state other than 6, the method returns
     * until every flag is set, and only then renames the file. State 6 is ignored here because
     * failures arrive through onTaskError.
     */
    @Override
    public void onTaskStateChanged(int idx, int taskState) {
        if (taskState == 4) {
            finished[idx] = true;
        }

        if (taskState != 6) {
            for (boolean ff : finished) {
                if (!ff) {
                    return;
                }
            }
            completed = true;
            boolean renameSuccess = false;
            String path = getFilePath();
            String name = path + ".downloading";
            File file = new File(name);
            if (name.endsWith(".downloading")) {
                String newPath = name.substring(0, name.length() - ".downloading".length());
                File newFile = new File(newPath);
                if (file.renameTo(newFile)) {
                    renameSuccess = true;
                } else {
                    // 直接重命名失败时改用拷贝文件
                    if (DownloadFiles.copyFile(name, newPath)) {
                        renameSuccess = true;
                    }
                }
            } else {
                renameSuccess = true;
            }
            if (renameSuccess) {
                completed = true;
                entity.setStatus(4);
                // The saved config is deleted only after the rename or copy succeeds, so a failed
                // attempt keeps it.
                DownloadFiles.deleteConfig(path);
                listener.onStateChanged(config, 4);
            } else {
                failed = true;
                entity.setStatus(6);
                config.setRetryCount(config.getRetryCount() + 1);
                listener.onError(config, new DownloadException(11, "download file copying errors"));
            }
        }
    }

    /**
     * Marks the whole download failed as soon as one part reports an error; run()'s wait loop
     * exits on the failed flag, and the exception is passed on unchanged.
     */
    @Override
    public void onTaskError(int idx, DownloadException e) {
        failed = true;
        entity.setStatus(6);
        listener.onError(config, e);
    }
}
