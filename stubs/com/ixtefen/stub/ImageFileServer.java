package com.ixtefen.stub;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okio.Buffer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the image file server, which can't be had here: a loopback server that takes
 * multipart uploads (POST upload: the "file" part with type, server_name and server_id), keeps the
 * files in memory under new file ids and serves them at images/{file id}.
 */
public class ImageFileServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> servers = new ConcurrentHashMap<>();
    private int nextId = 1;

    public ImageFileServer() {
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

    /** The bytes of an uploaded file, or null. */
    public byte[] file(String fileId) {
        return files.get(fileId);
    }

    /** The server name the file was uploaded for. */
    public String serverName(String fileId) {
        return servers.get(fileId);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/images/")) {
            byte[] bytes = files.get(path.substring("/images/".length()));
            return bytes == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(bytes));
        }
        if (!path.equals("/upload") || !"POST".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(404);
        }
        String fileId = "img" + (nextId++);
        byte[] body = request.getBody().readByteArray();
        byte[] boundary = ("\r\n--" + request.getHeader("Content-Type").replaceAll(".*boundary=", "")).getBytes(StandardCharsets.UTF_8);
        // The parts lie between boundaries (the first one has no CRLF before it): headers, a blank
        // line, then the content.
        int start = indexOf(body, boundary, 0, 2) + boundary.length - 2;
        while (start > 0) {
            int end = indexOf(body, boundary, start, 0);
            if (end < 0) {
                break;
            }
            String part = new String(body, start, end - start, StandardCharsets.ISO_8859_1);
            int contentStart = part.indexOf("\r\n\r\n") + 4;
            String headers = part.substring(0, contentStart);
            byte[] content = java.util.Arrays.copyOfRange(body, start + contentStart, end);
            if (headers.contains("name=\"file\"")) {
                files.put(fileId, content);
            } else if (headers.contains("name=\"server_name\"")) {
                servers.put(fileId, new String(content, StandardCharsets.UTF_8));
            }
            start = end + boundary.length;
        }
        if (!files.containsKey(fileId)) {
            return new MockResponse().setResponseCode(400);
        }
        JsonObject result = new JsonObject();
        result.addProperty("fileId", fileId);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(result.toString());
    }

    /** Where the pattern starts in data from the index on, skipping the pattern's first skip bytes. */
    private static int indexOf(byte[] data, byte[] pattern, int from, int skip) {
        outer:
        for (int i = from; i <= data.length - pattern.length + skip; i++) {
            for (int j = skip; j < pattern.length; j++) {
                if (data[i + j - skip] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
