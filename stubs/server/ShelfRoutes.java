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
 * placeholders.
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
