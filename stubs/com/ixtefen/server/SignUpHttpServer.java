/*
 * Runs a loopback MockWebServer whose dispatcher routes by path: /api/captcha stores a new captcha
 * under the query's key and returns its text drawn into a 120x40 PNG, while the three register
 * paths parse a URL-encoded form body and answer with JSON. Precheck and prepare put "result" 0,
 * or 1 with an error name; prepare wants 6 to 15 digits and a number not yet in the store, checks
 * a captcha only when a captcha_key is sent, and checks an otp when one is given. Otherwise it
 * stores a new six-digit code, at most CODES_PER_NUMBER times per number. Register needs that
 * stored code and a password of six or more characters, then drops the code, adds user "u" plus
 * the number with one username change left, and returns its new session token.
 */
package com.ixtefen.server;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the account server's HTTP sign-up API (MobileSignUpHttpAPIService) on loopback:
 * checks numbers, sends (stores) the sign-up code, registers accounts into the AccountStore that
 * the TCP server logs in from, and draws the captchas it hands out.
 */
public class SignUpHttpServer {
    /** Sign-up codes that may be sent to one number. */
    public static final int CODES_PER_NUMBER = 5;

    private final AccountStore store;
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Integer> codesSent = new HashMap<>();
    private final Gson gson = new Gson();

    public SignUpHttpServer(AccountStore store) throws IOException {
        this.store = store;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return SignUpHttpServer.this.dispatch(request);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    /** The base URL to point the app's sign-up API at. */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.equals("/api/captcha")) {
            return captcha(request.getRequestUrl().queryParameter("key"));
        }
        Map<String, String> form = form(request.getBody().readUtf8());
        Map<String, Object> reply = new HashMap<>();
        String mobile = form.get("mobile_no");
        switch (path) {
            case "/api/register/precheck":
                result(reply, store.find(mobile) != null ? "error_mobile_existed" : null);
                break;
            case "/api/register/prepare":
                result(reply, prepare(form, mobile));
                break;
            case "/api/register":
                register(form, mobile, reply);
                break;
            default:
                return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(reply));
    }

    private static void result(Map<String, Object> reply, String error) {
        if (error == null) {
            reply.put("result", "0");
        } else {
            reply.put("result", "1");
            reply.put("error", error);
        }
    }

    private String prepare(Map<String, String> form, String mobile) {
        if (mobile == null || !mobile.matches("\\d{6,15}")) {
            return "error_mobile_invalid";
        }
        if (store.find(mobile) != null) {
            return "error_mobile_existed";
        }
        if (form.containsKey("captcha_key") && !store.checkCaptcha(form.get("captcha_key"), form.get("captcha"))) {
            return "error_captcha";
        }
        String otp = form.get("otp");
        if (otp != null && !otp.isEmpty()) {
            return otp.equals(store.signUpCodes.get(mobile)) ? null : "error_otp";
        }
        int sent = codesSent.containsKey(mobile) ? codesSent.get(mobile) : 0;
        if (sent >= CODES_PER_NUMBER) {
            return "error_otp_send_limit";
        }
        codesSent.put(mobile, sent + 1);
        store.signUpCodes.put(mobile, String.format("%06d", (int) (Math.random() * 1000000)));
        return null;
    }

    private void register(Map<String, String> form, String mobile, Map<String, Object> reply) {
        String code = store.signUpCodes.get(mobile);
        if (code == null || !code.equals(form.get("otp"))) {
            reply.put("error", "error_otp");
            return;
        }
        String password = form.get("password");
        if (password == null || password.length() < 6) {
            reply.put("error", "error_password_invalid");
            return;
        }
        store.signUpCodes.remove(mobile);
        AccountStore.User user = store.addUser("u" + mobile, null, mobile, password);
        user.usernameQuota = 1;
        store.newSession(user);
        reply.put("uid", user.uid);
        reply.put("username", user.username);
        reply.put("gxx_token_id", String.valueOf(user.tokenId));
        reply.put("gxx_token", user.token);
    }

    private MockResponse captcha(String key) {
        String text = store.newCaptcha(key);
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(text, 20, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }
}
