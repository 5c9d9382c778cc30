// Part of the stand-in for the app's backend (outside code that can't be had): the paths the app's start calls.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Start: anonymous user and its token, device registration, base URLs, global config, start-page
 * ads, the home feed and the message poll of the app's HttpService. The server clock goes out in
 * the headers of every reply (see {@link MangaServer}).
 */
public final class StartRoutes {

    /** The home menus by default: title, action (the app's Navigator.openByAction), page for the web actions. */
    private static final Object[][] MENUS = {{"活动", 1, "web/activity.html"}, {"官网", 2, "web/site.html"}, {"原创", 3, ""},
            {"火热更新", 4, ""}, {"刷新", 5, ""}, {"新作", 6, ""}, {"排行", 7, ""}, {"经典完结", 8, ""}, {"付费漫画", 9, ""}, {"书单", 10, ""},
            {"游戏", 11, "web/game.html"}};

    private StartRoutes() {
    }

    public static void register(final MangaServer server) {
        final Store store = server.store();
        // the home menus (table "homeMenus": position -> menu)
        for (int i = 0; i < MENUS.length; i++) {
            Map<String, Object> menu = new LinkedHashMap<String, Object>();
            menu.put("title", MENUS[i][0]);
            menu.put("icon", "");
            menu.put("skipType", MENUS[i][1]);
            menu.put("browserUrl", MENUS[i][2]);
            menu.put("routeUrl", "");
            menu.put("routeParams", "");
            store.table("homeMenus").put(i + 1, menu);
        }

        Route anonyUser = new Route() {
            @Override
            public Object handle(Req req) {
                return anonyUser(store, req);
            }
        };
        server.route("v1/user/createAnonyUser2", anonyUser);
        server.route("v1/user/createAnonyUser", anonyUser);

        // device registration: a fresh token for the user the request comes from
        server.route("v1/public/rgt", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> user = store.userFor(req);
                if (user == null) throw new ApiError(10001, "user.rgt.unknownUser", "unknown user");
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("code", 0);
                reply.put("tokenResult", tokenResult(store.issueToken((Integer) user.get("userId"))));
                return reply;
            }
        });

        // every base URL points back at this server, as the app reached it
        server.route("v1/adult/public/getBaseurl", new Route() {
            @Override
            public Object handle(Req req) {
                Map<String, Object> urls = new LinkedHashMap<String, Object>();
                for (String key : new String[]{"baseurl", "mangaBaseurl", "clubBaseurl", "adsBaseurl", "logBaseurl", "subAccountBaseurl", "payBaseurl"}) {
                    urls.put(key, req.base);
                }
                return urls;
            }
        });

        server.route("v1/public/getGlobalConfig", new Route() {
            @Override
            public Object handle(Req req) {
                return globalConfig(store, req);
            }
        });

        server.route("v1/public/getStartPageAds3", new Route() {
            @Override
            public Object handle(Req req) {
                return startPageAds(store);
            }
        });

        server.route("v1/adult/public/getHome", new Route() {
            @Override
            public Object handle(Req req) {
                return home(store, req);
            }
        });

        server.route("v1/user/getMessage", new Route() {
            @Override
            public Object handle(Req req) {
                return messages(store, req);
            }
        });
    }

    /**
     * The anonymous user made for the device keys sent ({"keys":[{"key","keyType"}]}); the same
     * keys give the same user back. Without keys a new user is made.
     */
    private static Object anonyUser(Store store, Req req) {
        List<String> keys = new ArrayList<String>();
        Object sent = req.bodyValue("keys");
        if (sent instanceof List) {
            for (Object k : (List<?>) sent) {
                if (k instanceof Map && ((Map<?, ?>) k).get("key") != null) {
                    keys.add(((Map<?, ?>) k).get("keyType") + ":" + ((Map<?, ?>) k).get("key"));
                }
            }
        }
        Map<String, Object> user = null;
        synchronized (store) {
            for (String k : keys) {
                Integer id = store.userForDeviceKey(k);
                if (id != null) {
                    user = store.user(id);
                    break;
                }
            }
            if (user == null) {
                user = store.newUser(0, null);
                user.put("userName", "游客" + user.get("userId"));
            }
            for (String k : keys) store.bindDeviceKey(k, (Integer) user.get("userId"));
        }
        String token = (String) user.get("token");
        if (token == null) token = store.issueToken((Integer) user.get("userId"));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("userId", user.get("userId"));
        reply.put("userName", user.get("userName"));
        reply.put("nickname", user.get("nickname"));
        reply.put("tokenResult", tokenResult(token));
        return reply;
    }

    private static Map<String, Object> tokenResult(String token) {
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("scheme", "Bearer");
        t.put("parameter", token);
        return t;
    }

    /** Defaults, overlaid by the entries of config "globalConfig" (a map of the same sections). */
    private static Object globalConfig(Store store, Req req) {
        Map<String, Object> game = new LinkedHashMap<String, Object>();
        game.put("enableMyGrowthRecord", 0);
        game.put("gameCenterUrl", req.base + "h5/gameCenter");
        game.put("enableHomeGameEntry", 0);
        game.put("enableMyGameCenter", 0);
        Map<String, Object> ad = new LinkedHashMap<String, Object>();
        ad.put("isTimelyLoadStartAd", 0);
        ad.put("isEnableBusinessAd", 0);
        Map<String, Object> log = new LinkedHashMap<String, Object>();
        log.put("enableLog", 0);
        Map<String, Object> opinion = new LinkedHashMap<String, Object>();
        opinion.put("h5PageUrl", req.base + "h5/opinion");
        opinion.put("isH5PageReady", 0);
        Map<String, Object> pay = new LinkedHashMap<String, Object>();
        pay.put("enableAutoPayPrompt", 1);
        pay.put("googlePluginFromStore", 1);
        Map<String, Object> config = new LinkedHashMap<String, Object>();
        config.put("gameConfig", game);
        config.put("adConfig", ad);
        config.put("logConfig", log);
        config.put("opinionConfig", opinion);
        config.put("mangaPayConfig", pay);
        config.put("barrageConfig", new LinkedHashMap<String, Object>());
        Object set = store.config().get("globalConfig");
        if (set instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) set).entrySet()) config.put(String.valueOf(e.getKey()), e.getValue());
        }
        return config;
    }

    /** The start-page ads the server keeps (table "startPageAds", none unless added); the version changes with them. */
    private static Object startPageAds(Store store) {
        List<Object> ads = new ArrayList<Object>(store.table("startPageAds").values());
        String version = Integer.toHexString(Json.write(ads).hashCode());
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("saveDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        reply.put("version", version);
        reply.put("refreshVersion", version);
        reply.put("isWithWeight", 0);
        reply.put("isBusinessAdError", 0);
        reply.put("ads", ads);
        return reply;
    }

    /**
     * The home feed from the catalogue: banners of the hottest comics, then hot, updated and finished sections. The
     * "type" sent picks the comics: 0 all, n those of the n-th tag (the adult category ids of {@link BrowseRoutes});
     * section ids are type * 10 + 1 (hot), 2 (updated), 3 (finished). The menus are the store's, their pages under this server.
     */
    @SuppressWarnings("unchecked")
    private static Object home(Store store, Req req) {
        int type = req.intParam("type", 0);
        List<Catalogue.Comic> byHot = BrowseRoutes.ofTag(Catalogue.comics(), type);
        Collections.sort(byHot, new Comparator<Catalogue.Comic>() {
            @Override
            public int compare(Catalogue.Comic a, Catalogue.Comic b) {
                return b.hot - a.hot;
            }
        });
        List<Catalogue.Comic> byUpdate = new ArrayList<Catalogue.Comic>(byHot);
        Collections.sort(byUpdate, new Comparator<Catalogue.Comic>() {
            @Override
            public int compare(Catalogue.Comic a, Catalogue.Comic b) {
                return Long.compare(b.updated, a.updated);
            }
        });
        List<Catalogue.Comic> over = new ArrayList<Catalogue.Comic>();
        for (Catalogue.Comic c : byHot) if (c.over) over.add(c);

        List<Object> banners = new ArrayList<Object>();
        for (Catalogue.Comic c : byHot.subList(0, Math.min(3, byHot.size()))) {
            Map<String, Object> b = new LinkedHashMap<String, Object>();
            b.put("id", c.id);
            b.put("title", c.name);
            b.put("imgUrl", Catalogue.bannerUrl(req.base, c));
            b.put("showDurationMillisecond", 3000);
            banners.add(b);
        }
        List<Object> sections = new ArrayList<Object>();
        sections.add(section(req, type * 10 + 1, "热门推荐", 0, byHot.subList(0, Math.min(3, byHot.size()))));
        sections.add(section(req, type * 10 + 2, "最近更新", 1, byUpdate.subList(0, Math.min(4, byUpdate.size()))));
        sections.add(section(req, type * 10 + 3, "完结佳作", 3, over));
        List<Object> menus = new ArrayList<Object>();
        for (Object kept : new TreeMap<Object, Object>(store.table("homeMenus")).values()) {
            Map<String, Object> menu = new LinkedHashMap<String, Object>((Map<String, Object>) kept);
            String url = String.valueOf(menu.get("browserUrl"));
            if (!url.isEmpty() && !url.startsWith("http")) menu.put("browserUrl", req.base + url);
            menus.add(menu);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("layoutType", 0);
        reply.put("banners", banners);
        reply.put("menus", menus);
        reply.put("notices", new ArrayList<Object>());
        reply.put("sections", sections);
        return reply;
    }

    private static Map<String, Object> section(Req req, int id, String title, int showType, List<Catalogue.Comic> comics) {
        List<Object> items = new ArrayList<Object>();
        for (Catalogue.Comic c : comics) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("mangaId", c.id);
            item.put("mangaName", c.name);
            item.put("mangaCoverimageUrl", Catalogue.coverUrl(req.base, c));
            item.put("mangaPicimageUrl", Catalogue.bannerUrl(req.base, c));
            item.put("mangaIsOver", c.over ? 1 : 0);
            item.put("mangaAuthor", c.author);
            item.put("mangaNewestContent", (c.over ? "已完结 " : "更新至") + c.newest().title);
            // the label: 1 "early access" when the newest chapter costs coins, none when it is free
            item.put("mangaLogoType", c.newest().price > 0 ? 1 : 0);
            item.put("mangaTags", c.tags);
            item.put("mangaContent", c.intro);
            items.add(item);
        }
        Map<String, Object> manga = new LinkedHashMap<String, Object>();
        manga.put("title", title);
        manga.put("icon", "");
        manga.put("showMore", 1);
        manga.put("moreTitle", "");
        manga.put("showType", showType);
        manga.put("mangaType", 0);
        manga.put("items", items);
        Map<String, Object> section = new LinkedHashMap<String, Object>();
        section.put("id", id);
        section.put("type", 1);
        section.put("mangaSection", manga);
        return section;
    }

    /**
     * Messages kept for the requesting user (table "messages": userId -> list of message maps
     * with an increasing "mid"), those after the "version" sent; the reply's version is the last mid.
     */
    private static Object messages(Store store, Req req) {
        Map<String, Object> user = store.userFor(req);
        long after = 0;
        try {
            after = Long.parseLong(req.param("version", "0"));
        } catch (NumberFormatException ignored) {
        }
        List<Object> out = new ArrayList<Object>();
        long last = after;
        Object kept = user == null ? null : store.table("messages").get(user.get("userId"));
        if (kept instanceof List) {
            for (Object m : (List<?>) kept) {
                Object mid = m instanceof Map ? ((Map<?, ?>) m).get("mid") : null;
                if (mid instanceof Number && ((Number) mid).longValue() > after) {
                    out.add(m);
                    last = Math.max(last, ((Number) mid).longValue());
                }
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("version", String.valueOf(last));
        reply.put("messages", out);
        return reply;
    }
}
