/*
 * Collects request parameters in four concurrent maps (URL, string, object and file entries) and
 * turns them into the forms a request sends. Query strings URL-encode the string and URL maps
 * together, a form body comes from the string map, and a JSON body comes from the object map
 * unless a raw body is set. Adding any file switches both entity builders to multipart. Every
 * encoding uses the static UTF-8 charset. The body field is filled only as a side effect of
 * encoding the object map, so getBody stays empty until getBodyBytes or one of its wrappers has
 * run with object params.
 */
package com.brinotor.http.core;

import android.text.TextUtils;

import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.FastJsonTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 请求参数
 */
public class RequestParams {

    /**
     * Base params from addUrlParam and putBaseParam; they join the query via getEncodedAllParams
     * and the multipart form, but not the URL-encoded form entity or the JSON path.
     */
    protected ConcurrentHashMap<String,String> urlParams;
    /**
     * Plain string params; these feed the query, the URL-encoded form, getFormBytes and the
     * multipart text parts.
     */
    protected ConcurrentHashMap<String,String> stringParams;
    /**
     * Values serialized to JSON for the body; setSign also stores its value here.
     */
    protected ConcurrentHashMap<String, Object> objectParams;
    /**
     * Keyed by part name; a later add with the same key replaces the earlier entry, and entries
     * are only stored with a non-null stream.
     */
    protected ConcurrentHashMap<String, FileEntry> fileParams;
    /**
     * Static, so every instance shares the same charset.
     */
    private static String charset = HTTP.UTF_8;

    /**
     * One field behind both getMode/setMode and getMethod/setMethod; it defaults to 0 and this
     * class never reads it.
     */
    private int method = 0;
    /**
     * Last JSON produced by encodeJson; empty until that runs.
     */
    private String body = "";//JSON字符串
    /**
     * When non-null and non-empty, getBodyBytes sends this instead of the object params.
     */
    private String rawBody = null;//body体

    public RequestParams() {
        initMaps();
    }

    public RequestParams(String key, String value) {
        super();
        // The maps are null until initMaps runs, so it must precede addParam.
        initMaps();
        addParam(key, value);
    }

