// Part of the stand-in for the app's backend (outside code that can't be had): one received request.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app sent: query parameters, the body (a JSON object or a form), headers, and the base
 * URL it reached us at (from the Host header), so replies can point back at this server.
 */
public class Req {

    public final String method;
    /** Path without the leading '/' and without the query, e.g. "v1/public/getGlobalConfig". */
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    public final Map<String, Object> json;
    public final byte[] body;
    public final String contentType;
    /** "http://host:port/" as the app addressed us. */
    public final String base;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String p = ex.getRequestURI().getRawPath();
        path = p.startsWith("/") ? p.substring(1) : p;
        query = decodeForm(ex.getRequestURI().getRawQuery());
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        body = readAll(ex.getRequestBody());
        String ct = header("Content-Type");
        contentType = ct == null ? "" : ct.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        Map<String, Object> j = Collections.emptyMap();
        Map<String, String> f = Collections.emptyMap();
        if (text.startsWith("{")) {
            j = (Map<String, Object>) Json.parse(text);
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            f = decodeForm(text);
        }
        json = j;
        form = f;
        String host = header("Host");
        base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A parameter from the query, the form body or the JSON body (in that order), as text. */
    public String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        Object v = json.get(name);
        return v == null ? null : (v instanceof String ? (String) v : Json.write(v));
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A value of the JSON body as it was sent (Map, List, String, Long, ...). */
    public Object bodyValue(String name) {
        return json.get(name);
    }

    private static Map<String, String> decodeForm(String raw) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The file parts of a multipart/form-data body, by part name ("name#index"). */
    public Map<String, byte[]> fileParts() {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = header("Content-Type").substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2 >= headerEnd + 4 ? next - 2 : next;
                if (headers.contains("filename=") || headers.toLowerCase().contains("content-type: image")) {
                    String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                    parts.put(name + "#" + parts.size(), Arrays.copyOfRange(body, headerEnd + 4, dataEnd));
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
