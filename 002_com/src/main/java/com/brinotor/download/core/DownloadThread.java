/*
 * Downloads one byte slice of a task's file on its own thread into the shared "<path>.downloading"
 * file, at that slice's position. run() resumes from the byte count saved for this slice's index
 * in DownloadFiles and requests the rest with a Range header. After each read of up to 10240 bytes
 * it writes the data, reports the new count to the task and saves it. The task serves both as the
 * data source (entity, options, config) and as the TaskListener, and its entity status, changed
 * elsewhere, is polled to stop the loop. Failures are reported to the task as DownloadException
 * codes rather than thrown.
 */
package com.brinotor.download.core;

import android.net.Uri;

import com.brinotor.download.callback.TaskListener;
import com.brinotor.download.core.config.DownloadConfig;
import com.brinotor.download.exception.DownloadException;
import com.brinotor.download.storage.DownloadFiles;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {
    private DownloadTask task;
    private TaskListener callback;
    private String filePath;
    private long startOffset = 0L;
    private long totalLength;
    private int threadIndex;

    /**
     * startOffset and totalLength bound this slice within the file, and threadIndex keys both the
     * saved progress and every callback for the slice.
     */
    protected DownloadThread(DownloadTask task, String filePath, long startOffset, long totalLength, int threadIndex) {
        this.task = task;
        this.callback = task;
        this.filePath = filePath;
        this.startOffset = startOffset;
        this.totalLength = totalLength;
        this.threadIndex = threadIndex;
    }

    @Override
    public void run() {
        // Uri.encode percent-escapes everything except letters, digits, its default unreserved
        // marks and the characters in URL_ENCODE_SET, so the address's separators and existing %
        // escapes survive.
        String urlstr = Uri.encode(task.entity.getUrl(), DownloadConfig.URL_ENCODE_SET);
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        RandomAccessFile threadfile = null;
        try {
            URL url = new URL(urlstr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(task.options.getConnectTimeout());
            conn.setReadTimeout(task.options.getReadTimeout());
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Referer", task.config.getReferer());

            // Checked after the connection object is built but before any request is sent, so a
            // task already in status 1 or 2 returns without network traffic or callbacks.
            if (1 == task.entity.getStatus()
                || 2 == task.entity.getStatus())
                return;
            String sBlockSize = DownloadFiles.getProperty(filePath, threadIndex + "");
            long blockSize = 0;
            // A missing or non-numeric saved value leaves blockSize at 0, so the slice restarts
            // from startOffset.
            try {
                blockSize = Long.parseLong(sBlockSize);
            } catch (NumberFormatException e) {
            }
            // Example: startOffset 1000, saved 500 and totalLength 2000 give offset 1500 and the
            // header bytes=1500-2000; with saved 1000 the offset reaches 2000, and the slice
            // reports done without a request.
            long offset = startOffset + blockSize;
            if (offset >= totalLength) {
                callback.onTaskSizeReceived(threadIndex, blockSize);
                callback.onTaskStateChanged(threadIndex, 4);
                return;
            } else {
                conn.setRequestProperty("Range", "bytes=" + offset + "-" + totalLength);
                // Mode "rwd" makes each write reach storage before it returns, so the progress
                // saved right after it does not run ahead of the file.
                threadfile = new RandomAccessFile(filePath + ".downloading", "rwd");
                threadfile.seek(offset);
                inputStream = conn.getInputStream();

                byte[] buf = new byte[10240];
                while (2 != task.entity.getStatus()) {
                    int size = inputStream.read(buf, 0, 10240);
                    if (size <= 0)
                        break;
                    threadfile.write(buf, 0, size);
                    blockSize += size;
                    callback.onTaskSizeReceived(threadIndex, blockSize);
                    // Saved after every chunk under this slice's index; this is the value read
                    // back when the slice starts again.
                    DownloadFiles.setProperty(filePath, threadIndex + "", blockSize + "");
                    // stopped from outside: leave without reporting completion
                    if (1 == task.entity.getStatus()
                        || 2 == task.entity.getStatus()
                        || 6 == task.entity.getStatus())
                        return;
                }
                // Reached when the stream ends (read returns 0 or less) or the loop condition sees
                // status 2; only a slice that was not stopped reports state 4.
                if (2 != task.entity.getStatus())
                    callback.onTaskStateChanged(threadIndex, 4);
            }
        } catch (FileNotFoundException e) {
            // Raised when the .downloading file cannot be opened. Each IOException subtype is
            // caught before IOException itself, as Java requires, so each keeps its own code; the
            // final IOException clause takes every other read or write failure.
            callback.onTaskError(threadIndex, new DownloadException(11, "failed to create file"));
        } catch (ConnectTimeoutException e) {
            callback.onTaskError(threadIndex, new DownloadException(7, e.getMessage()));
        } catch (SocketTimeoutException e) {
            callback.onTaskError(threadIndex, new DownloadException(8, e.getMessage()));
        } catch (MalformedURLException e) {
            callback.onTaskError(threadIndex, new DownloadException(9, e.getMessage()));
        } catch (ProtocolException e) {
            callback.onTaskError(threadIndex, new DownloadException(10, e.getMessage()));
        } catch (IOException e) {
            callback.onTaskError(threadIndex, new DownloadException(2, e.getMessage()));
        } finally {
            // Close failures are ignored so that they cannot replace the outcome already reported.
            if (null != threadfile)
                try {
                    threadfile.close();
                } catch (IOException e) {}
            if (null != inputStream)
                try {
                    inputStream.close();
                } catch (IOException e) {}
        }
    }

}
