package com.ixtefen.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtefen.gxx.protocol.gson.forum.ActionPayload;
import com.ixtefen.gxx.protocol.gson.forum.Attachment;
import com.ixtefen.gxx.protocol.gson.forum.BasicContent;
import com.ixtefen.gxx.protocol.gson.forum.Category;
import com.ixtefen.gxx.protocol.gson.forum.PostContent;
import com.ixtefen.gxx.protocol.gson.forum.ThreadContent;
import com.ixtefen.gxx.protocol.gson.forum.UserGamesProfile;
import com.ixtefen.gxx.protocol.gson.forum.VoteOption;
import com.ixtefen.server.AccountStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the forum API, its older version (under legacy/) and the game profile API, which
 * can't be had here: a loopback server keeping forums, threads, posts, replies, actions, drafts
 * and follows in memory. Users are the AccountStore's; a call acting for a user carries one of
 * the session tokens that the TCP packet server gave out (header "token"), else it answers 401.
 */
public class ForumServer extends Dispatcher {
    private static final Pattern PATH = Pattern.compile("/api/forums/(\\d+)/(threads|posts|drafts|categories|followees|status)(?:/(\\d+))?(?:/(posts|replies))?(?:/(\\d+))?(/actions(?:/revert)?)?");

    private final MockWebServer server = new MockWebServer();
    private final AccountStore accounts;
    private final Gson gson = new Gson();
    private final Map<Long, ThreadRow> threads = new LinkedHashMap<>();
    private final Map<Long, PostRow> posts = new HashMap<>();
    private final Map<Long, DraftRow> drafts = new LinkedHashMap<>();
    private final Map<Long, List<Category>> categories = new HashMap<>();
    private final Map<Long, Set<Long>> pinned = new HashMap<>();
    private final Map<Long, Set<Long>> moderators = new HashMap<>();
    /** Per follower: followee uid and follow time, in the order followed. */
    private final Map<Long, Map<Long, Integer>> follows = new HashMap<>();
    private final Map<Long, Map<Integer, JsonObject>> gameStats = new HashMap<>();
    private final Map<Long, Integer> expertTypes = new HashMap<>();
    private final Map<Long, Integer> voteLevels = new HashMap<>();
    private long nextId = 1;

    public static class ThreadRow {
        public long threadId;
        public long forumId;
        public long uid;
        public ThreadContent content;
        public int createTime;
        public int viewCount;
        public boolean recommended;
        public boolean deleted;
        public final List<Long> postIds = new ArrayList<>();
        /** Vote picks by user. */
        public final Map<Long, List<Long>> votes = new HashMap<>();
        public final Set<Long> likes = new HashSet<>();
    }

    public static class PostRow {
        public long postId;
        public long threadId;
        public long uid;
        public int floor;
        public PostContent content;
        public final List<JsonObject> replies = new ArrayList<>();
        public final Set<Long> likes = new HashSet<>();
    }

    public static class DraftRow {
        public long draftId;
        public long forumId;
        public long uid;
        public ThreadContent content;
        public boolean deleted;
    }

    public ForumServer(AccountStore accounts) {
        this.accounts = accounts;
        server.setDispatcher(this);
    }

    /** Starts on a free loopback port and returns the base URL the app's settings take. */
    public String start() throws IOException {
        server.start();
        return server.url("/").toString();
    }

    public void close() throws IOException {
        server.shutdown();
    }

    public synchronized void addCategory(long forumId, long categoryId, String name) {
        if (!categories.containsKey(forumId)) {
            categories.put(forumId, new ArrayList<Category>());
        }
        categories.get(forumId).add(new Category(categoryId, name));
    }

    /** Adds a thread as if the user had posted it, createTime seconds ago from now. */
    public synchronized long addThread(long forumId, long uid, String title, String text, int age) {
        ThreadContent content = new ThreadContent();
        content.title = title;
        content.content = text;
        ThreadRow row = newThread(forumId, uid, content);
        row.createTime -= age;
        return row.threadId;
    }

    public synchronized void setRecommended(long threadId, boolean recommended) {
        threads.get(threadId).recommended = recommended;
    }

    public synchronized void pin(long forumId, long threadId) {
        set(pinned, forumId).add(threadId);
    }

    /** The forum level (threads posted there) a user needs to start a vote. */
    public synchronized void setVoteLevel(long forumId, int level) {
        voteLevels.put(forumId, level);
    }

