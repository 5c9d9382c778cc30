/*
 * Describes one HTTP request (URL, method, parameters, headers, body type, callback) and holds the
 * static settings the stacks read: timeout, buffer size, per-route connection limit and URL-safe
 * characters. execute, executeAsync and executeLimited wrap the request in an HttpRequestTask and
 * start it on one of three fixed thread pools, always from the main thread. Cancellation goes
 * through the callback, so a request without one cannot be cancelled. The stacks read url, body,
 * headers and extraHeaders directly and write the encoded URL back through setEncodedUrl.
 */
package com.brinotor.http;

import android.os.Handler;
import android.os.Looper;

import com.brinotor.http.base.CancelableCallback;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;

/**
 * HTTP请求的封装，GET/POST
 *
 */
public class HttpRequest {
    /**
     * The buffer size.
     */
    public static final int BUFFER_SIZE = 8192;
    /**
     * The maximum number of connections per route.
     */
    public static int maxConnectionsPerRoute = 10;
    /**
     * The default socket timeout in milliseconds
     */
    public static int timeoutMillis = 10000;
    /**
     * The Accept-Encoding header.
     */
    public static final String ACCEPT_ENCODING = "Accept-Encoding";

    /** The Gzip encoding. */
    public static final String GZIP_ENCODING = "gzip";
    /**
     * The Constant URL_SAFE_CHARS.
     */
    public final static String URL_SAFE_CHARS = "@#&=*+-_.,:!?()/~'%";

    /**
     * Method values are plain ints, so setMethod accepts any number. Both stacks reject anything
     * other than 0 and 1 with HttpException code 0.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }
    /**
     * The stacks only test for JSON. STRING and FORM both send the form bytes or form entity, but
     * ApacheHttpStack adds no Content-Type for STRING, while HttpUrlConnectionStack sends the form
     * type for both.
     */
    public interface BodyType {
        int STRING = 0; //key-value map
        int FORM = 1; //application/x-www-form-urlencoded
        int JSON = 2; //application/json
    }

    /**
     * 请求优先级
     */
    public interface Priority{
        int FIRST = 0; //高优先级
        int SECOND = 1;
        int THIRD = 2;
        int FOURTH = 3; //低优先级
    }

    /**
     * 关于请求线程的数量
     */
    public static int backgroundPoolSize = 6;
    /**
     * Also sizes secondaryExecutor. Both pool sizes are read once, when the static executors below
     * are created during class initialization, so changing these fields later does not resize the
     * pools.
     */
    public static int defaultPoolSize = 8;

    protected String url;
    protected RequestParams body;
    private int method = Method.GET;

    /**
     * 编码后的url
     */
    protected String encodedUrl;
    /**
     * 请求回调
     */
    protected CancelableCallback<? extends Object> callback;
    /**
     * 标准头部
     */
    protected Header[] headers;
    /**
     * Stays null until the first addHeader call. Being a HashMap, it keeps one value per key and
     * does not keep insertion order.
     */
    public Map<String, String> extraHeaders;

    /**
     * The network stack HttpRequestTask sends the request with: 0 ApacheHttpStack, 1
     * HttpUrlConnectionStack.
     */
    private int stackType = 1;
    private String charset = "utf-8"; //UTF-8,GBK
    /**
     * 关于POST提交类型
     */
    private int bodyType = BodyType.STRING;
    private boolean shouldCache = false;

    /**
     * Default constructor for HttpGet.
     */
    public HttpRequest(String url) {
        // Every constructor delegates to the five-argument one. Unset parts default to GET and
        // null headers, params and callback.
        this(url, Method.GET, null, null, null);
    }

    public HttpRequest(String url, int method) {
        this(url, method, null, null, null);
    }

    public HttpRequest(String url, RequestParams params) {
        this(url, Method.GET, null, params, null);
    }

    public HttpRequest(String url, CancelableCallback<? extends Object> callback) {
        this(url, Method.GET, null, null, callback);
    }

    public HttpRequest(String url, RequestParams params, CancelableCallback<? extends Object> callback) {
        this(url, Method.GET, null, params, callback);
    }