    public RequestParams(Map<String, String> source) {
        initMaps();
        // Entries with a null key or value are dropped by addParam; a null map throws
        // NullPointerException.
        for (Map.Entry<String, String> entry : source.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Arguments alternate key, value; String.valueOf turns null into "null", so ("page", 2, "q",
     * null) stores page="2" and q="null" rather than dropping q.
     */
    public RequestParams(Object... keysAndValues) {
        initMaps();
        int len = keysAndValues.length;
        // Checked before anything is inserted, so an odd count leaves the maps empty.
        if (len % 2 != 0) {
            throw new IllegalArgumentException("Supplied arguments must be even");
        }
        for (int i = 0; i < len; i += 2) {
            addParam(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
        }
    }

    public static String getCharset() {
        return charset;
    }

    public int getMode() {
        return method;
    }

    public void setMode(int mode) {
        this.method = mode;
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }

    /**
     * 字符串类型参数
     */
    public String getParam(String key) {
        // Returns "" for a null key, a missing key or an empty value, so callers never get null.
        return key != null ? (TextUtils.isEmpty(stringParams.get(key)) ? "" : stringParams.get(key)) : "";
    }

    public ConcurrentHashMap<String, String> getAllParams() {
        // Returns a fresh copy; string entries are put after URL entries, so with url {a:1} and
        // string {a:2} the result holds a=2.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.putAll(urlParams);
        params.putAll(stringParams);
        return params;
    }

    /**
     * Live map, not a copy; changes through it affect this request.
     */
    public ConcurrentHashMap<String, String> getUrlParams() {
        return urlParams;
    }

    public ConcurrentHashMap<String, String> getStringParams() {
        return stringParams;
    }

    public void addParam(String key, String value) {
        // Null keys or values are ignored here, since ConcurrentHashMap would throw on them.
        if (key != null && value != null) {
            stringParams.put(key, value);
        }
    }

    public void addFile(String key, File file) throws FileNotFoundException {
        // The stream is opened now, so a missing file throws FileNotFoundException at add time;
        // the file's name becomes the part's file name.
        addStreamNamed(key, new FileInputStream(file), file.getName());
    }

    public void addStream(String key, InputStream stream) {
        addStreamNamed(key, stream, null);
    }

    public void addStreamNamed(String key, InputStream stream, String fileName) {
        // A null content type makes the multipart builders pick the addPart overload without one.
        addFileEntry(key, stream, fileName, null);
    }

    public void addFileEntry(String key, InputStream stream, String fileName, String contentType) {
        // A null key or stream is silently ignored.
        if (key != null && stream != null) {
            fileParams.put(key, new FileEntry(stream, fileName, contentType));
        }
    }

    public ConcurrentHashMap<String, Object> getObjectParams() {
        return objectParams;
    }

    public void removeParam(String key) {
        // Only string and file entries are removed; URL and object params with the same key
        // remain.
        stringParams.remove(key);
        fileParams.remove(key);
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Debug text only: values are not URL-encoded and each file shows the placeholder FILE.
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String,String> entry : stringParams.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }
        for (Map.Entry<String,FileEntry> entry : fileParams.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(entry.getKey());
            result.append("=");
            result.append("FILE");
        }
        return result.toString();
    }

    /**
     * 包含文件时生成 multipart/form-data 复杂表单，否则生成 URL 编码表单。
     */
    public HttpEntity toMultipartEntity() {
        HttpEntity entity = null;
        // Multipart is used only when at least one file was added.
        if (!fileParams.isEmpty()) {
            entity = new MultipartEntity();
            for (Map.Entry<String,String> entry : stringParams.entrySet()) {
                ((MultipartEntity)entity).addPart(entry.getKey(), entry.getValue());
            }

            // URL params join the multipart form, unlike the URL-encoded branch below.
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                ((MultipartEntity)entity).addPart(entry.getKey(), entry.getValue());
            }
            // Upload any files - this list is sorted, and allows us to tell when we have reached the end.
            int fileIndex = 0;
            // Every stored entry has a stream, so exactly the last sorted key gets isLast; with
            // keys "b" and "a", sorted order is a, b and b has index 1, equal to lastFileIndex 1.
            int lastFileIndex = fileParams.entrySet().size() - 1;
            Object[] array = fileParams.keySet().toArray();
            // Sorting gives a fixed part order, since the map's iteration order is unspecified.
            Arrays.sort(array);

            for (Object key : array) {
                FileEntry entry = fileParams.get(key);
                if (entry.stream != null) {
                    boolean isLast = fileIndex == lastFileIndex;
                    if (entry.contentType != null) {
                        ((MultipartEntity)entity).addPart(key.toString(), entry.getFileName(), entry.stream,
                                entry.contentType, isLast);
                    } else {
                        ((MultipartEntity)entity).addPart(key.toString(), entry.getFileName(), entry.stream, isLast);
                    }
                }

                fileIndex++;
            }
        } else {
            try {
                // Only string params are encoded; if the charset is unsupported the exception is
                // just printed and null is returned.
                entity = new UrlEncodedFormEntity(getStringNameValuePairs(), charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * 包含文件时生成 multipart/form-data 复杂表单，否则把对象参数转为 JSON 字符串实体。
     */
    public HttpEntity toJsonEntity() {
        HttpEntity entity = null;
        // File branch: string params and files only; URL and object params are not sent here.
        if (!fileParams.isEmpty()) {
            entity = new MultipartEntity() ;
            for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                ((MultipartEntity)entity).addPart(entry.getKey(), entry.getValue());
            }
            int fileIndex = 0;
            int lastFileIndex = fileParams.entrySet().size() - 1;
            // Unlike toMultipartEntity, files follow the map's iteration order, so which one is
            // marked last is not fixed.
            for (Map.Entry<String, FileEntry> entry : fileParams.entrySet()) {
                FileEntry file = entry.getValue();
                if (file.stream != null) {
                    boolean isLast = fileIndex == lastFileIndex;
                    if (file.contentType != null) {
                        ((MultipartEntity)entity).addPart(entry.getKey(), file.getFileName(), file.stream,
                                file.contentType, isLast);
                    } else {
                        ((MultipartEntity)entity).addPart(entry.getKey(), file.getFileName(), file.stream, isLast);
                    }
                }
                fileIndex ++;
            }
        } else {
            try {
                // Only object params become the body; string params are left out. On an
                // unsupported charset the entity stays null.
                entity = new StringEntity(FastJsonTools.toJsonString(objectParams), charset);
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * 端封装body内容的
     * @return
     * @throws HttpException
     */
    public byte[] getBodyBytes() throws HttpException {
        try {
            // A non-empty raw body takes precedence over object params.
            if (rawBody != null && !"".equals(rawBody)) {
                return rawBody.getBytes(charset);
            }
        } catch (UnsupportedEncodingException e) {
            // Type 6 is the code HttpException's ErrorType marks for UnsupportedEncodingException.
            throw new HttpException(6, e.getMessage());
        }
        // objectParams is never null after initMaps; an empty map falls through to null.
        if (objectParams != null && objectParams.size() > 0) {
            return encodeJson(objectParams, charset);
        }
        // Null means no body; toSignString maps it to "".
        return null;
    }

    private byte[] encodeJson(Map<String, Object> maps, String charset) throws HttpException {
        try {
            // Side effect: this is what later makes getBody return the JSON.
            body = FastJsonTools.toJsonString(maps);
            return body.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new HttpException(6, e.getMessage());
        }
    }

    /**
     * 端封装表单的
     * @return
     * @throws HttpException
     */
    public byte[] getFormBytes() throws HttpException {
        byte[] bytes = null;
        // Null when there are no string params.
        if (stringParams != null && stringParams.size() > 0) {
            return encodeForm(stringParams, charset);
        }
        return bytes;
    }

    private byte[] encodeForm(Map<String, String> params, String paramsEncoding) throws HttpException {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Every pair is followed by '&', so {a:"x y"} encodes to "a=x+y&" with a trailing
            // separator.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new HttpException(6, "Encoding not supported: "
                    + paramsEncoding + ":"+uee.getMessage());
        }
    }

    /**
     * Called by every constructor; all later methods assume these maps exist.
     */
    private void initMaps() {
        stringParams = new ConcurrentHashMap<String, String>();
        objectParams = new ConcurrentHashMap<String, Object>();
        fileParams = new ConcurrentHashMap<String, FileEntry>();
        urlParams = new ConcurrentHashMap<String, String>();
    }

    /**
     * Raw-typed live map whose values are the private FileEntry type.
     */
    public ConcurrentHashMap getFileParams() {
        return fileParams;
    }

    public String getUrlParam(String key) {
        // Null when the key is absent.
        return urlParams.get(key);
    }

    /**
     * ?name=aa&test=bb  ---name=aa&test=bb集合
     * @param key
     * @param value
     */
    public void addUrlParam(String key, String value) {
        // No null check here, unlike addParam, so a null key or value throws NullPointerException
        // from the map.
        urlParams.put(key, value);
    }

    public void addObjectParam(String key, Object values) {
        // Also unchecked; put(String, Object) is the variant that filters nulls first.
        objectParams.put(key, values);
    }

    protected List<BasicNameValuePair> getUrlNameValuePairs() {
        List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return pairs;
    }

    protected List<BasicNameValuePair> getStringNameValuePairs() {
        List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return pairs;
    }

    protected List<BasicNameValuePair> getAllNameValuePairs() {
        // String pairs first, then URL pairs; a key in both appears twice, unlike getAllParams,
        // which keeps one.
        List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return pairs;
    }

    public String getEncodedAllParams() {
        // Joins pairs with '&' and URL-encodes names and values in the shared charset.
        return URLEncodedUtils.format(getAllNameValuePairs(), charset);
    }

    public String getEncodedUrlParams() {
        return URLEncodedUtils.format(getUrlNameValuePairs(), charset);
    }

    public String getEncodedStringParams() {
        return URLEncodedUtils.format(getStringNameValuePairs(), charset);
    }

    /**
     * String values go to the query (and the signature); other values go to the JSON body.
     */
    public void put(String key, String value) {
        // Overloads are chosen by static type: a String held in an Object variable goes to
        // put(String, Object) and ends in the JSON body.
        addParam(key, value);
    }

    public void put(String key, Object value) {
        if (key != null && value != null) {
            addObjectParam(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        addFile(key, file);
    }

    public void put(String key, InputStream stream) {
        addStream(key, stream);
    }

    public void put(String key, InputStream stream, String fileName) {
        addStreamNamed(key, stream, fileName);
    }

    public void putParam(String key, String value) {
        addParam(key, value);
    }

    public void putBaseParam(String key, String value) {
        addUrlParam(key, value);
    }

    public Map<String, String> getBaseParams() {
        return urlParams;
    }

    public Map<String, String> getParams() {
        return stringParams;
    }

    /**
     * Everything sent in the query: the map the request signature is computed from.
     */
    public Map<String, String> getParamMap() {
        return getAllParams();
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setSign(String sign) {
        // The cast forces the Object overload, so sign goes into objectParams and the JSON body,
        // not the query map.
        put("sign", (Object) sign);
    }

    public static String getParamsEncoding() {
        return charset;
    }

    public String getParamString() {
        // This and the next three methods all return the same encoding of string plus URL params,
        // including getUrlParamString.
        return getEncodedAllParams();
    }

    public String toQueryString() {
        return getEncodedAllParams();
    }

    public String getQueryString() {
        return getEncodedAllParams();
    }

    public String getUrlParamString() {
        return getEncodedAllParams();
    }

    /**
     * The body as it is sent (the JSON of the object params), for signing.
     */
    public String toSignString() throws HttpException {
        // Also rewrites the body field when object params are encoded.
        byte[] bytes = getBodyBytes();
        return bytes == null ? "" : new String(bytes, java.nio.charset.Charset.forName(charset));
    }

    public byte[] getBodyString() throws HttpException {
        // Despite its name, returns the body bytes, not a String.
        return getBodyBytes();
    }

    public byte[] getJsonBytes() throws HttpException {
        return getBodyBytes();
    }

    public HttpEntity getJsonEntity() {
        return toJsonEntity();
    }

    public HttpEntity getFormEntity() {
        return toMultipartEntity();
    }

    /**
     * A stream with an optional file name and content type for one multipart part.
     */
    private static class FileEntry {
        public InputStream stream;
        public String fileName;
        public String contentType;

        public FileEntry(InputStream stream, String fileName, String contentType) {
            this.stream = stream;
            this.fileName = fileName;
            this.contentType = contentType;
        }

        public String getFileName() {
            // Fallback part file name for streams added without a name.
            return fileName != null ? fileName : "nofilename";
        }
    }

}
