package com.ixtefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the CCMS (content and configuration) HTTP API, which can't be had here: a loopback
 * server with its state in memory, serving the site registry (GET site/registry), the feature
 * toggles (GET toggles) as they were last set and the games' home screen configs (GET
 * ccms/game/config: the bottom tabs added for the game) and the stream categories of game apps
 * (GET stream/categories, everywhere or per region).
 */
public class CcmsServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final JsonArray sites = new JsonArray();
    private final JsonArray toggles = new JsonArray();
    private final Map<Long, JsonArray> gameTabs = new HashMap<>();
    private final JsonArray streamApps = new JsonArray();
    private final JsonArray multiRegionStreamApps = new JsonArray();

    public CcmsServer() {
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

    /** How many requests the server answered. */
    public int requestCount() {
        return server.getRequestCount();
    }

    /** A site whose URLs (matching the regex) get the locale and, with an app id, a session key. */
    public synchronized void addSite(String urlPattern, boolean addLocaleData, Integer sessionKeyAppID, String sessionKeyParam) {
        JsonObject site = new JsonObject();
        site.addProperty("urlPattern", urlPattern);
        site.addProperty("addLocaleData", addLocaleData);
        site.addProperty("sessionKeyAppID", sessionKeyAppID);
        site.addProperty("sessionKeyParam", sessionKeyParam);
        sites.add(site);
    }

    /** Sets a toggle; regions is a comma-separated list of server regions, or null for all. */
    public synchronized void setToggle(String item, boolean enabled, String regions) {
        for (int i = 0; i < toggles.size(); i++) {
            if (item.equals(toggles.get(i).getAsJsonObject().get("item").getAsString())) {
                toggles.remove(i);
                break;
            }
        }
        JsonObject toggle = new JsonObject();
        toggle.addProperty("item", item);
        toggle.addProperty("enabled", enabled);
        toggle.addProperty("regions", regions);
        toggles.add(toggle);
    }

    /** A bottom tab of the game's home screen; type names its page (Homepage, GLiveByGame, ...). */
    public synchronized void addGameTab(long gameId, String type, String name) {
        if (!gameTabs.containsKey(gameId)) {
            gameTabs.put(gameId, new JsonArray());
        }
        JsonObject tab = new JsonObject();
        tab.addProperty("type", type);
        tab.addProperty("name", name);
        gameTabs.get(gameId).add(tab);
    }

    /** The stream category of a game app, in one region or (region null) everywhere. */
    public synchronized void addStreamCategory(String packageName, int categoryId, String region) {
        JsonObject app = new JsonObject();
        app.addProperty("packageName", packageName);
        app.addProperty("categoryId", categoryId);
        if (region != null) app.addProperty("region", region);
        (region == null ? streamApps : multiRegionStreamApps).add(app);
    }

    /** A forum tab of the game's home screen (version 1 the older forum), with its float button. */
    public synchronized void addForumTab(long gameId, String type, String name, long forumId, int version, String floatButtonType) {
        addGameTab(gameId, type, name);
        JsonArray tabs = gameTabs.get(gameId);
        JsonObject tab = tabs.get(tabs.size() - 1).getAsJsonObject();
        JsonObject forum = new JsonObject();
        forum.addProperty("gameId", gameId);
        forum.addProperty("forumId", forumId);
        forum.addProperty("forumVersion", version);
        tab.add("forum", forum);
        tab.addProperty("floatButtonType", floatButtonType);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        JsonObject body = new JsonObject();
        if (path.equals("/site/registry")) {
            body.add("sites", sites.deepCopy());
        } else if (path.equals("/toggles")) {
            body.add("toggles", toggles.deepCopy());
        } else if (path.equals("/stream/categories")) {
            body.add("apps", streamApps.deepCopy());
            body.add("multiRegionApps", multiRegionStreamApps.deepCopy());
        } else if (path.equals("/ccms/game/config")) {
            String id = request.getRequestUrl().queryParameter("game_id");
            JsonArray tabs = gameTabs.get(id == null ? 0L : Long.parseLong(id));
            body.addProperty("result", tabs == null ? 1 : 0);
            if (tabs != null) {
                JsonObject config = new JsonObject();
                config.addProperty("gameID", Long.parseLong(id));
                config.add("tabs", tabs.deepCopy());
                body.add("data", config);
            }
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
