/*
 * Downloads image bytes for the Fresco pipeline over an OkHttp client, sending a Referer header
 * taken from a static value plus a header holding the manga base URL. The pipeline calls
 * createFetchState, then fetch, which builds the request and enqueues it asynchronously. The
 * response stream goes to the pipeline callback, and errors are reported as a cancellation or a
 * failure depending on the call's state. On completion the end time is stamped, and getExtraMap
 * turns the three timestamps into timing figures. The referer is static state shared by every
 * instance.
 */
package com.soltetia.cartoon.common.image2;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 携带Referer的图片网络下载实现
 */

public class RefererHeaders extends BaseNetworkFetcher<RefererHeaders.OkHttpFetchState> {

    private static final String logTag = "OkHttpNetworkFetchProducer";
    private static final String queueTimeKey = "queue_time";
    private static final String fetchTimeKey = "fetch_time";
    private static final String totalTimeKey = "total_time";
    private static final String imageSizeKey = "image_size";

    /**
     * Read each time a request is built, so a setReferer call only affects requests built after
     * it; it stays empty until set.
     */
    private static String referer = "";

    /**
     * Passed to Uri.encode as extra allowed characters, which stay literal; '%' is included so
     * existing escapes such as %20 are not encoded a second time.
     */
    protected final static String SAFE_CHARS = "@#&=*+-_.,:!?()/~'%";

    private final OkHttpClient client;
    /**
     * Comes from the client's dispatcher, so a cancellation requested on the main thread can run
     * on a background thread instead.
     */
    private Executor executor;

    /**
     * These four overrides only delegate to the public methods below, which hold the actual logic.
     */
    @Override
    public OkHttpFetchState createFetchState(
            Consumer<EncodedImage> consumer,
            ProducerContext context) {
        return createState(consumer, context);
    }

    @Override
    public void fetch(final OkHttpFetchState fetchState, final Callback callback) {
        doFetch(fetchState, callback);
    }

    @Override
    public Map<String, String> getExtraMap(OkHttpFetchState fetchState, int byteSize) {
        return buildExtraMap(fetchState, byteSize);
    }

    @Override
    public void onFetchCompletion(OkHttpFetchState fetchState, int byteSize) {
        recordFetchEnd(fetchState, byteSize);
    }

    public static void setReferer(String referer) {
        RefererHeaders.referer = referer;
    }

	/**
	 * Creates a new RefererHeaders.
	 * 
	 * @param client
	 *            client to use
	 */
	public RefererHeaders(OkHttpClient client) {
		this.client = client;
		// Uses the OkHttp 2 dispatcher API; the client must be fully configured before it is
		// passed in.
		executor = client.getDispatcher().getExecutorService();
	}

	public OkHttpFetchState createState(
			Consumer<EncodedImage> consumer,
			ProducerContext context) {
		return new OkHttpFetchState(consumer, context);
	}

	public void doFetch(final OkHttpFetchState fetchState, final Callback callback) {
		// Start of the queue_time interval, which ends when onResponse stamps responseTime.
		fetchState.submitTime = SystemClock.elapsedRealtime();
		String uriString = fetchState.getUri().toString();
		//keep URL delimiters such as '/' unescaped
		uriString = Uri.encode(uriString,SAFE_CHARS);
		// noStore keeps OkHttp from storing the response; caching is left to Fresco's own disk
		// caches.
		final Request request =
                new Request.Builder()
                        .cacheControl(new CacheControl.Builder().noStore().build())
                        .addHeader("Referer", referer)
						.addHeader("clubReferer", ApiUrls.mangaBaseUrl)
						.url(uriString)
                        .get()
                        .build();
		final Call call = client.newCall(request);
		// Cancellation is never run directly on the main looper; from any other thread it runs
		// inline.
		fetchState.getContext().addCallbacks(
        new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    call.cancel();
                } else {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            call.cancel();
                        }
                    });
                }
            }
        });

		// Asynchronous: the result arrives on an OkHttp thread through either onResponse or
		// onFailure.
		call.enqueue(
        new com.squareup.okhttp.Callback() {
            @Override
            public void onResponse(Response response) {
                fetchState.responseTime = SystemClock.elapsedRealtime();
                final ResponseBody body = response.body();
                try {
                    // A non-2xx status becomes an IOException naming the code, for example
                    // "Unexpected HTTP code 404", unless the call was already cancelled.
                    if (!response.isSuccessful()) {
                        notifyFailure(call, new IOException("Unexpected HTTP code " + response.code()), callback);
                        return;
                    }
                    // An unknown length is reported as -1 and is clamped to 0, so the int given to
                    // the callback is never negative.
                    long contentLength = body.contentLength();
                    if (contentLength < 0) {
                        contentLength = 0;
                    }
                    // The body is closed in finally as soon as this returns, so the stream must be
                    // fully consumed inside callback.onResponse.
                    callback.onResponse(body.byteStream(), (int) contentLength);
                } catch (Exception e) {
                    notifyFailure(call, e, callback);
                } finally {
                    // A failure while closing is only logged, so it cannot replace a result that
                    // was already delivered.
                    try {
                        body.close();
                    } catch (Exception e) {
                        FLog.w(logTag, "Exception when closing response body", e);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                notifyFailure(call, e, callback);
            }
        });
	}

	/**
	 * byteSize is ignored; only completeTime is set, and buildExtraMap later reads it.
	 */
	public void recordFetchEnd(final OkHttpFetchState fetchState, int byteSize) {
		fetchState.completeTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Example: submit 1000, response 1200, complete 1500 give queue_time 200, fetch_time 300 and
	 * total_time 500 milliseconds. The initial capacity of 4 matches the four keys.
	 */
	public Map<String, String> buildExtraMap(
			final OkHttpFetchState fetchState,
            int byteSize) {
		HashMap<String, String> extraMap = new HashMap<String, String>(4);
		extraMap.put(queueTimeKey, Long.toString(fetchState.responseTime - fetchState.submitTime));
		extraMap.put(fetchTimeKey, Long.toString(fetchState.completeTime - fetchState.responseTime));
		extraMap.put(totalTimeKey, Long.toString(fetchState.completeTime - fetchState.submitTime));
		extraMap.put(imageSizeKey, Integer.toString(byteSize));
		return extraMap;
	}

    /**
	 * Reports a cancellation if the call was cancelled, otherwise a failure.
     */
    private void notifyFailure(Call call, Exception e, Callback callback) {
        if (call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(e);
        }
    }

	/**
	 * Simple container for fetch timestamps.
	 */
	public static class OkHttpFetchState extends FetchState {
		public long submitTime;
		public long responseTime;
		public long completeTime;

        public OkHttpFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
            super(consumer, producerContext);
        }
	}
}
