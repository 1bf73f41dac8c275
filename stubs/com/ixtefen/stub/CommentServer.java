package com.ixtefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the comment server's HTTP API, which can't be had here: a loopback server with its
 * state in memory. Comments belong to an object id; a reply has a parent comment. Lists come newest
 * first for comments (with their first two replies) and oldest first for replies. Writing needs a
 * user (X-User-Id); editing and deleting need the author. Errors: 1 not logged in, 2 no such
 * comment, 3 not the author, 4 empty comment.
 */
public class CommentServer extends Dispatcher {
    private static final int REPLIES_SHOWN = 2;

    private final MockWebServer server = new MockWebServer();
    private final List<Comment> comments = new ArrayList<>();
    private final List<long[]> reports = new ArrayList<>();
    private long nextId = 1;

    private static class Comment {
        String objectId;
        long id;
        long parentId;
        long userId;
        String userName;
        String content;
        List<String> images = new ArrayList<>();
        long createTime;
        boolean edited;
        long replyToUserId;
        String replyToUserName;
        Set<Long> likes = new LinkedHashSet<>();
    }

    public CommentServer() {
        server.setDispatcher(this);
    }

    /** Starts on a free loopback port and returns the base URL the app's setting takes. */
    public String start() throws IOException {
        server.start();
        return server.url("/").toString();
    }

    public void close() throws IOException {
        server.shutdown();
    }

    /** Adds a comment (parentId 0) or reply as the user, and returns its id. */
    public synchronized long post(String objectId, long parentId, long userId, String userName, String content) {
        Comment comment = new Comment();
        comment.objectId = objectId;
        comment.id = nextId++;
        comment.parentId = parentId;
        comment.userId = userId;
        comment.userName = userName;
        comment.content = content;
        comment.createTime = System.currentTimeMillis();
        comments.add(comment);
        return comment.id;
    }

    /** The text of a comment, or null when there is none by that id. */
    public synchronized String contentOf(long commentId) {
        Comment comment = find(commentId);
        return comment == null ? null : comment.content;
    }

    public synchronized int likesOf(long commentId) {
        return find(commentId).likes.size();
    }

    /** Reports made: reporter, reported user, type. */
    public synchronized List<long[]> reports() {
        return new ArrayList<>(reports);
    }

    private Comment find(long id) {
        for (Comment comment : comments) {
            if (comment.id == id) {
                return comment;
            }
        }
        return null;
    }

    private List<Comment> children(String objectId, long parentId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.objectId.equals(objectId) && comment.parentId == parentId) {
                list.add(comment);
            }
        }
        return list;
    }

    private JsonObject toJson(Comment comment, long viewer, boolean withReplies) {
        JsonObject json = new JsonObject();
        json.addProperty("comment_id", comment.id);
        json.addProperty("parent_id", comment.parentId);
        json.addProperty("user_id", comment.userId);
        json.addProperty("user_name", comment.userName);
        json.addProperty("content", comment.content);
        JsonArray images = new JsonArray();
        for (String image : comment.images) {
            images.add(image);
        }
        json.add("images", images);
        json.addProperty("create_time", comment.createTime);
        json.addProperty("like_count", comment.likes.size());
        json.addProperty("liked", comment.likes.contains(viewer));
        json.addProperty("edited", comment.edited);
        json.addProperty("reply_to_uid", comment.replyToUserId);
        json.addProperty("reply_to_name", comment.replyToUserName);
        if (withReplies) {
            List<Comment> replies = children(comment.objectId, comment.id);
            json.addProperty("reply_count", replies.size());
            JsonArray shown = new JsonArray();
            for (int i = 0; i < Math.min(REPLIES_SHOWN, replies.size()); i++) {
                shown.add(toJson(replies.get(i), viewer, false));
            }
            json.add("replies", shown);
        }
        return json;
    }

    private static Map<String, List<String>> form(RecordedRequest request) {
        Map<String, List<String>> fields = new HashMap<>();
        String body = request.getBody().readUtf8();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                List<String> values = fields.get(name);
                if (values == null) {
                    fields.put(name, values = new ArrayList<>());
                }
                values.add(value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return fields;
    }

    private static String first(Map<String, List<String>> fields, String name) {
        List<String> values = fields.get(name);
        return values == null ? "" : values.get(0);
    }

    private static long number(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static MockResponse answer(JsonObject body) {
        if (!body.has("error")) {
            body.addProperty("error", 0);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        body.addProperty("message", message);
        return answer(body);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        long viewer = number(request.getHeader("X-User-Id"));
        JsonObject body = new JsonObject();
        if (path.endsWith("/comments") || path.endsWith("/replies")) {
            boolean replies = path.endsWith("/replies");
            List<Comment> list = children(url.queryParameter("object_id"), replies ? number(url.queryParameter("parent_id")) : 0);
            if (!replies) {
                java.util.Collections.reverse(list);
            }
            int offset = (int) number(url.queryParameter("offset"));
            int limit = (int) number(url.queryParameter("limit"));
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(list.size(), offset + limit); i++) {
                page.add(toJson(list.get(i), viewer, !replies));
            }
            body.add("comments", page);
            body.addProperty("total", list.size());
            return answer(body);
        }
        if (!path.contains("/comment/")) {
            return new MockResponse().setResponseCode(404);
        }
        if (viewer <= 0) {
            return error(1, "not logged in");
        }
        Map<String, List<String>> fields = form(request);
        String objectId = first(fields, "object_id");
        if (path.endsWith("/comment/report")) {
            reports.add(new long[]{viewer, number(first(fields, "user_id")), number(first(fields, "report_type"))});
            return answer(body);
        }
        if (path.endsWith("/comment/create")) {
            List<String> images = fields.containsKey("images") ? fields.get("images") : new ArrayList<String>();
            if (first(fields, "content").trim().isEmpty() && images.isEmpty()) {
                return error(4, "empty comment");
            }
            long parentId = number(first(fields, "parent_id"));
            if (parentId != 0 && find(parentId) == null) {
                return error(2, "no such comment");
            }
            Comment comment = find(post(objectId, parentId, viewer, request.getHeader("X-User-Name"), first(fields, "content")));
            comment.images.addAll(images);
            Comment replyTo = null;
            long replyToUserId = number(first(fields, "reply_to_uid"));
            for (Comment other : comments) {
                if (other.userId == replyToUserId) {
                    replyTo = other;
                }
            }
            if (replyTo != null) {
                comment.replyToUserId = replyToUserId;
                comment.replyToUserName = replyTo.userName;
            }
            body.add("comment", toJson(comment, viewer, parentId == 0));
            return answer(body);
        }
        Comment comment = find(number(first(fields, "comment_id")));
        if (comment == null || !comment.objectId.equals(objectId)) {
            return error(2, "no such comment");
        }
        if (path.endsWith("/comment/like")) {
            if (number(first(fields, "action")) == 1) {
                comment.likes.add(viewer);
            } else {
                comment.likes.remove(viewer);
            }
            return answer(body);
        }
        if (comment.userId != viewer) {
            return error(3, "not the author");
        }
        if (path.endsWith("/comment/edit")) {
            comment.content = first(fields, "content");
            comment.images = fields.containsKey("images") ? fields.get("images") : new ArrayList<String>();
            comment.edited = true;
            return answer(body);
        }
        if (path.endsWith("/comment/delete")) {
            comments.removeAll(children(objectId, comment.id));
            comments.remove(comment);
            return answer(body);
        }
        return new MockResponse().setResponseCode(404);
    }
}
