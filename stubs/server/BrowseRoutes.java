// Part of the stand-in for the app's backend (outside code that can't be had): the paths the browse and search screens call.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Browse and search, all served from the {@link Catalogue}: the "more" lists (update, release,
 * original, finished, paid), home sections' lists, book lists, rankings, categories (subject from
 * the comics' tags, progress from their finished flag) with filters, keyword search, keyword match
 * and hot keys. Lists page by offset: "start" items skipped, at most "limit" given.
 *
 * <p>Category model: type 1 "题材" has one subcategory per tag (ids 1.. in order of first use),
 * type 2 "进度" has 1 (ongoing) and 2 (finished), then lists that are no filter (3 latest updates, 4 new releases,
 * 5 originals). The adult category tabs are the tags too.
 */
public final class BrowseRoutes {

    /** Book lists: id, title, intro, comic ids. */
    private static final Object[][] BOOK_LISTS = {
            {1, "热血冒险", "冒险、武侠与悬疑，一口气读完。", new int[]{1001, 1002, 1004}},
            {2, "轻松治愈", "日常与校园，放松心情。", new int[]{1003, 1005}},
            {3, "悬疑推理", "雾都谜案，步步惊心。", new int[]{1004}},
            {4, "完结精选", "已完结的故事，一次看到结局。", new int[]{1002, 1005}},
    };

    private static final int SORT_HOT = 0;
    private static final int SORT_UPDATE = 1;
    private static final int SORT_NEW = 2;

    private BrowseRoutes() {
    }

