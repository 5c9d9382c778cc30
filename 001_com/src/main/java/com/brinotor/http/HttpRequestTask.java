/*
 * Runs one HttpRequest as a background task. onPreExecute prepares the request body and notifies
 * the callback. doInBackground lets the callback supply local data and extra parameters, sends the
 * request through the chosen stack, then reads and parses the response, returning either the
 * parsed object or an HttpException. Intermediate results travel through publishProgress to
 * onProgressUpdate, which routes them to the callback by MessageKind and ResponseCode, and
 * onPostExecute sorts the final value into success, cancel, custom-error or failure callbacks.
 * checkCancelled is asked between nearly every step, so cancelling through the callback stops the
 * work at the next check.
 */
package com.brinotor.http;

import android.os.SystemClock;

import com.brinotor.http.base.CancelableCallback;
import com.brinotor.http.base.HttpExecutor;
import com.brinotor.http.core.AsyncTask;
import com.brinotor.http.core.BufferOutputStream;
import com.brinotor.http.core.BufferPool;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 功能：执行开启请求任务分发
 */
public class HttpRequestTask extends AsyncTask<Object, Object, Object> {
    /**
     * Size given to each task's BufferPool; it is static, so changing it affects every task
     * created afterwards.
     */
    private static int bufferSize = 4096;
    /**
     * Each task owns its own pool; readEntity borrows a buffer from it and hands it back in its
     * finally block.
     */
    private final BufferPool bufferPool = new BufferPool(bufferSize);
    /**
     * Taken from the request at construction. When null, no callbacks run, no cancellation checks
     * happen, and a 2xx response yields a null result.
     */
    private CancelableCallback listener;
    private HttpRequest config;

    public HttpRequestTask(HttpRequest request) {
        this.config = request;
        this.listener = request.callback;
    }