    public HttpRequest(String url, int method, RequestParams params, CancelableCallback<? extends Object> callback){
        this(url, method, null, params, callback);
    }

    /**
     * Stores the given headers array and params object as references. Later changes to them by the
     * caller show up in the request.
     */
    public HttpRequest(String url, int method, Header[] headers, RequestParams params, CancelableCallback<? extends Object> callback) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = params;
        this.callback = callback;
    }

    public void execute(){
        // The task is always created and started on the main thread. When called from another
        // thread, a Runnable posted to the main looper does this later, so the request starts
        // after this method has returned.
        if(Looper.myLooper() == Looper.getMainLooper()){
            // Uses defaultExecutor, one of the two 8-thread pools.
            new HttpRequestTask(this).executeOnExecutor(defaultExecutor, new Object[0]);
        }else{
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new HttpRequestTask(HttpRequest.this).executeOnExecutor(defaultExecutor, new Object[0]);
                }
            });
        }
    }

    /**
     * 异步(8 thread)
     */
    public void executeAsync(){
        // secondaryExecutor is a separate 8-thread pool, so requests started here do not queue
        // behind those from execute().
        if(Looper.myLooper() == Looper.getMainLooper()){
            new HttpRequestTask(this).executeOnExecutor(secondaryExecutor, new Object[0]);
        }else{
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new HttpRequestTask(HttpRequest.this).executeOnExecutor(secondaryExecutor, new Object[0]);
                }
            });
        }
    }

    /**
     * 异步(6 thread)
     */
    public void executeLimited(){
        // backgroundExecutor has 6 threads, which caps how many of these requests run at once.
        // Extra requests wait in the pool's queue.
        if(Looper.myLooper() == Looper.getMainLooper()){
            new HttpRequestTask(this).executeOnExecutor(backgroundExecutor, new Object[0]);
        }else{
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new HttpRequestTask(HttpRequest.this).executeOnExecutor(backgroundExecutor, new Object[0]);
                }
            });
        }
    }

    /**
     * 请求线程的创建工厂，线程优先级略低于普通优先级。
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

        // Starts at 1 and is shared by all three pools, because they use the same factory. Thread
        // names run "Request 1", "Request 2", and so on, with no repeats across pools.
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Request " + threadCount.getAndIncrement());
            // NORM_PRIORITY is 5, so request threads run at priority 4.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    };
    /**
     * A fixed pool creates threads on demand up to its size. Further tasks wait in an unbounded
     * queue instead of being rejected.
     */
    private static final Executor backgroundExecutor = Executors.newFixedThreadPool(backgroundPoolSize, THREAD_FACTORY);
    private static final Executor defaultExecutor = Executors.newFixedThreadPool(defaultPoolSize, THREAD_FACTORY);
    private static final Executor secondaryExecutor = Executors.newFixedThreadPool(defaultPoolSize, THREAD_FACTORY);

    /**
     * request url.
     *
     * @return the string
     */
    public String getUrl() {
        return url;
    }

    public String getEncodedUrl() {
        return encodedUrl;
    }

    public void setEncodedUrl(String encodedUrl) {
        this.encodedUrl = encodedUrl;
    }

    public Header[] getHeaders() {
        return this.headers;
    }

    /**
     * @return param enclosed in this request
     */
    public RequestParams getBody() {
        return body;
    }

    /**
     * Without a callback, this does nothing.
     */
    public void cancel(){
        if(callback != null){
            callback.cancel();
        }
    }

    public boolean isCanceled(){
        // Returns false when there is no callback.
        return callback != null ? callback.isCancel() : false;
    }

    /**
     * The stacks call this between steps. When the callback reports cancellation, it throws an
     * HttpException and stops the send.
     */
    public void throwIfCanceled() throws HttpException{
        if(callback != null){
            callback.checkIfCancelled();
        }
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /**
     * Adding a key that is already present replaces its earlier value.
     */
    public void addHeader(String key, String value){
        if(extraHeaders == null){
            extraHeaders = new HashMap<String, String>();
        }
        extraHeaders.put(key, value);
    }

    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getStackType() {
        return stackType;
    }

    public void setStackType(int stackType) {
        this.stackType = stackType;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