    public synchronized void addModerator(long forumId, long uid) {
        set(moderators, forumId).add(uid);
    }

    public synchronized void follow(long uid, long followeeUid, int time) {
        if (!follows.containsKey(uid)) {
            follows.put(uid, new LinkedHashMap<Long, Integer>());
        }
        follows.get(uid).put(followeeUid, time);
    }

    /** The user's expert type (1-4; else none). */
    public synchronized void setExpertType(long uid, int type) {
        expertTypes.put(uid, type);
    }

    /** The stats of a user in a game (keys such as level, rank, win_rate, name, redirect_url). */
    public synchronized void setGameStats(long uid, int gameId, JsonObject stats) {
        if (!gameStats.containsKey(uid)) {
            gameStats.put(uid, new LinkedHashMap<Integer, JsonObject>());
        }
        gameStats.get(uid).put(gameId, stats);
    }

    public synchronized ThreadRow thread(long threadId) {
        ThreadRow row = threads.get(threadId);
        return row == null || row.deleted ? null : row;
    }

    public synchronized PostRow post(long postId) {
        return posts.get(postId);
    }

    /** The user's drafts on the server (deleted ones left out). */
    public synchronized List<DraftRow> drafts(long uid) {
        List<DraftRow> list = new ArrayList<>();
        for (DraftRow draft : drafts.values()) {
            if (draft.uid == uid && !draft.deleted) {
                list.add(draft);
            }
        }
        return list;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String method = request.getMethod();
        String body = request.getBody().readUtf8();
        Long uid = accounts.sessionTokens.get(String.valueOf(request.getHeader("token")));
        if (path.equals("/api/threads") || path.equals("/legacy/threads")) {
            boolean legacy = path.startsWith("/legacy");
            return json(threadList(legacy, number(url, legacy ? "gameId" : "forumId"), number(url, "uid"),
                    (int) number(url, "type"), number(url, "categoryId"), (int) number(url, "offset"), (int) number(url, "limit")));
        }
        Matcher legacyDelete = Pattern.compile("/legacy/users/(\\d+)/threads/delete").matcher(path);
        Matcher legacyFollowees = Pattern.compile("/legacy/games/(\\d+)/followees").matcher(path);
        Matcher profile = Pattern.compile("/api/users/(\\d+)/forum_profile").matcher(path);
        Matcher page = Pattern.compile("/forums/(\\d+)/threads/(\\d+)").matcher(path);
        Matcher m = PATH.matcher(path);
        if (page.matches()) {
            ThreadRow row = thread(Long.parseLong(page.group(2)));
            if (row == null) {
                return new MockResponse().setResponseCode(404);
            }
            row.viewCount++;
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h1>" + row.content.title + "</h1><p>" + row.content.content + "</p></body></html>");
        }
        if (m.matches() && m.group(2).equals("categories")) {
            List<Category> list = categories.get(Long.parseLong(m.group(1)));
            return json(list == null ? new ArrayList<Category>() : list);
        }
        if (uid == null) {
            return new MockResponse().setResponseCode(401);
        }
        if (legacyDelete.matches()) {
            JsonObject deletion = gson.fromJson(body, JsonObject.class);
            for (int i = 0; i < deletion.getAsJsonArray("threadIds").size(); i++) {
                ThreadRow row = thread(deletion.getAsJsonArray("threadIds").get(i).getAsLong());
                if (row == null || row.uid != uid || Long.parseLong(legacyDelete.group(1)) != uid) {
                    return new MockResponse().setResponseCode(403);
                }
                row.deleted = true;
            }
            return json(new JsonObject());
        }
        if (legacyFollowees.matches()) {
            return json(followees(uid));
        }
        if (profile.matches()) {
            return json(profile(Long.parseLong(profile.group(1))));
        }
        if (!m.matches()) {
            return new MockResponse().setResponseCode(404);
        }
        long forumId = Long.parseLong(m.group(1));
        String kind = m.group(2);
        Long id = m.group(3) == null ? null : Long.valueOf(m.group(3));
        if (kind.equals("followees")) {
            return json(followees(uid));
        }
        if (kind.equals("status")) {
            // a user's forum level is the number of threads the user has in the forum
            int level = 0;
            for (ThreadRow row : threads.values()) {
                level += row.forumId == forumId && row.uid == uid && !row.deleted ? 1 : 0;
            }
            Integer minLevel = voteLevels.get(forumId);
            JsonObject status = new JsonObject();
            status.addProperty("minLevelToCreateVote", minLevel == null ? 0 : minLevel);
            status.addProperty("canCreateVote", set(moderators, forumId).contains(uid) || level >= (minLevel == null ? 0 : minLevel));
            return json(status);
        }
        if (kind.equals("drafts")) {
            return draft(method, forumId, uid, id, number(url, "draftId"), body);
        }
        if (kind.equals("threads") && id == null && method.equals("POST")) {
            ThreadRow row = newThread(forumId, uid, gson.fromJson(body, ThreadContent.class));
            JsonObject result = new JsonObject();
            result.addProperty("threadId", row.threadId);
            return json(result);
        }
        if (kind.equals("threads") && m.group(4) == null) {
            ThreadRow row = thread(id);
            if (row == null) {
                return new MockResponse().setResponseCode(404);
            } else if (row.uid != uid) {
                return new MockResponse().setResponseCode(403);
            }
            if (method.equals("PUT")) {
                row.content = gson.fromJson(body, ThreadContent.class);
            } else {
                row.deleted = true;
            }
            return json(new JsonObject());
        }
        if (kind.equals("posts")) {
            PostRow post = posts.get(id);
            if (post == null) {
                return new MockResponse().setResponseCode(404);
            }
            JsonObject reply = gson.fromJson(body, JsonObject.class);
            reply.addProperty("replyId", nextId++);
            reply.addProperty("uid", uid);
            reply.addProperty("toUid", number(url, "toUid"));
            post.replies.add(reply);
            JsonObject result = new JsonObject();
            result.addProperty("replyId", reply.get("replyId").getAsLong());
            return json(result);
        }
        ThreadRow row = thread(id);
        if (row == null) {
            return new MockResponse().setResponseCode(404);
        }
        Long postId = m.group(5) == null ? null : Long.valueOf(m.group(5));
        if (m.group(6) != null) {
            return action(row, postId, uid, m.group(6).endsWith("revert"), gson.fromJson(body, ActionPayload.class));
        }
        if (postId == null) {
            PostRow post = new PostRow();
            post.postId = nextId++;
            post.threadId = row.threadId;
            post.uid = uid;
            post.floor = row.postIds.size() + 1;
            post.content = gson.fromJson(body, PostContent.class);
            posts.put(post.postId, post);
            row.postIds.add(post.postId);
            JsonObject result = new JsonObject();
            result.addProperty("postId", post.postId);
            result.addProperty("floor", post.floor);
            return json(result);
        }
        PostRow post = posts.get(postId);
        if (post == null || post.threadId != row.threadId) {
            return new MockResponse().setResponseCode(404);
        } else if (post.uid != uid) {
            return new MockResponse().setResponseCode(403);
        }
        post.content = gson.fromJson(body, PostContent.class);
        return json(new JsonObject());
    }