    @Override
    protected void onPreExecute() {
        if (config.body != null) {
            // The method is copied onto the body before the callback first sees the body in
            // onParams.
            config.body.setMethod(config.getMethod());
        }
        if (listener != null) {
            listener.onParams(config.body);
            listener.onPreExecute();
        }
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Stays null unless a callback sets it or an error replaces it; a null result is later
        // reported as onSuccess(null).
        Object result = null;
        try {
            checkCancelled();
            long allStartTime = SystemClock.elapsedRealtime();
            // A non-null value from onAsyncPreRequest is treated as local data. Its custom form is
            // published as FINISH/CODE_3, and onAsyncIsNetWork then decides between returning it
            // offline and continuing to the network.
            if (listener != null && (result = listener.onAsyncPreRequest()) != null) {
                Object data = listener.onAsyncCustomData(result, false);
                if (data != null) {
                    checkCancelled();
                    publishProgress(MessageKind.FINISH, ResponseCode.CODE_3, data);
                }

                if (!listener.onAsyncIsNetWork()) {
                    //离线模式
                    checkCancelled();
                    // In offline mode the local value is published as UPDATE/CODE_1 and also
                    // returned. onPostExecute therefore passes it to onSuccess again unless it is
                    // a Boolean or an HttpException.
                    publishProgress(MessageKind.UPDATE, ResponseCode.CODE_1, result);
                    return result;
                } else {
                    //网络模式
                    checkCancelled();
                    // In network mode the local value is shown first as UPDATE/CODE_3, and the
                    // request still goes ahead.
                    publishProgress(MessageKind.UPDATE, ResponseCode.CODE_3, result);
                }
            }

            checkCancelled();
            if (listener != null) {
                // Extra parameters from the callback are added as multipart values, and the body
                // is created if needed; a missing upload file ends the task with a type-4
                // HttpException.
                Map<String, Object> data_params = listener.onAsyncPreParams();
                if (data_params != null && data_params.size() > 0) {
                    if (config.body == null) {
                        config.body = new RequestParams();
                        addMultipartParams(data_params);
                    } else {
                        addMultipartParams(data_params);
                    }
                    checkCancelled();
                    listener.onParams(config.body);
                }
            }
            if (listener != null) {
                // Post parameters are put as raw objects, with no type conversion, after the
                // multipart ones.
                Map<String, Object> post_params = listener.onAsyncPrePostParams();
                if (post_params != null && post_params.size() > 0) {
                    addParams(post_params);
                    listener.onParams(config.body);
                }
                checkCancelled();
                // onAsyncLastParams runs whenever a listener exists, even when no step created a
                // body, so it may receive null.
                listener.onAsyncLastParams(config.body);
            }
            checkCancelled();
            HttpExecutor httpExecutor = null;
            // The stack is chosen by config.getStackType(): 0 selects ApacheHttpStack and 1
            // selects HttpUrlConnectionStack. Any other value ends the task with a type-0
            // HttpException, and no request is sent.
            if (config.getStackType() == 0) {
                httpExecutor = new ApacheHttpStack();
            } else if (config.getStackType() == 1) {
                httpExecutor = new HttpUrlConnectionStack();
            } else {
                result = new HttpException(0, "the httpMethod " + config.getStackType() + " is not supported");
                return result;
            }
            checkCancelled();
            // onStartTime measures only sending and reading. allStartTime also covers the callback
            // steps above, and both durations are logged in milliseconds.
            long onStartTime = SystemClock.elapsedRealtime();
            HttpResponse response = httpExecutor.execute(config);
            checkCancelled();
            // A null response becomes a type-3 HttpException, and no success callback is called.
            if (response == null) {
                result = new HttpException(3, "HttpResponse is null");
            } else {
                int statusCode = response.getStatusLine().getStatusCode();
                checkCancelled();
                byte[] responseBody = null;
                // A response with no entity is read as an empty body, so an entity-less 2xx
                // response still reaches parsing as an empty string.
                if (response.getEntity() != null) {
                    responseBody = readEntity(response.getEntity());
                } else {
                    responseBody = new byte[0];
                }
                long allEndTime = SystemClock.elapsedRealtime() - allStartTime;
                HttpLog.logInfo("请求耗时:" + (SystemClock.elapsedRealtime() - onStartTime) + "====" + allEndTime);
                // Only 200 to 299 counts as success. For example, 304 goes to the else branch and
                // becomes a type-8 HttpException carrying the status code.
                if (statusCode >= HttpStatus.SC_OK && statusCode <= 299) {
                    checkCancelled();
                    if (listener != null) {
                        listener.onAsyncAllHeaders(response.getAllHeaders());
                    }
                    // Decoding uses the request's charset; an unknown charset name throws
                    // UnsupportedEncodingException, which is caught below as a type-0
                    // HttpException.
                    String data = new String(responseBody, config.getCharset());
                    if (listener != null) {
                        checkCancelled();
                        listener.onAsyncFirstSuccess(data);

                        checkCancelled();
                        //解析
                        result = listener.onAsyncParsing(data);

                        checkCancelled();
                        //在线请求成功处理
                        listener.onAsyncPreSuccess(result);
                        checkCancelled();
                        // After parsing, the custom form of the result is published as
                        // FINISH/CODE_2 and the result itself as UPDATE/CODE_0, both with the true
                        // flag. The result is also returned for onPostExecute.
                        Object data2 = listener.onAsyncCustomData(result, true);
                        if (data2 != null) {
                            checkCancelled();
                            publishProgress(MessageKind.FINISH, ResponseCode.CODE_2, data2);
                        }
                        checkCancelled();
                        publishProgress(MessageKind.UPDATE, ResponseCode.CODE_0, result);

                    }
                } else {
                    String Exceptionstr = "response status error code:" + statusCode;
                    HttpLog.logInfo(new String(responseBody) + "请求状态====" + Exceptionstr);
                    result = new HttpException(8, statusCode, Exceptionstr);
                }
            }

        } catch (HttpException e) {
            // Cancellation from checkCancelled and every error raised as HttpException end the
            // task here, with the exception as the result, and the remaining callbacks are
            // skipped.
            result = e;
        } catch (UnsupportedEncodingException e) {
            result = new HttpException(0, "UnsupportedEncodingException:" + e.getMessage());
        }
        return result;
    }


    private void addParams(Map<String, Object> params) {
        // Unlike addMultipartParams, this method does not skip null values; each value is passed
        // to put unchanged.
        if (config.body == null) {
            config.body = new RequestParams();
        }
        for (Map.Entry<String, Object> entry : params.entrySet())
            config.body.put(entry.getKey(), entry.getValue());
    }

    /**
     * 添加普通数据与文件上传数据等混合参数
     *
     * @throws HttpException 文件上传时找不到文件会抛出此异常
     */
    private void addMultipartParams(Map<String, Object> params) throws HttpException {
        if (config.body == null) {
            config.body = new RequestParams();
        }
        // Null values are skipped. Strings and Files keep their type, an InputStream is uploaded
        // under the key plus .jpg, and any other object is sent as its toString text.
        for (Map.Entry entry : params.entrySet()) {
            if (entry.getValue() != null) {
                if (entry.getValue() instanceof String)
                    config.body.put((String) entry.getKey(),
                            (String) entry.getValue());
                else if (entry.getValue() instanceof File)
                    try {
                        config.body.put((String) entry.getKey(),
                                (File) entry.getValue());
                    } catch (FileNotFoundException e) {
                        throw new HttpException(4, "找不到需要上传的文件:" + e.getMessage());
                    }
                else if (entry.getValue() instanceof InputStream)
                    config.body.put((String) entry.getKey(),
                            (InputStream) entry.getValue(), (String) entry.getKey() + ".jpg");
                else
                    config.body.put((String) entry.getKey(),
                            entry.getValue().toString());
            }
        }
    }

