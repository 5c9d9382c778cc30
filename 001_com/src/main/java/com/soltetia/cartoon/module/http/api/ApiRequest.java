/*
 * Builds request signatures and holds the header and parameter names used by the HTTP API layer.
 * signGet and signPost both sort the parameter keys and start a buffer with the method name. They
 * then append each key followed by its URL-encoded value through appendEncodedParam, and return
 * the UTF-8 MD5 hex digest of the whole string. signPost also adds the request body to the map
 * under BODY_KEY for the length of the signing and removes it afterwards. A lazily created
 * singleton holds a token, and getMangaHost derives a host name from ApiUrls.mangaBaseUrl at call
 * time.
 */
package com.soltetia.cartoon.module.http.api;

import com.soltetia.cartoon.common.utils.Md5Utils;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

/**
 * 接口请求类
 */
public class ApiRequest {

    private String token = "";
    private static ApiRequest instance;

    public static final String EMPTY_A = "";
    public static final String EMPTY_B = "";
    private static final String EMPTY_C = "";

    public static final String REQUEST_ID_HEADER = "x-request-id";
    public static final String ACCEPT_ENCODING_HEADER = "X-Yq-Accept-Encoding";
    public static final String ANONYMOUS_HEADER = "yq_is_anonymous";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String EMPTY_G = "";
    public static final String TIME_ZONE_HEADER = "X-Yq-TimeZone";
    public static final String REFERER_HEADER = "Referer";
    public static final String CLUB_REFERER_HEADER = "clubReferer";
    public static final String EMPTY_K = "";
    public static final String EMPTY_L = "";
    public static final String EMPTY_M = "";
    public static final String EMPTY_N = "";
    public static final String EMPTY_O = "";
    public static final String EMPTY_P = "";
    public static final String GAUI_PARAM = "gaui";
    public static final String GUI_PARAM = "gui";
    public static final String EMPTY_S = "";
    public static final String BODY_KEY = "body";
    public static final String VERSION_KEY = "version";
    public static final String DEBUG_KEY = "debug";
    public static final String EMPTY_W = "";
    public static final String JSON_FORMAT = "json";
    public static final String CLIENT_TYPE = "android_comicreader2";
    /**
     * signGet and signPost write the literal strings "GET" and "POST" into the signed text, which
     * match these two constants.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    private ApiRequest() {
    }

    /**
     * Creates the instance on the first call only; every later call returns that same object.
     */
    public static ApiRequest getInstance() {
        if (instance == null) {
            synchronized (ApiRequest.class) {
                if (instance == null) {
                    instance = new ApiRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Does not change the map. For keys "b" and "a" the signed text is "GET", then "a" with its
     * encoded value, then "b" with its encoded value. Any change to the key order or the encoding
     * therefore changes the digest.
     */
    public static String signGet(Map<String, String> params) {
        Object[] arrayOfObject = params.keySet().toArray();
        // Keys sort in natural String order, which is case-sensitive, so "Z" comes before "a".
        Arrays.sort(arrayOfObject);
        String str2 = "";
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(str2);
        localStringBuilder.append("GET");

        for (Object object : arrayOfObject) {
            localStringBuilder.append(object);
            try {
                // If encoding fails, the key has already been appended but its value is not, and
                // signing goes on. Values must be non-null, because URLEncoder.encode throws
                // NullPointerException on null, and that exception is not caught here.
                appendEncodedParam(params, localStringBuilder, object);
            } catch (UnsupportedEncodingException e) {
                // 编码失败时跳过该参数值
            }
        }

        localStringBuilder.append(str2);
        return Md5Utils.md5HexUtf8(localStringBuilder.toString());
    }

    /**
     * Changes the caller's map, so params must be mutable. Any existing "body" entry is
     * overwritten and then removed. Null bytes are signed as an empty body, and other bytes are
     * decoded with the platform default charset before signing.
     */
    public static String signPost(byte[] bytes, Map<String, String> params) throws HttpException {
        if (bytes == null) {
            params.put(BODY_KEY, "");
        } else {
            params.put(BODY_KEY, new String(bytes));
        }
        Object[] arrayOfObject = params.keySet().toArray();
        Arrays.sort(arrayOfObject);
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("");
        localStringBuilder.append("POST");
        for (Object object : arrayOfObject) {
            localStringBuilder.append(object);
            try {
                appendEncodedParam(params, localStringBuilder, object);
            } catch (UnsupportedEncodingException e) {
                // Unlike signGet, an encoding failure here stops signing. Because the remove call
                // below is never reached on this path, the BODY_KEY entry stays in the caller's
                // map.
                throw new HttpException(6, e.getMessage());
            }
        }
        localStringBuilder.append("");
        // Takes the body back out after signing, so the map again holds only the caller's own
        // parameters.
        params.remove(BODY_KEY);
        return Md5Utils.md5HexUtf8(localStringBuilder.toString());
    }


    /**
     * Encodes with the charset reported by RequestParams.getParamsEncoding. URLEncoder turns a
     * space into "+", which is rewritten to "%20". A literal "*", which URLEncoder leaves
     * unencoded, is dropped from the signed text.
     */
    private static void appendEncodedParam(Map<String, String> params,
                                           StringBuilder stringBuilder, Object object)
            throws UnsupportedEncodingException {
        String str = URLEncoder.encode(params.get(object), RequestParams.getParamsEncoding());
        stringBuilder
                .append(str.replace("+", "%20").replace(
                        EMPTY_C, "~").replace("*", ""));
    }

    /**
     * Reads the current mangaBaseUrl on each call, so the result follows any later reload or
     * setMangaBaseUrl. It returns only the host part, without scheme, port or path. On a malformed
     * URL it prints the stack trace and returns an empty string.
     */
    public static String getMangaHost() {
        String host = "";
        try {
            URL url = new URL(ApiUrls.mangaBaseUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    public String getToken() {
        return token;
    }
}
