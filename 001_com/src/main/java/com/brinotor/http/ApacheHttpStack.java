/*
 * Sends an HttpRequest through Apache's DefaultHttpClient and returns its HttpResponse. execute
 * first rebuilds the client from HttpRequest's static settings, then sends GET to executeGet and
 * POST to executePost. Both paths add parameters to the URL and percent-encode it with Uri.encode,
 * keeping URL_SAFE_CHARS. They store the encoded URL back on the request, add headers and execute.
 * POST also sets a Content-Type and entity chosen by body type. Low-level failures become
 * HttpException codes: 9 connect timeout, 10 socket timeout, 1 client protocol error, 2 other I/O
 * error.
 */
package com.brinotor.http;

import android.net.Uri;
import android.text.TextUtils;

import com.brinotor.http.base.HttpExecutor;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;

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

    /**
     * Replaced by configureClient at the start of every execute call. executeGet and executePost
     * rely on it, so execute must have run first.
     */
    private DefaultHttpClient httpClient;
    private HttpContext httpContext;
    private static final String CONTENT_TYPE = "Content-Type";

    @Override
    public HttpResponse execute(HttpRequest request)
            throws HttpException {
        //首先进行参数配置
        this.configureClient(request);

        // Method codes come from HttpRequest.Method: 0 is GET and 1 is POST. Any other int reaches
        // the default branch and fails with HttpException code 0.
        switch (request.getMethod()) {
            case HttpRequest.Method.GET:
                return executeGet(request);
            case HttpRequest.Method.POST:
                return executePost(request);
            default:
                //注意，Exception此时已经是HttpException了
                throw new HttpException(0, "the method " + request.getMethod()
                        + " is not supported");
        }
    }

    public HttpResponse executeGet(HttpRequest request)
            throws HttpException {
        try {
            //这里要添加参数了。第一步，首先，得把参数转化为String;
            String urlWith = appendQueryParams(request.url, request.body);
            //然后在encode,得到实际要请求的地址
            String encUrl = Uri.encode(urlWith, HttpRequest.URL_SAFE_CHARS);
            request.setEncodedUrl(encUrl);
            HttpGet httpGet = new HttpGet(encUrl);
            //添加header
            if (request.headers != null) {
                httpGet.setHeaders(request.headers);
            }
            // Extra headers are added after the standard array with addHeader, which appends. A
            // name present in both is therefore sent twice.
            addHeaders(httpGet, request.extraHeaders);
            return httpClient.execute(httpGet);

        } catch (ConnectTimeoutException e) {
            throw new HttpException(9, e.getMessage());
        } catch (SocketTimeoutException e) {
            throw new HttpException(10, e.getMessage());
        } catch (ClientProtocolException e1) {
            throw new HttpException(1, e1.getMessage());
        } catch (IOException e) {
            throw new HttpException(2, e.getMessage());
        }
    }

    private HttpResponse executePost(HttpRequest request)
            throws HttpException {
        HttpEntityEnclosingRequestBase httpPost;

        try {
            //POST也要把参数拼接到地址上
            String urlWith = appendBodyParams(request.url, request.body);
            String encUrl = Uri.encode(urlWith, HttpRequest.URL_SAFE_CHARS);
            request.setEncodedUrl(encUrl);
            httpPost = new HttpPost(encUrl);
            HttpLog.logUrl(encUrl.toString());
            // Content-Type is added before the caller's headers. A caller who also supplies
            // Content-Type ends up sending both values.
            applyBody(httpPost, request);
            //添加header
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
        } catch (ClientProtocolException e1) {
            throw new HttpException(1, e1.getMessage());
        } catch (IOException e) {
            throw new HttpException(2, e.getMessage());
        }
    }

    /**
     * 设置HttpEntity。
     */
    private void applyBody(HttpEntityEnclosingRequestBase httpost, HttpRequest request) {
        // With a null body, no Content-Type and no entity are set, and the POST goes out with an
        // empty body.
        if (request.body != null) {
            // STRING, code 0, matches neither branch, so it gets no Content-Type header.
            // buildEntity still gives it the form entity, because anything that is not JSON is
            // treated as form.
            if (request.getBodyType() == HttpRequest.BodyType.JSON) {
                httpost.addHeader(CONTENT_TYPE, getJsonContentType());
            } else if (request.getBodyType() == HttpRequest.BodyType.FORM) {
                httpost.addHeader(CONTENT_TYPE, formContentType());
            }
            httpost.setEntity(buildEntity(request.body, request.getBodyType()));
        }
    }

    /**
     * post类型的表单类型。
     */
    private static String formContentType() {
        // The charset is read from RequestParams.getCharset() on every call.
        return "application/x-www-form-urlencoded; charset=" + RequestParams.getCharset();
    }

    /**
     * post类型的json类型。
     */
    private static String getJsonContentType() {
        return "application/json; charset=" + RequestParams.getCharset();
    }

    /**
     * 添加header
     */
    private static void addHeaders(HttpUriRequest request, Map<String, String> headers) {
        // A null or empty map adds nothing.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 参数化http请求。
     */
    private void configureClient(HttpRequest request) {
        // Fresh params are built on each call from HttpRequest's static fields, so changing
        // HttpRequest.timeoutMillis affects the next request. That one value is used as the wait
        // for a pooled connection, the socket read timeout and the connect timeout. With the
        // default 10000, each is 10 seconds.
        final BasicHttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setTimeout(httpParams, HttpRequest.timeoutMillis);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(HttpRequest.maxConnectionsPerRoute));
        // Total connections are fixed at 10. The per-route limit comes from
        // HttpRequest.maxConnectionsPerRoute, which also defaults to 10.
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);
        HttpConnectionParams.setSoTimeout(httpParams, HttpRequest.timeoutMillis);
        HttpConnectionParams.setConnectionTimeout(httpParams, HttpRequest.timeoutMillis);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, HttpRequest.BUFFER_SIZE);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        // A new client replaces the previous one on each execute, so no connection pool carries
        // over between requests on this instance.
        httpClient = new DefaultHttpClient(httpParams);
    }

    /**
     * 表单拼接地址。
     */
    private String appendQueryParams(String url, RequestParams params) {
        if (params != null) {
            String queries = params.getQueryString();
            // An empty query string leaves the url unchanged, so no bare trailing "?" is produced.
            if (null != queries && !TextUtils.isEmpty(queries)) {
                if (url.contains("?")) {
                    url += ("&" + queries);
                } else {
                    url += ("?" + queries);
                }
            }
        }
        return url;
    }

    /**
     * Same joining rule as appendQueryParams, but it reads getUrlParamString, the parameter string
     * POST sends on the URL.
     */
    private String appendBodyParams(String url, RequestParams params) {
        if (params != null) {
            String queries = params.getUrlParamString();
            if (null != queries && !TextUtils.isEmpty(queries)) {
                if (url.contains("?")) {
                    url += ("&" + queries);
                } else {
                    url += ("?" + queries);
                }
            }
        }
        return url;
    }

    /**
     * 包装HttpEntity。
     */
    private HttpEntity buildEntity(RequestParams params, int type) {
        // Returns null for null params. applyBody only calls this when the body is non-null.
        if (params != null) {
            if (type == HttpRequest.BodyType.JSON) {
                return params.getJsonEntity();
            } else {
                return params.getFormEntity();
            }
        } else {
            return null;
        }
    }

    /**
     * Presents a gzip-compressed entity as its decompressed bytes. Each getContent call wraps a
     * new GZIPInputStream around the wrapped entity's stream.
     */
    private static class GzipDecompressingEntity extends HttpEntityWrapper {

        public GzipDecompressingEntity(final HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent() throws IOException {
            return new GZIPInputStream(this.wrappedEntity.getContent());
        }

        @Override
        public long getContentLength() {

            // -1 means the length is unknown. The decompressed size differs from the compressed
            // length the wrapped entity reports.
            return -1;
        }
    }
}
