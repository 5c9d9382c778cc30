/*
 * Runs an HttpRequest over HttpURLConnection and repackages the result as an Apache HttpResponse.
 * Callers get the same type as from ApacheHttpStack. execute builds and escapes the URL and copies
 * headers onto the connection. configureConnection sets the method and, for a POST, writes the
 * body. It then reads the status, wraps the stream in an entity and copies the response headers.
 * Cancellation is checked between steps, and every failure is turned into an HttpException with a
 * numeric code.
 */
package com.brinotor.http;

import android.net.Uri;
import android.text.TextUtils;

import com.brinotor.http.base.HttpExecutor;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLogger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpUrlConnectionStack implements HttpExecutor {
    private static final String contentTypeHeader = "Content-Type";
    @Override
    public HttpResponse execute(HttpRequest request) throws HttpException {
        try {
            URL parsedUrl;
            // Method 0 (CancelState.FIRST has the same value) appends the GET query string. Any
            // other method appends the POST parameter string instead.
            if (request.getMethod() == HttpRequest.CancelState.FIRST) {
                String encodeUrl = appendQueryParams(request.url, request.body);
                encodeUrl = Uri.encode(encodeUrl, HttpRequest.URL_SAFE_CHARS);
                parsedUrl = new URL(encodeUrl);
            } else {
                String encodeUrl = appendBodyParams(request.url, request.body);
                encodeUrl = Uri.encode(encodeUrl, HttpRequest.URL_SAFE_CHARS);
                parsedUrl = new URL(encodeUrl);
            }
            HttpLogger.debug(parsedUrl.toString());
            // Checked before the connection is opened, so a request canceled in the meantime stops
            // without network traffic.
            request.throwIfCanceled();
            request.setEncodedUrl(parsedUrl.toString());
            HttpURLConnection connection = createConnection(parsedUrl, request);
            // addRequestProperty appends rather than replaces. A name present both in extraHeaders
            // and in the headers array is therefore sent with both values.
            if (null != request.extraHeaders && request.extraHeaders.size() > 0) {
                for (String key : request.extraHeaders.keySet()) {
                    connection.addRequestProperty(key, request.extraHeaders.get(key));
                }
            }
            if (request.headers != null && request.headers.length > 0) {
                for (Header header : request.headers) {
                    if (null != header) {
                        connection.addRequestProperty(header.getName(), header.getValue());
                    }
                }
            }
            request.throwIfCanceled();
            // For a POST this writes the body, which connects and transmits before the response
            // code is requested.
            configureConnection(connection, request);
            request.throwIfCanceled();
            // The status line always reports HTTP/1.1, whatever version the server used.
            ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
            request.throwIfCanceled();
            int responseCode = connection.getResponseCode();
            request.throwIfCanceled();
            // HttpURLConnection returns -1 when no valid status code can be read from the
            // response. That becomes an IOException, which is reported as code 2.
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion, connection.getResponseCode(), connection.getResponseMessage());
            BasicHttpResponse response = new BasicHttpResponse(responseStatus);
            response.setEntity(toHttpEntity(connection));
            // The null key holds the status line and is skipped. Only the first value of each
            // header is copied, so of two Set-Cookie values only one reaches the response.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
                    response.addHeader(h);
                }
            }
            return response;
        } catch (HttpException e) {
            throw e;
        } catch (ConnectTimeoutException e) {
            throw new HttpException(9, e.getMessage());
        } catch (SocketTimeoutException e) {
            throw new HttpException(10, e.getMessage());
        } catch (MalformedURLException e) {
            throw new HttpException(0, e.getMessage());
        } catch (ConnectException e) {
            throw new HttpException(11, e.getMessage());
        } catch (IOException e) {
            HttpException httpException = new HttpException(2, e.getMessage());
            httpException.setException(e);
            throw httpException;
        } catch (Exception e) {
            HttpException httpException = new HttpException(11, e.getMessage());
            httpException.setException(e);
            throw httpException;
        }
    }

    /**
     * Null params, or a null or empty string, leave the URL as is. Otherwise "a=1" joins with '?'
     * or, if the URL already has one, with '&'.
     */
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
     * Same joining rule, with parameters taken from getPostQueryString.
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
     * getInputStream throws for error statuses such as 404 or 500. Falling back to the error
     * stream keeps the error body readable, though that stream can be null when the server sent no
     * body.
     */
    private static HttpEntity toHttpEntity(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            inputStream = connection.getErrorStream();
        }
        entity.setContent(inputStream);
        // getContentLength gives -1 when the server sent no length, and the entity then reports an
        // unknown length.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    /**
     * A HttpException from the unsupported-method branch or from writeBody is rewrapped with code
     * 0. ProtocolException, a subclass of IOException, is caught before IOException so that it
     * maps to 0 instead of 2.
     */
    private void configureConnection(HttpURLConnection connection, HttpRequest request) throws HttpException {
        try {
            switch (request.getMethod()) {
                case 0:
                    connection.setRequestMethod("GET");
                    break;
                case 1:
                    connection.setRequestMethod("POST");
                    writeBody(connection, request);
                    break;
                default:
                    throw new HttpException(0,
                            "the method " + request.getMethod() + " is not supported");
            }
        } catch (ProtocolException e) {
            throw new HttpException(0, e.getMessage());
        } catch (HttpException e) {
            throw new HttpException(0, e.getMessage());
        } catch (IOException e) {
            throw new HttpException(2, e.getMessage());
        }
    }

    private HttpURLConnection createConnection(URL url, HttpRequest request) throws HttpException {
        HttpURLConnection connection = openConnection(url);
        connection.setConnectTimeout(HttpRequest.timeoutMillis);
        // Reads use the same timeout as the connect step.
        connection.setReadTimeout(HttpRequest.timeoutMillis);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * request.body is dereferenced directly, so a POST reaching this path must carry params. When
     * the chosen encoding yields null bytes, nothing is written and no Content-Type is set.
     */
    private static void writeBody(HttpURLConnection httpUrlConnection, HttpRequest request) throws IOException, HttpException {
        byte[] body;
        if (request.getBodyType() == HttpRequest.BodyType.THIRD) {
            body = request.body.getJsonBytes();
            if (body != null) {
                HttpLogger.info(new String(body));
            }
        } else {
            body = request.body.getFormBytes();
        }
        if (body != null) {
            // Output must be enabled and Content-Type added before getOutputStream, because that
            // call connects and request properties cannot change afterwards.
            httpUrlConnection.setDoOutput(true);
            if (request.getBodyType() == HttpRequest.BodyType.THIRD) {
                httpUrlConnection.addRequestProperty(contentTypeHeader, getJsonContentType());
            } else {
                httpUrlConnection.addRequestProperty(contentTypeHeader, formContentType());
            }
            DataOutputStream out = new DataOutputStream(httpUrlConnection.getOutputStream());
            out.write(body);
            out.close();
        }
    }

    private static String formContentType() {
        return "application/x-www-form-urlencoded; charset=" + RequestParams.getCharset();
    }

    private static String getJsonContentType() {
        return "application/json; charset=" + RequestParams.getCharset();
    }

    /**
     * Protected so a subclass can supply the connection. The cast assumes an http or https URL.
     * Any other scheme throws ClassCastException, which execute reports as code 11.
     */
    protected HttpURLConnection openConnection(URL url) throws HttpException {
        try {
            return (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            throw new HttpException(2, e.getMessage());
        }
    }

}
