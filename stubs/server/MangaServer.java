// Stand-in for the app's backend (outside code that can't be had): a small HTTP server on loopback.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The backend stand-in. It binds 127.0.0.1 on the given port (0: a free one) and answers the
 * paths the app calls, relative to the base URL the app is given (its SaveDataStore base-URL
 * settings, "http://127.0.0.1:PORT/"). Every reply carries the server clock (X-Yq-Date in GMT,
 * X-Yq-TimeZone in hours); data replies use the app's envelope {"response": ...} and errors
 * {"errorResponse": {"code", "subCode", "message"}}.
 *
 * <p>Each part adds its paths in a file of its own, a class in this package named in
 * {@link #PARTS} with {@code public static void register(MangaServer server)}; parts not
 * present are skipped.
 *
 * <p>Run: {@code java -cp CLASSES server.MangaServer [port]}; it prints its base URL.
 */
public class MangaServer {

    private static final String[] PARTS = {
            "StartRoutes", "BrowseRoutes", "DetailRoutes", "ReaderRoutes", "ShelfRoutes", "AccountRoutes",
            "CommunityRoutes", "PayRoutes", "AdsRoutes", "GameRoutes", "WebRoutes"};

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, Route> prefixRoutes = new ConcurrentHashMap<String, Route>();

    public MangaServer() throws IOException {
        this(0);
    }

    public MangaServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "manga-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex);
            }
        });
        route("img/*", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return image(req);
            }
        });
        for (String part : PARTS) {
            try {
                Method register = Class.forName("server." + part).getMethod("register", MangaServer.class);
                register.invoke(null, this);
            } catch (ClassNotFoundException absent) {
                // that part is not present
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + part, e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        MangaServer server = new MangaServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("MangaServer listening on " + server.baseUrl());
    }

    public MangaServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the value for all the app's base-URL settings. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /** Adds a path (relative to the base URL, e.g. "v1/public/getGlobalConfig"); "a/b/*" takes every path under a/b/. */
    public void route(String path, Route route) {
        if (path.endsWith("/*")) {
            prefixRoutes.put(path.substring(0, path.length() - 1), route);
        } else {
            routes.put(path, route);
        }
    }

    private Route find(String path) {
        Route r = routes.get(path);
        if (r != null) return r;
        String best = null;
        for (String prefix : prefixRoutes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
        }
        return best == null ? null : prefixRoutes.get(best);
    }

    private void answer(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        int pause = 0;
        boolean lengthUnknown = false;
        try {
            Req req = new Req(ex);
            Route route = find(req.path);
            if (route == null) throw ApiError.status(404, "no such path: " + req.path);
            Object result = route.handle(req);
            if (result instanceof Route.Raw) {
                Route.Raw raw = (Route.Raw) result;
                status = raw.status;
                type = raw.contentType;
                bytes = raw.bytes;
                pause = raw.pauseMillis;
                lengthUnknown = raw.lengthUnknown;
            } else {
                Map<String, Object> envelope = new LinkedHashMap<String, Object>();
                if (result != null) envelope.put("response", result);
                bytes = Json.write(envelope).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.httpStatus;
            bytes = errorEnvelope(e.code, e.subCode, e.getMessage());
        } catch (Exception e) {
            status = 500;
            bytes = errorEnvelope(500, null, String.valueOf(e));
        }
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Yq-Date", gmt.format(new Date()));
        ex.getResponseHeaders().set("X-Yq-TimeZone", String.valueOf(timeZoneHours()));
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : lengthUnknown ? 0 : bytes.length);
        OutputStream out = ex.getResponseBody();
        for (int at = 0; at < bytes.length; at += 16384) {
            out.write(bytes, at, Math.min(16384, bytes.length - at));
            if (pause > 0) {
                out.flush();
                try {
                    Thread.sleep(pause);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        out.close();
    }

    /** The server's time zone in hours (config "timeZone", 8 unless set). */
    public int timeZoneHours() {
        Object tz = store.config().get("timeZone");
        return tz instanceof Number ? ((Number) tz).intValue() : 8;
    }

    private static byte[] errorEnvelope(int code, String subCode, String message) {
        Map<String, Object> err = new LinkedHashMap<String, Object>();
        err.put("code", code);
        if (subCode != null) err.put("subCode", subCode);
        err.put("message", message);
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("errorResponse", err);
        return Json.write(envelope).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * img/KIND/NAME.png: a placeholder PNG; size by kind (cover 300x400, banner 750x360, page
     * 720x1024, others 200x200) unless ?w=&h= are given; the colour from the path, the band's place
     * from NAME's last number. A page answers after the config's "pagePauseMillis" (none unless set).
     */
    private Object image(Req req) throws ApiError {
        String[] parts = req.path.split("/");
        if (parts.length < 3 || !req.path.endsWith(".png")) throw ApiError.status(404, "no such image: " + req.path);
        String kind = parts[1];
        int w = "cover".equals(kind) ? 300 : "banner".equals(kind) ? 750 : "page".equals(kind) ? 720 : 200;
        int h = "cover".equals(kind) ? 400 : "banner".equals(kind) ? 360 : "page".equals(kind) ? 1024 : 200;
        w = Math.max(1, Math.min(2048, req.intParam("w", w)));
        h = Math.max(1, Math.min(2048, req.intParam("h", h)));
        String name = parts[parts.length - 1];
        String digits = name.replaceAll("^.*?(\\d+)\\D*$", "$1");
        int index = digits.matches("\\d+") ? Integer.parseInt(digits.length() > 6 ? digits.substring(digits.length() - 6) : digits) : 0;
        Object pause = store.config().get("pagePauseMillis");
        if ("page".equals(kind) && pause instanceof Number) {
            try {
                Thread.sleep(((Number) pause).longValue());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return new Route.Raw(200, "image/png", Png.placeholder(req.path, w, h, index));
    }
}