    private ThreadRow newThread(long forumId, long uid, ThreadContent content) {
        ThreadRow row = new ThreadRow();
        row.threadId = nextId++;
        row.forumId = forumId;
        row.uid = uid;
        row.content = content;
        Attachment vote = vote(row);
        for (int i = 0; vote != null && i < vote.options.size(); i++) {
            vote.options.get(i).id = i + 1;
        }
        row.createTime = (int) (System.currentTimeMillis() / 1000);
        threads.put(row.threadId, row);
        return row;
    }

    private MockResponse draft(String method, long forumId, long uid, Long id, long draftId, String body) {
        if (method.equals("POST")) {
            DraftRow draft = drafts.get(draftId);
            if (draft == null || draft.uid != uid || draft.deleted) {
                draft = new DraftRow();
                draft.draftId = nextId++;
                draft.forumId = forumId;
                draft.uid = uid;
                drafts.put(draft.draftId, draft);
            }
            draft.content = gson.fromJson(body, ThreadContent.class);
            JsonObject result = new JsonObject();
            result.addProperty("draftId", draft.draftId);
            return json(result);
        }
        DraftRow draft = drafts.get(id);
        if (draft == null || draft.deleted) {
            return new MockResponse().setResponseCode(404);
        } else if (draft.uid != uid) {
            return new MockResponse().setResponseCode(403);
        }
        draft.deleted = true;
        return json(new JsonObject());
    }

