/*
 * Loads avatar images with Picasso into image views and targets, choosing the source through a
 * shared request builder. A direct URL on the avatar wins; otherwise the id is appended to the
 * avatar server's base URL; with neither, no request is made and the placeholder is shown
 * directly.
 */
package com.ixtefen.gxx.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Loads avatar images from the avatar server into views and targets; with no avatar the
 * placeholder shows.
 */
public final class AvatarLoader {
    private AvatarLoader() {
    }

    public static void loadAvatarView(Context context, ImageView view, AvatarInfo avatar) {
        loadAvatarWithDrawable(view, avatar, context.getResources().getDrawable(R.drawable.com_sea_ic_default_avatar_primary));
    }

    public static void loadAvatarWithDrawable(ImageView view, AvatarInfo avatar, Drawable placeholder) {
        RequestCreator request = request(view.getContext(), avatar);
        if (request == null) {
            view.setImageDrawable(placeholder);
        } else {
            request.placeholder(placeholder).into(view);
        }
    }

    /**
     * Uses the application context from ApiFactory because a Target carries no view to take one
     * from.
     */
    public static void loadAvatarSized(Target target, AvatarInfo avatar, Drawable placeholder, int width, int height) {
        RequestCreator request = request(ApiFactory.appContext(), avatar);
        if (request == null) {
            // With no avatar, the target receives only onPrepareLoad with the placeholder, never a
            // bitmap callback.
            target.onPrepareLoad(placeholder);
        } else {
            // Picasso's centerCrop needs a target size, which resize supplies here.
            request.placeholder(placeholder).resize(width, height).centerCrop().into(target);
        }
    }

    private static RequestCreator request(Context context, AvatarInfo avatar) {
        // A non-empty URL is used as is, even when an avatar id is set too.
        if (avatar != null && !TextUtils.isEmpty(avatar.url)) {
            return Picasso.with(context).load(avatar.url);
        }
        if (avatar == null || TextUtils.isEmpty(avatar.avatarId)) {
            return null;
        }
        // The base is read through ApiFactory.baseUrl, with AVATAR_BASE_URL as the default:
        // avatarId "ab12" with no URL loads that base followed by "ab12".
        return Picasso.with(context).load(ApiFactory.baseUrl(context, AvatarInfo.AVATAR_BASE_URL) + avatar.avatarId);
    }
}
