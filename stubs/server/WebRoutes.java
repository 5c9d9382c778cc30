// Part of the stand-in for the app's backend (outside code that can't be had): web pages, feedback and the upgrade check.
package server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Web and more: the in-app browser's pages (web/NAME.html, scripts calling the app's "mhrapp"
 * interface), feedback (kept; an empty one refused), the feedback image upload, and the upgrade
 * check: the latest version is config "latestVersion" (default "1.0.1", the manifest's versionName);
 * a client sending an older version (its X-Yq-Yqci "av") is offered app/latest.apk with config
 * "upgradeType" (default 0; 1 a forced update) and "upgradeText", a current one is told so.
 */
public final class WebRoutes {

    private WebRoutes() {
    }

    private static final int APK_SIZE = 512 * 1024;

    public static void register(final MangaServer server) {
        final Store store = server.store();

        server.route("web/*", new Route() {
            @Override
            public Object handle(Req req) {
                String name = req.path.substring("web/".length()).replaceAll("\\.html?$", "");
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(name) + "</title></head>"
                        + "<body><h1 id=\"title\">" + escape(name) + "</h1><p id=\"config\"></p>"
                        + "<script>if (window.mhrapp) { document.getElementById('config').textContent = window.mhrapp.getConfig(); }</script>"
                        + "</body></html>";
                return new Route.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });

        server.route("v1/user/opinion", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> user = store.userFor(req);
                if (user == null) throw new ApiError(10001, "user.opinion.unknownUser", "unknown user");
                String content = req.param("content", "").trim();
                if (content.isEmpty()) return Collections.singletonMap("isSuccess", 0);
                Map<String, Object> opinion = new LinkedHashMap<String, Object>();
                opinion.put("userId", user.get("userId"));
                opinion.put("content", content);
                opinion.put("contact", req.param("contact", ""));
                opinion.put("type", req.intParam("type", 0));
                opinion.put("deviceModel", req.param("deviceModel", ""));
                Object images = req.bodyValue("imageList");
                opinion.put("imageList", images instanceof List ? images : new ArrayList<Object>());
                opinion.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.table("opinions").put(store.nextId("opinion", 1), opinion);
                return Collections.singletonMap("isSuccess", 1);
            }
        });

        server.route("v1/public/getUploadUrl", new Route() {
            @Override
            public Object handle(Req req) {
                return Collections.singletonMap("uploadUrl", req.base + "upload/" + req.param("bizType", "0"));
            }
        });
        // keeps each uploaded file (multipart, one file per part), names it, and serves it back
        server.route("upload/*", new Route() {
            @Override
            public Object handle(Req req) {
                List<String> urls = new ArrayList<String>(), names = new ArrayList<String>();
                for (Map.Entry<String, byte[]> part : req.fileParts().entrySet()) {
                    String name = store.nextId("upload", 1) + ".jpg";
                    store.table("uploads").put(name, part.getValue());
                    urls.add("upload/files/" + name);
                    names.add(part.getKey().replaceAll("#\\d+$", ""));
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("relativeUrl", urls);
                reply.put("oldFileName", names);
                return reply;
            }
        });
        server.route("upload/files/*", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                String name = req.path.substring("upload/files/".length());
                Object bytes = store.table("uploads").get(name);
                if (!(bytes instanceof byte[])) throw ApiError.status(404, "no such file: " + name);
                return new Route.Raw(200, "image/jpeg", (byte[]) bytes);
            }
        });

        server.route("v1/public/getUpgradeInfo", new Route() {
            @Override
            public Object handle(Req req) {
                Object configured = store.config().get("latestVersion");
                String latest = configured != null ? String.valueOf(configured) : "1.0.1";
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                if (compareVersions(clientVersion(req), latest) < 0) {
                    reply.put("upgradeType", store.config().getOrDefault("upgradeType", 0));
                    reply.put("messageTitle", "发现新版本 " + latest);
                    reply.put("messageContent", store.config().getOrDefault("upgradeText", "修复了一些问题，提升了稳定性。"));
                    reply.put("downloadUrl", req.base + "app/latest.apk");
                } else {
                    reply.put("upgradeType", 0);
                    reply.put("messageTitle", "已是最新版本");
                    reply.put("messageContent", "");
                    reply.put("downloadUrl", "");
                }
                return reply;
            }
        });
        server.route("app/*", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                if (!req.path.endsWith(".apk")) throw ApiError.status(404, "no such file: " + req.path);
                byte[] apk = new byte[APK_SIZE];
                apk[0] = 'P';
                apk[1] = 'K';
                apk[2] = 3;
                apk[3] = 4;
                for (int i = 4; i < apk.length; i++) apk[i] = (byte) (i * 17);
                return new Route.Raw(200, "application/vnd.android.package-archive", apk, 100);
            }
        });
    }

    /** The app version the client sent in its X-Yq-Yqci header ("av"), or "" if none. */
    private static String clientVersion(Req req) {
        String ua = req.header("X-Yq-Yqci");
        if (ua == null) return "";
        try {
            Object av = ((Map<?, ?>) Json.parse(ua)).get("av");
            return av == null ? "" : String.valueOf(av);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Compares dotted versions numerically ("1.2.10" > "1.2.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
