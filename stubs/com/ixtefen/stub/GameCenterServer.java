package com.ixtefen.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the game center's HTTP APIs (the real ones can't be had here): the game home
 * pages, the lucky draw and tournament matches, on one loopback server with its state in memory.
 * Games are added by the caller; the home page lists them two at a time, and each user may draw
 * once per draw interval on a game's wheel,
 * winning one of its prizes at random into the user's gift box. A match's winner is the team that
 * won more of its ended rounds.
 */
public class GameCenterServer extends Dispatcher {
    private static final int PAGE = 2;

    public static class Game {
        final long id;
        final String name;
        final String region;
        final JsonArray tags = new JsonArray();
        final JsonArray channels = new JsonArray();
        final JsonArray prizes = new JsonArray();
        String gameCode;
        boolean allowRole;
        boolean filter;

        Game(long id, String name, String region) {
            this.id = id;
            this.name = name;
            this.region = region;
            this.gameCode = "game" + id;
        }

        /** A link on the game's home row to one of its detail tabs. */
        public Game tag(String name, String tab, String category) {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", name);
            tag.addProperty("tab", tab);
            tag.addProperty("category", category);
            tags.add(tag);
            return this;
        }

        public Game channel(long channelId, String name, int viewers) {
            JsonObject channel = new JsonObject();
            channel.addProperty("type", "channel");
            channel.addProperty("gameId", id);
            channel.addProperty("channelId", channelId);
            channel.addProperty("name", name);
            channel.addProperty("viewers", viewers);
            channels.add(channel);
            return this;
        }

        /** A slice of the game's wheel and the item it gives. */
        public Game prize(long id, String name, String itemName) {
            JsonObject prize = new JsonObject();
            prize.addProperty("id", id);
            prize.addProperty("name", name);
            prize.addProperty("itemName", itemName);
            prizes.add(prize);
            return this;
        }

        public Game allowRole(boolean allowRole) {
            this.allowRole = allowRole;
            return this;
        }

        /** A game the lucky draw's game picker leaves out. */
        public Game filter(boolean filter) {
            this.filter = filter;
            return this;
        }
    }

    private static class User {
        int nextDrawTime;
        final JsonArray giftBox = new JsonArray();
        final JsonArray recentGames = new JsonArray();
        final Map<Long, JsonArray> roles = new HashMap<>();
    }

    private final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Map<Long, Game> games = new LinkedHashMap<>();
    private final Map<Long, User> users = new HashMap<>();
    private final Random random = new Random();
    private final Map<Long, JsonObject> matches = new HashMap<>();
    private int drawIntervalSeconds = 3600;

    public GameCenterServer() {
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

    /** region null: the game shows in every region. */
    public synchronized Game addGame(long id, String name, String region) {
        Game game = new Game(id, name, region);
        games.put(id, game);
        return game;
    }

    public synchronized void setDrawInterval(int seconds) {
        drawIntervalSeconds = seconds;
    }

    public synchronized void addPlayedGame(long uid, long gameId) {
        JsonObject played = new JsonObject();
        played.addProperty("game_id", gameId);
        user(uid).recentGames.add(played);
    }

    public synchronized void addRole(long uid, long gameId, int serverId, String serverName, int roleId, String roleName) {
        JsonArray roles = user(uid).roles.get(gameId);
        if (roles == null) {
            roles = new JsonArray();
            user(uid).roles.put(gameId, roles);
        }
        JsonObject role = new JsonObject();
        role.addProperty("serverId", serverId);
        role.addProperty("serverName", serverName);
        role.addProperty("roleId", roleId);
        role.addProperty("roleName", roleName);
        roles.add(role);
    }

    public synchronized void addMatch(long matchId, long teamAId, String teamA, long teamBId, String teamB) {
        JsonObject match = new JsonObject();
        match.addProperty("matchId", matchId);
        JsonArray teams = new JsonArray();
        for (Object[] team : new Object[][]{{teamAId, teamA}, {teamBId, teamB}}) {
            JsonObject item = new JsonObject();
            item.addProperty("teamId", (Long) team[0]);
            item.addProperty("name", (String) team[1]);
            teams.add(item);
        }
        match.add("teams", teams);
        match.add("rounds", new JsonArray());
        matches.put(matchId, match);
    }

    /** A round of the match: status 1 ended (winner 1 team A, 2 team B), 2 in progress. */
    public synchronized void addRound(long matchId, int status, int winner, List<String> heroesA, List<String> heroesB) {
        JsonObject match = matches.get(matchId);
        JsonArray teams = match.getAsJsonArray("teams");
        JsonArray rounds = match.getAsJsonArray("rounds");
        JsonObject round = new JsonObject();
        round.addProperty("roundIndex", rounds.size());
        round.addProperty("status", status);
        round.addProperty("winner", status == 1 ? winner : 0);
        round.addProperty("teamAId", teams.get(0).getAsJsonObject().get("teamId").getAsLong());
        round.addProperty("teamBId", teams.get(1).getAsJsonObject().get("teamId").getAsLong());
        round.addProperty("teamAName", teams.get(0).getAsJsonObject().get("name").getAsString());
        round.addProperty("teamBName", teams.get(1).getAsJsonObject().get("name").getAsString());
        round.addProperty("teamASide", 1);
        round.addProperty("teamBSide", 2);
        round.add("teamAHeroes", gson.toJsonTree(heroesA));
        round.add("teamBHeroes", gson.toJsonTree(heroesB));
        if (status == 1) {
            round.addProperty("replayUrl", server.url("/replay/" + matchId + "/" + rounds.size()).toString());
        }
        rounds.add(round);
        int winsA = 0;
        int winsB = 0;
        for (int i = 0; i < rounds.size(); i++) {
            int w = rounds.get(i).getAsJsonObject().get("winner").getAsInt();
            winsA += w == 1 ? 1 : 0;
            winsB += w == 2 ? 1 : 0;
        }
        teams.get(0).getAsJsonObject().addProperty("isWinner", winsA > winsB);
        teams.get(1).getAsJsonObject().addProperty("isWinner", winsB > winsA);
    }

    /** The number of prizes the user has won. */
    public synchronized int giftBoxSize(long uid) {
        return user(uid).giftBox.size();
    }

    private User user(long uid) {
        User user = users.get(uid);
        if (user == null) {
            user = new User();
            users.put(uid, user);
        }
        return user;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        Map<String, String> params = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        if ("POST".equals(request.getMethod())) {
            HttpUrl form = HttpUrl.parse("http://form/?" + request.getBody().readUtf8());
            for (String name : form.queryParameterNames()) {
                params.put(name, form.queryParameter(name));
            }
        }
        String path = url.encodedPath();
        JsonObject reply;
        if (path.equals("/api/home")) {
            reply = home(params.get("region"));
        } else if (path.equals("/api/games")) {
            reply = page(ids(params.get("ids")));
        } else if (path.equals("/api/tournament/match")) {
            JsonObject match = matches.get(parseLong(params.get("match_id")));
            reply = result(match == null ? 1 : 0);
            reply.add("data", match);
        } else if (path.startsWith("/api/luckydraw/")) {
            long uid = parseLong(params.get("uid"));
            String token = params.get("token");
            if (uid <= 0 || token == null || token.isEmpty()) {
                reply = result(401);
            } else {
                reply = luckyDraw(path.substring("/api/luckydraw/".length()), user(uid), params);
            }
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(reply));
    }

    private JsonObject home(String region) {
        List<Long> ids = new ArrayList<>();
        for (Game game : games.values()) {
            if (game.region == null || game.region.equals(region)) {
                ids.add(game.id);
            }
        }
        JsonObject page = page(ids);
        JsonObject reply = new JsonObject();
        reply.add("data", page);
        return reply;
    }

    /** The rows of the first PAGE games of ids, and the ids still to come. */
    private JsonObject page(List<Long> ids) {
        JsonArray items = new JsonArray();
        JsonArray rest = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            Game game = games.get(ids.get(i));
            if (i >= PAGE) {
                rest.add(ids.get(i));
            } else if (game != null) {
                JsonObject row = new JsonObject();
                row.addProperty("type", "game");
                row.addProperty("gameId", game.id);
                row.addProperty("name", game.name);
                row.add("tags", game.tags);
                items.add(row);
                items.addAll(game.channels);
            }
        }
        JsonObject page = new JsonObject();
        page.add("gameIds", rest);
        page.add("items", items);
        return page;
    }

