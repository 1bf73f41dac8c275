package com.ixtefen.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the account backend's data (part of the TCP packet server and the sign-up HTTP
 * server in this folder): the users, their sessions, buddies, clans and push tokens, and the
 * captchas and sign-up codes handed out, all in memory.
 */
public class AccountStore {

    public static class User {
        public final long uid;
        public String username;
        public String email;
        public String mobile;
        public String password;
        /** Times the user may still set the username (one where sign-up gave it). */
        public int usernameQuota;
        public String nickname;
        public String signature;
        public byte[] avatarId;
        public String avatarUrl;
        public String status;
        public String region = "SG";
        public String token;
        public long tokenId;
        public boolean banned;
        public boolean securityBanned;
        public int failedLogins;
        public String facebookToken;
        public String pushToken;
        public int pushTokenType;
        public final Map<Long, Buddy> buddies = new LinkedHashMap<>();
        public final List<Integer> clanIds = new ArrayList<>();

        User(long uid) {
            this.uid = uid;
        }
    }

    public static class Buddy {
        public int relation;
        public String rename;
    }

    public static class Clan {
        public int clanId;
        public String name;
        public String description;
        public int createTime;
        public int updateTime;
    }

    /** Failed password logins of an account after which a captcha is required. */
    public static final int CAPTCHA_AFTER_FAILURES = 3;

    private final AtomicLong nextUid = new AtomicLong(100001);
    private final AtomicLong nextId = new AtomicLong(1);
    private final SecureRandom random = new SecureRandom();
    public final Map<Long, User> users = new ConcurrentHashMap<>();
    public final Map<Integer, Clan> clans = new ConcurrentHashMap<>();
    /** Captcha text by key, until used. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Sign-up codes sent, by mobile number. */
    public final Map<String, String> signUpCodes = new ConcurrentHashMap<>();
    /** Games that may ask for authorisation: the redirect URL registered for each app id. */
    public final Map<String, String> appRedirectUrls = new ConcurrentHashMap<>();
    /** The avatar images uploaded, by avatar id (hex md5), which the avatar server serves. */
    public final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /** The session tokens given to users for the other servers (token to uid), which those check. */
    public final Map<String, Long> sessionTokens = new ConcurrentHashMap<>();

    public synchronized User addUser(String username, String email, String mobile, String password) {
        User user = new User(nextUid.getAndIncrement());
        user.username = username;
        user.email = email;
        user.mobile = mobile;
        user.password = password;
        user.nickname = username;
        users.put(user.uid, user);
        return user;
    }

    public Clan addClan(String name, String description, int time) {
        Clan clan = new Clan();
        clan.clanId = (int) nextId();
        clan.name = name;
        clan.description = description;
        clan.createTime = time;
        clan.updateTime = time;
        clans.put(clan.clanId, clan);
        return clan;
    }

    /** The user by username, email or mobile number (country code and number). */
    public User find(String account) {
        if (account == null) {
            return null;
        }
        for (User user : users.values()) {
            if (account.equalsIgnoreCase(user.username) || account.equalsIgnoreCase(user.email) || account.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    public User findByFacebook(String facebookToken) {
        for (User user : users.values()) {
            if (facebookToken != null && facebookToken.equals(user.facebookToken)) {
                return user;
            }
        }
        return null;
    }

    /** Starts a new session of the user: a new token replaces the old one. */
    public synchronized void newSession(User user) {
        user.token = randomHex(16);
        user.tokenId = nextId();
    }

    /** A session token of the user for one of the app's other servers (by app id), which those check. */
    public String newSessionToken(User user, int appId) {
        String token = randomHex(8) + "-" + appId;
        sessionTokens.put(token, user.uid);
        return token;
    }

    /** @return whether the captcha was handed out under the key; a key works once */
    public boolean checkCaptcha(String key, String text) {
        String expected = key == null ? null : captchas.remove(key);
        return expected != null && expected.equalsIgnoreCase(text);
    }

    public String newCaptcha(String key) {
        String text = randomHex(2).toUpperCase();
        captchas.put(key, text);
        return text;
    }

    public long nextId() {
        return nextId.getAndIncrement();
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    public byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }
}
