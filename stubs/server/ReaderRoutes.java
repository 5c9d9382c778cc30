// Part of the stand-in for the app's backend (outside code that can't be had): the paths the reader calls.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader: a chapter's pages (manga/getRead; the page images themselves are the frame's
 * img/page/ placeholders) and the user's read history, saved by the reader's upload and read
 * back by the history sync.
 */
public final class ReaderRoutes {

    private ReaderRoutes() {
    }

    public static void register(final MangaServer server) {
        final Store store = server.store();

        server.route("v1/manga/getRead", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return read(store, req);
            }
        });

        Route saveHistory = new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return saveHistory(store, req);
            }
        };
        server.route("v1/user/saveReadhistory", saveHistory);
        server.route("v1/user/saveImReadhistory", saveHistory);

        server.route("v1/user/getReadhistory", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                Map<String, Object> user = store.userFor(req);
                List<Object> rows = new ArrayList<Object>();
                if (user != null) {
                    rows.addAll(history(store, (Integer) user.get("userId")).values());
                }
                reply.put("version", String.valueOf(System.currentTimeMillis()));
                reply.put("updateType", 1);
                reply.put("readerId", user == null ? 0 : user.get("userId"));
                reply.put("isAll", 1);
                reply.put("changedReadhistoryInfo", rows);
                reply.put("removedReadhistoryInfo", new ArrayList<Object>());
                return reply;
            }
        });
    }

    /** The chapter's page list: every page is host + image name, the host being this server's img/page/. */
    private static Object read(Store store, Req req) throws ApiError {
        Catalogue.Comic comic = Catalogue.comic(req.intParam("mangaId", -1));
        Catalogue.Chapter chapter = comic == null ? null : comic.chapter(req.intParam("mangaSectionId", -1));
        if (chapter == null) {
            throw new ApiError(20001, "manga.getRead.notFound", "no such chapter");
        }
        int index = comic.chapters.indexOf(chapter);
        List<String> images = new ArrayList<String>();
        for (int page = 1; page <= chapter.pages; page++) {
            String url = Catalogue.pageUrl(req.base, chapter, page);
            images.add(url.substring(url.lastIndexOf('/') + 1));
        }
        List<String> hosts = new ArrayList<String>();
        hosts.add(req.base + "img/page/");
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("mangaId", comic.id);
        reply.put("mangaName", comic.name);
        reply.put("mangaSectionId", chapter.id);
        reply.put("mangaSectionName", chapter.title);
        reply.put("mangaSectionTitle", "");
        reply.put("previousId", index > 0 ? comic.chapters.get(index - 1).id : -1);
        reply.put("nextId", index < comic.chapters.size() - 1 ? comic.chapters.get(index + 1).id : -1);
        // the catalogue has no extra episodes: the real neighbours (read with episodes hidden) are the same
        reply.put("realPreChapter", reply.get("previousId"));
        reply.put("realNextChapter", reply.get("nextId"));
        reply.put("hostKey", "");
        reply.put("query", "");
        reply.put("hostList", hosts);
        reply.put("mangaSectionImages", images);
        reply.put("readWay", 0);
        reply.put("sectionType", 0);
        reply.put("authority", chapter.price > 0 ? 10 : 20);
        Map<String, Object> user = store.userFor(req);
        reply.put("hasPayed", chapter.price <= 0 || (user != null && PayRoutes.hasBought(store, (Integer) user.get("userId"), chapter.id)) ? 1 : 2);
        reply.put("payStatus", user != null && user.get("userType") instanceof Number && ((Number) user.get("userType")).intValue() != 0 ? 1 : 0);
        return reply;
    }

    /** Keeps the uploaded records (one per comic, the newest wins) and answers with nothing changed. */
    private static Object saveHistory(Store store, Req req) throws ApiError {
        Map<String, Object> user = store.userFor(req);
        if (user == null) {
            throw new ApiError(10001, "user.saveReadhistory.unknownUser", "unknown user");
        }
        Object sent = req.bodyValue("readhistoryInfo");
        if (sent == null && req.param("readhistoryInfo") != null) {
            sent = Json.parse(req.param("readhistoryInfo"));
        }
        Map<Object, Object> rows = history(store, (Integer) user.get("userId"));
        if (sent instanceof List) {
            for (Object o : (List<?>) sent) {
                if (!(o instanceof Map)) continue;
                Map<?, ?> item = (Map<?, ?>) o;
                int mangaId = toInt(item.get("mangaId"));
                if (toInt(item.get("updateType")) == 1) {
                    rows.remove(mangaId);
                    continue;
                }
                Catalogue.Comic comic = Catalogue.comic(mangaId);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("mangaId", mangaId);
                row.put("mangaName", comic == null ? "" : comic.name);
                row.put("sectionId", toInt(item.get("sectionId")));
                row.put("sectionPage", toInt(item.get("sectionPage")));
                row.put("sectionApppage", toInt(item.get("sectionApppage")));
                Catalogue.Chapter chapter = comic == null ? null : comic.chapter(toInt(item.get("sectionId")));
                row.put("sectionName", chapter == null ? "" : chapter.title);
                row.put("lastUpdateTimestamp", item.get("lastUpdateTimestamp") == null ? "" : String.valueOf(item.get("lastUpdateTimestamp")));
                rows.put(mangaId, row);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("changedReadhistoryInfo", new ArrayList<Object>());
        return reply;
    }

    private static Map<Object, Object> history(Store store, int userId) {
        return store.table("readhistory:" + userId);
    }

    private static int toInt(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