    /** "like" marks the post (0: the thread) liked by the user, "vote" records the user's picks. */
    private MockResponse action(ThreadRow row, long postId, long uid, boolean revert, ActionPayload payload) {
        Set<Long> likes = postId == 0 ? row.likes : posts.containsKey(postId) ? posts.get(postId).likes : null;
        if ("like".equals(payload.action) && likes != null) {
            if (revert) {
                likes.remove(uid);
            } else {
                likes.add(uid);
            }
        } else if ("vote".equals(payload.action) && vote(row) != null) {
            if (revert) {
                row.votes.remove(uid);
            } else if (row.votes.containsKey(uid) || payload.optionIds == null || payload.optionIds.isEmpty()
                    || (payload.optionIds.size() > 1 && !vote(row).multiChoice)) {
                return new MockResponse().setResponseCode(400);
            } else {
                row.votes.put(uid, payload.optionIds);
            }
        } else {
            return new MockResponse().setResponseCode(400);
        }
        return json(new JsonObject());
    }

    private static Attachment vote(ThreadRow row) {
        if (row.content.attachments != null) {
            for (Attachment attachment : row.content.attachments) {
                if ("vote".equals(attachment.type)) {
                    return attachment;
                }
            }
        }
        return null;
    }

    private JsonObject threadList(boolean legacy, long forumId, long uid, int type, long categoryId, int offset, int limit) {
        List<ThreadRow> rows = new ArrayList<>();
        for (ThreadRow row : threads.values()) {
            if (!row.deleted && (forumId == 0 || row.forumId == forumId) && (uid == 0 || row.uid == uid)
                    && (categoryId == 0 || row.content.categoryId == categoryId) && (type != 2 || row.recommended)) {
                rows.add(row);
            }
        }
        rows.sort(new Comparator<ThreadRow>() {
            @Override
            public int compare(ThreadRow a, ThreadRow b) {
                if (type == 4) {
                    return Integer.compare(b.viewCount + b.postIds.size(), a.viewCount + a.postIds.size());
                }
                return a.createTime != b.createTime ? Integer.compare(b.createTime, a.createTime) : Long.compare(b.threadId, a.threadId);
            }
        });
        JsonObject result = new JsonObject();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) {
            list.add(legacy ? legacyThread(rows.get(i)) : thread(rows.get(i), uid));
        }
        result.add("threads", list);
        result.addProperty("nextOffset", offset + limit < rows.size() ? offset + limit : 0);
        com.google.gson.JsonArray stickies = new com.google.gson.JsonArray();
        for (long threadId : set(pinned, forumId)) {
            ThreadRow row = thread(threadId);
            if (row != null) {
                JsonObject sticky = new JsonObject();
                sticky.addProperty("threadId", threadId);
                sticky.addProperty("title", row.content.title);
                stickies.add(sticky);
            }
        }
        JsonObject stickyList = new JsonObject();
        stickyList.add("list", stickies);
        result.add("stickies", stickyList);
        JsonObject special = new JsonObject();
        special.add("uids", gson.toJsonTree(set(moderators, forumId)));
        result.add("specialUsers", special);
        return result;
    }

    private JsonObject thread(ThreadRow row, long viewer) {
        JsonObject thread = new JsonObject();
        thread.addProperty("threadId", row.threadId);
        thread.addProperty("forumId", row.forumId);
        thread.addProperty("categoryId", row.content.categoryId);
        thread.addProperty("title", row.content.title);
        thread.addProperty("content", row.content.content);
        thread.add("attachments", gson.toJsonTree(row.content.attachments));
        thread.addProperty("createTime", row.createTime);
        JsonObject author = new JsonObject();
        author.addProperty("uid", row.uid);
        AccountStore.User user = accounts.users.get(row.uid);
        author.addProperty("name", user == null ? null : user.nickname);
        author.addProperty("avatar", user == null ? null : user.avatarUrl);
        thread.add("author", author);
        JsonObject stats = new JsonObject();
        stats.addProperty("viewCount", row.viewCount);
        stats.addProperty("postCount", row.postIds.size());
        stats.addProperty("recommended", row.recommended);
        thread.add("stats", stats);
        Attachment vote = vote(row);
        if (vote != null) {
            JsonObject result = new JsonObject();
            result.addProperty("votedUidCount", row.votes.size());
            List<Integer> counts = new ArrayList<>();
            for (VoteOption option : vote.options) {
                int count = 0;
                for (List<Long> picks : row.votes.values()) {
                    count += picks.contains(option.id) ? 1 : 0;
                }
                counts.add(count);
            }
            result.add("optionCounts", gson.toJsonTree(counts));
            result.add("userOptionIds", gson.toJsonTree(row.votes.containsKey(viewer) ? row.votes.get(viewer) : new ArrayList<Long>()));
            thread.add("voteResult", result);
        }
        return thread;
    }

    private JsonObject legacyThread(ThreadRow row) {
        JsonObject thread = new JsonObject();
        thread.addProperty("threadId", row.threadId);
        thread.addProperty("authorId", row.uid);
        AccountStore.User user = accounts.users.get(row.uid);
        thread.addProperty("authorName", user == null ? null : user.nickname);
        thread.addProperty("authorAvatar", user == null ? null : user.avatarUrl);
        thread.addProperty("title", row.content.title);
        com.google.gson.JsonArray attachments = new com.google.gson.JsonArray();
        if (row.content.attachments != null) {
            for (Attachment attachment : row.content.attachments) {
                JsonObject data = new JsonObject();
                data.addProperty("type", attachment.type);
                data.addProperty("image_url", attachment.imageUrl);
                data.addProperty("video_url", attachment.videoUrl);
                data.addProperty("link_url", attachment.linkUrl);
                attachments.add(data);
            }
        }
        thread.addProperty("attachments", attachments.toString());
        thread.addProperty("createTime", row.createTime);
        thread.addProperty("viewCount", row.viewCount);
        thread.addProperty("commentCount", row.postIds.size());
        thread.addProperty("recommended", row.recommended);
        return thread;
    }

    private com.google.gson.JsonArray followees(long uid) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        if (follows.containsKey(uid)) {
            for (Map.Entry<Long, Integer> entry : follows.get(uid).entrySet()) {
                AccountStore.User user = accounts.users.get(entry.getKey());
                JsonObject followee = new JsonObject();
                followee.addProperty("uid", entry.getKey());
                followee.addProperty("name", user == null ? null : user.nickname);
                followee.addProperty("avatar", user == null ? null : user.avatarUrl);
                followee.addProperty("signature", user == null ? null : user.signature);
                followee.addProperty("followTime", entry.getValue());
                list.add(followee);
            }
        }
        return list;
    }

    /** The user's forum profile: forum stats counted from the forums, per game with stats. */
    private UserGamesProfile profile(long uid) {
        UserGamesProfile profile = new UserGamesProfile();
        profile.userId = uid;
        AccountStore.User user = accounts.users.get(uid);
        profile.name = user == null ? null : user.nickname;
        profile.avatar = user == null ? null : user.avatarUrl;
        profile.userType = expertTypes.containsKey(uid) ? expertTypes.get(uid) : 0;
        profile.games = new ArrayList<>();
        Map<Integer, JsonObject> stats = gameStats.containsKey(uid) ? gameStats.get(uid) : new HashMap<Integer, JsonObject>();
        for (Map.Entry<Integer, JsonObject> entry : stats.entrySet()) {
            UserGamesProfile.GameProfile game = new UserGamesProfile.GameProfile();
            game.gameId = entry.getKey();
            game.gameName = entry.getValue().has("game_name") ? entry.getValue().get("game_name").getAsString() : null;
            game.gameStats = entry.getValue();
            game.forumStats = new UserGamesProfile.ForumStats();
            for (ThreadRow row : threads.values()) {
                if (!row.deleted && row.forumId == game.gameId) {
                    game.forumStats.threads += row.uid == uid ? 1 : 0;
                    game.forumStats.likedCount += row.uid == uid ? row.likes.size() : 0;
                    for (long postId : row.postIds) {
                        game.forumStats.posts += posts.get(postId).uid == uid ? 1 : 0;
                    }
                }
            }
            profile.games.add(game);
        }
        return profile;
    }

    private static <K> Set<Long> set(Map<K, Set<Long>> map, K key) {
        if (!map.containsKey(key)) {
            map.put(key, new LinkedHashSet<Long>());
        }
        return map.get(key);
    }

    private static long number(HttpUrl url, String name) {
        String value = url.queryParameter(name);
        return value == null ? 0 : Long.parseLong(value);
    }

    private MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }
}
