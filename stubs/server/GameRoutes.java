// Part of the stand-in for the app's backend (outside code that can't be had): the game centre's paths.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Games: the game centre's lists, the game circles (the community's), a game's page (with the users who have opened it), gift packets
 * and their codes (each gift has a fixed number of codes; a user gets at most one code of a gift,
 * kept in the user's packets) and each game's apk file (game/apk/ID.apk, a few hundred KB so a
 * download shows progress).
 */
public final class GameRoutes {

    private GameRoutes() {
    }

    /** id, name, package, intro, tags, label. */
    private static final String[][] GAMES = {
            {"g1", "星河远征", "com.example.game.starfleet", "驾驶舰队探索星河的策略游戏。", "策略,科幻", "热门"},
            {"g2", "江湖剑影", "com.example.game.swords", "行走江湖、拜师学艺的武侠角色扮演。", "武侠,RPG", "新游"},
            {"g3", "猫咪物语", "com.example.game.catcafe", "经营一家猫咪咖啡馆的休闲游戏。", "休闲,模拟", "热门"}};
    /** Codes each gift starts with. */
    private static final int GIFT_CODES = 5;
    private static final int APK_SIZE = 300 * 1024;

    public static void register(final MangaServer server) {
        final Store store = server.store();

        server.route("game/getGameCenter", new Route() {
            @Override
            public Object handle(Req req) {
                List<Object> themes = new ArrayList<Object>();
                themes.add(theme(0, 0, "主打游戏", "gameItems", Arrays.<Object>asList(gameItem(req, GAMES[0]))));
                List<Object> gifts = new ArrayList<Object>();
                for (String[] g : GAMES) gifts.add(hotGift(req, g, 1));
                themes.add(theme(1, 1, "热门礼包", "hotGiftItems", gifts));
                themes.add(theme(2, 1, "热门圈子", "hotClubItems", hotClubs(store, req, 0, 3)));
                List<Object> games = new ArrayList<Object>();
                for (String[] g : GAMES) games.add(gameItem(req, g));
                // the name the app's adapter opens the featured games for
                themes.add(theme(3, 1, "Featured", "gameItems", games));
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("banners", new ArrayList<Object>());
                reply.put("themes", themes);
                return reply;
            }
        });
        // the game circles: those the user (userId) has joined, then all by members, paged by start and limit
        server.route("game/GetClubInfo", new Route() {
            @Override
            public Object handle(Req req) {
                int userId = req.intParam("userId", -1);
                List<Object> joined = new ArrayList<Object>();
                if (req.intParam("start", 0) <= 0) {
                    for (Object c : store.table("clubs").values()) {
                        if (((Map<?, ?>) ((Map<?, ?>) c).get("members")).containsKey(userId)) joined.add(hotClub(store, req, (Map<?, ?>) c));
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("joinedClub", joined);
                reply.put("hotClub", hotClubs(store, req, req.intParam("start", 0), req.intParam("limit", 0)));
                return reply;
            }
        });
        server.route("game/getGameHome", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return gameHome(store, req, game(req.param("gameId")));
            }
        });
        server.route("game/GetGiftsGame", new Route() {
            @Override
            public Object handle(Req req) {
                List<Object> games = new ArrayList<Object>();
                if (req.intParam("start", 0) <= 0) {
                    for (String[] g : GAMES) games.add(gameItem(req, g));
                }
                return one("result", games);
            }
        });
        server.route("game/getGiftCenter", new Route() {
            @Override
            public Object handle(Req req) {
                List<Object> hot = new ArrayList<Object>();
                List<Object> recommended = new ArrayList<Object>();
                if (req.intParam("start", 0) <= 0) {
                    for (String[] g : GAMES) {
                        hot.add(hotGift(req, g, 1));
                        recommended.add(recommendedGame(store, req, g));
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("hotGiftItems", hot);
                reply.put("recommendedGiftItems", recommended);
                return reply;
            }
        });
        server.route("game/getGiftDetails", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                String giftId = req.param("giftId", "");
                String[] g = game(giftId.replaceAll("_\\d+$", ""));
                int n = giftNumber(giftId);
                Map<String, Object> reply = gameFields(req, g);
                reply.put("giftId", giftId);
                reply.put("giftName", giftName(g, n));
                reply.put("giftSurplus", String.valueOf(surplus(store, giftId)));
                reply.put("giftContent", giftContent(n));
                reply.put("giftInstructions", "在游戏内设置-兑换码中输入即可领取。");
                List<Object> others = new ArrayList<Object>();
                for (String[] o : GAMES) others.add(hotGift(req, o, 1));
                reply.put("hotGiftItems", others);
                reply.put("giftStartDate", "2026-01-01");
                reply.put("giftExpiryDate", "2027-12-31");
                return reply;
            }
        });
        server.route("game/GetGiftKey", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return claim(store, req);
            }
        });
        server.route("game/GetGiftRecord", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                List<Object> rows = new ArrayList<Object>();
                if (req.intParam("start", 0) <= 0) {
                    List<Map<String, Object>> mine = records(store, userId(store, req));
                    synchronized (mine) {
                        rows.addAll(mine);
                    }
                }
                reply.put("giftRecord", rows);
                reply.put("recommendedGame", recommendedGame(store, req, GAMES[0]));
                return reply;
            }
        });
        server.route("recommend/myGame", new Route() {
            @Override
            public Object handle(Req req) {
                List<Object> list = new ArrayList<Object>();
                for (String[] g : GAMES) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("id", g[0]);
                    m.put("name", g[1]);
                    m.put("icon", icon(req, g));
                    m.put("tags", Arrays.asList(g[4].split(",")));
                    m.put("popularity", joinNum(g));
                    m.put("type", 1);
                    m.put("url", "");
                    list.add(m);
                }
                return list;
            }
        });
        server.route("recommend/myGame/gameInfos", new Route() {
            @Override
            public Object handle(Req req) {
                List<Object> list = new ArrayList<Object>();
                Object ids = req.bodyValue("gameIds");
                for (String[] g : GAMES) {
                    if (ids instanceof List && !((List<?>) ids).contains(g[0])) continue;
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("id", g[0]);
                    m.put("name", g[1]);
                    m.put("icon", icon(req, g));
                    list.add(m);
                }
                return list;
            }
        });
        server.route("v1/public/getRecommendedGame", new Route() {
            @Override
            public Object handle(Req req) {
                return one("gameUrl", req.base + "web/game.html");
            }
        });
        // banners: first the banner ads the store holds for the type (table "bannerAds": type -> list of banners with
        // their "ads", e.g. an ad place of the ad server); then for type 2 (the game centre's head) the games, each
        // opening its page (banner type 5), for other types the hottest comics, each opening its detail (banner type 1)
        server.route("v1/public/getBanner", new Route() {
            @Override
            public Object handle(Req req) {
                List<Object> banners = new ArrayList<Object>();
                Object ads = store.table("bannerAds").get(req.intParam("type", 0));
                if (ads instanceof List) banners.addAll((List<?>) ads);
                if (req.intParam("type", 0) == 2) {
                    for (String[] g : GAMES) banners.add(banner(5, g[0], g[1], req.base + "img/banner/" + g[0] + ".png"));
                } else {
                    List<Catalogue.Comic> byHot = new ArrayList<Catalogue.Comic>(Catalogue.comics());
                    byHot.sort((a, b) -> b.hot - a.hot);
                    for (Catalogue.Comic c : byHot.subList(0, Math.min(3, byHot.size()))) {
                        banners.add(banner(1, String.valueOf(c.id), c.name, Catalogue.bannerUrl(req.base, c)));
                    }
                }
                return one("banners", banners);
            }
        });
        server.route("game/apk/*", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                String name = req.path.substring("game/apk/".length());
                game(name.replaceAll("\\.apk$", ""));
                byte[] apk = new byte[APK_SIZE];
                byte[] head = {'P', 'K', 3, 4};
                System.arraycopy(head, 0, apk, 0, head.length);
                for (int i = head.length; i < apk.length; i++) apk[i] = (byte) (i * 31 + name.hashCode());
                return new Route.Raw(200, "application/vnd.android.package-archive", apk, 200);
            }
        });
    }

    private static String[] game(String id) throws ApiError {
        for (String[] g : GAMES) if (g[0].equals(id)) return g;
        throw new ApiError(30001, "game.notFound", "no such game");
    }

    private static int joinNum(String[] g) {
        return 1000 + 137 * (g[0].hashCode() & 0xff);
    }

    private static String icon(Req req, String[] g) {
        return req.base + "img/game/" + g[0] + ".png";
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> banner(int type, String id, String title, String imgUrl) {
        Map<String, Object> b = new LinkedHashMap<String, Object>();
        b.put("type", type);
        b.put("id", id);
        b.put("title", title);
        b.put("imgUrl", imgUrl);
        b.put("showDurationMillisecond", 3000);
        return b;
    }

    /** The store's circles (CommunityRoutes' table "clubs"), most members first (then by id), from start (limit 0: all). */
    private static List<Object> hotClubs(Store store, Req req, int start, int limit) {
        List<Map<?, ?>> clubs = new ArrayList<Map<?, ?>>();
        for (Object c : store.table("clubs").values()) clubs.add((Map<?, ?>) c);
        clubs.sort((a, b) -> ((Map<?, ?>) b.get("members")).size() != ((Map<?, ?>) a.get("members")).size()
                ? ((Map<?, ?>) b.get("members")).size() - ((Map<?, ?>) a.get("members")).size() : String.valueOf(a.get("id")).compareTo(String.valueOf(b.get("id"))));
        List<Object> out = new ArrayList<Object>();
        for (int i = Math.max(0, start); i < clubs.size() && (limit <= 0 || out.size() < limit); i++) out.add(hotClub(store, req, clubs.get(i)));
        return out;
    }

    /** A circle as the game centre shows it; its message count is its posts'. */
    private static Map<String, Object> hotClub(Store store, Req req, Map<?, ?> c) {
        int posts = 0;
        for (Object p : store.table("posts").values()) if (c.get("id").equals(((Map<?, ?>) p).get("clubId"))) posts++;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", c.get("id"));
        m.put("name", c.get("name"));
        m.put("icon", req.base + c.get("cover"));
        m.put("intro", c.get("introduction"));
        m.put("messageNum", posts);
        return m;
    }

    private static Map<String, Object> theme(int type, int isMore, String title, String key, List<Object> items) {
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("type", type);
        t.put("isMore", isMore);
        t.put("theme", title);
        t.put(key, items);
        return t;
    }

    private static Map<String, Object> gameFields(Req req, String[] g) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", g[0]);
        m.put("name", g[1]);
        m.put("icon", icon(req, g));
        m.put("intro", g[3]);
        m.put("tag", Arrays.asList(g[4].split(",")));
        m.put("joinNum", joinNum(g));
        m.put("downPath", req.base + "game/apk/" + g[0] + ".apk");
        m.put("packageName", g[2]);
        return m;
    }

    private static Map<String, Object> gameItem(Req req, String[] g) {
        Map<String, Object> m = gameFields(req, g);
        m.put("label", g[5]);
        m.put("apkIsInstalled", "1");
        m.put("jumpType", 0);
        m.put("jumpUrl", "");
        return m;
    }

    /** Gift n of a game: id "GAME_n". */
    private static Map<String, Object> hotGift(Req req, String[] g, int n) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", g[0] + "_" + n);
        m.put("name", g[1]);
        m.put("icon", icon(req, g));
        m.put("giftId", g[0] + "_" + n);
        m.put("giftIntro", String.join("，", giftContent(n)));
        m.put("giftName", giftName(g, n));
        m.put("giftContent", giftContent(n));
        return m;
    }

    private static Map<String, Object> giftItem(Store store, Req req, String[] g, int n) {
        Map<String, Object> m = hotGift(req, g, n);
        m.put("giftSurplus", String.valueOf(surplus(store, g[0] + "_" + n)));
        m.put("giftExpiryDate", "2027-12-31");
        return m;
    }

    private static Map<String, Object> recommendedGame(Store store, Req req, String[] g) {
        Map<String, Object> m = gameFields(req, g);
        m.put("classify", g[4]);
        m.put("jumpType", 0);
        m.put("jumpUrl", "");
        List<Object> gifts = new ArrayList<Object>();
        gifts.add(giftItem(store, req, g, 1));
        gifts.add(giftItem(store, req, g, 2));
        m.put("gameGiftItems", gifts);
        return m;
    }

    private static Object gameHome(Store store, Req req, String[] g) {
        Map<String, Object> m = gameFields(req, g);
        m.put("cover", req.base + "img/banner/" + g[0] + ".png");
        m.put("category", g[4]);
        m.put("groupQQ", "");
        m.put("customerServiceQQ", "");
        List<Object> shots = new ArrayList<Object>();
        for (int i = 1; i <= 3; i++) {
            Map<String, Object> s = new LinkedHashMap<String, Object>();
            s.put("pic", req.base + "img/shot/" + g[0] + "_" + i + ".png");
            s.put("smallPic", req.base + "img/shot/" + g[0] + "_" + i + ".png?w=120&h=200");
            shots.add(s);
        }
        m.put("screenshots", shots);
        List<Object> gifts = new ArrayList<Object>();
        gifts.add(giftItem(store, req, g, 1));
        gifts.add(giftItem(store, req, g, 2));
        m.put("relatedGifts", gifts);
        List<Object> others = new ArrayList<Object>();
        for (String[] o : GAMES) if (o != g) others.add(recommendedGame(store, req, o));
        m.put("recommendedGame", others);
        // who is playing: the users who have opened this game's page
        Map<Object, Object> seen = store.table("gameWatchers:" + g[0]);
        Map<String, Object> user = store.userFor(req);
        if (user != null) seen.put(user.get("userId"), req.base + "img/avatar/" + user.get("userId") + ".png");
        List<Object> watchers = new ArrayList<Object>();
        for (Map.Entry<Object, Object> e : seen.entrySet()) {
            Map<String, Object> w = new LinkedHashMap<String, Object>();
            w.put("watcherId", e.getKey());
            w.put("watcherHeadimageUrl", e.getValue());
            watchers.add(w);
        }
        m.put("watchers", watchers);
        m.put("clubId", "");
        m.put("clubName", "");
        m.put("clubTotalMembers", 0);
        m.put("clubPosts", new ArrayList<Object>());
        return m;
    }

    private static int giftNumber(String giftId) {
        try {
            return Integer.parseInt(giftId.substring(giftId.lastIndexOf('_') + 1));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private static String giftName(String[] g, int n) {
        return g[1] + (n == 1 ? "新手礼包" : "豪华礼包");
    }

    private static List<String> giftContent(int n) {
        return n == 1 ? Arrays.asList("金币x1000", "体力x50") : Arrays.asList("钻石x100", "稀有宝箱x1");
    }

    /** Codes of the gift not yet given out. */
    private static int surplus(Store store, String giftId) {
        Object given = store.table("giftCodesGiven").get(giftId);
        return GIFT_CODES - (given == null ? 0 : ((Number) given).intValue());
    }

    private static int userId(Store store, Req req) throws ApiError {
        Map<String, Object> user = store.userFor(req);
        if (user != null) return (Integer) user.get("userId");
        int id = req.intParam("userId", -1);
        if (id <= 0 || store.user(id) == null) throw new ApiError(10001, "user.game.unknownUser", "unknown user");
        return id;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(Store store, int userId) {
        Map<Object, Object> t = store.table("giftRecords");
        synchronized (t) {
            List<Map<String, Object>> l = (List<Map<String, Object>>) t.get(userId);
            if (l == null) {
                l = java.util.Collections.synchronizedList(new ArrayList<Map<String, Object>>());
                t.put(userId, l);
            }
            return l;
        }
    }

    /**
     * Gives the user one code of the gift: the code, or (no code) the reason in "message": the user
     * has this gift's code already, or none is left.
     */
    private static Object claim(Store store, Req req) throws ApiError {
        int userId = userId(store, req);
        String giftId = req.param("giftId", "");
        String[] g = game(giftId.replaceAll("_\\d+$", ""));
        int n = giftNumber(giftId);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("giftExpiryDate", "2027-12-31");
        List<Map<String, Object>> mine = records(store, userId);
        synchronized (GameRoutes.class) {
            synchronized (mine) {
                for (Map<String, Object> r : mine) {
                    if (giftId.equals(r.get("giftId"))) {
                        reply.put("secretKey", "");
                        reply.put("message", "您已领取过该礼包");
                        return reply;
                    }
                }
            }
            int left = surplus(store, giftId);
            if (left <= 0) {
                reply.put("secretKey", "");
                reply.put("message", "礼包已领完");
                return reply;
            }
            store.table("giftCodesGiven").put(giftId, GIFT_CODES - left + 1);
            String code = (g[0] + n + "-" + Long.toString(store.nextId("giftCode", 100000) * 7919L, 36)).toUpperCase();
            Map<String, Object> row = giftItem(store, req, g, n);
            row.put("secretKey", code);
            row.put("getTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            mine.add(0, row);
            reply.put("secretKey", code);
            reply.put("message", "");
            return reply;
        }
    }
}
