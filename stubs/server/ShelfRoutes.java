// Part of the stand-in for the app's backend (outside code that can't be had): the paths the bookshelf's downloads call.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shelf: a chapter's download info (manga/getSectionDownloadInfo): the chapter's page list as the
 * reader gets it ("sectionItem": every page is a host of this server's img/page/ plus an image
 * name) and the download record ("mdi"). The page files themselves are the frame's img/page/
 * placeholders. Favourites: the user's collect list read by the shelf's sync (user/getCollect2:
 * with no version sent, the whole list to replace the local one; else the favourites added and
 * removed since that version) and the shelf's uploads of added and removed favourites
 * (user/saveCollect, updateType 0 kept, 1 removed), kept in table "collect:USERID", the removed
 * ones in "uncollect:USERID", the version of each change in "collectVersion:USERID". The home
 * screen's look at updated favourites (manga/getLatestCollectionManga): the favourites updated
 * after both their collecting and the version the app last got (a time in ms), and a new version.
 */
public final class ShelfRoutes {

    private ShelfRoutes() {
    }

    public static void register(final MangaServer server) {
        final Store store = server.store();
        server.route("v1/manga/getSectionDownloadInfo", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return downloadInfo(store, req);
            }
        });
        server.route("v1/user/getCollect2", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> user = store.userFor(req);
                long since = 0;
                try {
                    since = Long.parseLong(req.param("version", "0"));
                } catch (NumberFormatException ignored) {
                }
                long version = since;
                List<Object> rows = new ArrayList<Object>();
                List<Object> removed = new ArrayList<Object>();
                if (user != null) {
                    Map<Object, Object> versions = store.table("collectVersion:" + user.get("userId"));
                    for (Object v : versions.values()) version = Math.max(version, (Long) v);
                    for (Object mangaId : collects(store, user).keySet()) {
                        if (since <= 0 || (Long) versions.get(mangaId) > since) rows.add(collectRow(req, Catalogue.comic((Integer) mangaId), (String) collects(store, user).get(mangaId)));
                    }
                    for (Map.Entry<Object, Object> e : store.table("uncollect:" + user.get("userId")).entrySet()) {
                        if (since > 0 && (Long) versions.get(e.getKey()) > since) removed.add(collectRow(req, Catalogue.comic((Integer) e.getKey()), (String) e.getValue()));
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("version", String.valueOf(version));
                // 1: the local list is replaced by the one sent; 0: the changes are applied to it
                reply.put("updateType", since <= 0 ? 1 : 0);
                reply.put("collectorId", user == null ? 0 : user.get("userId"));
                reply.put("isAll", 1);
                reply.put("changedCollectInfo", rows);
                reply.put("removedCollectInfo", removed);
                return reply;
            }
        });
        server.route("v1/manga/getLatestCollectionManga", new Route() {
            @Override
            public Object handle(Req req) {
                return latestCollection(store, req);
            }
        });
        server.route("v1/user/saveCollect", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> user = store.userFor(req);
                if (user == null) {
                    throw new ApiError(10001, "user.saveCollect.unknownUser", "unknown user");
                }
                Object sent = req.bodyValue("collectInfo");
                if (sent == null && req.param("collectInfo") != null) {
                    sent = Json.parse(req.param("collectInfo"));
                }
                if (sent instanceof List) {
                    for (Object o : (List<?>) sent) {
                        if (!(o instanceof Map)) continue;
                        Map<?, ?> item = (Map<?, ?>) o;
                        Catalogue.Comic comic = Catalogue.comic(toInt(item.get("mangaId")));
                        if (comic == null) continue;
                        String stamp = String.valueOf(item.get("lastUpdateTimestamp"));
                        if (toInt(item.get("updateType")) == 1) {
                            collects(store, user).remove(comic.id);
                            store.table("uncollect:" + user.get("userId")).put(comic.id, stamp);
                        } else {
                            collects(store, user).put(comic.id, stamp);
                            store.table("uncollect:" + user.get("userId")).remove(comic.id);
                        }
                        store.table("collectVersion:" + user.get("userId")).put(comic.id, store.nextId("collectVersion", 1));
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("changedCollectInfo", new ArrayList<Object>());
                return reply;
            }
        });
    }

    private static Object latestCollection(Store store, Req req) {
        Map<String, Object> user = store.userFor(req);
        long seen = toLong(req.param("version", ""));
        List<Object> mangas = new ArrayList<Object>();
        Map<Object, Object> collected = user == null ? new LinkedHashMap<Object, Object>() : collects(store, user);
        for (Map.Entry<Object, Object> e : collected.entrySet()) {
            Catalogue.Comic comic = Catalogue.comic((Integer) e.getKey());
            if (comic.updated > Math.max(seen, toLong(e.getValue()))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("mangaId", comic.id);
                row.put("mangaName", comic.name);
                row.put("mangaCoverimageUrl", Catalogue.coverUrl(req.base, comic));
                row.put("mangaAuthor", comic.author);
                row.put("mangaNewestContent", comic.newest().title);
                row.put("mangaIsNewest", 1);
                row.put("mangaNewsectionId", comic.newest().id);
                row.put("mangaIsOver", comic.over ? 1 : 0);
                mangas.add(row);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("mangaCount", collected.size());
        reply.put("version", String.valueOf(System.currentTimeMillis()));
        reply.put("mangas", mangas);
        return reply;
    }

    /** A time sent as ms or as "yyyy-MM-dd HH:mm:ss"; 0 when it is neither. */
    private static long toLong(Object v) {
        String s = String.valueOf(v).trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
            } catch (java.text.ParseException e2) {
                return 0;
            }
        }
    }

    /** The user's favourites: comic id -> the time it was collected. */
    public static Map<Object, Object> collects(Store store, Map<String, Object> user) {
        return store.table("collect:" + user.get("userId"));
    }

    private static Map<String, Object> collectRow(Req req, Catalogue.Comic comic, String collected) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("mangaId", comic.id);
        row.put("mangaName", comic.name);
        row.put("mangaCoverimageUrl", Catalogue.coverUrl(req.base, comic));
        row.put("mangaNewsectionName", comic.newest().title);
        row.put("mangaNewsectionTitle", "");
        row.put("mangaIsNewest", 0);
        row.put("mangaIsSerialize", comic.over ? 0 : 1);
        row.put("mangaIsOver", comic.over ? 1 : 0);
        row.put("mangaLastUpdatetime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(comic.updated)));
        row.put("mangaSectionType", 0);
        row.put("mangaHideReason", "");
        row.put("sortTimestamp", collected);
        row.put("lastUpdateTimestamp", collected);
        return row;
    }

    private static int toInt(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Object downloadInfo(Store store, Req req) throws ApiError {
        Catalogue.Comic comic = Catalogue.comic(req.intParam("mangaId", -1));
        Catalogue.Chapter chapter = comic == null ? null : comic.chapter(req.intParam("mangaSectionId", -1));
        if (chapter == null) {
            throw new ApiError(20001, "ServerCodeException", "no such chapter");
        }
        int index = comic.chapters.indexOf(chapter);
        List<String> images = new ArrayList<String>();
        for (int page = 1; page <= chapter.pages; page++) {
            String url = Catalogue.pageUrl(req.base, chapter, page);
            images.add(url.substring(url.lastIndexOf('/') + 1));
        }
        List<String> hosts = new ArrayList<String>();
        hosts.add(req.base + "img/page/");
        Map<String, Object> user = store.userFor(req);
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("mangaId", comic.id);
        item.put("mangaName", comic.name);
        item.put("mangaSectionId", chapter.id);
        item.put("mangaSectionName", chapter.title);
        item.put("mangaSectionTitle", "");
        item.put("previousId", index > 0 ? comic.chapters.get(index - 1).id : -1);
        item.put("nextId", index < comic.chapters.size() - 1 ? comic.chapters.get(index + 1).id : -1);
        // the catalogue has no extra episodes: the real neighbours (read with episodes hidden) are the same
        item.put("realPreChapter", item.get("previousId"));
        item.put("realNextChapter", item.get("nextId"));
        item.put("hostKey", req.base);
        item.put("query", "");
        item.put("hostList", hosts);
        item.put("mangaSectionImages", images);
        item.put("readWay", 0);
        item.put("sectionType", 0);
        item.put("authority", chapter.price > 0 ? 10 : 20);
        item.put("hasPayed", chapter.price > 0 ? 2 : 1);
        item.put("payStatus", user != null && user.get("userType") instanceof Number && ((Number) user.get("userType")).intValue() != 0 ? 1 : 0);

        Map<String, Object> mdi = new LinkedHashMap<String, Object>();
        mdi.put("muid", comic.id);
        mdi.put("mdid", String.valueOf(chapter.id));
        mdi.put("muc", chapter.pages);
        mdi.put("mdc", chapter.pages);
        mdi.put("mul", 0);
        mdi.put("mdl", 0);
        mdi.put("mvss", "1");

        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("sectionItem", item);
        reply.put("mdi", mdi);
        return reply;
    }
}
