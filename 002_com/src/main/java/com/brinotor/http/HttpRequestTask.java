/*
 * Runs one HTTP request in an AsyncTask and drives a CancelableCallback through its whole
 * lifecycle. onPreExecute adds the method to the body. doInBackground lets the listener supply
 * early data and extra params, sends through the chosen HttpExecutor, reads the entity with pooled
 * buffers, and lets the listener parse the text. Progress and interim results travel through
 * publishProgress as a MessageKind, a ResultCode and a payload, and onProgressUpdate turns them
 * into listener calls. Failures are returned as HttpException values rather than thrown, and
 * onPostExecute maps them to listener callbacks with user-facing messages.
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
import com.brinotor.http.util.HttpLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpRequestTask extends AsyncTask<Object, Object, Object> {
    // Request settings shared by every step; doInBackground may replace its null body with a new
    // RequestParams.
    private HttpRequest config;
    // Taken from config.callback; each use is null-checked, so without a callback the request
    // still runs but no hook, progress or cancellation check happens.
    private CancelableCallback listener;
    private static int bufferSize = 4096;
    // One pool per task, built with bufferSize; readEntity takes its read buffer from it and the
    // output stream grows from it.
    private final BufferPool bufferPool;

    // Second progress value; onProgressUpdate derives the boolean flag of onSuccess and
    // onCustomData from it, true for OK and ERROR and false for WARNING and CANCELLED.
    private interface ResultCode {
        int OK = 0;//请求成功
        int WARNING = 1;
        int ERROR = 2;
        int CANCELLED = 3;
    }

    // First progress value, telling onProgressUpdate how to read the other two values.
    private interface MessageKind {
        int START = 0;//读取进度
        int UPDATE = 1;//返回的信息消息
        int FINISH = 2;//获取自定义数据
    }

    public HttpRequestTask(HttpRequest config) {
        bufferPool = new BufferPool(bufferSize);
        this.config = config;
        this.listener = config.callback;
    }

    @Override
    protected void onPreExecute() {
        // The method is put into the body before the listener sees it, so onParams receives it;
        // with a null body nothing is added and onParams gets null.
        if (config.body != null)
            config.body.put(config.getMethod());
        if (listener != null) {
            listener.onParams(config.body);
            this.listener.onPreExecute();
        }
        super.onPreExecute();
    }

    /**
     * 是否手动取消
     *
     * @throws HttpException
     */
    private void checkCancelled() throws HttpException {
        // The listener throws HttpException to stop the task; doInBackground catches it and
        // returns it, so onPostExecute routes it like any failure.
        if (this.listener != null)
            this.listener.checkIfCancelled();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Stays null when there is no listener, so a successful request without a callback yields
        // null.
        Object result = null;
        try {
            checkCancelled();
            long startTime = SystemClock.elapsedRealtime();
            if (listener != null) {
                // When this early value is non-null, its custom data goes out as FINISH/CANCELLED,
                // i.e. onCustomData(data, false). If no network is wanted, it is published as
                // WARNING and returned, so onSuccess(temp, false) and then onSuccess(temp) from
                // onPostExecute run. Otherwise it is published as CANCELLED, which calls
                // onSuccess(temp, false) and onSuccess(temp), and the request goes on.
                Object temp = listener.onAsyncPreRequest();
                if(temp != null){
                    Object data = listener.onAsyncCustomData(temp, false);
                    if (data != null) {
                        checkCancelled();
                        publishProgress(MessageKind.FINISH, ResultCode.CANCELLED, data);
                    }
                    //判断是否要去走网络取数据
                    if(!listener.onAsyncIsNetWork()){
                        checkCancelled();
                        publishProgress(MessageKind.UPDATE, ResultCode.WARNING, temp);
                        return temp;
                    }else{
                        checkCancelled();
                        publishProgress(MessageKind.UPDATE, ResultCode.CANCELLED, temp);
                    }
                }
            }
            checkCancelled();
            if (listener != null) {
                // These values go through addMultipartParams, which converts them by type and may
                // end the task with a type 4 exception for a missing file.
                Map<String, Object> oParams = listener.onAsyncPreParams();
                if (oParams != null) {
                    if (oParams.size() > 0) {
                        if (config.body == null) {
                            config.body = new RequestParams();
                            addMultipartParams(oParams);
                        } else {
                            addMultipartParams(oParams);
                        }
                        checkCancelled();
                        listener.onParams(config.body);
                    }
                }
                // Unlike the map above, these values are stored as given, with no type conversion.
                Map<String, Object> params1 = listener.onAsyncPrePostParams();
                if (params1 != null) {
                    if (params1.size() > 0) {
                        addParams(params1);
                        listener.onParams(config.body);
                    }
                }
                checkCancelled();
                // Always called when a listener exists, even if nothing was added, and the body
                // may still be null here.
                listener.onAsyncLastParams(config.body);
            }
            checkCancelled();
            HttpExecutor httpClient;
            // The stack is chosen by the stack type value. 0 selects ApacheHttpStack, 1 selects
            // HttpUrlConnectionStack, and any other value returns an exception without sending a
            // request.
            if(config.getStackType() == 0){
                httpClient = new ApacheHttpStack();
            }else if(config.getStackType() == 1){
                httpClient = new HttpUrlConnectionStack();
            }
            else{
                return new HttpException(0,"the httpMethod " + config.getStackType()+" is not supported");
            }
            checkCancelled();
            // startTime includes the listener hooks before sending, while start covers only
            // sending and reading; both spans are logged below.
            long start = SystemClock.elapsedRealtime();
            HttpResponse response = httpClient.execute(config);
            checkCancelled();
            if (response == null) {
                return new HttpException(3, "HttpResponse is null");
            }
            int statusCode = response.getStatusLine().getStatusCode();
            byte[] responseBytes;
            checkCancelled();
            // A missing entity gives an empty array, so the status check still runs and parsing
            // receives an empty string.
            if (response.getEntity() != null) {
                responseBytes = readEntity(response.getEntity());
            } else {
                responseBytes = new byte[0];
            }
            long end = SystemClock.elapsedRealtime();
            long end2 = end - startTime;
            HttpLogger.debug("请求耗时:" + (SystemClock.elapsedRealtime() - start) + "====" + end2);
            // Only 2xx passes; a 404 or even a 304 returns type 8 with the status code, which
            // onPostExecute uses to pick the message. The body is logged first.
            if (statusCode < 200 || statusCode > 299) {
                String errorMessage = "response status error code:" + statusCode;
                HttpLogger.debug(new String(responseBytes) + "请求状态====" + errorMessage);
                return new HttpException(8, statusCode, errorMessage);
            }
            checkCancelled();
            if (listener != null)
                listener.onAsyncAllHeaders(response.getAllHeaders());

            String charset = config.getCharset();
            // An unknown charset name throws UnsupportedEncodingException, which is caught below
            // and returned as a type 0 exception.
            String responseStr = new String(responseBytes, charset);
            if (listener != null) {
                checkCancelled();
                // Hook order is raw text, parse, pre-success, custom data, then an UPDATE/OK
                // publish; the parsed result is also returned, so onPostExecute calls
                // onSuccess(result) after onSuccess(result, true).
                listener.onAsyncFirstSuccess(responseStr);
                checkCancelled();
                result = listener.onAsyncParsing(responseStr);
                checkCancelled();
                listener.onAsyncPreSuccess(result);
                checkCancelled();
                Object data = listener.onAsyncCustomData(result, true);
                if (data != null) {
                    checkCancelled();
                    // Custom data built after success is sent with ERROR, which makes onCustomData
                    // receive true.
                    publishProgress(MessageKind.FINISH, ResultCode.ERROR, data);
                }
                checkCancelled();
                publishProgress(MessageKind.UPDATE, ResultCode.OK, result);
            }
        } catch (HttpException e) {
            // Exceptions from cancellation checks, hooks, execution and reading end the task here
            // and become its result.
            result = e;
        } catch (UnsupportedEncodingException exe) {
            result = new HttpException(0, "UnsupportedEncodingException:" + exe.getMessage());
        }
        return result;
    }


    // Puts each value into the body as it is, creating the body if needed; nulls are not skipped
    // here.
    private void addParams(Map<String, Object> oParams) {
        if (config.body == null) {
            config.body = new RequestParams();
        }
        for (Map.Entry<String, Object> entry : oParams.entrySet()) {
            config.body.put(entry.getKey(), entry.getValue());
        }
    }

    // Null values are skipped. Strings and Files are put directly, an InputStream gets the key
    // plus ".jpg" as its file name, and anything else is stored as its toString, so an Integer 5
    // becomes "5".
    private void addMultipartParams(Map<String, Object> oParams) throws HttpException {
        if (config.body == null) {
            config.body = new RequestParams();
        }
        for (Map.Entry<String, Object> entry : oParams.entrySet()) {
            if (entry.getValue() != null) {
                if (entry.getValue() instanceof String) {
                    config.body.put(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof File) {
                    try {
                        config.body.put(entry.getKey(), (File) entry.getValue());
                    } catch (FileNotFoundException ex) {
                        throw new HttpException(4, "找不到需要上传的文件:" + ex.getMessage());
                    }
                } else if (entry.getValue() instanceof InputStream) {
                    config.body.put(entry.getKey(), (InputStream) entry.getValue(), entry.getKey() + ".jpg");
                } else {
                    config.body.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (this.listener != null) {
            if (result == null) {
                this.listener.onSuccess(null);
            } else if (result instanceof Boolean) {
            } else if (result instanceof HttpException) {
                HttpException exception = (HttpException) result;
                // Type 5 goes to onCancelled and type 7 to onCustomException; every other type has
                // its message replaced and goes to onFailure, while onFailureLog runs for all of
                // them.
                if (exception.getExceptionType() == 5) {
                    this.listener.onCancelled();
                } else if (exception.getExceptionType() == 7) {
                    this.listener.onCustomException(exception.getErrorCode(), exception.getErrorMessage());
                } else {
                    int exceptionType = exception.getExceptionType();
                    if (exceptionType == 9 || exceptionType == 10) {
                        exception.setErrorMessage("亲,网络连接不稳...");
                    } else if (exceptionType == 8) {
                        // For type 8 the status picks the text: 404 gives the resource message,
                        // 503 the server-error message, and anything else, such as 302, the
                        // generic data message.
                        if (400 <= exception.getStatusCode() && exception.getStatusCode() < 500) {
                            exception.setErrorMessage("^_^ 服务器返回资源有误,正在加紧修复中...");
                        } else if (500 <= exception.getStatusCode() && exception.getStatusCode() < 600) {
                            exception.setErrorMessage("^_^ 服务器出错了,正在加紧修复中...");
                        } else {
                            exception.setErrorMessage("^_^ 服务器返回数据有误,请稍后重试...");
                        }
                    } else {
                        exception.setErrorMessage("亲,网络连接不稳...");
                    }
                    this.listener.onFailure(exception);
                }
                listener.onFailureLog(config,exception);
            } else {
                this.listener.onSuccess(result);
            }
            this.listener.onOver();
            if (config != null) {
                config.setShouldCache(true);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (!(this.listener == null)) {
            // values[0] is a MessageKind; for START the other two are the kilobyte counts
            // published by readEntity.
            int code = (Integer) values[0];
            if (code == HttpRequestTask.MessageKind.START) {
                this.listener.onProgressUpdate(Integer.valueOf(String.valueOf(values[1])), Integer.valueOf(String.valueOf(values[2])));
            } else if (code == HttpRequestTask.MessageKind.UPDATE) {
                if (values[1] != null) {
                    // Any exception from the listener's onSuccess is caught, logged with its stack
                    // trace and reported through onCustomException, so it does not escape the
                    // progress callback.
                    try {
                        int first = Integer.parseInt(values[1].toString());
                        if (first == ResultCode.CANCELLED) {
                            this.listener.onSuccess(values[2], false);
                            this.listener.onSuccess(values[2]);
                        } else if (first == ResultCode.ERROR) {
                            this.listener.onSuccess(values[2], true);
                            this.listener.onSuccess(values[2]);
                        } else if (first == ResultCode.WARNING) {
                            this.listener.onSuccess(values[2], false);
                        } else if (first == ResultCode.OK) {
                            this.listener.onSuccess(values[2], true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        StackTraceElement[] stackTrace = e.getStackTrace();
                        StringBuffer sf = new StringBuffer(e.getMessage() + "\r\n");
                        if (stackTrace != null) {
                            for (StackTraceElement element : stackTrace) {
                                sf.append("ClassName:" + element.getClassName() + "," + "FileName:" + element.getFileName() + "," + "MethodName:"
                                        + element.getMethodName() + "," + "LineNumber:" + element.getLineNumber() + "\r\n");
                            }
                        }
                        HttpLogger.error(sf.toString());
                        this.listener.onCustomException("调用onSuccess出错啦,自己好好检查",sf.toString());
                    }
                }
            } else if (code == HttpRequestTask.MessageKind.FINISH) {
                if (values[1] != null) {
                    try {
                        int first = Integer.parseInt(values[1].toString());
                        // For FINISH, CANCELLED and WARNING give onCustomData false, while ERROR
                        // and OK give true.
                        if (first == ResultCode.CANCELLED || first == ResultCode.WARNING) {
                            this.listener.onCustomData(values[2], false);
                        } else if (first == ResultCode.ERROR || first == ResultCode.OK) {
                            this.listener.onCustomData(values[2], true);
                        }
                    } catch (Exception e) {
                        String sid;
                        StackTraceElement[] stackTrace = e.getStackTrace();
                        StringBuffer sf = new StringBuffer(e.getMessage() + "\r\n");
                        if (stackTrace != null) {
                            for (StackTraceElement element : stackTrace) {
                                sid = "ClassName:" + element.getClassName() + "," + "FileName:" + element.getFileName() + "," + "MethodName:"
                                        + element.getMethodName() + "," + "LineNumber:" + element.getLineNumber() + "\r\n";
                                sf.append(sid);
                            }
                        }
                        HttpLogger.error(sf.toString());
                        this.listener.onCustomException("调用onCustomData出错啦,自己好好检查",sf.toString());
                    }
                }
            }
        }
    }

    /**
     * 读取流数据
     */
    private byte[] readEntity(HttpEntity httpEntity) throws HttpException {
        byte[] buffer = null;
        // The content length is used as the initial size hint for the output stream.
        BufferOutputStream outputStream = new BufferOutputStream(bufferPool, (int) httpEntity.getContentLength());
        try {
            InputStream in = httpEntity.getContent();
            if (in == null) {
                throw new HttpException(3, "httpEntity null");
            }
            // The read buffer comes from the pool and is handed back in the finally block.
            buffer = bufferPool.acquire(1024);
            long tmpC = 0;
            long totallength = httpEntity.getContentLength();
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Cancellation is checked once per chunk; the thrown exception leaves the loop and
                // the finally block still runs.
                checkCancelled();
                if (listener != null) {
                    // Progress is reported in whole kilobytes: 3000 of 10240 bytes publishes 2 and
                    // 10. An unknown length of -1 gives a total of -1/1024, which is 0.
                    tmpC += n;
                    publishProgress(HttpRequestTask.MessageKind.START,
                            (int) (tmpC / 1024), (int) (totallength / 1024));
                }
                outputStream.write(buffer, 0, n);
            }
            byte[] bytes = outputStream.toByteArray();
            return bytes;

        } catch (IOException e) {
            throw new HttpException(2, "httpEntity Conversion failure:" + e.getMessage());
        } finally {
            // Consuming the content, releasing the buffer and closing the stream happen on success
            // and failure alike; an IOException here is raised as a type 2 exception and replaces
            // any result or exception from the try.
            try {
                httpEntity.consumeContent();
            } catch (IOException exe) {
                throw new HttpException(2, "httpEntity Conversion failure:" + exe.getMessage());
            }
            bufferPool.release(buffer);
            try {
                outputStream.close();
            } catch (IOException exe) {
                throw new HttpException(2, "httpEntity Conversion failure:" + exe.getMessage());
            }
        }
    }
}
