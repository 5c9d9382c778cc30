/*
 * Downloads one entity's URL over HTTP into a local file, either as a single stream or split into
 * byte ranges that DownloadThread instances fetch in parallel. The constructor registers the task
 * in DownloadStore and marks it status 3. run then opens the connection, decides whether to resume
 * from a partial file, checks the response code, hands off to downloadFile or downloadMultiPart,
 * and polls until the completed or failed flag is set. Data goes to a ".downloading" file that is
 * renamed to the final path on success. Parts report back through the TaskListener methods, which
 * fill the finished and taskProgress arrays and do the rename once every part is done. The entity
 * status is re-read between steps, so a status of 1 or 2 set while the task is working stops it at
 * the next check.
 */
package com.brinotor.download.core;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.brinotor.download.callback.DownloadCallback;
import com.brinotor.download.callback.TaskListener;
import com.brinotor.download.core.config.DownloadConfig;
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

/**
 * Implements TaskListener so the DownloadThread parts it starts can report progress, state and
 * errors back to it; run is the entry point when the task executes.
 */
public class DownloadTask implements TaskListener, Runnable {

    /**
     * 下载成功
     */
    private boolean completed = false;
    /**
     * 下载失败
     */
    private boolean failed = false;
    protected DownloadEntity entity;
    /**
     * One flag per part, set when that part reports status 4; it is allocated only in
     * downloadMultiPart, so the part callbacks work only after a multi-part start.
     */
    private boolean finished[];
    private DownloadCallback listener;
    protected DownloadFileConfiguration config;
    protected DownloadConfig options;
    /**
     * Bytes reported by each part, indexed by threadId; their sum is the overall progress.
     */
    private long taskProgress[];

    /**
     * The task is registered under the entity id first. notifyStatus runs before setStatus(3), so
     * the listener hears of state 3 only if the entity was not already in it.
     */
    public DownloadTask(DownloadConfig params, DownloadFileConfiguration configuration, DownloadCallback listener) {
        this.listener = listener;
        this.options = params;
        this.config = configuration;
        this.entity = configuration.getDownloadEntity();
        DownloadStore.getInstance().putTask(entity.getId(), this);
        if (entity.getStatus() == 5) {
            config.setResume(true);
        }
        notifyStatus(configuration, listener, 3);
        entity.setStatus(3);

        DownloadStore.getInstance().addConfiguration(configuration);
    }