    public static void register(final MangaServer server) {
        // subcategories (table "subcategories": category type -> [name, skip type, hidden in search] each): a tag's or a
        // progress's comics (5); the progress group's lists: finished (8), latest updates (4), new releases (6), originals (3)
        List<Object[]> subjects = new ArrayList<Object[]>();
        for (String tag : tags()) subjects.add(new Object[]{tag, 5, 0});
        server.store().table("subcategories").put(1, subjects);
        server.store().table("subcategories").put(2, Arrays.asList(new Object[]{"连载中", 5, 0}, new Object[]{"已完结", 8, 0},
                new Object[]{"最近更新", 4, 1}, new Object[]{"新番收录", 6, 1}, new Object[]{"原创作品", 3, 1}));
        // "more" lists of the home and classify screens
        server.route("v1/manga/getUpdate", moreList(SORT_UPDATE, false, false));
        server.route("v1/adult/manga/getUpdate", moreList(SORT_UPDATE, false, false));
        server.route("v1/manga/getRelease", moreList(SORT_NEW, false, false));
        server.route("v1/manga/getOriginal", moreList(SORT_HOT, false, false));
        server.route("v1/manga/getOver", moreList(SORT_HOT, true, false));
        server.route("v1/manga/getPay", moreList(SORT_HOT, false, true));

        // a home section's full list (section ids of the home feed: type * 10 + 1 hot, 2 updated, 3 finished)
        server.route("v2/manga/getSectionMangaList", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                int sectionId = req.intParam("sectionId", 0);
                int kind = sectionId % 10;
                if (sectionId < 0 || kind < 1 || kind > 3 || sectionId / 10 > tags().size()) throw new ApiError(20001, "manga.section.notFound", "no such section");
                List<Catalogue.Comic> comics = ofTag(sorted(kind == 2 ? SORT_UPDATE : SORT_HOT), sectionId / 10);
                return sectionList(req, kind == 3 ? finished(comics) : comics);
            }
        });
        server.route("v1/manga/getVipManga", new Route() {
            @Override
            public Object handle(Req req) {
                return sectionList(req, paid(sorted(SORT_HOT)));
            }
        });

        // a set's book lists: the ids the store keeps for its sectionId (table "bookSets": set id -> list of book list ids;
        // a test's own call, none by default); every list when no set is named
        server.route("v2/manga/getBookList", new Route() {
            @Override
            public Object handle(Req req) {
                Object ids = server.store().table("bookSets").get(req.intParam("sectionId", 0));
                List<Object> books = new ArrayList<Object>();
                for (Object[] list : BOOK_LISTS) {
                    if (req.param("sectionId") != null && !(ids instanceof List && ((List<?>) ids).contains(list[0]))) continue;
                    Map<String, Object> b = new LinkedHashMap<String, Object>();
                    b.put("id", list[0]);
                    b.put("title", list[1]);
                    b.put("content", list[2]);
                    b.put("imageUrl", Catalogue.bannerUrl(req.base, Catalogue.comic(((int[]) list[3])[0])));
                    books.add(b);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("books", page(req, books));
                return reply;
            }
        });
        server.route("v2/manga/getBookListDetail", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Object[] list = null;
                for (Object[] l : BOOK_LISTS) if ((Integer) l[0] == req.intParam("booklistId", 0)) list = l;
                if (list == null) throw new ApiError(20001, "manga.booklist.notFound", "no such book list");
                List<Object> mangas = new ArrayList<Object>();
                for (int id : (int[]) list[3]) mangas.add(mangaItem(req, Catalogue.comic(id)));
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("title", list[1]);
                reply.put("content", list[2]);
                reply.put("imageUrl", Catalogue.bannerUrl(req.base, Catalogue.comic(((int[]) list[3])[0])));
                reply.put("limit", req.intParam("limit", 10));
                reply.put("mangas", page(req, mangas));
                return reply;
            }
        });

        server.route("v1/adult/manga/getRank", new Route() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req req) {
                Map<String, Object> reply = (Map<String, Object>) rank(req);
                // the ranking's in-list ads: AdsRoutes' strategy kept for viewName "rank"
                if (server.store().table("adsStrategy").get("rank") != null) reply.put("topAd", server.store().table("adsStrategy").get("rank"));
                return reply;
            }
        });

        server.route("v1/manga/getCategory", new Route() {
            @Override
            public Object handle(Req req) {
                return categories(server.store(), req);
            }
        });
        server.route("v1/manga/getSubcategory", new Route() {
            @Override
            public Object handle(Req req) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("version", "1");
                reply.put("mangaSubcategory", subcategories(server.store(), req, req.intParam("mangaCategoryType", 0)));
                return reply;
            }
        });
        // the comics matching a filter: a JSON array of {"type", "subcategory": [ids]}
        server.route("v1/manga/search", new Route() {
            @Override
            public Object handle(Req req) {
                List<Catalogue.Comic> comics = new ArrayList<Catalogue.Comic>();
                Object filter = Json.parse(req.param("category", "[]"));
                for (Catalogue.Comic c : sorted(req.intParam("sort", SORT_HOT))) {
                    if (matches(c, filter)) comics.add(c);
                }
                return moreReply(req, comics);
            }
        });

        // the adult classify tab: one tab per tag, the first tab's comics with it
        server.route("v1/adult/manga/getCategory", new Route() {
            @Override
            public Object handle(Req req) {
                List<Object> categorys = new ArrayList<Object>();
                List<String> tags = tags();
                for (int i = 0; i < tags.size(); i++) {
                    Map<String, Object> c = new LinkedHashMap<String, Object>();
                    c.put("categoryId", i + 1);
                    c.put("categoryName", tags.get(i));
                    categorys.add(c);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("categorys", categorys);
                reply.put("mangas", categoryMangas(req, 1, req.intParam("sort", SORT_HOT)));
                return reply;
            }
        });
        server.route("v1/adult/manga/getCategoryMangas", new Route() {
            @Override
            public Object handle(Req req) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("limit", req.intParam("limit", 10));
                reply.put("mangas", categoryMangas(req, req.intParam("categoryId", 0), req.intParam("sort", SORT_HOT)));
                return reply;
            }
        });

        server.route("v1/search/getSearchManga", new Route() {
            @Override
            public Object handle(Req req) {
                return search(req);
            }
        });
        server.route("v1/search/getKeywordMatch", new Route() {
            @Override
            public Object handle(Req req) {
                return keywordMatch(req);
            }
        });
        server.route("v1/search/getHotKey", new Route() {
            @Override
            public Object handle(Req req) {
                List<Object> keys = new ArrayList<Object>();
                for (Catalogue.Comic c : sorted(SORT_HOT)) keys.add(c.name);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("version", "1");
                reply.put("hotKeys", keys.subList(0, Math.min(5, keys.size())));
                return reply;
            }
        });
    }

    // ---- lists ----

    private static Route moreList(final int sort, final boolean onlyFinished, final boolean onlyPaid) {
        return new Route() {
            @Override
            public Object handle(Req req) {
                List<Catalogue.Comic> comics = sorted(sort);
                if (onlyFinished) comics = finished(comics);
                if (onlyPaid) comics = paid(comics);
                return moreReply(req, comics);
            }
        };
    }

    private static Object moreReply(Req req, List<Catalogue.Comic> comics) {
        List<Object> mangas = new ArrayList<Object>();
        for (Catalogue.Comic c : comics) mangas.add(mangaItem(req, c));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("limit", req.intParam("limit", 10));
        reply.put("mangas", page(req, mangas));
        return reply;
    }

    private static Object sectionList(Req req, List<Catalogue.Comic> comics) {
        List<Object> mangas = new ArrayList<Object>();
        for (Catalogue.Comic c : comics) mangas.add(mangaItem(req, c));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("headImage", comics.isEmpty() ? "" : Catalogue.bannerUrl(req.base, comics.get(0)));
        reply.put("limit", req.intParam("limit", 10));
        reply.put("mangas", page(req, mangas));
        return reply;
    }

    private static List<Object> categoryMangas(Req req, int categoryId, int sort) {
        List<String> tags = tags();
        String tag = categoryId >= 1 && categoryId <= tags.size() ? tags.get(categoryId - 1) : null;
        List<Object> mangas = new ArrayList<Object>();
        for (Catalogue.Comic c : sorted(sort)) {
            if (tag != null && tagsOf(c).contains(tag)) {
                Map<String, Object> m = mangaItem(req, c);
                m.put("mangaHots", c.hot);
                m.put("sectionIsNewest", 0);
                m.put("viewType", 0);
                mangas.add(m);
            }
        }
        return page(req, mangas);
    }

    /** The fields the app's list beans read for one comic. */
    private static Map<String, Object> mangaItem(Req req, Catalogue.Comic c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("mangaId", c.id);
        m.put("mangaName", c.name);
        m.put("mangaAuthor", c.author);
        m.put("mangaCoverimageUrl", Catalogue.coverUrl(req.base, c));
        m.put("mangaContent", c.intro);
        m.put("mangaIntro", c.intro);
        m.put("mangaTags", c.tags);
        m.put("mangaHot", c.hot);
        m.put("mangaScore", c.score);
        m.put("mangaIsOver", c.over ? 1 : 0);
        m.put("mangaIsNewest", 0);
        m.put("mangaNewsectionId", c.newest().id);
        m.put("mangaNewestContent", c.newest().title);
        m.put("mangaNewestTime", date(c.updated));
        m.put("mangaCreateTime", date(c.updated - c.chapters.size() * 7L * 24 * 60 * 60 * 1000));
        m.put("mangaLogoType", 0);
        return m;
    }

    private static List<Object> page(Req req, List<Object> all) {
        int start = Math.max(0, req.intParam("start", 0));
        int limit = req.intParam("limit", 10);
        if (limit <= 0) limit = 10;
        if (start >= all.size()) return new ArrayList<Object>();
        return new ArrayList<Object>(all.subList(start, Math.min(all.size(), start + limit)));
    }

    // ---- rank ----

    private static final Object[][] RANKS = {{"人气榜", 1}, {"更新榜", 2}, {"评分榜", 3}};

    /** The three rankings of all comics (category 0), then a hot ranking per tag (category: the tag's id). */
    private static Object rank(Req req) {
        int rankType = req.intParam("rankType", 0);
        if (rankType < 1 || rankType > RANKS.length) rankType = 1;
        List<Object> items = new ArrayList<Object>();
        for (Object[] r : RANKS) items.add(rankItem((String) r[0], (Integer) r[1], 0));
        for (int i = 0; i < tags().size(); i++) items.add(rankItem(tags().get(i) + "榜", 1, i + 1));
        List<Catalogue.Comic> comics = ofTag(Catalogue.comics(), req.intParam("rankCategoryId", 0));
        final int type = rankType;
        Collections.sort(comics, new Comparator<Catalogue.Comic>() {
            @Override
            public int compare(Catalogue.Comic a, Catalogue.Comic b) {
                if (type == 2) return Long.compare(b.updated, a.updated);
                if (type == 3) return Double.compare(b.score, a.score);
                return b.hot - a.hot;
            }
        });
        List<Object> mangas = new ArrayList<Object>();
        for (Catalogue.Comic c : comics) {
            Map<String, Object> m = mangaItem(req, c);
            m.put("mangaChange", 0);
            mangas.add(m);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("rankItems", items);
        reply.put("limit", req.intParam("limit", 10));
        reply.put("mangas", page(req, mangas));
        return reply;
    }

    private static Map<String, Object> rankItem(String name, int type, int categoryId) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("rankName", name);
        item.put("rankType", type);
        item.put("rankCategoryId", categoryId);
        return item;
    }

    // ---- categories ----

    private static Object categories(Store store, Req req) {
        List<Object> list = new ArrayList<Object>();
        list.add(category(store, req, "题材", 1));
        list.add(category(store, req, "进度", 2));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("version", "1");
        reply.put("mangaCategory", list);
        return reply;
    }

    private static Map<String, Object> category(Store store, Req req, String name, int type) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("categoryName", name);
        c.put("categoryType", type);
        c.put("categoryIsMultiple", 1);
        c.put("mangaSubcategory", subcategories(store, req, type));
        return c;
    }

    /** A category's subcategories as the store keeps them (ids 1.. in their order). */
    private static List<Object> subcategories(Store store, Req req, int type) {
        Object kept = store.table("subcategories").get(type);
        List<?> names = kept instanceof List ? (List<?>) kept : Collections.emptyList();
        List<Object> subs = new ArrayList<Object>();
        for (int i = 0; i < names.size(); i++) {
            Object[] sub = (Object[]) names.get(i);
            Map<String, Object> param = new LinkedHashMap<String, Object>();
            param.put("category", type);
            param.put("subcategory", i + 1);
            Map<String, Object> s = new LinkedHashMap<String, Object>();
            s.put("subcategoryName", sub[0]);
            s.put("subcategoryId", i + 1);
            s.put("subcategoryImgUrl", req.base + "img/category/" + type + "_" + (i + 1) + ".png");
            s.put("isHideInSearch", sub[2]);
            s.put("categoryType", type);
            s.put("skipType", sub[1]);
            s.put("skipParam", param);
            subs.add(s);
        }
        return subs;
    }

    /** Whether a comic passes every category of the filter (any of a category's subcategories). */
    private static boolean matches(Catalogue.Comic c, Object filter) {
        if (!(filter instanceof List)) return true;
        for (Object f : (List<?>) filter) {
            if (!(f instanceof Map)) continue;
            Object type = ((Map<?, ?>) f).get("type");
            Object subs = ((Map<?, ?>) f).get("subcategory");
            if (!(type instanceof Number) || !(subs instanceof List) || ((List<?>) subs).isEmpty()) continue;
            boolean any = false;
            for (Object s : (List<?>) subs) {
                if (!(s instanceof Number)) continue;
                int id = ((Number) s).intValue();
                int t = ((Number) type).intValue();
                if (t == 1 && id >= 1 && id <= tags().size() && tagsOf(c).contains(tags().get(id - 1))) any = true;
                if (t == 2 && ((id == 1 && !c.over) || (id == 2 && c.over))) any = true;
            }
            if (!any) return false;
        }
        return true;
    }

    private static List<String> tags() {
        List<String> tags = new ArrayList<String>();
        for (Catalogue.Comic c : Catalogue.comics()) {
            for (String t : tagsOf(c)) if (!tags.contains(t)) tags.add(t);
        }
        return tags;
    }

    private static List<String> tagsOf(Catalogue.Comic c) {
        return Arrays.asList(c.tags.split(","));
    }

    /** The comics with the tag of this id (1..), in their order; id 0: all of them. */
    static List<Catalogue.Comic> ofTag(List<Catalogue.Comic> comics, int tagId) {
        List<Catalogue.Comic> out = new ArrayList<Catalogue.Comic>();
        for (Catalogue.Comic c : comics) {
            if (tagId == 0 || (tagId >= 1 && tagId <= tags().size() && tagsOf(c).contains(tags().get(tagId - 1)))) out.add(c);
        }
        return out;
    }

    // ---- search ----

    /** Comics whose name, author or tags hold the keywords (case ignored), hottest first. */
    private static Object search(Req req) {
        String key = req.param("keywords", "").trim().toLowerCase(Locale.ROOT);
        List<Object> result = new ArrayList<Object>();
        for (Catalogue.Comic c : sorted(SORT_HOT)) {
            if (key.isEmpty()) break;
            if (c.name.toLowerCase(Locale.ROOT).contains(key) || c.author.toLowerCase(Locale.ROOT).contains(key) || c.tags.toLowerCase(Locale.ROOT).contains(key)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("mangaId", c.id);
                m.put("mangaName", c.name);
                m.put("mangaAuthor", c.author);
                m.put("mangaCoverImageUrl", Catalogue.coverUrl(req.base, c));
                m.put("mangaContent", c.intro);
                m.put("mangaTheme", c.tags);
                m.put("mangaHot", c.hot);
                m.put("mangaIsOver", c.over ? 1 : 0);
                result.add(m);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("total", result.size());
        reply.put("result", page(req, result));
        return reply;
    }

    /** Comics whose name holds the typed text, the match marked in the name's HTML. */
    private static Object keywordMatch(Req req) {
        String key = req.param("keywords", "").trim();
        List<Object> items = new ArrayList<Object>();
        for (Catalogue.Comic c : sorted(SORT_HOT)) {
            int at = key.isEmpty() ? -1 : c.name.toLowerCase(Locale.ROOT).indexOf(key.toLowerCase(Locale.ROOT));
            if (at < 0) continue;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("mangaId", c.id);
            m.put("mangaName", c.name);
            m.put("mangaAuthor", c.author);
            m.put("mangaSectionType", 0);
            m.put("mangaIsOver", c.over ? 1 : 0);
            m.put("mangaNameHtml", c.name.substring(0, at) + "<font color=\"#ff7830\">" + c.name.substring(at, at + key.length()) + "</font>" + c.name.substring(at + key.length()));
            items.add(m);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("items", items);
        return reply;
    }

    // ---- helpers ----

    private static List<Catalogue.Comic> sorted(final int sort) {
        List<Catalogue.Comic> comics = new ArrayList<Catalogue.Comic>(Catalogue.comics());
        Collections.sort(comics, new Comparator<Catalogue.Comic>() {
            @Override
            public int compare(Catalogue.Comic a, Catalogue.Comic b) {
                if (sort == SORT_UPDATE) return Long.compare(b.updated, a.updated);
                if (sort == SORT_NEW) return b.id - a.id;
                return b.hot - a.hot;
            }
        });
        return comics;
    }

    private static List<Catalogue.Comic> finished(List<Catalogue.Comic> comics) {
        List<Catalogue.Comic> out = new ArrayList<Catalogue.Comic>();
        for (Catalogue.Comic c : comics) if (c.over) out.add(c);
        return out;
    }

    private static List<Catalogue.Comic> paid(List<Catalogue.Comic> comics) {
        List<Catalogue.Comic> out = new ArrayList<Catalogue.Comic>();
        for (Catalogue.Comic c : comics) {
            for (Catalogue.Chapter ch : c.chapters) {
                if (ch.price > 0) {
                    out.add(c);
                    break;
                }
            }
        }
        return out;
    }

    private static String date(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date(millis));
    }
}
