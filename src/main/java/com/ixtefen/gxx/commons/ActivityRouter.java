package com.ixtefen.gxx.commons;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import java.util.HashMap;
import java.util.Map;

/**
 * The screens that code outside their packages opens by name. A name whose screen is not in the app
 * gives ActivityNotFoundException, as starting an undeclared screen would.
 */
public final class ActivityRouter {
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("login", "com.ixtefen.gxx.login.GGLoginActivity_");
        // the app starts on the login screen, which goes on to home when signed in
        ROUTES.put("splash", "com.ixtefen.gxx.login.GGLoginActivity_");
        ROUTES.put("home", "com.ixtefen.gxx.game.details.GameDetailsActivity_");
        ROUTES.put("profile_user", "com.ixtefen.gxx.profile.user.GGUserProfileActivity_");
        ROUTES.put("contact_multiple_select", "com.ixtefen.gxx.chat.contact.ContactMultipleSelectActivity");
        ROUTES.put("chat", "com.ixtefen.gxx.chat.GGChatActivity_");
        ROUTES.put("system_message", "com.ixtefen.gxx.chat.system.GGSystemMessageActivity_");
        ROUTES.put("profile_me", "com.ixtefen.gxx.account.GGAccountActivity_");
        ROUTES.put("garena_live", "com.ixtefen.gxx.game.live.viewing.GGLiveViewingActivity_");
        ROUTES.put("forum_image_edit", "com.ixtefen.gxx.game.forum.edit.legacy.GameForumEditImageActivity_");
    }

    private ActivityRouter() {
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getActivityClass(String name) {
        String className = ROUTES.get(name);
        if (className == null) {
            throw new ActivityNotFoundException("no screen for " + name);
        }
        try {
            return (Class<? extends Activity>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new ActivityNotFoundException("no screen for " + name);
        }
    }
}