    @Override
    public void run() {
        try {
            // The same check as in the constructor, made again when the task actually starts
            // running.
            if (entity.getStatus() == 5) {
                config.setResume(true);
            }
            // A task already at status 1 or 2 reports that state and exits without connecting; the
            // finally block still removes it from the store.
            if (1 == this.entity.getStatus()) {
                this.listener.onStateChanged(config, 1);
                return;
            }
            if (2 == this.entity.getStatus()) {
                this.listener.onStateChanged(config, 2);
                return;
            }
            // Characters outside the allowed set are percent-encoded while URL structure
            // characters and '%' are kept, so existing %XX escapes are not encoded twice.
            String s = Uri.encode(this.entity.getUrl(), "@#&=*+-_.,:!?()/~'%");
            URL url = new URL(s);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(options.getConnectTimeout());
            connection.setReadTimeout(options.getReadTimeout());
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Referer", config.getReferer());
            // getFilePath also creates the parent directory of the target path.
            String localPath = getFilePath();

            notifyStatus(config, listener, 0);
            entity.setStatus(0);

            boolean resume = config.isResume();
            int code;
            while (true) {
                File pathFile = null;
                long length = 0;
                // Byte-offset resume applies only to single-stream downloads. After three failures
                // the final path is used instead of the ".downloading" file, the same choice
                // downloadFile makes. A 2048-byte partial file sends "bytes=2048-".
                if (config.getDownloadTaskSize() <= 1) {
                    if (config.isResume() && localPath != null) {
                        if (config.getFailureCount() < 3) {
                            pathFile = new File(localPath + ".downloading");
                        } else {
                            pathFile = new File(localPath);
                        }
                        if (pathFile.isFile() && pathFile.exists()) {
                            length = pathFile.length();
                        } else {
                            length = 0;
                        }
                        if (length > 0) {
                            connection.setRequestProperty("RANGE", "bytes=" + length + "-");
                        } else {
                            resume = false;
                        }
                    }
                }
                
                // getResponseCode sends the request, so the range header has to be set before this
                // line.
                code = connection.getResponseCode();
                
                // resume stays true only when the response shows no sign of range support:
                // Accept-Ranges absent or "none", no Content-Ranges or Content-Range header, and
                // no header value starting with "bytes ". Any such sign clears it.
                if ((connection.getHeaderField("Accept-Ranges") == null
                        || connection.getHeaderField("Accept-Ranges").equals("none"))
                        && connection.getHeaderField("Content-Ranges") == null
                        && connection.getHeaderField("Content-Range") == null) {
                    for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                        if ((entry.getValue() == null || entry.getValue().size() <= 0 ||
                                !entry.getValue().get(0).startsWith("bytes ")) ? false : true) {
                            resume = false;
                        }
                    }
                } else {
                    resume = false;
                }
                // When resume survived the header check, the partial file is deleted, so the next
                // pass finds nothing on disk and clears resume.
                if (resume && pathFile != null) {
                    pathFile.delete();
                }
                // The loop ends only once resume is false.
                if (!resume) {
                    break;
                }
            }

            // A non-2xx code is reported as an error and ends the run, so no download is started.
            if (200 > code || code > 299) {
                String errString = "response status error code:" + code;
                failed = true;
                this.entity.setStatus(6);
                listener.onError(config, new DownloadException(0, errString));
                return;
            }

            // 单线程或多线程下载
            if (config.getDownloadTaskSize() <= 1) {
                downloadFile(connection, localPath);
            } else {
                // The int Content-Length, -1 when unknown, becomes the entity size that
                // downloadMultiPart splits; it rejects a size that is not positive.
                int level = connection.getContentLength();
                entity.setSize(level);
                listener.onSizeReceived(config, level);
                downloadMultiPart(localPath, config.getDownloadTaskSize());
            }

            // Holds the runner until a flag is set or the status becomes 1, 2 or 6. For multi-part
            // runs this is where it waits for the part callbacks. Interrupts are ignored and
            // polling continues every 500 ms.
            while (!completed && !failed && 2 != this.entity.getStatus()
                    && (1 != this.entity.getStatus())
                    && (6 != this.entity.getStatus())) {

                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                }
            }

        } catch (FileNotFoundException ex) {
            // Each exception type gets its own DownloadException code: 4, 7, 8, 9, 10, and 2 for
            // any other IOException. The subclass catches must stay above the IOException catch,
            // or they would all be reported as 2.
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(4, ex.getMessage()));
        } catch (ConnectTimeoutException ex) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(7, ex.getMessage()));
        } catch (SocketTimeoutException ex) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(8, ex.getMessage()));
        } catch (MalformedURLException ex) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(9, ex.getMessage()));
        } catch (ProtocolException ex) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(10, ex.getMessage()));
        } catch (IOException ex) {
            failed = false;
            entity.setStatus(6);
            listener.onError(config, new DownloadException(2, ex.getMessage()));
        } finally {
            // Runs on every exit, including the early returns. The task leaves the store, the
            // listener receives the final status through onRetry, and the configuration is put
            // back into the store.
            DownloadStore.getInstance().removeTask(entity.getId());
            listener.onRetry(config, entity.getStatus());
            DownloadStore.getInstance().putConfiguration(config);
        }

    }

    /**
     * Fires the callback only when the status changes; callers set the entity status afterwards,
     * so sending the current status again stays silent.
     */
    private void notifyStatus(DownloadFileConfiguration config, DownloadCallback listener, int status) {
        if (this.entity.getStatus() != status) {
            listener.onStateChanged(config, status);
        }
    }

    /**
     * 下载文件
     */
    private void downloadFile(HttpURLConnection connection, String localPath) {
        // Streams the response body into one file, checking the entity status between steps, and
        // on success renames the file to its final name and sets status 4. Both streams are closed
        // in finally whatever the outcome.
        FileOutputStream out = null;
        InputStream inputStream = null;
        try {
            File pathFile = null;
            // The same file choice as the resume logic in run, so a resumed download appends to
            // the file whose length set the range offset.
            if (config.getFailureCount() < 3) {
                pathFile = new File(localPath + ".downloading");
            } else {
                pathFile = new File(localPath);
            }
            DocumentFile getDocumentFile = null;
            // With a save folder Uri, the target is also looked up as a DocumentFile named after
            // the entity plus ".downloading".
            if(this.entity.getUri()!=null){
                Uri saveFileFolder = this.entity.getUri();
                String targetFolderPath = DownloadFiles.findDownloadDirectory(this.options.getContext(), saveFileFolder);
                getDocumentFile = DownloadFiles.findDownloadFile(this.options.getContext(), targetFolderPath,
                        this.entity.getSdcardDown(), saveFileFolder, this.entity.getMangaId(),
                        this.entity.getSectionId(), this.entity.getName() + ".downloading");
            }
            try {
                if (!pathFile.exists()) {
                    pathFile.createNewFile();
                }
            } catch (IOException ex) {
                failed = false;
                this.entity.setStatus(6);
                listener.onError(config, new DownloadException(4, ex.getMessage()));
                return;
            }
            // Covers createNewFile returning without creating the file; unlike the exception case,
            // this path also raises the retry count.
            if (!pathFile.exists()) {
                failed = true;
                this.entity.setStatus(6);
                config.setRetryCount(config.getRetryCount() + 1);//设置重试次数
                listener.onError(config, new DownloadException(11, "failed to create file"));
                return;
            }
            // Status 1 returns and keeps the file, while status 2 deletes it first; the same split
            // repeats before each later stage.
            if (1 == this.entity.getStatus()) {
                this.listener.onStateChanged(config, 1);
                return;
            }
            if (2 == this.entity.getStatus()) {
                pathFile.delete();
                this.listener.onStateChanged(config, 2);
                return;
            }    
            long length = 0L;
            // When a DocumentFile was found on Lollipop or later, bytes go through the content
            // resolver and length stays 0, so nothing is appended. Otherwise resume appends to the
            // partial file and its size becomes the starting offset.
            if (getDocumentFile != null && DownloadFiles.isLollipopOrLater()) {
                out = (FileOutputStream) this.options.getContext().getContentResolver().openOutputStream(getDocumentFile.getUri());
            } else {
                if (config.isResume()) {
                    length = (int) pathFile.length();
                    out = new FileOutputStream(pathFile.getAbsoluteFile(), true);
                } else {
                    out = new FileOutputStream(pathFile.getAbsoluteFile());
                }
            }
            
            if (1 == this.entity.getStatus()) {
                this.listener.onStateChanged(config, 1);
                return;
            }
            if (2 == this.entity.getStatus()) {
                pathFile.delete();
                this.listener.onStateChanged(config, 2);
                return;
            }
            inputStream = connection.getInputStream();
            // Total size is the remaining Content-Length plus the bytes already present, for
            // example 1024 on disk plus 3072 remaining gives 4096.
            // Without a Content-Length (for example a chunked response) the stream is read to its
            // end and the total is taken from the bytes read.
            boolean sizeKnown = connection.getContentLength() >= 0;
            long level = sizeKnown ? connection.getContentLength() + length : -1;
            entity.setSize(level);
            listener.onSizeReceived(config, level);
            if (1 == this.entity.getStatus()) {
                this.listener.onStateChanged(config, 1);
                return;
            }
            // A known level is Content-Length plus length, so it is never below length; the else
            // branch is taken only when the status is 2.
            if ((!sizeKnown || length <= level) && 2 != this.entity.getStatus()) {
                byte[] buffer = new byte[4096];
                int output = -1;
                long currentTimeMillis = System.currentTimeMillis();
                // Reading stops on status 2, once the expected total is reached, or at end of
                // stream. With no known size, only status 2 or end of stream can stop it.
                while (2 != this.entity.getStatus() && (!sizeKnown || length < level) && ((output = inputStream.read(buffer, 0, 4096)) > 0)) {
                    out.write(buffer, 0, output);
                    length += output;
                    if (1 == this.entity.getStatus()) {
                        this.listener.onStateChanged(config, 1);
                        return;
                    }
                    // Progress is sent at most about once a second during the loop; the call after
                    // the loop always reports the final count.
                    if (System.currentTimeMillis() - currentTimeMillis > 1000) {
                        listener.onProgress(config, level, length);
                        currentTimeMillis = System.currentTimeMillis();
                    }
                }
                
                listener.onProgress(config, level, length);
                if (1 == this.entity.getStatus()) {
                    this.listener.onStateChanged(config, 1);
                    return;
                }
                // A stop at status 2 with data still missing discards the partial file; a download
                // that had already reached its total goes on to finish.
                if (2 == this.entity.getStatus() && (!sizeKnown || length < level)) {
                    pathFile.delete();
                    this.entity.setStatus(2);
                    this.listener.onStateChanged(config, 2);
                    return;
                }
                // For a response without a known size, the bytes read become the size and are
                // reported once more.
                if (!sizeKnown) {
                    level = length;
                    entity.setSize(level);
                    listener.onSizeReceived(config, level);
                }
                // A stream that ended early, for example 3000 of 4096 bytes, fails here with code
                // 11.
                if (length != level) {
                    failed = true;
                    this.entity.setStatus(6);
                    listener.onError(config, new DownloadException(11, "download errors"));
                    return;
                }
                boolean writeUserId = true;
                // The user id is written after the size check, so the file ends up longer than the
                // reported size by its UTF-8 length: a 4096-byte download with a 5-byte id leaves
                // 4101 bytes.
                if (!TextUtils.isEmpty(this.entity.getUserId())) {
                    byte[] userIdBytes = this.entity.getUserId().getBytes("UTF-8");
                    out.write(userIdBytes, 0, userIdBytes.length);
                }
                
                // A DocumentFile is renamed to the bare entity name. A local ".downloading" file
                // is renamed with the suffix cut off, falling back to a copy. A file already at
                // its final path keeps writeUserId true.
                if (getDocumentFile != null) {
                    writeUserId = getDocumentFile.renameTo(entity.getName());
                } else {
                    String pathName = pathFile.getAbsolutePath();
                    if (pathName.endsWith(".downloading")) {
                        String targetPath = pathName.substring(0,
                                pathName.length() - ".downloading".length());
                        writeUserId = pathFile.renameTo(new File(targetPath))||DownloadFiles.copyFile(pathName, targetPath);
                    } 
                }
                if (writeUserId) {
                    completed = true;
                    entity.setStatus(4);
                    listener.onStateChanged(config, 4);
                } else {
                    failed = true;
                    this.entity.setStatus(6);
                    config.setRetryCount(config.getRetryCount() + 1);//设置重试次数
                    listener.onError(config, new DownloadException(11, "download file copying errors"));
                    return;
                }
            } else {
                pathFile.delete();
                listener.onStateChanged(config, 2);
            }

        } catch (FileNotFoundException ex) {
            // An open failure reports code 4; any other IOException, including read errors,
            // reports code 2.
            failed = false;
            this.entity.setStatus(6);
            listener.onError(config, new DownloadException(4, ex.getMessage()));
        } catch (IOException ex) {
            failed = true;
            this.entity.setStatus(6);
            listener.onError(config, new DownloadException(2, ex.getMessage()));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * The entity path must contain '/'. The text before the last slash is the directory that gets
     * created, so "/a/b/c.zip" creates "/a/b". The path is returned unchanged.
     */
    protected String getFilePath() {
        String path = this.entity.getPath();
        String pathName = path.substring(0, path.lastIndexOf("/"));
        DownloadFiles.ensureDirectory(pathName);
        return path;

    }

    /**
     * 多线程下载
     */
    private void downloadMultiPart(String localPath, int threadCount) {
        // Starts one DownloadThread per byte range after sizing the shared ".downloading" file;
        // results arrive later through the TaskListener callbacks.
        try {

            // Mode "rw" creates the file if needed. Setting its length to the full size lets each
            // part write at its own offset.
            RandomAccessFile raf = new RandomAccessFile(localPath + ".downloading", "rw");
            if (entity.getSize() > 0) {
                raf.setLength(entity.getSize());
                raf.close();
                int count = config.getDownloadTaskSize();//下载线程数
                finished = new boolean[count];
                taskProgress = new long[count];
                // Example: size 10 with 3 parts gives a partLength of 3 and ranges 0-2, 3-5 and
                // 6-9. The last part takes the remainder, so the whole file is covered. The
                // callbacks index the arrays by threadId, from 0 to count-1, the same indexes
                // passed here.
                long partLength = entity.getSize() / count;
                for (int i = 0; i < count - 1; i++) {
                    long startPos = i * partLength;
                    long endPos = (i + 1) * partLength - 1;
                    new DownloadThread(this, localPath, startPos, endPos, i).start();
                }
                long startPos = (count - 1) * partLength;
                long endPos = entity.getSize() - 1;
                new DownloadThread(this, localPath, startPos, endPos, count - 1).start();
            } else {
                raf.close();
                failed = true;
                this.entity.setStatus(6);
                listener.onError(config, new DownloadException(11, "unknown content length"));
            }
        } catch (FileNotFoundException ex) {
            failed = false;
            this.entity.setStatus(6);
            listener.onError(config, new DownloadException(4, ex.getMessage()));
        } catch (IOException ex) {
            failed = true;
            this.entity.setStatus(6);
            listener.onError(config, new DownloadException(2, ex.getMessage()));
        }
    }

    /**
     * Replaces this part's count instead of adding to it, then sums every slot for the total.
     * Example: parts at 300, 250 and 0 give 550 of the entity size.
     */
    @Override
    public void onTaskSizeReceived(int threadId, long size) {
        this.taskProgress[threadId] = size;
        long totalSize = 0;
        for (long l : taskProgress) {
            totalSize += l;
        }

        if (totalSize <= this.entity.getSize()) {
            this.entity.setCurrent(totalSize);
            listener.onProgress(config, this.entity.getSize(), totalSize);//总大小,当前位移

            // Both status 1 and status 2 are reported to the listener as state 1.
            if (1 == this.entity.getStatus()) {
                this.listener.onStateChanged(config, 1);
            } else if (2 == this.entity.getStatus()) {
                this.listener.onStateChanged(config, 1);
            }

        } else {
            // A sum above the entity size deletes the stored config and reports state 6 without
            // changing the entity status.
            DownloadFiles.deleteConfig(getFilePath());
            listener.onStateChanged(config, 6);
        }
    }

    /**
     * Status 6 is ignored here, since errors arrive through onTaskError. Any other status still
     * rechecks the flags, but only status 4 sets one. Once every part is finished, the
     * ".downloading" file is renamed to the final path, falling back to a copy.
     */
    @Override
    public void onTaskStateChanged(int threadId, int status) {

        boolean writeUserId = false;
        if (status != 6) {
            if (status == 4) {
                finished[threadId] = true;
            }
        } else {
            return;
        }

        for (boolean b : finished) {
            if (!b) {
                return;
            }
        }
        // Set before the rename, so run's wait loop can end even if the rename then fails.
        completed = true;

        String path = getFilePath();
        String downloadFileName = path + ".downloading";
        File downloadFile = new File(downloadFileName);
        if(downloadFileName.endsWith(".downloading")){
            String pathName = downloadFileName.substring(0,
                    downloadFileName.length() - ".downloading".length());
            File localFile = new File(pathName);
            if (downloadFile.renameTo(localFile)) {
                writeUserId = true;
            } else {
                if (DownloadFiles.copyFile(downloadFileName, pathName)) {
                    writeUserId = true;
                }
            }
        }else {
            writeUserId = true;
        }
        
        
        // On success the stored config for this path is deleted along with setting status 4. A
        // failed rename and copy raises the retry count and reports code 11.
        if (writeUserId) {
            completed = true;
            entity.setStatus(4);
            DownloadFiles.deleteConfig(path);
            listener.onStateChanged(config, 4);
        } else {
            failed = true;
            this.entity.setStatus(6);
            config.setRetryCount(config.getRetryCount() + 1);//设置重试次数
            listener.onError(config, new DownloadException(11, "download file copying errors"));
        }
    }

    /**
     * An error from any single part fails the whole task: failed ends run's wait loop, and the
     * part's exception is passed to the listener as is.
     */
    @Override
    public void onTaskError(int threadId, DownloadException e) {
        failed = true;
        entity.setStatus(6);
        listener.onError(config, e);
    }

}
