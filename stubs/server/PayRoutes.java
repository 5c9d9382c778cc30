// Part of the stand-in for the app's backend (outside code that can't be had): wallet, VIP and chapter purchase paths.
package server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pay: each user's wallet (manga coins and gift coins), recharge and spending histories, the
 * recharge and VIP offers, chapter status and purchase with coins, auto-pay per comic. A chapter
 * with a price stays locked until its price is paid from coins the wallet holds; coins come in only
 * through {@link #credit} and {@link #gift} (a recharge confirmed by a pay channel or a reward, or a test's own call): the
 * stand-in has no pay channel that takes money, so its order path ("owntrade") refuses, and its web-pay page
 * reports a failed payment.
 */
public final class PayRoutes {

    private PayRoutes() {
    }

    public static void register(final MangaServer server) {
        final Store store = server.store();

        server.route("wallet/v1/wallet/getBalance", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> account = account(store, req);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("mangaCoinBalance", account.get("coins"));
                reply.put("giftCoinBalance", account.get("giftCoins"));
                reply.put("giftCoinDetailsTitle", "");
                return reply;
            }
        });
        server.route("wallet/v1/wallet/getRechargeInfo", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                account(store, req);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("areaId", 1);
                reply.put("bizName", "mangacoin");
                List<Object> channels = new ArrayList<Object>();
                for (String[] c : CHANNELS) channels.add(rechargeChannel(store, c[0], c[1]));
                reply.put("channels", channels);
                return reply;
            }
        });
        server.route("wallet/v1/wallet/getRechargeHistory", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return Collections.singletonMap("rechargeHistories", page(list(account(store, req), "recharges"), req, "rechargeTimestamp"));
            }
        });
        server.route("wallet/v1/wallet/getPayHistory", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return Collections.singletonMap("payHistories", page(list(account(store, req), "payments"), req, "payTimestamp"));
            }
        });
        server.route("wallet/v1/wallet/getGiftCoins", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                // dataType 0: gift coins still usable, 1: used up or expired
                List<Map<String, Object>> gifts = list(account(store, req), "gifts");
                List<Map<String, Object>> wanted = new ArrayList<Map<String, Object>>();
                boolean invalid = req.intParam("dataType", 0) == 1;
                synchronized (gifts) {
                    for (Map<String, Object> g : gifts) {
                        if ((((Number) g.get("status")).intValue() != 0) == invalid) wanted.add(g);
                    }
                }
                return Collections.singletonMap("giftCoins", page(wanted, req, "getTimestamp"));
            }
        });
        server.route("v1/public/getGiftActivity", new Route() {
            @Override
            public Object handle(Req req) {
                // the gift activity kept for the type (table "giftActivities"; a test's own call), none by default
                return Collections.singletonMap("regActivitys", store.table("giftActivities").get(req.intParam("activityType", 0)));
            }
        });
        server.route("vip/v1/vip/getVipOpenPayInfo", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return vipOpenPayInfo(store, account(store, req));
            }
        });
        server.route("vip/v1/vip/getVipOpenHistory", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return Collections.singletonMap("vipOpenHistories", page(list(account(store, req), "vipOpens"), req, "openTimestamp"));
            }
        });
        Route chapterStatus = new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return chapterStatus(store, req);
            }
        };
        server.route("v1/manga/getChapterStatus", chapterStatus);
        server.route("v1/adult/manga/getChapterStatus", chapterStatus);
        server.route("v1/manga/getMoreChapterNeedCost", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return moreChapterNeedCost(store, req);
            }
        });
        server.route("v1/manga/getWholeChapterStatus", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> account = account(store, req);
                Catalogue.Comic comic = comic(req);
                List<Integer> ids = new ArrayList<Integer>();
                int cost = 0;
                for (Catalogue.Chapter ch : comic.chapters) {
                    if (ch.price > 0 && !bought(account).contains(ch.id)) {
                        ids.add(ch.id);
                        cost += ch.price;
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("chapterIds", ids);
                reply.put("mangaCoin", cost);
                reply.put("originalMangaCoin", cost);
                putBalance(reply, account);
                reply.put("isLackOfBalance", cost > spendable(account) ? 1 : 0);
                reply.put("chargeStrategy", "");
                return reply;
            }
        });
        Route purchase = new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return Collections.singletonMap("status", purchase(store, account(store, req), comic(req), chapterIds(req)));
            }
        };
        server.route("v1/manga/purchaseChapter", purchase);
        server.route("v1/manga/purchaseWholeChapter", purchase);
        server.route("v1/user/modifyMangaAutoPayed", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> account = account(store, req);
                autoPay(account).put(comic(req).id, req.intParam("status", 0) == 1 ? 1 : 0);
                return Collections.singletonMap("status", 1);
            }
        });
        server.route("v1/user/getPayedManga", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return payedManga(account(store, req), req);
            }
        });
        // the VIP page: comics with paid chapters, VIP topics (none), and the VIP refresh notice
        server.route("v1/manga/getTopVipManga", new Route() {
            @Override
            public Object handle(Req req) {
                List<Object> mangas = new ArrayList<Object>();
                for (Catalogue.Comic comic : Catalogue.comics()) {
                    if (comic.newest().price <= 0) continue;
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("mangaId", comic.id);
                    m.put("mangaName", comic.name);
                    m.put("mangaCoverimageUrl", Catalogue.coverUrl(req.base, comic));
                    m.put("mangaNewestContent", comic.newest().title);
                    m.put("mangaAuthor", comic.author);
                    m.put("mangaNewsectionId", comic.newest().id);
                    m.put("mangaTags", comic.tags);
                    m.put("mangaHot", comic.hot);
                    m.put("mangaIsOver", comic.over ? 1 : 0);
                    m.put("mangaContent", comic.intro);
                    mangas.add(m);
                }
                return Collections.singletonMap("mangas", mangas);
            }
        });
        server.route("v2/public/getMyVipTopic", new Route() {
            @Override
            public Object handle(Req req) {
                return Collections.singletonMap("topics", new ArrayList<Object>());
            }
        });
        server.route("v1/user/noticeRefreshUserVip", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                account(store, req);
                return "";
            }
        });
        // ordering goods: the pay server takes orders signed by the app and signs its order reply with its own key;
        // the app's order comes unsigned (its signing is handed a public key) and the stand-in holds no key to sign with
        server.route("owntrade", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the web-pay page a channel without SDK opens (a GET): it takes no money either, and tells the pay
                // screen's "mhrCoin" interface so (status 7: failed)
                if ("GET".equals(req.method)) {
                    String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>payment channel unavailable</p>"
                            + "<script>if (window.mhrCoin) { window.mhrCoin.payStatus('7'); }</script></body></html>";
                    return new Route.Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
                if (req.param("sign") == null) throw new ApiError(50002, "pay.owntrade.unsigned", "order not signed");
                throw new ApiError(50001, "pay.owntrade.unavailable", "payment channel unavailable");
            }
        });
    }

    /** Recharge channels offered: name, display name. */
    private static final String[][] CHANNELS = {
            {"paypal", "PayPal"}, {"alipay", "支付宝"}, {"wxpay", "微信支付"}, {"onepaid-credit", "信用卡"},
            {"adyen", "Adyen"}, {"googlepay", "Google Play"}};
    /** Goods: coins, price in dollars. */
    private static final int[][] GOODS = {{60, 99}, {300, 499}, {680, 999}, {1280, 1999}, {3280, 4999}, {6480, 9999}};

    /** Adds coins to the user's wallet, as a confirmed recharge does (also a test's own call). */
    public static void credit(Store store, int userId, int coins, String brief) {
        Map<String, Object> account = account(store, userId);
        synchronized (account) {
            account.put("coins", ((Number) account.get("coins")).intValue() + coins);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            long ts = stamp(store);
            row.put("orderId", "R" + store.nextId("rechargeOrder", 1000001));
            row.put("brief", brief != null ? brief : "充值" + coins + "漫币");
            row.put("amount", "+" + coins);
            row.put("rechargeTime", time(ts));
            row.put("rechargeTimestamp", ts);
            list(account, "recharges").add(0, row);
        }
    }

    /** Grants gift coins to the user's wallet, as a server's reward does (also a test's own call). */
    public static void gift(Store store, int userId, int coins, String brief) {
        Map<String, Object> account = account(store, userId);
        synchronized (account) {
            account.put("giftCoins", ((Number) account.get("giftCoins")).intValue() + coins);
            long ts = stamp(store);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", "G" + store.nextId("giftCoin", 1000001));
            row.put("availableAmount", String.valueOf(coins));
            row.put("orignalAmount", String.valueOf(coins));
            row.put("getTime", time(ts));
            row.put("brief", brief);
            row.put("bizInfo", brief);
            row.put("getTimestamp", ts);
            row.put("status", 0);
            list(account, "gifts").add(0, row);
        }
    }

    /** Whether the user has bought the chapter (free chapters need no buying). */
    public static boolean hasBought(Store store, int userId, int chapterId) {
        return bought(account(store, userId)).contains(chapterId);
    }

    /** The coins the user holds (manga coins and gift coins). */
    public static int balance(Store store, int userId) {
        return spendable(account(store, userId));
    }

    private static Map<String, Object> account(Store store, Req req) throws ApiError {
        Map<String, Object> user = store.userFor(req);
        if (user == null) throw new ApiError(10001, "user.wallet.unknownUser", "unknown user");
        return account(store, (Integer) user.get("userId"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> account(Store store, int userId) {
        Map<Object, Object> accounts = store.table("accounts");
        synchronized (accounts) {
            Map<String, Object> a = (Map<String, Object>) accounts.get(userId);
            if (a == null) {
                a = new ConcurrentHashMap<String, Object>();
                a.put("userId", userId);
                a.put("coins", 0);
                a.put("giftCoins", 0);
                a.put("recharges", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
                a.put("payments", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
                a.put("gifts", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
                a.put("vipOpens", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
                a.put("bought", Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>()));
                a.put("autoPay", new ConcurrentHashMap<Integer, Integer>());
                accounts.put(userId, a);
            }
            return a;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> account, String name) {
        return (List<Map<String, Object>>) account.get(name);
    }

    @SuppressWarnings("unchecked")
    private static Set<Integer> bought(Map<String, Object> account) {
        return (Set<Integer>) account.get("bought");
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Integer> autoPay(Map<String, Object> account) {
        return (Map<Integer, Integer>) account.get("autoPay");
    }

    private static int spendable(Map<String, Object> account) {
        return ((Number) account.get("coins")).intValue() + ((Number) account.get("giftCoins")).intValue();
    }

    private static void putBalance(Map<String, Object> reply, Map<String, Object> account) {
        reply.put("remainingMangaCoin", account.get("coins"));
        reply.put("remainingGiftCoin", account.get("giftCoins"));
    }

    private static Catalogue.Comic comic(Req req) throws ApiError {
        Catalogue.Comic comic = Catalogue.comic(req.intParam("mangaId", -1));
        if (comic == null) throw new ApiError(20001, "manga.notFound", "no such comic");
        return comic;
    }

    private static List<Integer> chapterIds(Req req) {
        List<Integer> ids = new ArrayList<Integer>();
        Object sent = req.bodyValue("chapterIds");
        if (sent == null && req.param("chapterIds") != null) {
            sent = Arrays.asList(req.param("chapterIds").replaceAll("[\\[\\]\\s]", "").split(","));
        }
        if (sent instanceof List) {
            for (Object o : (List<?>) sent) {
                try {
                    ids.add(Integer.parseInt(String.valueOf(o).replaceAll("\\.0$", "")));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return ids;
    }

    /**
     * Buys the named chapters of the comic that have a price and are not bought yet: status 1 when
     * paid (gift coins are spent first), 0 when the wallet holds too few coins (nothing changes),
     * 2 when no chapter of the comic is named.
     */
    private static int purchase(Store store, Map<String, Object> account, Catalogue.Comic comic, List<Integer> ids) {
        List<Catalogue.Chapter> toBuy = new ArrayList<Catalogue.Chapter>();
        boolean named = false;
        for (Integer id : ids) {
            Catalogue.Chapter ch = comic.chapter(id);
            if (ch == null) continue;
            named = true;
            if (ch.price > 0 && !bought(account).contains(ch.id) && !toBuy.contains(ch)) toBuy.add(ch);
        }
        if (!named) return 2;
        synchronized (account) {
            int cost = 0;
            for (Catalogue.Chapter ch : toBuy) cost += ch.price;
            if (cost > spendable(account)) return 0;
            int gift = ((Number) account.get("giftCoins")).intValue();
            int fromGift = Math.min(gift, cost);
            account.put("giftCoins", gift - fromGift);
            // the oldest gifts are spent first; one spent to nothing is used up (status 1)
            List<Map<String, Object>> gifts = list(account, "gifts");
            for (int i = gifts.size() - 1, left = fromGift; i >= 0 && left > 0; i--) {
                Map<String, Object> g = gifts.get(i);
                int available = Integer.parseInt((String) g.get("availableAmount"));
                if (((Number) g.get("status")).intValue() != 0) continue;
                int use = Math.min(available, left);
                left -= use;
                g.put("availableAmount", String.valueOf(available - use));
                if (use == available) g.put("status", 1);
            }
            account.put("coins", ((Number) account.get("coins")).intValue() - (cost - fromGift));
            for (Catalogue.Chapter ch : toBuy) {
                bought(account).add(ch.id);
                long ts = stamp(store);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("orderId", "P" + store.nextId("payOrder", 1000001));
                row.put("brief", comic.name + " " + ch.title);
                row.put("amount", "-" + ch.price);
                row.put("payTime", time(ts));
                row.put("payTimestamp", ts);
                list(account, "payments").add(0, row);
            }
            return 1;
        }
    }

    /**
     * Status of one chapter: 0 free, 1 bought, 2 price above the coins held, 3 payable from the
     * coins held, 4 bought just now because auto-pay is on for the comic and allowed by the call.
     */
    private static Object chapterStatus(Store store, Req req) throws ApiError {
        Map<String, Object> account = account(store, req);
        Catalogue.Comic comic = comic(req);
        Catalogue.Chapter ch = comic.chapter(req.intParam("chapterId", -1));
        if (ch == null) throw new ApiError(20002, "manga.chapterNotFound", "no such chapter");
        Integer auto = autoPay(account).get(comic.id);
        int status;
        if (ch.price <= 0) {
            status = 0;
        } else if (bought(account).contains(ch.id)) {
            status = 1;
        } else if (ch.price > spendable(account)) {
            status = 2;
        } else if (auto != null && auto == 1 && req.intParam("autoPayIfAllowed", 0) == 1
                && purchase(store, account, comic, Collections.singletonList(ch.id)) == 1) {
            status = 4;
        } else {
            status = 3;
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("status", status);
        reply.put("chapterId", ch.id);
        reply.put("mangaCoin", ch.price);
        reply.put("originalMangaCoin", ch.price);
        putBalance(reply, account);
        reply.put("isAutoPay", auto != null ? auto : 0);
        reply.put("isUserSet", auto != null ? 1 : 0);
        reply.put("defaultAutoPay", 0);
        reply.put("isShowBatch", 0);
        reply.put("hasUnlockDate", 0);
        reply.put("chargeStrategy", "");
        reply.put("mangaIsVip", 0);
        List<Object> costs = new ArrayList<Object>();
        costs.add(chapterCost(comic, Collections.singletonList(ch), account, 0));
        reply.put("chapterCost", costs);
        return reply;
    }

    /** The ways to buy from this chapter on: this chapter alone, and all the comic's locked chapters. */
    private static Object moreChapterNeedCost(Store store, Req req) throws ApiError {
        Map<String, Object> account = account(store, req);
        Catalogue.Comic comic = comic(req);
        Catalogue.Chapter ch = comic.chapter(req.intParam("chapterId", -1));
        List<Object> costs = new ArrayList<Object>();
        if (ch != null && ch.price > 0 && !bought(account).contains(ch.id)) {
            costs.add(chapterCost(comic, Collections.singletonList(ch), account, 0));
        }
        List<Catalogue.Chapter> locked = new ArrayList<Catalogue.Chapter>();
        for (Catalogue.Chapter c : comic.chapters) {
            if (c.price > 0 && !bought(account).contains(c.id)) locked.add(c);
        }
        if (locked.size() > 1) costs.add(chapterCost(comic, locked, account, costs.size()));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("chargeStrategy", "");
        reply.put("chapterCost", costs);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        putBalance(info, account);
        reply.put("userAccountInfo", info);
        return reply;
    }

    private static Map<String, Object> chapterCost(Catalogue.Comic comic, List<Catalogue.Chapter> chapters, Map<String, Object> account, int position) {
        int cost = 0;
        List<Integer> ids = new ArrayList<Integer>();
        for (Catalogue.Chapter c : chapters) {
            cost += c.price;
            ids.add(c.id);
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("title", chapters.size() == 1 ? chapters.get(0).title : "全部" + chapters.size() + "话");
        info.put("content", comic.name);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("position", position);
        row.put("chapterInfo", info);
        row.put("chapters", ids);
        row.put("chapterCount", ids.size());
        row.put("mangaCoin", cost);
        row.put("originalMangaCoin", cost);
        row.put("preferentialInfo", "");
        row.put("preferentialMangaCoin", 0);
        row.put("isLackOfBalance", cost > spendable(account) ? 1 : 0);
        row.put("isWhole", chapters.size() > 1 ? 1 : 0);
        return row;
    }

    /** Comics the user bought chapters of (type 1: only those with auto-pay on), newest first. */
    private static Object payedManga(Map<String, Object> account, Req req) {
        boolean autoOnly = req.intParam("type", 0) == 1;
        List<Object> mangas = new ArrayList<Object>();
        for (Catalogue.Comic comic : Catalogue.comics()) {
            boolean any = false;
            for (Catalogue.Chapter c : comic.chapters) any |= bought(account).contains(c.id);
            Integer auto = autoPay(account).get(comic.id);
            if (!any || (autoOnly && (auto == null || auto != 1))) continue;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("mangaId", comic.id);
            m.put("mangaName", comic.name);
            m.put("mangaCoverimageUrl", Catalogue.coverUrl(req.base, comic));
            m.put("mangaAuthor", comic.author);
            m.put("mangaNewestContent", comic.newest().title);
            m.put("mangaNewsectionId", comic.newest().id);
            m.put("mangaIsOver", comic.over ? 1 : 0);
            m.put("mangaNewestTime", time(comic.updated));
            m.put("isAutoPay", auto != null ? auto : 0);
            m.put("mangaIsHide", 0);
            mangas.add(m);
        }
        int start = Math.max(0, req.intParam("start", 0));
        int limit = req.intParam("limit", 20);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("limit", limit);
        reply.put("mangas", start >= mangas.size() ? new ArrayList<Object>() : mangas.subList(start, Math.min(mangas.size(), start + Math.max(0, limit))));
        return reply;
    }

    /** A channel's supportProxyType: config "supportProxyType" (default 1, the SDK; 0: the channel's web page). */
    private static Object proxyType(Store store) {
        return store.config().getOrDefault("supportProxyType", 1);
    }

    private static Map<String, Object> rechargeChannel(Store store, String name, String displayName) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("name", name);
        c.put("displayName", displayName);
        c.put("iconUrl", "");
        c.put("description", "");
        c.put("subscript", "");
        c.put("supportProxyType", proxyType(store));
        List<Object> goods = new ArrayList<Object>();
        for (int i = 0; i < GOODS.length; i++) {
            Map<String, Object> g = new LinkedHashMap<String, Object>();
            g.put("goodsId", "coin_" + GOODS[i][0]);
            g.put("activityId", "");
            g.put("goodsName", GOODS[i][0] + "漫币");
            g.put("originalAmountText", "");
            g.put("amountSymbol", "$");
            g.put("amount", GOODS[i][1] / 100.0);
            g.put("amountUnit", "USD");
            g.put("cybAmountText", GOODS[i][0] + "漫币");
            g.put("gbAmountText", "");
            g.put("discountText", "");
            g.put("iconUrl", "");
            g.put("isRecommend", i == 0);
            goods.add(g);
        }
        c.put("rechargeGoods", goods);
        return c;
    }

    private static Object vipOpenPayInfo(Store store, Map<String, Object> account) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        Map<String, Object> vip = new LinkedHashMap<String, Object>();
        vip.put("isVip", 0);
        vip.put("vipLevel", 0);
        vip.put("vipStatus", 0);
        vip.put("vipTag", 0);
        vip.put("vipExpiredTime", "");
        reply.put("vipInfo", vip);
        reply.put("areaId", 1);
        reply.put("bizName", "vip");
        reply.put("helpPageUrl", "");
        reply.put("codeExchangePageUrl", "");
        List<Object> channels = new ArrayList<Object>();
        for (String[] ch : CHANNELS) {
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            c.put("name", ch[0]);
            c.put("displayName", ch[1]);
            c.put("iconUrl", "");
            c.put("channelDescription", "");
            c.put("supportProxyType", proxyType(store));
            c.put("subscript", "");
            c.put("activityDescription", "");
            List<Object> goods = new ArrayList<Object>();
            String[][] plans = {{"vip_month", "1个月会员", "4.99"}, {"vip_year", "12个月会员", "49.99"}};
            for (String[] p : plans) {
                Map<String, Object> g = new LinkedHashMap<String, Object>();
                g.put("goodsId", p[0]);
                g.put("goodsName", p[1]);
                g.put("goodsDescription", "");
                g.put("activityId", "");
                g.put("originalAmountText", "");
                g.put("amountText", "$" + p[2]);
                g.put("amountSymbol", "$");
                g.put("amountUnit", "USD");
                g.put("amount", Double.parseDouble(p[2]));
                g.put("tags", new ArrayList<Object>());
                goods.add(g);
            }
            c.put("vipOpenGoods", goods);
            channels.add(c);
        }
        reply.put("channels", channels);
        return reply;
    }

    /** Rows (newest first) older than the cursor "start" (a timestamp; empty or 0: from the newest), at most "limit". */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req req, String timeKey) {
        long before;
        try {
            before = Long.parseLong(req.param("start", "0").trim());
        } catch (NumberFormatException e) {
            before = 0;
        }
        int limit = req.intParam("limit", 20);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (rows) {
            for (Map<String, Object> r : rows) {
                if (out.size() >= limit) break;
                if (before <= 0 || ((Number) r.get(timeKey)).longValue() < before) out.add(r);
            }
        }
        return out;
    }

    /** A timestamp (millis) later than any given before, so cursors never skip a row. */
    private static long stamp(Store store) {
        synchronized (PayRoutes.class) {
            Map<Object, Object> t = store.table("payClock");
            long last = t.containsKey("last") ? (Long) t.get("last") : 0L;
            long now = Math.max(System.currentTimeMillis(), last + 1);
            t.put("last", now);
            return now;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
