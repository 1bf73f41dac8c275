/*
 * dispatch answers the two viewer GETs (channel games by region, channel detail by id) from query
 * parameters, and every other path from a JSON body whose sessionKey picks the user's channel. A
 * blank or absent key gives error_session before the path is checked, so an unknown path without a
 * key gets that reply rather than a 404. Channels are indexed by id for viewers and by session key
 * for publishers. init replaces a channel's stream and zeroes its viewer count, while the old
 * stream stays findable by key; verify then fails for it, because only the channel's current
 * stream matches. Replies wrap the result code and, when anything was added, a reply object.
 */
package com.ixtefen.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the live-stream HTTP API (the real one can't be had here): a loopback server with
 * its state in memory. A session key names its user; each user may own one channel, and a channel
 * has at most one stream, created by init and ended by stop. A stream that was never stopped
 * counts as disconnected (no RTMP ingest runs here), so verify lets its publisher reconnect.
 * Viewers are counted per channel and reported by heartbeat. Viewers get a channel's detail by its
 * id: its owner, name and chat room (this server holds no accounts, so a channel registered by a
 * session key has no owner uid).
 */
public class LiveStreamServer extends Dispatcher {
    private static final String RTMP_ADDRESS = "rtmp://127.0.0.1:1935/live";

    private static final class Channel {
        long id;
        long ownerUid;
        String name;
        String chatRoomId;
        Stream stream;
        int viewers;
    }

    private static final class Stream {
        String key;
        String deviceId;
        boolean stopped;
        String stopReason;
    }

    private final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Channel> channelsByUser = new HashMap<>();
    private final Map<String, Channel> channelsById = new HashMap<>();
    private final Map<String, Stream> streamsByKey = new HashMap<>();
    private long nextChannelId = 1;
    private final List<Map.Entry<String, JsonObject>> channelGames = new ArrayList<>();

    public LiveStreamServer() {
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

    /** A viewer opens the channel's stream. */
    public synchronized void addViewer(long channelId) {
        Channel channel = channelsById.get(String.valueOf(channelId));
        if (channel != null) channel.viewers++;
    }

    /** A channel of the user with this uid, as registered from another device; returns its id. */
    public synchronized long addChannel(long ownerUid, String name) {
        return newChannel(ownerUid, name).id;
    }

    private Channel newChannel(long ownerUid, String name) {
        Channel channel = new Channel();
        channel.id = nextChannelId++;
        channel.ownerUid = ownerUid;
        channel.name = name;
        channel.chatRoomId = "room" + channel.id;
        channelsById.put(String.valueOf(channel.id), channel);
        return channel;
    }

    /** The reason the stream with this key was stopped, or null while it runs. */
    public synchronized String stopReason(String streamKey) {
        Stream stream = streamsByKey.get(streamKey);
        return stream == null ? null : stream.stopReason;
    }

    /** A game that has live channels in the region, as the viewers' channel games list shows it. */
    public synchronized void addChannelGame(String region, String name, String category, int channelCount) {
        JsonObject game = new JsonObject();
        game.addProperty("name", name);
        game.addProperty("category", category);
        game.addProperty("channelCount", channelCount);
        channelGames.add(new AbstractMap.SimpleEntry<>(region, game));
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        if (path.startsWith("/glive/channel/games?")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("result", "success");
            JsonArray games = new JsonArray();
            String region = request.getRequestUrl().queryParameter("region");
            for (Map.Entry<String, JsonObject> entry : channelGames) {
                if (entry.getKey().equals(region)) games.add(entry.getValue());
            }
            reply.add("data", games);
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(reply));
        }
        if (path.startsWith("/glive/channel/detail?")) {
            Channel channel = channelsById.get(request.getRequestUrl().queryParameter("channelId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("result", channel == null ? "error_no_channel" : "success");
            if (channel != null) {
                JsonObject detail = new JsonObject();
                detail.addProperty("channelId", channel.id);
                detail.addProperty("ownerUid", channel.ownerUid);
                detail.addProperty("alias", channel.name);
                detail.addProperty("chatRoomId", channel.chatRoomId);
                reply.add("reply", detail);
            }
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(reply));
        }
        JsonObject body = request.getBodySize() > 0
                ? gson.fromJson(request.getBody().readUtf8(), JsonObject.class) : new JsonObject();
        String user = string(body, "sessionKey");
        JsonObject reply = new JsonObject();
        String result;
        if (user == null || user.isEmpty()) {
            result = "error_session";
        } else {
            Channel channel = channelsByUser.get(user);
            switch (path) {
                case "/glive/channel/info/get":
                    result = channel == null ? "error_no_channel" : "success";
                    if (channel != null) {
                        reply.addProperty("channelId", channel.id);
                        reply.addProperty("name", channel.name);
                    }
                    break;
                case "/glive/channel/register":
                    if (channel != null) {
                        result = "error_channel_exists";
                        break;
                    }
                    channel = newChannel(0, string(body, "name"));
                    channelsByUser.put(user, channel);
                    reply.addProperty("channelId", channel.id);
                    result = "success";
                    break;
                case "/glive/channel/info/update":
                    result = channel == null ? "error_no_channel" : "success";
                    if (channel != null) channel.name = string(body, "name");
                    break;
                case "/glive/stream/init":
                    if (channel == null) {
                        result = "error_no_channel";
                    } else if (channel.stream != null && !channel.stream.stopped) {
                        result = "error_streaming";
                    } else {
                        Stream stream = new Stream();
                        stream.key = UUID.randomUUID().toString().replace("-", "");
                        stream.deviceId = string(body, "deviceId");
                        channel.stream = stream;
                        channel.viewers = 0;
                        streamsByKey.put(stream.key, stream);
                        reply.addProperty("streamServerAddress", RTMP_ADDRESS);
                        reply.addProperty("streamKey", stream.key);
                        result = "success";
                    }
                    break;
                case "/glive/stream/stop":
                    if (channel == null || channel.stream == null || channel.stream.stopped) {
                        result = "error_not_streaming";
                    } else {
                        channel.stream.stopped = true;
                        channel.stream.stopReason = string(body, "reason");
                        result = "success";
                    }
                    break;
                case "/glive/stream/verify": {
                    Stream stream = streamsByKey.get(string(body, "streamKey"));
                    boolean own = stream != null && channel != null && channel.stream == stream;
                    result = own ? "success" : "error_stream_not_found";
                    if (own) {
                        reply.addProperty("status", stream.stopped
                                ? "STREAM_STATUS_STOPPED" : "STREAM_STATUS_DISCONNECTED");
                    }
                    break;
                }
                case "/glive/stream/heartbeat":
                    if (channel == null || channel.stream == null || channel.stream.stopped) {
                        result = "error_not_streaming";
                    } else {
                        reply.addProperty("numViewer", channel.viewers);
                        result = "success";
                    }
                    break;
                default:
                    return new MockResponse().setResponseCode(404);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("result", result);
        if (reply.size() > 0) response.add("reply", reply);
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(gson.toJson(response));
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }
}
