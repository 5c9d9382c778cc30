// Part of the stand-in for the app's backend (outside code that can't be had): the community paths (club host).
package server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Community: circles (clubs) and their members, posts with pictures, replies, likes, follows,
 * personal messages (replies to what a user wrote) and system messages. Everything is computed
 * from the {@link Store} tables "clubs", "posts", "replies", "follows" (user id: followee id ->
 * time), "userMessages" and "sysMessages" (user id: list), "pictures" (uploaded images).
 * Lists are newest first and paged by the last item's time and ids ("lastTime", "lastIds").
 */
public final class CommunityRoutes {

    private static final int PAGE = 20;

    private CommunityRoutes() {
    }

    public static void register(final MangaServer server) {
        final Store store = server.store();
        seed(store, server);

        // circles
        server.route("global/hotClubs", req -> {
            List<Map<String, Object>> clubs = new ArrayList<>(clubs(store));
            clubs.sort((a, b) -> members(b).size() - members(a).size());
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> c : slice(clubs, req.intParam("start", 0), req.intParam("limit", PAGE))) {
                result.add(clubInfo(store, req, c, false));
            }
            return page(clubs.size(), result);
        });
        server.route("my/getfavoriteClubs", req -> {
            int me = userId(store, req);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> c : clubs(store)) if (members(c).containsKey(me)) mine.add(c);
            mine.sort((a, b) -> members(b).get(me).compareTo(members(a).get(me)));
            List<Object> result = new ArrayList<>();
            if (blank(req.param("lastTime"))) {
                for (Map<String, Object> c : mine) {
                    Map<String, Object> info = clubInfo(store, req, c, true);
                    info.put("joinTime", members(c).get(me));
                    result.add(info);
                }
            }
            return page(mine.size(), result);
        });
        server.route("club/getClub", req -> {
            Map<String, Object> c = club(store, req.param("clubId"));
            Integer me = userIdOrNull(store, req);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", c.get("id"));
            r.put("name", c.get("name"));
            r.put("introduction", c.get("introduction"));
            r.put("cover", req.base + c.get("cover"));
            r.put("postTotal", postsOf(store, (String) c.get("id")).size());
            r.put("memberTotal", members(c).size());
            r.put("createTime", c.get("createTime"));
            r.put("join", me != null && members(c).containsKey(me));
            r.put("alreadySigned", me != null && signed(c).contains(me));
            Catalogue.Comic comic = Catalogue.comic((Integer) c.get("mangaId"));
            if (comic != null) {
                Map<String, Object> manga = new LinkedHashMap<>();
                manga.put("id", String.valueOf(comic.id));
                manga.put("intId", comic.id);
                manga.put("name", comic.name);
                manga.put("cover", Catalogue.coverUrl(req.base, comic));
                manga.put("author", comic.author);
                manga.put("description", comic.intro);
                manga.put("over", comic.over);
                r.put("associatedManga", manga);
            }
            r.put("share", share(req, (String) c.get("name"), "club/" + c.get("id")));
            return r;
        });
        server.route("club/joinClub", req -> {
            int me = userId(store, req);
            members(club(store, req.param("clubId"))).putIfAbsent(me, now(server));
            return ok("joined");
        });
        server.route("club/exitClub", req -> {
            int me = userId(store, req);
            members(club(store, req.param("clubId"))).remove(me);
            return ok("left");
        });
        server.route("club/sign", req -> {
            int me = userId(store, req);
            Map<String, Object> c = club(store, req.param("clubId"));
            if (!members(c).containsKey(me)) throw new ApiError(20002, "join the circle first");
            if (!signed(c).add(me)) throw new ApiError(20003, "already signed in today");
            return ok("signed");
        });
        server.route("club/getUsersByClub", req -> {
            Map<String, Object> c = club(store, req.param("clubId"));
            Integer me = userIdOrNull(store, req);
            List<Object> result = new ArrayList<>();
            if (blank(req.param("lastTime"))) {
                for (Map.Entry<Integer, String> m : members(c).entrySet()) {
                    Map<String, Object> member = user(store, req, m.getKey(), me);
                    member.put("joinTime", m.getValue());
                    result.add(member);
                }
            }
            return page(members(c).size(), result);
        });
        server.route("user/clubs", req -> {
            int userId = req.intParam("userId", -1);
            Integer me = userIdOrNull(store, req);
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> c : clubs(store)) {
                if (!members(c).containsKey(userId)) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", c.get("id"));
                r.put("name", c.get("name"));
                r.put("introduction", c.get("introduction"));
                r.put("cover", req.base + c.get("cover"));
                r.put("alreadyJoined", me != null && members(c).containsKey(me));
                result.add(r);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("result", result);
            return r;
        });

        // posts
        server.route("post/getPostsByClub", req -> {
            Integer me = userIdOrNull(store, req);
            List<Map<String, Object>> posts = postsOf(store, club(store, req.param("clubId")).get("id"));
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> p : after(posts, req)) result.add(post(store, req, p, me, false));
            return page(posts.size(), result);
        });
        server.route("global/hotPosts", req -> {
            Integer me = userIdOrNull(store, req);
            List<Map<String, Object>> posts = postsOf(store, null);
            posts.sort((a, b) -> score(store, b) - score(store, a));
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> p : slice(posts, req.intParam("start", 0), req.intParam("limit", PAGE))) {
                result.add(post(store, req, p, me, true));
            }
            return page(posts.size(), result);
        });
        server.route("user/myPosts", req -> {
            int me = userId(store, req);
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> p : postsOf(store, null)) if (p.get("authorId").equals(me)) posts.add(p);
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> p : after(posts, req)) result.add(post(store, req, p, me, true));
            return page(posts.size(), result);
        });
        server.route("my/getLikes", req -> {
            int me = userId(store, req);
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> p : postsOf(store, null)) if (likers(p).containsKey(me)) posts.add(p);
            posts.sort((a, b) -> likers(b).get(me).compareTo(likers(a).get(me)));
            List<Object> result = new ArrayList<>();
            if (blank(req.param("lastTime"))) {
                for (Map<String, Object> p : posts) {
                    Map<String, Object> r = post(store, req, p, me, true);
                    r.put("postLikeTime", likers(p).get(me));
                    result.add(r);
                }
            }
            return page(posts.size(), result);
        });
        server.route("post/newPost", req -> {
            int me = userId(store, req);
            Map<String, Object> c = club(store, req.param("clubId"));
            String content = req.param("content", "").trim();
            List<Map<String, Object>> pictures = new ArrayList<>();
            Object sent = req.bodyValue("pictures");
            if (sent == null && req.param("pictures") != null) sent = Json.parse(req.param("pictures"));
            if (sent instanceof List) {
                for (Object o : (List<?>) sent) {
                    if (o instanceof Map && !blank((String) ((Map<?, ?>) o).get("url"))) {
                        Map<String, Object> pic = new LinkedHashMap<>();
                        pic.put("url", ((Map<?, ?>) o).get("url"));
                        pictures.add(pic);
                    }
                }
            }
            if (content.isEmpty() && pictures.isEmpty()) throw new ApiError(20001, "a post needs text or a picture");
            Map<String, Object> p = new ConcurrentHashMap<>();
            String id = String.valueOf(store.nextId("post", 5001));
            p.put("id", id);
            p.put("clubId", c.get("id"));
            p.put("authorId", me);
            p.put("content", content);
            p.put("pictures", pictures);
            p.put("postTime", now(server));
            p.put("mangaId", req.intParam("mangaId", -1));
            p.put("likers", Collections.synchronizedMap(new LinkedHashMap<Integer, String>()));
            store.table("posts").put(id, p);
            Map<String, Object> sentPost = new LinkedHashMap<>();
            sentPost.put("id", id);
            sentPost.put("content", content);
            sentPost.put("pictures", pictures(req, p));
            sentPost.put("author", user(store, req, me, me));
            sentPost.put("type", 0);
            sentPost.put("postTime", p.get("postTime"));
            sentPost.put("alreadyLiked", false);
            sentPost.put("likers", new ArrayList<>());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("message", "posted");
            r.put("post", sentPost);
            r.put("share", share(req, content, "post/" + id));
            return r;
        });
        server.route("post/getPost", req -> {
            Integer me = userIdOrNull(store, req);
            Map<String, Object> p = post(store, req.param("postId"));
            Map<String, Object> r = post(store, req, p, me, false);
            Catalogue.Comic comic = Catalogue.comic((Integer) p.get("mangaId"));
            if (comic != null) {
                Map<String, Object> manga = new LinkedHashMap<>();
                manga.put("id", String.valueOf(comic.id));
                manga.put("intId", comic.id);
                manga.put("name", comic.name);
                manga.put("cover", Catalogue.coverUrl(req.base, comic));
                r.put("manga", manga);
            }
            r.put("zanTotal", likers(p).size());
            List<Object> likerList = new ArrayList<>();
            for (Integer liker : new ArrayList<>(likers(p).keySet())) likerList.add(user(store, req, liker, me));
            r.put("likers", likerList);
            r.put("share", share(req, (String) p.get("content"), "post/" + p.get("id")));
            return r;
        });
        server.route("post/deletePost", req -> {
            int me = userId(store, req);
            Map<String, Object> p = post(store, req.param("postId"));
            if (!p.get("authorId").equals(me)) throw new ApiError(20004, "only the author can delete a post");
            store.table("posts").remove(p.get("id"));
            return ok("deleted");
        });
        server.route("post/like", req -> {
            int me = userId(store, req);
            Map<String, Object> p = post(store, req.param("postId"));
            if (likers(p).containsKey(me)) throw new ApiError(20005, "already liked");
            likers(p).put(me, now(server));
            return ok("liked");
        });
        server.route("post/unlike", req -> {
            int me = userId(store, req);
            if (likers(post(store, req.param("postId"))).remove(me) == null) throw new ApiError(20006, "not liked");
            return ok("unliked");
        });

        // replies
        server.route("post/newReply", req -> {
            int me = userId(store, req);
            String parentId = req.param("ParentPostId", req.param("parentPostId"));
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new ApiError(20001, "a reply needs text");
            Map<String, Object> parentReply = parentId == null ? null : asMap(store.table("replies").get(parentId));
            Map<String, Object> p = parentReply != null ? post(store, (String) parentReply.get("postId")) : post(store, parentId);
            Map<String, Object> reply = new ConcurrentHashMap<>();
            String id = String.valueOf(store.nextId("reply", 9001));
            reply.put("id", id);
            reply.put("postId", p.get("id"));
            reply.put("authorId", me);
            reply.put("content", content);
            reply.put("postTime", now(server));
            int parentAuthor = (Integer) (parentReply != null ? parentReply.get("authorId") : p.get("authorId"));
            reply.put("sessionId", parentReply != null ? parentReply.get("sessionId") : id);
            if (parentReply != null) {
                reply.put("parentId", parentId);
                reply.put("parentAuthorId", parentAuthor);
            }
            store.table("replies").put(id, reply);
            if (parentAuthor != me) {
                Map<String, Object> msg = new ConcurrentHashMap<>();
                msg.put("id", String.valueOf(store.nextId("userMessage", 1)));
                msg.put("fromId", me);
                msg.put("replyId", id);
                msg.put("postId", p.get("id"));
                msg.put("text", content);
                msg.put("related", parentReply != null ? parentReply.get("content") : p.get("content"));
                msg.put("time", reply.get("postTime"));
                msg.put("read", false);
                listOf(store, "userMessages", parentAuthor).add(msg);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", id);
            r.put("message", "replied");
            return r;
        });
        Route replies = req -> {
            Integer me = userIdOrNull(store, req);
            List<Map<String, Object>> all = repliesOf(store, (String) post(store, req.param("postId")).get("id"));
            List<Map<String, Object>> shown = req.path.endsWith("getHotRepliesByPost")
                    ? slice(all, 0, req.intParam("limit", PAGE)) : after(all, req);
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> reply : shown) result.add(reply(store, req, reply, me));
            return page(all.size(), result);
        };
        server.route("post/getRepliesByPost", replies);
        server.route("post/getHotRepliesByPost", replies);
        server.route("post/getRepliesBySession", req -> {
            Integer me = userIdOrNull(store, req);
            String session = req.param("sessionId");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Object o : store.table("replies").values()) {
                Map<String, Object> reply = asMap(o);
                if (reply.get("sessionId").equals(session)) all.add(reply);
            }
            sortNewest(all, "postTime");
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> reply : slice(all, req.intParam("start", 0), PAGE)) result.add(reply(store, req, reply, me));
            return page(all.size(), result);
        });
        server.route("my/getComments", req -> {
            int me = userId(store, req);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Object o : store.table("replies").values()) if (asMap(o).get("authorId").equals(me)) mine.add(asMap(o));
            sortNewest(mine, "postTime");
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> reply : after(mine, req)) {
                Map<String, Object> p = asMap(store.table("posts").get(reply.get("postId")));
                Map<String, Object> parent = reply.get("parentId") != null ? asMap(store.table("replies").get(reply.get("parentId"))) : p;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", reply.get("id"));
                r.put("content", reply.get("content"));
                r.put("author", user(store, req, me, me));
                if (parent != null) {
                    r.put("parentAuthor", user(store, req, (Integer) parent.get("authorId"), me));
                    r.put("parentContent", parent.get("content"));
                }
                if (p != null) r.put("source", source(store, p));
                r.put("replyTime", reply.get("postTime"));
                r.put("type", 0);
                r.put("isRootReply", reply.get("parentId") == null);
                result.add(r);
            }
            return page(mine.size(), result);
        });

        // users and follows
        server.route("user/getUser", req -> {
            Integer me = userIdOrNull(store, req);
            int userId = req.intParam("userId", -1);
            Map<String, Object> u = user(store, req, userId, me);
            u.put("id", userId);
            int followers = 0, posts = 0, replyTotal = 0;
            for (Object f : store.table("follows").values()) if (asMap(f).containsKey(userId)) followers++;
            for (Map<String, Object> p : postsOf(store, null)) if (p.get("authorId").equals(userId)) posts++;
            for (Object o : store.table("replies").values()) if (asMap(o).get("authorId").equals(userId)) replyTotal++;
            u.put("followerTotal", followers);
            u.put("followingTotal", following(store, userId).size());
            u.put("postTotal", posts);
            u.put("replyTotal", replyTotal);
            return u;
        });
        server.route("user/follow", req -> {
            int me = userId(store, req);
            int userId = req.intParam("userId", -1);
            if (store.user(userId) == null) throw new ApiError(20007, "no such user");
            if (userId == me) throw new ApiError(20008, "cannot follow yourself");
            following(store, me).putIfAbsent(userId, now(server));
            store.table("newFollowers").put(userId + ":" + me, true);
            return ok("followed");
        });
        server.route("user/Unfollow", req -> {
            int me = userId(store, req);
            int userId = req.intParam("userId", -1);
            following(store, me).remove(userId);
            store.table("newFollowers").remove(userId + ":" + me);
            return ok("unfollowed");
        });
        server.route("my/getFollowing", req -> {
            int me = userId(store, req);
            Map<Object, Object> mine = following(store, me);
            List<Object> result = new ArrayList<>();
            if (blank(req.param("lastTime"))) {
                for (Map.Entry<Object, Object> f : mine.entrySet()) {
                    Map<String, Object> u = user(store, req, (Integer) f.getKey(), me);
                    u.put("followTime", f.getValue());
                    result.add(u);
                }
            }
            return page(mine.size(), result);
        });
        server.route("my/getFollowers", req -> {
            int me = userId(store, req);
            List<Object> result = new ArrayList<>();
            int total = 0;
            for (Map.Entry<Object, Object> f : store.table("follows").entrySet()) {
                Object time = asMap(f.getValue()).get(me);
                if (time == null) continue;
                total++;
                if (!blank(req.param("lastTime"))) continue;
                Map<String, Object> u = user(store, req, (Integer) f.getKey(), me);
                u.put("followTime", time);
                u.put("isNew", store.table("newFollowers").containsKey(me + ":" + f.getKey()));
                result.add(u);
            }
            return page(total, result);
        });
        server.route("user/clearNewFollowerFlags", req -> {
            int me = userId(store, req);
            store.table("newFollowers").keySet().removeIf(k -> String.valueOf(k).startsWith(me + ":"));
            return ok("cleared");
        });
        server.route("user/getMoments", req -> moments(store, req, Collections.singleton(req.intParam("userId", -1))));
        // the search's member lists: the users I follow / who follow me whose name starts with the prefix sent
        server.route("discover/getFollowing", req -> {
            int me = userId(store, req);
            List<Object> found = new ArrayList<>();
            for (Map.Entry<Object, Object> f : following(store, me).entrySet()) {
                Map<String, Object> u = user(store, req, (Integer) f.getKey(), me);
                u.put("followTime", f.getValue());
                if (String.valueOf(u.get("userName")).startsWith(req.param("prefix", ""))) found.add(u);
            }
            return page(found.size(), slice(found, req.intParam("start", 0), req.intParam("limit", PAGE)));
        });
        server.route("discover/getFollowers", req -> {
            int me = userId(store, req);
            List<Object> found = new ArrayList<>();
            for (Map.Entry<Object, Object> f : store.table("follows").entrySet()) {
                if (!asMap(f.getValue()).containsKey(me)) continue;
                Map<String, Object> u = user(store, req, (Integer) f.getKey(), me);
                u.put("followTime", asMap(f.getValue()).get(me));
                if (String.valueOf(u.get("userName")).startsWith(req.param("prefix", ""))) found.add(u);
            }
            return page(found.size(), slice(found, req.intParam("start", 0), req.intParam("limit", PAGE)));
        });
        server.route("my/getMomentsOfFollowing", req -> {
            int me = userId(store, req);
            Set<Integer> authors = new HashSet<>();
            for (Object id : following(store, me).keySet()) authors.add((Integer) id);
            return moments(store, req, authors);
        });

        // messages
        server.route("notification/getUserMessages", req -> {
            int me = userId(store, req);
            List<Map<String, Object>> msgs = new ArrayList<>(listOf(store, "userMessages", me));
            sortNewest(msgs, "time");
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> m : after(msgs, req)) {
                Map<String, Object> p = asMap(store.table("posts").get(m.get("postId")));
                Map<String, Object> subject = new LinkedHashMap<>();
                subject.put("user", user(store, req, (Integer) m.get("fromId"), me));
                subject.put("text", m.get("text"));
                subject.put("reply", true);
                subject.put("replyId", m.get("replyId"));
                Map<String, Object> related = new LinkedHashMap<>();
                related.put("text", m.get("related"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", m.get("id"));
                r.put("targetId", m.get("fromId"));
                r.put("time", m.get("time"));
                r.put("subject", subject);
                if (p != null) r.put("source", source(store, p));
                r.put("relatedContent", related);
                result.add(r);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("result", result);
            return r;
        });
        server.route("notification/clearUserMessage", req -> {
            for (Map<String, Object> m : listOf(store, "userMessages", userId(store, req))) m.put("read", true);
            return ok("read");
        });
        Route systemMessages = req -> {
            int me = userId(store, req);
            List<Map<String, Object>> msgs = new ArrayList<>(systemMessagesOf(store, server, me));
            sortNewest(msgs, "sendTime");
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> m : after(msgs, req)) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", m.get("id"));
                Map<String, Object> payload = new LinkedHashMap<>();
                payload.put("type", "Notice");
                payload.put("body", m.get("content"));
                r.put("content", Json.write(payload));
                r.put("sendTime", m.get("sendTime"));
                r.put("sender", official(req));
                result.add(r);
                m.put("read", true);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("result", result);
            return r;
        };
        server.route("notification/systemMessages", systemMessages);
        server.route("notification/getSystemMessages2", systemMessages);
        server.route("notification/clearSystemMessages", req -> {
            systemMessagesOf(store, server, userId(store, req)).clear();
            return ok("cleared");
        });
        server.route("notification/delSystemMessages", req -> {
            Set<String> ids = new HashSet<>();
            Object sent = req.bodyValue("msgIdList");
            if (sent == null && req.param("msgIdList") != null) {
                String text = req.param("msgIdList").trim();
                sent = text.startsWith("[") ? Json.parse(text) : Arrays.asList(text.split(","));
            }
            if (sent instanceof List) for (Object id : (List<?>) sent) ids.add(String.valueOf(id).trim());
            systemMessagesOf(store, server, userId(store, req)).removeIf(m -> ids.contains(String.valueOf(m.get("id"))));
            return ok("deleted");
        });
        server.route("notification/getMessagesTotal", req -> {
            int me = userId(store, req);
            int personal = 0, system = 0, followers = 0;
            for (Map<String, Object> m : listOf(store, "userMessages", me)) if (!Boolean.TRUE.equals(m.get("read"))) personal++;
            for (Map<String, Object> m : systemMessagesOf(store, server, me)) if (!Boolean.TRUE.equals(m.get("read"))) system++;
            for (Object k : store.table("newFollowers").keySet()) if (String.valueOf(k).startsWith(me + ":")) followers++;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("newFollowerTotal", followers);
            r.put("sysMessageTotal", system);
            r.put("personMessageTotal", personal);
            return r;
        });
        server.route("notification/likes", req -> {
            int me = userId(store, req);
            List<Map<String, Object>> likes = new ArrayList<>();
            for (Map<String, Object> p : postsOf(store, null)) {
                if (!p.get("authorId").equals(me)) continue;
                for (Map.Entry<Integer, String> l : new ArrayList<>(likers(p).entrySet())) {
                    Map<String, Object> like = new LinkedHashMap<>();
                    like.put("likeTime", l.getValue());
                    like.put("liker", user(store, req, l.getKey(), me));
                    Map<String, Object> post = new LinkedHashMap<>();
                    post.put("id", p.get("id"));
                    post.put("content", p.get("content"));
                    like.put("post", post);
                    like.put("sourceClub", source(store, p));
                    likes.add(like);
                }
            }
            sortNewest(likes, "likeTime");
            return page(likes.size(), new ArrayList<Object>(slice(likes, req.intParam("start", 0), req.intParam("limit", PAGE))));
        });

        // a post's pictures: the upload (multipart, one file per part) to the address that
        // v1/public/getUploadUrl gives for bizType 1 (posts), and the files
        server.route("upload/1", req -> {
            List<String> urls = new ArrayList<>(), names = new ArrayList<>();
            for (Map.Entry<String, byte[]> part : req.fileParts().entrySet()) {
                String id = String.valueOf(store.nextId("picture", 1));
                store.table("pictures").put(id, part.getValue());
                urls.add(req.base + "club/pic/" + id + ".png");
                names.add(part.getKey().replaceAll("#\\d+$", ""));
            }
            if (urls.isEmpty()) throw new ApiError(20009, "no picture received");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("relativeUrl", urls);
            r.put("oldFileName", names);
            return r;
        });
        server.route("club/pic/*", req -> {
            String name = req.path.substring("club/pic/".length()).replace(".png", "");
            Object bytes = store.table("pictures").get(name);
            if (!(bytes instanceof byte[])) throw ApiError.status(404, "no such picture: " + name);
            byte[] b = (byte[]) bytes;
            boolean jpeg = b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
            return new Route.Raw(200, jpeg ? "image/jpeg" : "image/png", b);
        });
    }

    // ---- the data

    /** Three circles, one per catalogue comic. */
    private static void seed(Store store, MangaServer server) {
        List<Catalogue.Comic> comics = Catalogue.comics();
        for (int i = 0; i < Math.min(3, comics.size()); i++) {
            Catalogue.Comic comic = comics.get(i);
            Map<String, Object> c = new ConcurrentHashMap<>();
            String id = String.valueOf(store.nextId("club", 101));
            c.put("id", id);
            c.put("name", comic.name + "圈");
            c.put("introduction", comic.intro);
            c.put("cover", "img/cover/club" + id + ".png");
            c.put("createTime", now(server));
            c.put("mangaId", comic.id);
            c.put("members", Collections.synchronizedMap(new LinkedHashMap<Integer, String>()));
            c.put("signed", Collections.synchronizedSet(new HashSet<Integer>()));
            store.table("clubs").put(id, c);
        }
    }

    private static List<Map<String, Object>> clubs(Store store) {
        List<Map<String, Object>> clubs = new ArrayList<>();
        for (Object o : store.table("clubs").values()) clubs.add(asMap(o));
        clubs.sort((a, b) -> ((String) a.get("id")).compareTo((String) b.get("id")));
        return clubs;
    }

    private static Map<String, Object> club(Store store, String id) throws ApiError {
        Map<String, Object> c = id == null ? null : asMap(store.table("clubs").get(id.trim()));
        if (c == null) throw new ApiError(20010, "no such circle: " + id);
        return c;
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, String> members(Map<String, Object> club) {
        return (Map<Integer, String>) club.get("members");
    }

    @SuppressWarnings("unchecked")
    private static Set<Integer> signed(Map<String, Object> club) {
        return (Set<Integer>) club.get("signed");
    }

    private static Map<String, Object> post(Store store, String id) throws ApiError {
        Map<String, Object> p = id == null ? null : asMap(store.table("posts").get(id.trim()));
        if (p == null) throw new ApiError(20011, "no such post: " + id);
        return p;
    }

    /** A circle's posts (all posts when clubId is null), newest first. */
    private static List<Map<String, Object>> postsOf(Store store, Object clubId) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Object o : store.table("posts").values()) {
            if (clubId == null || clubId.equals(asMap(o).get("clubId"))) posts.add(asMap(o));
        }
        sortNewest(posts, "postTime");
        return posts;
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, String> likers(Map<String, Object> post) {
        return (Map<Integer, String>) post.get("likers");
    }

    private static List<Map<String, Object>> repliesOf(Store store, String postId) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object o : store.table("replies").values()) if (asMap(o).get("postId").equals(postId)) all.add(asMap(o));
        sortNewest(all, "postTime");
        return all;
    }

    private static int score(Store store, Map<String, Object> post) {
        return likers(post).size() * 2 + repliesOf(store, (String) post.get("id")).size();
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> following(Store store, int userId) {
        Map<Object, Object> f = (Map<Object, Object>) store.table("follows").get(userId);
        if (f == null) {
            store.table("follows").putIfAbsent(userId, Collections.synchronizedMap(new LinkedHashMap<Object, Object>()));
            f = (Map<Object, Object>) store.table("follows").get(userId);
        }
        return f;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Store store, String table, int userId) {
        List<Map<String, Object>> l = (List<Map<String, Object>>) store.table(table).get(userId);
        if (l == null) {
            store.table(table).putIfAbsent(userId, Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
            l = (List<Map<String, Object>>) store.table(table).get(userId);
        }
        return l;
    }

    /** A user's system messages; a user who never had any gets the welcome message first. */
    private static List<Map<String, Object>> systemMessagesOf(Store store, MangaServer server, int userId) {
        List<Map<String, Object>> l = listOf(store, "sysMessages", userId);
        if (store.table("sysMessagesWelcomed").putIfAbsent(userId, true) == null) {
            Map<String, Object> m = new ConcurrentHashMap<>();
            m.put("id", String.valueOf(store.nextId("sysMessage", 1)));
            m.put("content", "欢迎来到圈子！加入感兴趣的圈子，和大家一起聊漫画吧。");
            m.put("sendTime", now(server));
            l.add(m);
        }
        return l;
    }

    // ---- the shapes the app parses

    private static Map<String, Object> clubInfo(Store store, Req req, Map<String, Object> c, boolean recent) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", c.get("id"));
        r.put("name", c.get("name"));
        r.put("introduction", c.get("introduction"));
        r.put("cover", req.base + c.get("cover"));
        r.put(recent ? "recentMembers" : "totalMembers", members(c).size());
        List<Map<String, Object>> posts = postsOf(store, c.get("id"));
        r.put(recent ? "recentPosts" : "totalPosts", posts.size());
        if (!posts.isEmpty()) {
            r.put("lastPostId", posts.get(0).get("id"));
            r.put("lastPostContent", posts.get(0).get("content"));
        }
        return r;
    }

    /** The community's official account, the sender of system messages. */
    private static Map<String, Object> official(Req req) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", "0");
        r.put("intId", 0);
        r.put("userName", "官方小管家");
        r.put("avatar", req.base + "img/avatar/official.png");
        r.put("level", 9);
        r.put("idTags", new ArrayList<>());
        return r;
    }

    /** A user as UserInfoBean/FollowingBean/MemberBean read it; the follow flags are seen from viewer. */
    private static Map<String, Object> user(Store store, Req req, Integer userId, Integer viewer) {
        Map<String, Object> u = userId == null ? null : store.user(userId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(userId));
        r.put("intId", userId == null ? 0 : userId);
        String nickname = u == null ? null : (String) u.get("nickname");
        r.put("userName", u == null ? "" : !blank(nickname) ? nickname : u.get("userName"));
        Object avatar = u == null ? null : u.get("avatar");
        r.put("avatar", avatar != null ? avatar : req.base + "img/avatar/u" + userId + ".png");
        r.put("level", 1);
        r.put("followedByVistor", viewer != null && userId != null && following(store, viewer).containsKey(userId));
        r.put("followedVistor", viewer != null && userId != null && following(store, userId).containsKey(viewer));
        r.put("idTags", new ArrayList<>());
        return r;
    }

    private static Map<String, Object> post(Store store, Req req, Map<String, Object> p, Integer me, boolean withSource) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", p.get("id"));
        r.put("content", p.get("content"));
        r.put("pictures", pictures(req, p));
        r.put("author", user(store, req, (Integer) p.get("authorId"), me));
        r.put("type", 0);
        r.put("postTime", p.get("postTime"));
        r.put("activateTime", p.get("postTime"));
        r.put("likeTotal", likers(p).size());
        r.put("replyTotal", repliesOf(store, (String) p.get("id")).size());
        r.put("repliesTotal", r.get("replyTotal"));
        r.put("alreadyLiked", me != null && likers(p).containsKey(me));
        if (withSource) r.put("source", source(store, p));
        return r;
    }

    private static List<Object> pictures(Req req, Map<String, Object> p) {
        List<Object> pics = new ArrayList<>();
        for (Object o : (List<?>) p.get("pictures")) {
            String url = String.valueOf(((Map<?, ?>) o).get("url"));
            if (!url.startsWith("http")) url = req.base + url;
            Map<String, Object> pic = new LinkedHashMap<>();
            pic.put("postId", p.get("id"));
            pic.put("url", url);
            pic.put("url140", url);
            pic.put("url540", url);
            pic.put("urlOrigin", url);
            pic.put("rawUrl", url);
            pics.add(pic);
        }
        return pics;
    }

    private static Map<String, Object> source(Store store, Map<String, Object> p) {
        Map<String, Object> c = asMap(store.table("clubs").get(p.get("clubId")));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", p.get("clubId"));
        r.put("name", c == null ? "" : c.get("name"));
        r.put("manga", false);
        r.put("clubId", p.get("clubId"));
        r.put("clubName", c == null ? "" : c.get("name"));
        r.put("postId", p.get("id"));
        return r;
    }

    private static Map<String, Object> reply(Store store, Req req, Map<String, Object> reply, Integer me) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", reply.get("id"));
        r.put("postTime", reply.get("postTime"));
        r.put("content", reply.get("content"));
        r.put("author", user(store, req, (Integer) reply.get("authorId"), me));
        if (reply.get("parentAuthorId") != null) r.put("parentAuthor", user(store, req, (Integer) reply.get("parentAuthorId"), me));
        r.put("likeTotal", 0);
        r.put("alreadyLiked", false);
        r.put("sessionId", reply.get("sessionId"));
        return r;
    }

    /** FriendCircleBean: the posts of these authors as moments (type 0). */
    private static Object moments(Store store, Req req, Set<Integer> authors) {
        Integer me = userIdOrNull(store, req);
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : postsOf(store, null)) if (authors.contains(p.get("authorId"))) posts.add(p);
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> p : after(posts, req)) {
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("id", p.get("id"));
            value.put("happenTime", p.get("postTime"));
            value.put("user", user(store, req, (Integer) p.get("authorId"), me));
            value.put("post", post(store, req, p, me, true));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", 0);
            item.put("value", value);
            result.add(item);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", result);
        return r;
    }

    private static Map<String, Object> share(Req req, String text, String path) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("shareContent", text == null ? "" : text);
        r.put("shareUrl", req.base + "share/" + path);
        r.put("sharePicture", req.base + "img/cover/share.png");
        return r;
    }

    private static Map<String, Object> page(int total, List<Object> result) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("total", total);
        r.put("result", result);
        return r;
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("message", message);
        return r;
    }

    // ---- helpers

    /** The requesting user's id; a write needs a known user. */
    private static int userId(Store store, Req req) throws ApiError {
        Integer id = userIdOrNull(store, req);
        if (id == null) throw new ApiError(40010, "unknown user");
        return id;
    }

    private static Integer userIdOrNull(Store store, Req req) {
        Map<String, Object> u = store.userFor(req);
        return u == null ? null : (Integer) u.get("userId");
    }

    /** The page after (lastTime, lastIds) of a newest-first list holding "postTime"/"time"/"sendTime". */
    private static List<Map<String, Object>> after(List<Map<String, Object>> items, Req req) {
        String lastTime = req.param("lastTime");
        Set<String> lastIds = new HashSet<>();
        if (!blank(req.param("lastIds"))) {
            for (String id : req.param("lastIds").replaceAll("[\\[\\]\"]", "").split(",")) lastIds.add(id.trim());
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> item : items) {
            String time = String.valueOf(timeOf(item));
            if (!blank(lastTime) && (time.compareTo(lastTime) > 0 || lastIds.contains(String.valueOf(item.get("id"))))) continue;
            page.add(item);
            if (page.size() == PAGE) break;
        }
        return page;
    }

    private static Object timeOf(Map<String, Object> item) {
        for (String k : new String[]{"postTime", "time", "sendTime", "likeTime"}) if (item.get(k) != null) return item.get(k);
        return "";
    }

    /** Items from start; a limit of 0 or less (the app's "no limit given") is one page. */
    private static <T> List<T> slice(List<T> items, int start, int limit) {
        int from = Math.max(0, Math.min(start, items.size()));
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + (limit > 0 ? limit : PAGE))));
    }

    /** Newest first by the time field, then by the larger id (ids grow with time). */
    private static void sortNewest(List<Map<String, Object>> items, String timeKey) {
        items.sort((a, b) -> {
            int c = String.valueOf(b.get(timeKey)).compareTo(String.valueOf(a.get(timeKey)));
            if (c != 0) return c;
            return Long.compare(num(b.get("id")), num(a.get("id")));
        });
    }

    private static long num(Object id) {
        try {
            return Long.parseLong(String.valueOf(id));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now(MangaServer server) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT" + (server.timeZoneHours() >= 0 ? "+" : "") + server.timeZoneHours()));
        return f.format(new Date());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }
}
