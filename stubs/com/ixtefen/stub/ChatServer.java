package com.ixtefen.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtefen.server.AccountStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the live chat server (the real one can't be had here): a websocket server on
 * loopback with its rooms in memory. A client registers (1026), logs in with a session token that
 * the AccountStore issued (1024), so its lines carry that account's id and nickname, joins a room
 * (1040) and sends lines (1042), which the room's members get as notifies
 * (2048). Lines longer than the room's limit are refused (8, with the limit), a muted room
 * forbids sending (4), more than the quota per minute is refused (9), and a line with a link goes out
 * as type 3.
 */
public class ChatServer extends Dispatcher {
    private static final int QUOTA_PER_MINUTE = 10;

    private static final class Session {
        String deviceId;
        long uid;
        String name;
        String room;
        boolean background;
        final List<Long> sent = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final AccountStore accounts;
    private final MockWebServer server = new MockWebServer();
    private final Map<WebSocket, Session> sessions = new HashMap<>();
    private final Map<String, Integer> sizeLimits = new HashMap<>();
    private final Set<String> muted = new HashSet<>();

    public ChatServer(AccountStore accounts) {
        this.accounts = accounts;
        server.setDispatcher(this);
    }

    /** Starts on a free loopback port and returns the websocket address the app's setting takes. */
    public String start() throws IOException {
        server.start();
        return server.url("/").toString().replaceFirst("^http", "ws");
    }

    public void close() throws IOException {
        server.shutdown();
    }

    /** The longest line the room takes from now on. */
    public synchronized void setSizeLimit(String room, int limit) {
        sizeLimits.put(room, limit);
    }

    /** Nobody may send in the room from now on. */
    public synchronized void mute(String room) {
        muted.add(room);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (ChatServer.this) {
                    sessions.put(webSocket, new Session());
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                synchronized (ChatServer.this) {
                    handle(webSocket, gson.fromJson(text, JsonObject.class));
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                synchronized (ChatServer.this) {
                    sessions.remove(webSocket);
                }
                webSocket.close(1000, null);
            }
        });
    }

    private void handle(WebSocket socket, JsonObject request) {
        Session session = sessions.get(socket);
        int cmd = request.get("cmd").getAsInt();
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", cmd);
        int result = 0;
        switch (cmd) {
            case 1026:
                session.deviceId = string(request, "deviceId");
                break;
            case 1024: {
                Long uid = accounts.sessionTokens.get(String.valueOf(string(request, "token")));
                AccountStore.User user = uid == null ? null : accounts.users.get(uid);
                if (session.deviceId == null || user == null) {
                    result = 3;
                } else {
                    session.uid = user.uid;
                    session.name = user.nickname;
                }
                break;
            }
            case 1040: {
                session.room = string(request, "roomId");
                JsonObject limit = new JsonObject();
                limit.addProperty("sizeLimit", sizeLimit(session.room));
                reply.add("limit", limit);
                break;
            }
            case 1044:
            case 1045:
                session.background = cmd == 1044;
                break;
            case 1042:
                result = send(session, request, reply);
                break;
            default:
                result = 1;
        }
        reply.addProperty("result", result);
        socket.send(gson.toJson(reply));
        if (cmd == 1042 && result == 0) {
            // the sender has its reply first, then the room gets the line
            broadcast(session.room, reply.getAsJsonObject("message"));
        }
    }

    private int send(Session session, JsonObject request, JsonObject reply) {
        String text = string(request, "message");
        int type = request.get("type").getAsInt();
        if (session.room == null || !session.room.equals(string(request, "roomId"))) {
            return 2;
        }
        if (session.uid == 0 || muted.contains(session.room)) {
            return 4;
        }
        int limit = sizeLimit(session.room);
        if (type == 1 && text != null && text.length() > limit) {
            JsonObject refused = new JsonObject();
            refused.addProperty("msgSizeLimit", limit);
            reply.add("message", refused);
            return 8;
        }
        long now = System.currentTimeMillis();
        List<Long> recent = new ArrayList<>();
        for (Long time : session.sent) {
            if (now - time < 60000) recent.add(time);
        }
        if (recent.size() >= QUOTA_PER_MINUTE) {
            return 9;
        }
        recent.add(now);
        session.sent.clear();
        session.sent.addAll(recent);
        if (type == 1 && text != null && text.matches("(?s).*https?://.*")) {
            type = 3;
        }
        int time = (int) (now / 1000);
        JsonObject line = line(type, session.uid, session.name, text, time, request.get("data"));
        reply.add("message", line);
        reply.addProperty("time", time);
        return 0;
    }

    private JsonObject line(int type, long uid, String name, String text, int time, Object data) {
        JsonObject line = new JsonObject();
        line.addProperty("type", type);
        line.addProperty("uid", uid);
        line.addProperty("username", name);
        line.addProperty("message", text);
        line.addProperty("createTime", time);
        if (data != null) {
            line.add("data", gson.toJsonTree(data));
        }
        return line;
    }

    private void broadcast(String room, JsonObject line) {
        JsonObject notify = new JsonObject();
        notify.addProperty("cmd", 2048);
        notify.addProperty("result", 0);
        JsonArray messages = new JsonArray();
        messages.add(line);
        notify.add("messages", messages);
        for (Map.Entry<WebSocket, Session> entry : sessions.entrySet()) {
            if (room.equals(entry.getValue().room)) {
                entry.getKey().send(gson.toJson(notify));
            }
        }
    }

    private int sizeLimit(String room) {
        Integer limit = sizeLimits.get(room);
        return limit == null ? 100 : limit;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
