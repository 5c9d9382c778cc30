/*
 * Sends an HttpRequest through java.net.HttpURLConnection and wraps the result in an Apache
 * BasicHttpResponse, so callers get the same HttpResponse type as from ApacheHttpStack. execute
 * builds and percent-encodes the URL, then opens and configures the connection and adds
 * extraHeaders, then headers. Next it sets the method and, for POST, writes the body. Finally it
 * reads the status, wraps the response stream as the entity and copies the first value of each
 * header. It checks for cancellation between steps. Failures become HttpException codes, as the
 * catch clauses in execute show.
 */
package com.brinotor.http;

import android.net.Uri;
import android.text.TextUtils;

import com.brinotor.http.base.HttpExecutor;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;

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

/**
 * http请求封装
 *
 */
public class HttpUrlConnectionStack implements HttpExecutor {

    private static final String CONTENT_TYPE = "Content-Type";
    @Override
    public HttpResponse execute(HttpRequest request) throws HttpException {
        HttpURLConnection connection;
        try {
            URL parsedUrl;
            // Every non-GET method, including unsupported ones, takes the body-parameter branch.
            // Unsupported methods are only rejected later, in configureConnection.
            if (request.getMethod() == HttpRequest.Method.GET) {
                String urlWith = appendQueryParams(request.url, request.body);
                // A URL that java.net.URL cannot parse, for example one with no scheme, throws
                // MalformedURLException, which becomes code 0.
                parsedUrl = new URL(Uri.encode(urlWith, HttpRequest.URL_SAFE_CHARS));
            } else {
                String urlWith = appendBodyParams(request.url, request.body);
                parsedUrl = new URL(Uri.encode(urlWith, HttpRequest.URL_SAFE_CHARS));
            }
            HttpLog.logUrl(parsedUrl.toString());
            // This first cancellation check runs before any connection is opened.
            request.throwIfCanceled();
            request.setEncodedUrl(parsedUrl.toString());
            //创建connection,并配置参数
            connection = createConnection(parsedUrl, request);
            // extraHeaders are added before the standard headers. addRequestProperty appends, so a
            // name present in both sends both values.
            if (request.extraHeaders != null && request.extraHeaders.size() > 0) {
                for (String key : request.extraHeaders.keySet()) {
                    connection.addRequestProperty(key, request.extraHeaders.get(key));
                }
            }
            if (request.headers != null && request.headers.length > 0) {
                for (Header header : request.headers) {
                    // Null entries in the headers array are skipped.
                    if (header != null) {
                        connection.addRequestProperty(header.getName(), header.getValue());
                    }
                }
            }
            request.throwIfCanceled();
            //参数配置
            this.configureConnection(connection, request);
            request.throwIfCanceled();
            //创建
            ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
            request.throwIfCanceled();
            //获取响应码
            int responseCode = connection.getResponseCode();
            request.throwIfCanceled();
            // HttpURLConnection returns -1 when the response is not valid HTTP. The IOException
            // thrown here becomes HttpException code 2 with the cause attached.
            if (responseCode == -1) {
                // -1为无效
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // The second getResponseCode call returns the value already read and does not send
            // again.
            BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion,
                    connection.getResponseCode(), connection.getResponseMessage());
            HttpResponse response = new BasicHttpResponse(responseStatus);
            response.setEntity(toHttpEntity(connection));// 获得HttpEntity;
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields()
                    .entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped here.
                if (header.getKey() != null) {
                    // Only the first value of each header is kept. For example, with two
                    // Set-Cookie values, only the first reaches the response.
                    Header h = new BasicHeader(header.getKey(), header.getValue()
                            .get(0));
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
            //network error
            throw new HttpException(11, e.getMessage());
        } catch (IOException e) {
            // Other I/O failures become code 2 and keep the original exception through
            // setException.
            HttpException httpException = new HttpException(2, e.getMessage());
            httpException.setException(e);
            throw httpException;
        } catch (Exception e) {
            // Any remaining exception, such as a runtime error while building the request, becomes
            // code 11 with the cause attached.
            HttpException httpException = new HttpException(11, e.getMessage());
            httpException.setException(e);
            throw httpException;
        }
    }

    /**
     * GET表单拼接地址。
     */
    private String appendQueryParams(String url, RequestParams params){
        if(params != null){
            String queries = params.getQueryString();
            if(null != queries && !TextUtils.isEmpty(queries)){
                if(url.contains("?")) {
                    url += ("&"+queries);
                }else {
                    url += ("?"+queries);
                }
            }
        }
        return url;
    }

    /**
     * POST方法表单拼接地址。
     */
    private String appendBodyParams(String url, RequestParams params){
        // Used for every non-GET method. It reads getUrlParamString, the parameters meant for the
        // URL rather than the body.
        if(params != null){
            String queries = params.getUrlParamString();
            if(null != queries && !TextUtils.isEmpty(queries)){
                if(url.contains("?")) {
                    url += ("&"+queries);
                }else {
                    url += ("?"+queries);
                }
            }
        }
        return url;
    }

    /**
     * 把connection的响应包装为HttpEntity，出错时读取错误流。
     */
    private static HttpEntity toHttpEntity(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();

        InputStream inputStream;
        try {
            // getInputStream throws for error statuses such as 404 or 500, so the error stream is
            // used to keep the error body readable. The error stream can be null, which leaves the
            // entity without content.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        entity.setContent(inputStream);
        // getContentLength returns -1 when the server gave no length, which the entity takes as
        // unknown.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());

        return entity;
    }

    /**
     * 核心方法。
     * @throws HttpException
     */
    private void configureConnection(HttpURLConnection connection, HttpRequest request)
            throws HttpException {
        try {
            switch (request.getMethod()){
                // GET writes no body. Its parameters were already put on the URL.
                case HttpRequest.Method.GET:
                    connection.setRequestMethod("GET");
                    break;
                case  HttpRequest.Method.POST:
                    connection.setRequestMethod("POST");
                    writeBody(connection, request);
                    break;
                default:
                    //注意，Exception此时已经是HttpException了
                    throw new HttpException(0, "the method " + request.getMethod()
                            + " is not supported");
            }
        } catch (ProtocolException e) {
            throw new HttpException(0, e.getMessage());
        } catch (HttpException e) {
            throw new HttpException(0, e.getMessage());
        } catch (IOException e) {
            throw new HttpException(2, e.getMessage());
        }
    }

    /**
     * connection的一些参数设置
     * @throws HttpException
     */
    private HttpURLConnection createConnection(URL url, HttpRequest request) throws HttpException {
        HttpURLConnection connection = openConnection(url);
        // HttpRequest.timeoutMillis is read on every call, so a change applies to the next
        // connection. The default 10000 gives 10 seconds each for connect and read.
        connection.setConnectTimeout(HttpRequest.timeoutMillis);
        // Reads use the same timeout as the connect step.
        connection.setReadTimeout(HttpRequest.timeoutMillis);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * 写入data数据，设置doOutput和contentype
     * @throws java.io.IOException
     * @throws HttpException
     */
    private static void writeBody(HttpURLConnection connection, HttpRequest request)
            throws IOException, HttpException {
        byte[] body;
        // A POST requires request.body to be non-null. A null body throws NullPointerException,
        // which execute reports as code 11.
        if (request.getBodyType() == HttpRequest.BodyType.JSON) {
            body = request.body.getJsonBytes();
            if (null != body) {
                // new String(body) decodes with the platform default charset. This only affects
                // the logged text.
                HttpLog.logBody(new String(body));
            }
        } else {
            body = request.body.getFormBytes();
        }
        // When the body bytes are null, nothing is written and no Content-Type is set, so the POST
        // goes out without a body.
        if (body != null) {
            connection.setDoOutput(true);
            // Only JSON gets the JSON type. STRING and FORM both get the form type.
            if (request.getBodyType() == HttpRequest.BodyType.JSON) {
                connection.addRequestProperty(CONTENT_TYPE, getJsonContentType());
            } else {
                connection.addRequestProperty(CONTENT_TYPE, formContentType());
            }
            // getOutputStream connects, so no request property can be added after this point.
            // Closing the stream completes the body before getResponseCode reads the reply.
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.write(body);
            dataOutputStream.close();
        }
    }

    /**
     * post类型的表单类型。
     */
    private static String formContentType() {
        return "application/x-www-form-urlencoded; charset="+ RequestParams.getCharset();
    }

    /**
     * post类型的json类型。
     */
    private static String getJsonContentType() {
        return "application/json; charset="+RequestParams.getCharset();
    }

    /**
     * Opens an {@link HttpURLConnection}.
     * @return an open connection
     * @throws HttpException
     */
    protected HttpURLConnection openConnection(URL url) throws HttpException {
        HttpURLConnection connection;
        try {
            // Creates the connection object without connecting. This method is protected and is
            // the only place connections are obtained, so a subclass that overrides it changes
            // this for every request.
            connection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            throw new HttpException(2, e.getMessage());
        }
        return connection;
    }
}
