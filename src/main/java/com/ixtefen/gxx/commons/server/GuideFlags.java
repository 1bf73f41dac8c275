package com.ixtefen.gxx.commons.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

/**
 * The signed-in user's session and the app's flags, kept in shared preferences.
 */
public final class GuideFlags {
    private static final String PREFS_NAME = "gg_guide_flags";
    private static SharedPreferences preferences;

    private GuideFlags() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /** Signed in once a login has stored the user's id and token. */
    public static boolean isLoggedIn() {
        return getUserId() > 0 && getToken() != null;
    }

    public static long getUserId() {
        return preferences.getLong("key_user_id", 0L);
    }

    public static long getCurrentUid() {
        return getUserId();
    }

    public static void setUserId(long userId) {
        preferences.edit().putLong("key_user_id", userId).apply();
    }

    public static String getUsername() {
        return preferences.getString("key_username", null);
    }

    public static void setUsername(String username) {
        preferences.edit().putString("key_username", username).apply();
    }

    public static String getToken() {
        return preferences.getString("key_token", null);
    }

    public static void setToken(String token) {
        preferences.edit().putString("key_token", token).apply();
    }

    public static long getTokenId() {
        return preferences.getLong("key_token_id", 0L);
    }

    public static void setTokenId(long tokenId) {
        preferences.edit().putLong("key_token_id", tokenId).apply();
    }

    public static boolean isDuplicateLogin() {
        return preferences.getBoolean("key_duplicate_login", false);
    }

    public static void setDuplicateLogin(boolean duplicate) {
        preferences.edit().putBoolean("key_duplicate_login", duplicate).apply();
    }

    /** Whether screens that allow it close on a swipe from the edge; off unless set. */
    public static boolean isSwipeBackEnabled() {
        return preferences.getBoolean("key_swipe_back", false);
    }

    /** One-off flags (guides shown, features used) by number; unset flags read false. */
    public static boolean get(byte flag) {
        return preferences.getBoolean("key_flag_" + flag, false);
    }

    public static void set(byte flag, boolean value) {
        preferences.edit().putBoolean("key_flag_" + flag, value).apply();
    }

    /** The user's region as the server gave it at login, else the device's country. */
    public static String getRegion() {
        return preferences.getString("key_region", java.util.Locale.getDefault().getCountry());
    }

    public static void setRegion(String region) {
        preferences.edit().putString("key_region", region).apply();
    }

    /** Whether the web screen completes URLs from the CCMS site registry (WebViewUrlTask); on by default. */
    public static boolean isSiteConfigEnabled() {
        return preferences.getBoolean("key_site_config_enabled", true);
    }

    /** The user's server as the image file server names it: the region in lower case. */
    public static String getServerName() {
        return getRegion().toLowerCase(java.util.Locale.ENGLISH);
    }

    /** The id of the user's server (0: the region's default server). */
    public static int getServerId() {
        return preferences.getInt("key_server_id", 0);
    }

    /** Names the signed-in account, to tell when another account has signed in. */
    public static String getAccountId() {
        return String.valueOf(getUserId());
    }

    /** Whether the user lets the app show push notifications (on unless turned off). */
    public static boolean isNotificationEnabled() {
        return preferences.getBoolean("key_notification_enabled", true);
    }

    public static void setNotificationEnabled(boolean enabled) {
        preferences.edit().putBoolean("key_notification_enabled", enabled).apply();
    }

    /** Above 0 while the account still has to set its username (the settings screen reads it). */
    public static int getUsernameStatus() {
        return preferences.getInt("key_username_status", 0);
    }

    public static void setUsernameStatus(int status) {
        preferences.edit().putInt("key_username_status", status).apply();
    }

    /** Above 0 while the account still has to set its password. */
    public static int getPasswordStatus() {
        return preferences.getInt("key_password_status", 0);
    }

    public static void setPasswordStatus(int status) {
        preferences.edit().putInt("key_password_status", status).apply();
    }

    public static void setPushToken(String token) {
        preferences.edit().putString("key_push_token", token).apply();
    }

    public static void setPushTokenType(int tokenType) {
        preferences.edit().putInt("key_push_token_type", tokenType).apply();
    }

    /** The push service whose token was last submitted: 2 FCM, 1 GPNS, -1 none yet. */
    public static int getPushServiceType() {
        int tokenType = preferences.getInt("key_push_token_type", -1);
        if (tokenType == Constant.NotifyTokenType.NOTIFY_TOKEN_GCMS.getValue()) {
            return 2;
        }
        return tokenType == Constant.NotifyTokenType.NOTIFY_TOKEN_GPNS.getValue() ? 1 : -1;
    }

    /** The session id of system messages. */
    public static long getSystemSessionId() {
        return preferences.getLong("key_system_session_id", 0L);
    }
}
