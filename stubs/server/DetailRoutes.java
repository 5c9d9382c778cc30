// Part of the stand-in for the app's backend (outside code that can't be had): the paths the comic detail page calls.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Detail: a comic's detail and chapter list (from the {@link Catalogue}, with the chapters the
 * user bought), recommendations, grades, and the comic and chapter comments users write, reply
 * to, like and delete (kept in the {@link Store}); plus share text, the H5 card config and the
 * recommended game, which the catalogue does not have (answered as "none").
 */
public final class DetailRoutes {

    private DetailRoutes() {
    }

    public static void register(final MangaServer server) {
        final Store store = server.store();

        server.route("v1/manga/getDetail", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Catalogue.Comic c = comic(req);
                Map<String, Object> m = sections(store, req, c);
                m.put("mangaId", c.id);
                m.put("mangaName", c.name);
                m.put("mangaCoverimageUrl", Catalogue.coverUrl(req.base, c));
                m.put("mangaAuthor", c.author);
                m.put("mangaGrade", grade(store, c));
                m.put("mangaTheme", c.tags.replace(',', '-'));
                m.put("mangaHot", c.hot);
                m.put("mangaIntro", c.intro);
                m.put("mangaIsNewest", 0);
                m.put("mangaNewsectionName", c.newest().title);
                m.put("mangaNewsectionTitle", "");
                m.put("mangaIsVulgar", 0);
                m.put("mangaSectionType", 0);
                m.put("mangaRoles", new ArrayList<Object>());
                m.put("shareUrl", req.base + "share/" + c.id);
                m.put("shareContent", c.name + "：" + c.intro);
                m.put("isShowRelateClub", 0);
                m.put("relateClubId", "");
                Map<String, Object> read = readHistory(store, req, c.id);
                m.put("readSectionId", read == null ? 0 : toInt(read.get("sectionId")));
                m.put("readSectionPage", read == null ? 0 : toInt(read.get("sectionPage")));
                m.put("readSectionApppage", read == null ? 0 : toInt(read.get("sectionApppage")));
                return m;
            }
        });

        server.route("v1/manga/getSections", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                return sections(store, req, comic(req));
            }
        });

        server.route("v1/manga/recommend", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Catalogue.Comic c = comic(req);
                List<Object> mangas = new ArrayList<Object>();
                for (Catalogue.Comic other : Catalogue.comics()) {
                    if (other.id == c.id) continue;
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("mangaId", other.id);
                    m.put("showType", 0);
                    m.put("mangaName", other.name);
                    m.put("mangaTheme", other.tags.replace(',', '-'));
                    m.put("mangaAuthor", other.author);
                    m.put("mangaIsOver", other.over ? 1 : 0);
                    m.put("mangaCoverimageUrl", Catalogue.coverUrl(req.base, other));
                    mangas.add(m);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("interstitialMangas", new ArrayList<Object>());
                reply.put("mangas", mangas);
                reply.put("version", "1");
                return reply;
            }
        });

        server.route("v1/manga/mangaGrade", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Catalogue.Comic c = comic(req);
                int score = req.intParam("mangaGrade", -1);
                if (score < 1 || score > 10) {
                    throw new ApiError(20002, "manga.mangaGrade.badScore", "score must be 1 to 10");
                }
                grades(store, c.id).put(userKey(store, req), score);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("status", 1);
                reply.put("msg", "Thanks for rating");
                reply.put("mangaGrade", grade(store, c));
                return reply;
            }
        });

        server.route("v1/manga/evaluate", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Catalogue.Comic c = comic(req);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (String k : new String[]{"mangaStyle", "mangaDrama", "mangaWhoset", "mangaConnotation"}) {
                    row.put(k, req.intParam(k, 0));
                }
                store.table("evaluations:" + c.id).put(userKey(store, req), row);
                return new LinkedHashMap<String, Object>();
            }
        });

        server.route("v1/manga/getMangaPromotion", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                comic(req);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("promotionDescription", "");
                reply.put("showPromotionTimeType", 0);
                reply.put("promotionEndTime", "");
                return reply;
            }
        });

        server.route("v1/public/getActivityInfo", new Route() {
            @Override
            public Object handle(Req req) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("isShow", false);
                reply.put("isShowPop", false);
                return reply;
            }
        });

        server.route("v1/public/getRecommendedGame", new Route() {
            @Override
            public Object handle(Req req) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("gameUrl", "");
                return reply;
            }
        });

        server.route("v1/manga/getMangaH5Config", new Route() {
            @Override
            public Object handle(Req req) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("enable", 0);
                reply.put("url", "");
                reply.put("imageUrl", "");
                return reply;
            }
        });

        // sharing the app: an invitation from the user who asks, its link naming them
        server.route("v1/user/getShareDetail", new Route() {
            @Override
            public Object handle(Req req) {
                Map<String, Object> user = store.userFor(req);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("shareContent", (user == null ? "" : user.get("userName") + ": ") + "Come and read these comics");
                reply.put("shareUrl", req.base + "share/app" + (user == null ? "" : "?from=" + user.get("userId")));
                reply.put("shareIcon", req.base + "img/icon/share.png");
                return reply;
            }
        });

        // comments

        server.route("v1/manga/getComment", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Catalogue.Comic c = comic(req);
                return commentPage(store, req, comments(store, c.id, 0));
            }
        });

        server.route("v1/manga/getCommentByChapter", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Catalogue.Chapter ch = chapter(req.intParam("chapterId", -1));
                return commentPage(store, req, comments(store, ch.comicId, ch.id));
            }
        });

        server.route("v1/manga/getHotComment", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Catalogue.Comic c = comic(req);
                List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> cm : comments(store, c.id, 0)) {
                    if (praisers(cm).size() > 0) hot.add(cm);
                }
                Collections.sort(hot, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return praisers(b).size() - praisers(a).size();
                    }
                });
                List<Object> out = new ArrayList<Object>();
                String me = userKey(store, req);
                for (int i = 0; i < hot.size() && i < 3; i++) out.add(view(hot.get(i), me));
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("comments", out);
                return reply;
            }
        });

        server.route("v1/manga/getCommentTotal", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Catalogue.Comic c = comic(req);
                int total = 0;
                for (Object o : store.table("comments").values()) {
                    if (toInt(((Map<?, ?>) o).get("mangaId")) == c.id) total++;
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("mangaId", c.id);
                reply.put("commentTotal", total);
                return reply;
            }
        });

        server.route("v1/manga/comment", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Catalogue.Comic c = comic(req);
                return posted(newComment(store, req, c.id, 0, null));
            }
        });

        server.route("v1/manga/chapterComment", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Catalogue.Chapter ch = chapter(req.intParam("chapterId", -1));
                return posted(newComment(store, req, ch.comicId, ch.id, null));
            }
        });

        server.route("v1/manga/replyComment", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> target = comment(store, req.intParam("commentId", -1));
                return posted(newComment(store, req, toInt(target.get("mangaId")), toInt(target.get("chapterId")), target));
            }
        });

        server.route("v1/manga/praiseComment", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                praisers(comment(store, req.intParam("commentId", -1))).add(knownUser(store, req));
                return new LinkedHashMap<String, Object>();
            }
        });

        server.route("v1/manga/cancelCommentPraise", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                praisers(comment(store, req.intParam("commentId", -1))).remove(knownUser(store, req));
                return new LinkedHashMap<String, Object>();
            }
        });

        server.route("v1/manga/deleteComment", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> cm = comment(store, req.intParam("commentId", -1));
                if (!knownUser(store, req).equals(cm.get("userId"))) {
                    throw new ApiError(20004, "manga.deleteComment.notAuthor", "only the author can delete a comment");
                }
                store.table("comments").remove(cm.get("commentId"));
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("message", "Comment deleted");
                return reply;
            }
        });

        server.route("v1/manga/getCommentDialogDetail", new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> cm = comment(store, req.intParam("commentId", -1));
                int root = toInt(cm.get("rootId"));
                List<Map<String, Object>> thread = new ArrayList<Map<String, Object>>();
                for (Object o : store.table("comments").values()) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> other = (Map<String, Object>) o;
                    if (toInt(other.get("rootId")) == root) thread.add(other);
                }
                Collections.sort(thread, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return toInt(a.get("commentId")) - toInt(b.get("commentId"));
                    }
                });
                // "start" is the id of the last comment the app holds (0: from the first)
                int start = req.intParam("start", 0);
                List<Object> out = new ArrayList<Object>();
                String me = userKey(store, req);
                for (Map<String, Object> other : thread) {
                    if (out.size() < req.intParam("limit", 20) && toInt(other.get("commentId")) > start) out.add(view(other, me));
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("comments", out);
                return reply;
            }
        });
    }

    // ---- comics and chapters

    private static Catalogue.Comic comic(Req req) throws ApiError {
        int id = req.intParam("mangaId", req.intParam("mid", -1));
        Catalogue.Comic c = Catalogue.comic(id);
        if (c == null) throw new ApiError(20001, "manga.notFound", "no such comic: " + id);
        return c;
    }

    private static Catalogue.Chapter chapter(int chapterId) throws ApiError {
        for (Catalogue.Comic c : Catalogue.comics()) {
            Catalogue.Chapter ch = c.chapter(chapterId);
            if (ch != null) return ch;
        }
        throw new ApiError(20001, "manga.chapterNotFound", "no such chapter: " + chapterId);
    }

    /** The chapter part shared by getDetail and getSections: the chapters as single episodes ("话"), locks and purchases. */
    private static Map<String, Object> sections(Store store, Req req, Catalogue.Comic c) {
        Set<Integer> bought = bought(store, req);
        List<Object> words = new ArrayList<Object>();
        Map<String, Integer> payed = new LinkedHashMap<String, Integer>();
        boolean mustPay = false;
        for (Catalogue.Chapter ch : c.chapters) {
            Map<String, Object> s = new LinkedHashMap<String, Object>();
            s.put("sectionId", ch.id);
            s.put("sectionName", ch.title);
            s.put("sectionTitle", "");
            s.put("sectionSubName", ch.title);
            s.put("sectionSort", ch.number);
            s.put("sectionType", 0);
            s.put("sectionIsNewest", ch == c.newest() ? 1 : 0);
            s.put("sectionUrl", "");
            s.put("imageUrl", Catalogue.pageUrl(req.base, ch, 1));
            s.put("releaseTime", date(c.updated - (c.chapters.size() - ch.number) * 7L * 24 * 60 * 60 * 1000));
            s.put("isMustPay", ch.price > 0 ? 1 : 0);
            // bit 1: the chapter has to be bought (the paid map tells which are)
            s.put("authority", ch.price > 0 ? 1 : 0);
            s.put("hasUnlockDate", 0);
            s.put("isNoAllowDownload", 0);
            words.add(s);
            if (ch.price > 0) mustPay = true;
            if (bought.contains(ch.id)) payed.put(String.valueOf(ch.id), 1);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("mangaNewestContent", c.newest().title);
        m.put("mangaNewestTime", date(c.updated));
        m.put("mangaDetailVersion", String.valueOf(c.updated));
        m.put("mangaWords", words);
        m.put("mangaRolls", new ArrayList<Object>());
        m.put("mangaEpisode", new ArrayList<Object>());
        m.put("isFrame", 0);
        m.put("isFrameApp", 0);
        m.put("mangaLabel", new ArrayList<Object>());
        m.put("mangaFightingCapacity", String.valueOf(c.hot));
        m.put("IsShowFighting", 1);
        m.put("mangaReads", String.valueOf(c.hot * 10));
        m.put("mangaIsOver", c.over ? 1 : 0);
        m.put("isMustPay", mustPay ? 1 : 0);
        m.put("mangaIsVip", mustPay ? 1 : 0);
        m.put("authority", 1);
        m.put("payedList", payed);
        m.put("hasUnlockDate", 0);
        m.put("showListType", 0);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Set<Integer> bought(Store store, Req req) {
        Map<String, Object> user = store.userFor(req);
        Map<String, Object> account = user == null ? null : (Map<String, Object>) store.table("accounts").get(user.get("userId"));
        Object b = account == null ? null : account.get("bought");
        return b instanceof Set ? (Set<Integer>) b : Collections.<Integer>emptySet();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readHistory(Store store, Req req, int comicId) {
        Map<String, Object> user = store.userFor(req);
        if (user == null) return null;
        Object row = store.table("readhistory:" + user.get("userId")).get(comicId);
        return row instanceof Map ? (Map<String, Object>) row : null;
    }

    // ---- grades

    private static Map<Object, Object> grades(Store store, int comicId) {
        return store.table("grades:" + comicId);
    }

    /** The catalogue score averaged with the users' grades, one decimal. */
    private static String grade(Store store, Catalogue.Comic c) {
        double sum = c.score;
        int n = 1;
        for (Object g : grades(store, c.id).values()) {
            sum += toInt(g);
            n++;
        }
        return String.format(Locale.ROOT, "%.1f", sum / n);
    }

    // ---- comments

    /** Who asks: the user id as text ("" when the request names no known user). */
    private static String userKey(Store store, Req req) {
        Map<String, Object> user = store.userFor(req);
        return user == null ? "" : String.valueOf(user.get("userId"));
    }

    private static String knownUser(Store store, Req req) throws ApiError {
        String key = userKey(store, req);
        if (key.isEmpty()) throw new ApiError(10001, "manga.comment.unknownUser", "unknown user");
        return key;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> comment(Store store, int commentId) throws ApiError {
        Object cm = store.table("comments").get(commentId);
        if (cm == null) throw new ApiError(20003, "manga.comment.notFound", "no such comment: " + commentId);
        return (Map<String, Object>) cm;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> praisers(Map<String, Object> cm) {
        return (Set<String>) cm.get("praisers");
    }

    /** The comic's (chapterId 0) or the chapter's comments, newest first. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Store store, int comicId, int chapterId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Object o : store.table("comments").values()) {
            Map<String, Object> cm = (Map<String, Object>) o;
            if (toInt(cm.get("mangaId")) == comicId && toInt(cm.get("chapterId")) == chapterId) out.add(cm);
        }
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return toInt(b.get("commentId")) - toInt(a.get("commentId"));
            }
        });
        return out;
    }

    /** The comment lists page by cursor: "start" is the id of the last comment the app holds (0: from the newest). */
    private static List<Map<String, Object>> olderThan(Req req, List<Map<String, Object>> all) {
        int start = req.intParam("start", 0);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> cm : all) {
            if (start <= 0 || toInt(cm.get("commentId")) < start) out.add(cm);
        }
        return out;
    }

    private static Map<String, Object> commentPage(Store store, Req req, List<Map<String, Object>> all) {
        List<Map<String, Object>> page = olderThan(req, all);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("total", all.size());
        List<Object> out = new ArrayList<Object>();
        String me = userKey(store, req);
        int limit = req.intParam("limit", 20);
        for (int i = 0; i < page.size() && i < (limit <= 0 ? 20 : limit); i++) out.add(view(page.get(i), me));
        reply.put("comments", out);
        return reply;
    }

    /** A comment in the shape of the app's HotCommentBean / CommentDialogBean. */
    private static Map<String, Object> view(Map<String, Object> cm, String me) {
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"commentId", "topicId", "commentContent", "userId", "userHeadimageUrl", "userName",
                "commentTime", "toUserId", "toUserName", "toCommentContent", "commentArea"}) {
            v.put(k, cm.get(k));
        }
        v.put("isPraise", praisers(cm).contains(me) ? 1 : 0);
        v.put("commentHots", praisers(cm).size());
        v.put("isShowDialog", toInt(cm.get("rootId")) != toInt(cm.get("commentId")) ? 1 : 0);
        return v;
    }

    /** Stores a new comment from the request's user and text; {@code target} is the comment replied to (or null). */
    private static Map<String, Object> newComment(Store store, Req req, int comicId, int chapterId, Map<String, Object> target) throws ApiError {
        String userId = knownUser(store, req);
        String content = req.param("commentContent", "").trim();
        if (content.isEmpty()) {
            throw new ApiError(20005, "manga.comment.empty", "the comment is empty");
        }
        int id = (int) store.nextId("comment", 1);
        Map<String, Object> cm = new ConcurrentHashMap<String, Object>();
        cm.put("commentId", id);
        cm.put("mangaId", comicId);
        cm.put("chapterId", chapterId);
        cm.put("topicId", target == null ? (chapterId != 0 ? chapterId : comicId) : target.get("topicId"));
        cm.put("rootId", target == null ? id : target.get("rootId"));
        cm.put("commentContent", content);
        cm.put("userId", userId);
        Map<String, Object> user = store.userFor(req);
        String name = req.param("userName", "");
        if (name.isEmpty() || name.startsWith("http")) {
            Object nick = user.get("nickname");
            name = nick != null && !String.valueOf(nick).isEmpty() ? String.valueOf(nick) : String.valueOf(user.get("userName"));
        }
        cm.put("userName", name);
        cm.put("userHeadimageUrl", req.base + "img/avatar/" + userId + ".png");
        cm.put("commentTime", gmt(System.currentTimeMillis()));
        cm.put("commentArea", "");
        cm.put("toUserId", target == null ? 0 : toInt(target.get("userId")));
        cm.put("toUserName", target == null ? "" : String.valueOf(target.get("userName")));
        cm.put("toCommentContent", target == null ? "" : String.valueOf(target.get("commentContent")));
        cm.put("praisers", Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
        store.table("comments").put(id, cm);
        return cm;
    }

    private static Object posted(Map<String, Object> cm) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("userId", toInt(cm.get("userId")));
        reply.put("message", toInt(cm.get("rootId")) == toInt(cm.get("commentId")) ? "Comment posted" : "Reply posted");
        reply.put("commentId", cm.get("commentId"));
        return reply;
    }

    // ---- helpers

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    private static String gmt(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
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