    private JsonObject luckyDraw(String call, User user, Map<String, String> params) {
        int now = (int) (System.currentTimeMillis() / 1000);
        JsonObject reply = result(0);
        if (call.equals("gifts")) {
            long gameId = parseLong(params.get("game_id"));
            JsonArray list = new JsonArray();
            for (Game game : games.values()) {
                if (game.prizes.size() > 0 && (gameId == 0 || gameId == game.id)) {
                    JsonObject wheel = new JsonObject();
                    wheel.addProperty("id", game.id);
                    wheel.addProperty("name", game.name);
                    wheel.addProperty("gameCode", game.gameCode);
                    wheel.addProperty("version", 1);
                    wheel.addProperty("allowRole", game.allowRole);
                    wheel.addProperty("filter", game.filter);
                    wheel.add("prizes", game.prizes);
                    list.add(wheel);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("serverTime", now);
            data.addProperty("expiryTime", user.nextDrawTime);
            data.add("gameGiftsList", list);
            reply.add("data", data);
            reply.addProperty("autoDraw", true);
        } else if (call.equals("draw")) {
            Game game = null;
            for (Game g : games.values()) {
                if (g.gameCode.equals(params.get("game_code"))) {
                    game = g;
                }
            }
            if (game == null || game.prizes.size() == 0) {
                return result(1);
            }
            if (now < user.nextDrawTime) {
                return result(2);
            }
            JsonObject slice = game.prizes.get(random.nextInt(game.prizes.size())).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", slice.get("id").getAsLong());
            item.addProperty("name", slice.get("itemName").getAsString());
            JsonObject prize = new JsonObject();
            prize.addProperty("prizeCateId", slice.get("id").getAsLong());
            prize.add("item", item);
            prize.addProperty("dispTitle", game.name);
            user.giftBox.add(prize);
            user.nextDrawTime = now + drawIntervalSeconds;
            JsonObject data = new JsonObject();
            data.add("prize", prize);
            data.addProperty("serverTime", now);
            data.addProperty("expiryTime", user.nextDrawTime);
            reply.add("data", data);
        } else if (call.equals("giftbox")) {
            JsonArray latestFirst = new JsonArray();
            for (int i = user.giftBox.size() - 1; i >= 0; i--) {
                latestFirst.add(user.giftBox.get(i));
            }
            reply.add("data", latestFirst);
        } else if (call.equals("roles")) {
            JsonArray roles = user.roles.get(parseLong(params.get("game_id")));
            JsonObject data = new JsonObject();
            data.add("list", roles == null ? new JsonArray() : roles);
            reply.add("data", data);
        } else if (call.equals("recent")) {
            reply.add("data", user.recentGames);
        } else {
            return result(404);
        }
        return reply;
    }

    private static JsonObject result(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", code);
        return reply;
    }

    private static List<Long> ids(String list) {
        List<Long> ids = new ArrayList<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.isEmpty()) {
                    ids.add(parseLong(id));
                }
            }
        }
        return ids;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
