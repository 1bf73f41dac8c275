/*
 * Games added by putGame live in one map that dispatch reads under the same lock, so games can be
 * added while requests arrive; call start before handing out the URL. An app_id that is absent or
 * not a number finds no game, and unknown ids in an app/lite list are dropped from the reply
 * rather than reported.
 */
package com.ixtefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the game-info HTTP API, which can't be had here: a loopback server with the games
 * in memory. GET app/info?app_id= gives a game's full info (only the status when the version the
 * client holds is current), GET app/lite?app_ids=1,2 the lite info of the known ones.
 */
public class GameInfoServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<Long, JsonObject> games = new HashMap<>();

    public GameInfoServer() {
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

    public int requestCount() {
        return server.getRequestCount();
    }

    public synchronized void putGame(long appId, String name, String packageName, String downloadUrl,
                                     String fileName, int version, int minVersion) {
        JsonObject game = new JsonObject();
        game.addProperty("appId", appId);
        game.addProperty("name", name);
        game.addProperty("packageName", packageName);
        game.addProperty("downloadUrl", downloadUrl);
        game.addProperty("fileName", fileName);
        game.addProperty("version", version);
        game.addProperty("minVersion", minVersion);
        games.put(appId, game);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        JsonObject body = new JsonObject();
        if (url.encodedPath().equals("/app/info")) {
            JsonObject game = games.get(parseId(url.queryParameter("app_id")));
            String version = url.queryParameter("version");
            if (game == null) {
                body.addProperty("status", 1);
                body.addProperty("msg", "game not found");
            } else if (version != null && version.equals(game.get("version").getAsString())) {
                body.addProperty("status", 0);
            } else {
                body = game.deepCopy();
                body.addProperty("status", 0);
            }
        } else if (url.encodedPath().equals("/app/lite")) {
            String ids = url.queryParameter("app_ids");
            if (ids == null) {
                body.addProperty("status", 1);
                body.addProperty("error", "app_ids missing");
            } else {
                JsonArray list = new JsonArray();
                for (String id : ids.split(",")) {
                    JsonObject game = games.get(parseId(id));
                    if (game != null) {
                        JsonObject lite = new JsonObject();
                        for (String field : new String[]{"appId", "name", "packageName", "downloadUrl"}) {
                            lite.add(field, game.get(field));
                        }
                        list.add(lite);
                    }
                }
                body.addProperty("status", 0);
                body.add("games", list);
            }
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static Long parseId(String id) {
        try {
            return Long.valueOf(id.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
