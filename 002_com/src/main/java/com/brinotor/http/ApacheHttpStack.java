/*
 * Runs an HttpRequest through Apache's DefaultHttpClient and returns the raw HttpResponse. execute
 * first builds a new client from HttpRequest's static timeout and per-route limits, then sends
 * method 0 as a GET and method 1 as a POST. Both paths append parameters to the URL, escape it,
 * store it back on the request, attach headers and send it. I/O failures become HttpException
 * codes. POST also attaches a body entity whose Content-Type follows the request's body type.
 */
package com.brinotor.http;

import android.net.Uri;
import android.text.TextUtils;

import com.brinotor.http.base.HttpExecutor;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class ApacheHttpStack implements HttpExecutor {

    private static final String contentTypeHeader = "Content-Type";
    private DefaultHttpClient httpClient;
    private HttpContext httpContext;

    /**
     * Any method other than 0 or 1 fails with code 0 before a connection is attempted.
     * configureClient still runs first, so the client and context fields are replaced even then.
     */
    @Override
    public HttpResponse execute(HttpRequest request) throws HttpException {
        configureClient(request);
        HttpResponse response;
        switch (request.getMethod()) {
            case 0:
                response = executeGet(request);
                break;
            case 1:
                response = executePost(request);
                break;
            default:
                throw new HttpException(0, "the method " + request.getMethod() + " is not supported");
        }
        return response;
    }

    /**
     * Public, but it reads httpClient, which only configureClient assigns. At least one execute
     * call on this instance must come first.
     */
    public HttpResponse executeGet(HttpRequest request) throws HttpException {
        try {
            String encodedUrl = appendQueryParams(request.url, request.body);
            encodedUrl = Uri.encode(encodedUrl, HttpRequest.URL_SAFE_CHARS);
            request.setEncodedUrl(encodedUrl);
            HttpGet httpGet = new HttpGet(encodedUrl);
            if (request.headers != null) {
                // setHeaders replaces the GET's header set, which is still empty here.
                // extraHeaders are then added on top, so both sources are sent.
                httpGet.setHeaders(request.headers);
            }
            addHeaders(httpGet, request.extraHeaders);
            return httpClient.execute(httpGet);
        } catch (ConnectTimeoutException e) {
            throw new HttpException(9, e.getMessage());
        } catch (SocketTimeoutException e) {
            throw new HttpException(10, e.getMessage());
        } catch (ClientProtocolException e) {
            throw new HttpException(1, e.getMessage());
        } catch (IOException e) {
            throw new HttpException(2, e.getMessage());
        }
    }

    private HttpResponse executePost(HttpRequest request) throws HttpException {
        try {
            // A POST also carries the getPostQueryString parameters in its URL, besides any entity
            // set by applyBody.
            String encodedUrl = appendBodyParams(request.url, request.body);
            encodedUrl = Uri.encode(encodedUrl, HttpRequest.URL_SAFE_CHARS);
            request.setEncodedUrl(encodedUrl);
            HttpPost httpPost = new HttpPost(encodedUrl);
            HttpLogger.debug(encodedUrl.toString());
            // The body's Content-Type is added here, and a non-null headers array is added below
            // alongside it.
            applyBody(httpPost, request);
            if (request.headers != null) {
                for (Header header : request.headers) {
                    httpPost.addHeader(header);
                }
            }
            addHeaders(httpPost, request.extraHeaders);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            httpResponse.getAllHeaders();
            return httpResponse;
        } catch (ConnectTimeoutException e) {
            throw new HttpException(9, e.getMessage());
        } catch (SocketTimeoutException e) {
            throw new HttpException(10, e.getMessage());
        } catch (ClientProtocolException e) {
            throw new HttpException(1, e.getMessage());
        } catch (IOException e) {
            throw new HttpException(2, e.getMessage());
        }
    }

    /**
     * Picks the Content-Type from the body type: THIRD sends JSON and SECOND sends form encoding.
     * FIRST gets no Content-Type header, but buildEntity still gives it the form entity. With a
     * null body no entity is set and the POST goes out empty.
     */
    private void applyBody(HttpEntityEnclosingRequestBase entityRequest, HttpRequest request) {
        if (request.body != null) {
            if (request.getBodyType() == HttpRequest.BodyType.THIRD) {
                entityRequest.addHeader(contentTypeHeader, getJsonContentType());
            } else if (request.getBodyType() == HttpRequest.BodyType.SECOND) {
                entityRequest.addHeader(contentTypeHeader, formContentType());
            }
            HttpEntity entity = buildEntity(request.body, request.getBodyType());
            entityRequest.setEntity(entity);
        }
    }

    private static String formContentType() {
        return "application/x-www-form-urlencoded; charset=" + RequestParams.getCharset();
    }

    private static String getJsonContentType() {
        return "application/json; charset=" + RequestParams.getCharset();
    }

    /**
     * addHeader appends rather than replaces, so a name already present, such as Content-Type, is
     * sent twice. A null or empty map adds nothing.
     */
    private static void addHeaders(final HttpUriRequest httpUriRequest,
                                   final Map<String, String> headers) {
        if (null != headers && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpUriRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Runs on every execute, so each request gets a fresh client and context that overwrite the
     * fields. The static HttpRequest values are read at that moment, so a change to
     * HttpRequest.timeoutMillis applies from the next request on.
     */
    private void configureClient(HttpRequest request) {
        BasicHttpParams httpParams = new BasicHttpParams();

        // One timeout value (default 10000 ms) governs three waits: getting a pooled connection,
        // connecting and each socket read.
        ConnManagerParams.setTimeout(httpParams, HttpRequest.timeoutMillis);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
                new ConnPerRouteBean(HttpRequest.maxConnectionsPerRoute));
        // Total connections are capped at 10, whatever maxConnectionsPerRoute is set to.
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);

        HttpConnectionParams.setSoTimeout(httpParams, HttpRequest.timeoutMillis);
        HttpConnectionParams.setConnectionTimeout(httpParams, HttpRequest.timeoutMillis);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

        httpContext = new SyncBasicHttpContext(new BasicHttpContext());

        httpClient = new DefaultHttpClient(httpParams);
    }

    private String appendQueryParams(String url, RequestParams params) {
        if (params != null) {
            String paramString = params.getQueryString();
            if (paramString != null && !TextUtils.isEmpty(paramString)) {
                if (url.contains("?")) {
                    url += "&" + paramString;
                } else {
                    url += "?" + paramString;
                }
            }
        }
        return url;
    }

    /**
     * Same joining rule as appendQueryParams, but the parameter string comes from
     * getPostQueryString.
     */
    private String appendBodyParams(String url, RequestParams params) {
        if (params != null) {
            String paramString = params.getPostQueryString();
            if (paramString != null && !TextUtils.isEmpty(paramString)) {
                if (url.contains("?")) {
                    url += "&" + paramString;
                } else {
                    url += "?" + paramString;
                }
            }
        }
        return url;
    }

    /**
     * Body type THIRD yields the JSON entity and every other type yields the form entity. Null
     * params yield a null entity.
     */
    private HttpEntity buildEntity(RequestParams params, int requestType) {
        if (params != null) {
            if (requestType == HttpRequest.BodyType.THIRD) {
                return params.getJsonEntity();
            } else {
                return params.getFormEntity();
            }
        } else {
            return null;
        }
    }

    /**
     * Wraps an entity so that reading its content decompresses gzip on the fly.
     */
    private static class GzipEntity extends HttpEntityWrapper {

        public GzipEntity(HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent() throws IOException {
            return new GZIPInputStream(wrappedEntity.getContent());
        }

        @Override
        public long getContentLength() {
            // Returns -1, meaning unknown length, because the decompressed size cannot be known
            // before the stream is read.
            return -1;
        }

    }

}
