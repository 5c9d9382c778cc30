/*
 * Keeps log records of three kinds in lists owned by the logger classes and appends them, one JSON
 * object per line, to a file per kind in the app files directory. The add methods move a full
 * batch out of its list under the list's lock and write it on a new thread, and flush does the
 * same for a partial batch. When the global config enables logging, uploadAll reads up to 51 lines
 * per file, joins them into a JSON array and posts it gzipped. On success it rewrites the file
 * without those lines.
 */
package com.soltetia.cartoon.module.log;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.brinotor.http.util.FastJsonTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public class LogManager {
    /**
     * A single upload reads one more line than this, 51 in all, because uploadFile checks the
     * count only after adding a line.
     */
    private static final int MAX_UPLOAD_LINES = 50;
    /**
     * A batch is written when the list holds more than this many records, so on the 21st add.
     */
    private static final int MAX_BATCH_SIZE = 20;
    static final String CHARSET_UTF8 = "UTF-8";
    static final String KEEP_ALIVE = "Keep-Alive";
    static final String GZIP_ENCODING = "gzip";
    private static LogManager instance;

    private static final String READ_ERROR_FILE = "readError.log";
    private static final String ADS_ERROR_FILE = "adsError.log";
    private static final String ADS_REQUEST_FILE = "adsRequest.log";
    private static final String JSON_OPEN = "[", JSON_CLOSE = "]", JSON_SEPARATOR = ",";
    /**
     * Shared by every uploadFile call so that only one upload at a time rewrites a log file.
     */
    private static Object lock = new Object();//全局锁

    public static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public <T> void addReadError(T log, List<T> errors) {
        addToBatch(LogType.READING_PIC_ERROR, log, errors);
    }

    public <T> void addAdsError(T log, List<T> errors) {
        addToBatch(LogType.ADS_ERROR, log, errors);
    }

    public <T> void addAdsRequest(T log, List<T> errors) {
        addToBatch(LogType.ADS_REQUEST, log, errors);
    }

    /**
     * Copies everything in the list and clears it while holding the list's lock, so records added
     * during the write go to the next batch; an empty list writes nothing.
     */
    public <T> void flush(LogType type, List<T> errors) {
        synchronized (errors) {
            if (errors.size() > 0) {
                final List<T> copyList = new ArrayList<>();
                copyList.addAll(errors);
                errors.clear();
                writeBatchToFile(type, copyList);
            }
        }
    }

    /**
     * Example: with 20 records pending, the 21st add makes the size 21, which exceeds
     * MAX_BATCH_SIZE, so all 21 are copied out, the list is cleared and the copy is written.
     */
    private <T> void addToBatch(LogType type, T errorLog, List<T> errors) {
        List<T> copyList = null;
        synchronized (errors) {
            errors.add(errorLog);
            //满了重新起一个list
            if (errors.size() > MAX_BATCH_SIZE) {
                copyList = new ArrayList<>();
                copyList.addAll(errors);
                errors.clear();
            }
            if (copyList != null) {
                writeBatchToFile(type, copyList);
            }
        }
    }

    /**
     * 将Log批量写入本地文件
     */
    private <T> void writeBatchToFile(LogType type, List<T> errors) {
        if (errors == null || errors.size() <= 0) {
            return;
        }

        //集合有数据时才在新线程中写入文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                // READ_ERROR_FILE is the fallback if a LogType has no case in this switch.
                String errorFile = READ_ERROR_FILE;
                switch (type) {
                    case READING_PIC_ERROR:
                        errorFile = READ_ERROR_FILE;
                        break;
                    case ADS_ERROR:
                        errorFile = ADS_ERROR_FILE;
                        break;
                    case ADS_REQUEST:
                        errorFile = ADS_REQUEST_FILE;
                        break;
                    default:
                        break;
                }

                File log = new File(ManhuarenApplication.getInstance().getFilesDir(), errorFile);
                BufferedWriter wr = null;
                try {
                    //以追加模式在文件写入日志
                    wr = new BufferedWriter(new FileWriter(log, true));
                    // Each record becomes one line of JSON, and uploadFile relies on this
                    // one-object-per-line layout when it joins lines with commas. Null records,
                    // and records that FastJsonTools turns into null, are skipped.
                    for (T errorLog : errors) {
                        if (errorLog == null) {
                            continue;
                        }
                        String json = FastJsonTools.toJsonString(errorLog);
                        if (json != null) {
                            wr.write(json);
                            wr.newLine();
                        }
                    }
                    wr.flush();
                    wr.close();
                } catch (IOException ex) {

                } finally {
                    if (wr != null) {
                        try {
                            wr.close();
                        } catch (IOException ex) {

                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 使用gzip压缩Post请求,字符集使用UTF-8。
     */
    public static boolean postLogs(String strUrl, String json) {
        // The body is the UTF-8 bytes of json, gzip-compressed straight into the connection's
        // output stream. Any exception, including a failed connect, is printed and yields false.
        try {
            URL url = new URL(strUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);// 使用URL连接进行输出
            connection.setUseCaches(false);// 忽略缓存
            connection.setRequestMethod("POST");// 设置URL请求方法
            connection.setRequestProperty("x-request-id", StringUtils.safeToStringOrEmpty(UUID.randomUUID()));
            connection.setRequestProperty("Connection", KEEP_ALIVE);
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.setRequestProperty("Content-Encoding", GZIP_ENCODING);
            connection.setRequestProperty("Charset", CHARSET_UTF8);//UTF-8字符集
            // 设置请求格式为json
            connection.setRequestProperty("Content-Type", "application/json");
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            InputStream cis = new ByteArrayInputStream(json.getBytes("UTF-8"));
            byte[] buffer = new byte[1024];
            int r;
            GZIPOutputStream cos = new GZIPOutputStream(dos);
            while ((r = cis.read(buffer)) != -1) {
                cos.write(buffer, 0, r);
            }
            cis.close();
            // Closing the gzip stream writes the gzip trailer, and the response code is read only
            // after that, so the server gets a complete body.
            cos.close();
            dos.close();
            int responseCode = connection.getResponseCode();
            // Any status from 200 through 300 inclusive counts as delivered; the caller deletes
            // uploaded lines only when this returns true.
            if (200 <= responseCode && responseCode <= 300) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 上报所有日志
     */
    public void uploadAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uploads run only when enableLog equals 1; a missing config or missing log config
                // skips all three.
                GlobalConfigBean globalConfigBean = (GlobalConfigBean) SaveDataStore.getGlobalConfig();
                //关闭日志上报就不执行上传操作
                if (globalConfigBean == null || globalConfigBean.getLogConfig() == null
                        || globalConfigBean.getLogConfig().getEnableLog() != 1) {
                    return;
                }

                // Each upload is tried on its own, so an IOException from one, such as a missing
                // file, does not stop the others.
                try {
                    //阅读图片错误日志
                    uploadFile(READ_ERROR_FILE, ApiUrls.logBaseUrl + "batch");
                } catch (IOException ex) {

                }

                try {
                    //广告错误日志
                    uploadFile(ADS_ERROR_FILE, ApiUrls.logBaseUrl + "action_log/ads_error/android");
                } catch (IOException ex) {

                }

                try {
                    //广告请求日志
                    uploadFile(ADS_REQUEST_FILE, ApiUrls.logBaseUrl + "action_log/ads_request/android");
                } catch (IOException ex) {

                }
            }
        }).start();
    }

    private void uploadFile(String errorFile, String uploadUrl) throws IOException {
        File log = new File(ManhuarenApplication.getInstance().getFilesDir(), errorFile);
        // A missing log file makes FileReader throw FileNotFoundException, which uploadAll
        // catches.
        BufferedReader readBufferedFile = new BufferedReader(new FileReader(log));
        String line;
        int lineNumber = 0;
        // Example: lines A and B give [A,B]. An empty file gives [], which is not posted.
        String onResults = JSON_OPEN;
        while ((line = readBufferedFile.readLine()) != null) {
            //从第二条log开始在前面拼接一个逗号
            if (lineNumber != 0) {
                onResults += JSON_SEPARATOR;
            }
            lineNumber++;
            onResults += line;

            //一次最多读取MAX_UPLOAD_LINES + 1行，上传成功后从文件中删除已读取的行
            if (lineNumber > MAX_UPLOAD_LINES) {
                break;
            }
        }

        onResults += JSON_CLOSE;
        LogUtils.logInfoStatic(onResults);

        readBufferedFile.close();
        //拼接结果为空数组时不上传，防止多余的日志请求！
        if (!"[]".equals(onResults) && postLogs(uploadUrl, onResults)) {
            //保证某次只有一个线程能够进行修改或者删除操作！防止意外！
            synchronized (lock) {
                removeUploadedLines(log, lineNumber);
            }
        }
    }

    /**
     * 删除已经上传过的日志
     */
    public static boolean removeUploadedLines(File src, int linesReadNumber) {
        // Copies every line after the first linesReadNumber into a sibling file with .temp
        // appended, then renames it over src. Example: 60 lines with linesReadNumber 51 leaves the
        // last 9. Returns true only when the rename succeeds; an IOException before the rename
        // leaves src unchanged and returns false.
        BufferedReader in = null;
        BufferedWriter out = null;
        boolean success = false;
        try {
            String line;
            File tmpFile = new File(src.getAbsoluteFile() + ".temp");
            in = new BufferedReader(new FileReader(src));
            out = new BufferedWriter(new FileWriter(tmpFile));
            int lineNumber = 0;
            while ((line = in.readLine()) != null) {
                lineNumber++;
                if (lineNumber > linesReadNumber) {
                    out.write(line);
                    out.newLine();
                }
            }
            out.flush();
            out.close();
            success = tmpFile.renameTo(src);
        } catch (IOException ex) {

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return success;
    }

}
