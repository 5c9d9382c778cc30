/*
 * Describes one HTTP request (URL, integer method, headers, parameters, callback and body type)
 * that the stack classes read when sending it. Its execute variants differ only in which fixed
 * thread pool runs the HttpRequestTask. They always create and start that task on the main
 * looper's thread, posting there first when called from another thread. Static fields hold the
 * timeout, connection and pool limits. Cancellation is delegated to the callback, so a request
 * without one can never be canceled.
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

public class HttpRequest {
    public interface BodyKind {
        int FIRST = 0;
        int SECOND = 1;
    }

    public interface BodyType {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
    }

    public interface CancelState {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
        int FOURTH = 3;
    }

    public static final int BUFFER_SIZE = 0x2000;
    public static final String ACCEPT_ENCODING = "Accept-Encoding";

    public static final String GZIP_ENCODING = "gzip";

    /**
     * 不需要转义的字符
     */
    public static final String URL_SAFE_CHARS = "@#&=*+-_.,:!?()/~'%";

    /**
     * Read by the stacks each time they set up a connection, so changing these values affects
     * later requests.
     */
    public static int maxConnectionsPerRoute = 10;
    public static int timeoutMillis = 10000;

    /**
     * Pool sizes are read only once, when the executors below are built during class
     * initialization. Assigning new values afterwards does not resize any pool.
     */
    public static int backgroundPoolSize = 6;
    public static int defaultPoolSize = 8;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

        // One counter serves all three pools, so thread names ("Request 1", "Request 2", ...) are
        // unique across them.
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable runnable) {
            final Thread thread = new Thread(runnable, "Request " + counter.getAndIncrement());

            // Priority 4 is one step below Thread.NORM_PRIORITY (5), so request threads yield to
            // normal-priority work.
            thread.setPriority(4);

            return thread;
        }

    };

    /**
     * The limited pool has 6 threads. The default and secondary pools have 8 threads each and do
     * not share threads with each other.
     */
    private static final Executor backgroundExecutor = Executors.newFixedThreadPool(HttpRequest.backgroundPoolSize, HttpRequest.THREAD_FACTORY);
    private static final Executor defaultExecutor = Executors.newFixedThreadPool(HttpRequest.defaultPoolSize, HttpRequest.THREAD_FACTORY);
    private static final Executor secondaryExecutor = Executors.newFixedThreadPool(HttpRequest.defaultPoolSize, HttpRequest.THREAD_FACTORY);

    protected String url;
    protected String encodedUrl;
    protected Header[] headers;
    protected RequestParams body;
    protected CancelableCallback<? extends Object> callback;
    public Map<String, String> extraHeaders;
    private int bodyType = BodyType.FIRST;
    private boolean shouldCache = false;
    private String charset = "utf-8";
    /**
     * Method 0 is sent as GET and 1 as POST by the stacks. The constructors that take no method
     * default to 0.
     */
    private int method = 0;
    private int stackType = 1;

    public HttpRequest(String url, RequestParams body) {
        this(url, 0, null, body, null);
    }

    public HttpRequest(String url, CancelableCallback<? extends Object> callback) {
        this(url, 0, null, null, callback);
    }

    public HttpRequest(String url, int method) {
        this(url, method, null, null, null);
    }

    public HttpRequest(String url) {
        this(url, 0, null, null, null);
    }

    public HttpRequest(String url, RequestParams body, CancelableCallback<? extends Object> callback) {
        this(url, 0, null, body, callback);
    }

    public HttpRequest(String url, int method, RequestParams body, CancelableCallback<? extends Object> callback) {
        this(url, method, null, body, callback);
    }

    /**
     * Every other constructor funnels into this one with null for whatever it omits. A request
     * built without params has a null body.
     */
    public HttpRequest(String url, int method, Header[] headers, RequestParams body,
                       CancelableCallback<? extends Object> callback) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
    }

    /**
     * Uses the 8-thread default pool. Off the main thread the task is only created once the posted
     * Runnable runs, so the request starts later than the call returns.
     */
    public void execute() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new HttpRequestTask(this).executeOnExecutor(defaultExecutor, new Object[0]);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new HttpRequestTask(HttpRequest.this).executeOnExecutor(defaultExecutor, new Object[0]);
                }
            });
        }
    }

    /**
     * Same as execute, but on the separate 8-thread secondary pool, so these requests do not queue
     * behind the default pool's.
     */
    public void executeAsync() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new HttpRequestTask(this).executeOnExecutor(secondaryExecutor, new Object[0]);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new HttpRequestTask(HttpRequest.this).executeOnExecutor(secondaryExecutor, new Object[0]);
                }
            });
        }
    }

    /**
     * Same as execute, but on the 6-thread background pool, which caps how many of these requests
     * run at once.
     */
    public void executeLimited() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new HttpRequestTask(this).executeOnExecutor(backgroundExecutor, new Object[0]);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new HttpRequestTask(HttpRequest.this).executeOnExecutor(backgroundExecutor, new Object[0]);
                }
            });
        }
    }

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
        return headers;
    }

    public RequestParams getBody() {
        return body;
    }

    /**
     * Without a callback this does nothing, and isCanceled keeps returning false.
     */
    public void cancel() {
        if (callback != null) {
            callback.cancel();
        }
    }

    public boolean isCanceled() {
        return null != callback ? callback.isCancel() : false;
    }

    /**
     * The stacks call this between steps. With no callback it always returns normally.
     */
    public void throwIfCanceled() throws HttpException {
        if (null != callback) {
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
     * The map is created on first use. put keeps only the last value per name, so adding "X-A"
     * twice sends it once with the second value, unlike the headers array, which can repeat a
     * name.
     */
    public void addHeader(String key, String value) {
        if (extraHeaders == null) {
            extraHeaders = new HashMap<String, String>();
        }
        extraHeaders.put(key, value);
    }

    public int getBodyType() {
        return bodyType;
    }

    /**
     * BodyType THIRD selects the JSON encoding in both stacks. Any other value is sent
     * form-encoded.
     */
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

    /**
     * Both stacks take the Content-Type charset from RequestParams.getCharset(), not from this
     * field.
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

}