    @Override
    protected void onPostExecute(Object msg) {
        if (listener != null) {
            // A null result counts as success with no data. A Boolean result gets neither success
            // nor failure, only onOver.
            if (msg == null) {
                listener.onSuccess(null);
            } else if (!(msg instanceof Boolean)) {
                // Each HttpException type maps to one callback below; afterwards onFailureLog runs
                // for every exception, cancellation included.
                if (msg instanceof HttpException) {
                    HttpException exception = (HttpException) msg;
                    //请求被取消
                    if (exception.getExceptionType() == 5) {
                        listener.onCancelled();
                    }
                    //自定义
                    else if (exception.getExceptionType() == 7) {
                        listener.onCustomException(exception.getErrorCode(), exception.getErrorMessage());
                    }
                    //网络异常
                    else if (exception.getExceptionType() == 9 || exception.getExceptionType() == 10) {
                        exception.setErrorMessage("亲,网络连接不稳...");
                        listener.onFailure(exception);
                    }
                    //服务器状态码异常
                    else if (exception.getExceptionType() == 8) {
                        // The message is chosen by range: 404 falls in 400 to 499, 503 in 500 to
                        // 599, and a code such as 302 gets the generic message.
                        if (HttpStatus.SC_BAD_REQUEST <= exception.getStatusCode() && exception.getStatusCode() < HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                            exception.setErrorMessage("^_^ 服务器返回资源有误,正在加紧修复中...");
                        } else if (HttpStatus.SC_INTERNAL_SERVER_ERROR <= exception.getStatusCode() && exception.getStatusCode() < 600) {
                            exception.setErrorMessage("^_^ 服务器出错了,正在加紧修复中...");
                        } else {
                            exception.setErrorMessage("^_^ 服务器返回数据有误,请稍后重试...");
                        }
                        listener.onFailure(exception);
                    }
                    //其他异常
                    else {
                        exception.setErrorMessage("亲,网络连接不稳...");
                        listener.onFailure(exception);
                    }
                    listener.onFailureLog(config, exception);
                } else {
                    listener.onSuccess(msg);
                }
            }
            // onOver runs for every outcome while a listener is set, after the success or failure
            // callback; caching is then switched back on for the request.
            listener.onOver();
            if (config != null)
                config.setShouldCache(true);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (listener == null)
            return;
        // In every publishProgress call of this class, values[0] is the MessageKind; values[1]
        // holds the progress or ResponseCode, and values[2] the payload or total.
        int kind = (Integer) values[0];
        if (kind == MessageKind.START) {
            // For START, values[1] and values[2] are the kilobytes read and the total kilobytes
            // from readEntity.
            listener.onProgressUpdate(Integer.valueOf(String.valueOf(values[1])), Integer.valueOf(String.valueOf(values[2])));
        } else if (kind == MessageKind.UPDATE) {
            if (values[1] != null) {
                try {
                    int code = Integer.parseInt(values[1].toString());
                    // CODE_3 and CODE_2 also call the one-argument onSuccess, while CODE_1 and
                    // CODE_0 call only the two-argument form. The flag is true for CODE_2 and
                    // CODE_0.
                    if (code == ResponseCode.CODE_3) {
                        listener.onSuccess(values[2], false);
                        listener.onSuccess(values[2]);
                    }
                    else if (code == ResponseCode.CODE_2) {
                        listener.onSuccess(values[2], true);
                        listener.onSuccess(values[2]);
                    }
                    //加载本地缓存
                    else if (code == ResponseCode.CODE_1) {
                        listener.onSuccess(values[2], false);
                    }
                    else if (code == ResponseCode.CODE_0) {
                        listener.onSuccess(values[2], true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception thrown inside an onSuccess callback is caught here, so it does
                    // not stop the task; its message and stack frames are logged and passed to
                    // onCustomException.
                    StackTraceElement[] es = e.getStackTrace();
                    StringBuffer sb = new StringBuffer(e.getMessage() + "\r\n");
                    if (es != null) {
                        for (StackTraceElement s : es) {
                            sb.append("ClassName:" + s.getClassName() + ",FileName:" + s.getFileName() + ",MethodName:" + s.getMethodName() + ",LineNumber:" + s.getLineNumber() + "" + "\r\n");
                        }
                    }
                    HttpLog.logError(sb.toString());
                    listener.onCustomException("调用onSuccess出错啦,自己好好检查", sb.toString());
                }
            }
        } else if (kind == MessageKind.FINISH) {
            if (values[1] != null) {
                try {
                    int code = Integer.parseInt(values[1].toString());
                    // The flag is false for data derived from the pre-request value and true for
                    // data derived from the parsed response.
                    if (code == ResponseCode.CODE_3 || code == ResponseCode.CODE_1) {
                        listener.onCustomData(values[2], false);
                    } else if (code == ResponseCode.CODE_2 || code == ResponseCode.CODE_0) {
                        listener.onCustomData(values[2], true);
                    }
                } catch (Exception e) {
                    StackTraceElement[] es = e.getStackTrace();
                    StringBuffer sb = new StringBuffer(e.getMessage() + "\r\n");
                    if (es != null) {
                        for (StackTraceElement s : es) {
                            sb.append("ClassName:" + s.getClassName() + ",FileName:" + s.getFileName() + ",MethodName:" + s.getMethodName() + ",LineNumber:" + s.getLineNumber() + "" + "\r\n");
                        }
                    }
                    HttpLog.logError(sb.toString());
                    //捕获异常
                    listener.onCustomException("调用onCustomData出错啦,自己好好检查", sb.toString());
                }
            }
        }
    }

    /**
     * 读取所有从服务器端返回的数据
     *
     * @throws HttpException
     */
    private byte[] readEntity(HttpEntity entity) throws HttpException {
        InputStream instream = null;
        // The output stream is sized from the declared content length and draws its storage from
        // the same pool.
        BufferOutputStream bs = new BufferOutputStream(bufferPool, (int) entity.getContentLength());
        byte[] buffer = null;
        try {
            instream = entity.getContent();
            if (instream == null) {
                throw new HttpException(3, "httpEntity null");
            }
            // Reads go through a 1024-byte buffer taken from the pool.
            buffer = bufferPool.getBuffer(1024);
            int l = 0;
            long allPro = 0;
            long totalSize = entity.getContentLength();
            while ((l = instream.read(buffer)) != -1) {
                // 是否停止了Task
                checkCancelled();
                if (listener != null) {
                    // Progress is published only when a listener exists, in whole kilobytes. After
                    // 3000 of 10240 bytes it sends 2 and 10; an unknown length, which HttpEntity
                    // reports as negative, gives a total of 0.
                    allPro += l;
                    //onProgressUpdate千万不要在耗时函数中传输大量数据
                    publishProgress(MessageKind.START, (int) (allPro / 1024), (int) (totalSize / 1024));
                }
                bs.write(buffer, 0, l);
            }
            return bs.toByteArray();
        } catch (IOException e1) {
            throw new HttpException(2,
                    "httpEntity Conversion failure:" + e1.getMessage());
        } finally {
            try {
                // Cleanup runs after success and after errors: the entity is consumed, the buffer
                // returned to the pool and the stream closed. An IOException here throws a type-2
                // HttpException that replaces any earlier return value or exception.
                entity.consumeContent();
            } catch (IOException e) {
                throw new HttpException(2,
                        "httpEntity Conversion failure:" + e.getMessage());
            }
            bufferPool.returnBuffer(buffer);
            try {
                bs.close();
            } catch (IOException e) {
                throw new HttpException(2,
                        "httpEntity Conversion failure:" + e.getMessage());
            }
        }
    }

    /**
     * 检查任务是否已被取消
     *
     * @throws HttpException
     */
    private void checkCancelled() throws HttpException {
        // Without a listener the task cannot be cancelled this way. With one, checkIfCancelled may
        // throw an HttpException, which doInBackground then returns as its result.
        if (listener != null) {
            listener.checkIfCancelled();
        }
    }

    /**
     * First element of every publishProgress call; onProgressUpdate branches on it.
     */
    private interface MessageKind {
        public final int START = 0;
        public final int UPDATE = 1;
        public final int FINISH = 2;
    }

    /**
     * Second element of UPDATE and FINISH messages. The codes travel boxed and are parsed back
     * with Integer.parseInt.
     */
    private interface ResponseCode {
        public final int CODE_0 = 0;
        public final int CODE_1 = 1;
        public final int CODE_2 = 2;
        public final int CODE_3 = 3;
    }

}
