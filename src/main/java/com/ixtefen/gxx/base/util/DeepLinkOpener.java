package com.ixtefen.gxx.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.game.details.GameDetailFragmentActivity_;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.live.LiveLinkBuilder;
import com.logging.core.Logger;

/**
 * Opens the app's own deep links (gas://...) in the screen of this app that declares them.
 */
public final class DeepLinkOpener {
    private DeepLinkOpener() {
    }

    public static Intent openUrl(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
    }

    public static void open(Context context, String url) {
        try {
            context.startActivity(openUrl(context, url));
        } catch (ActivityNotFoundException e) {
            Logger.e("no screen for deep link %s", url);
        }
    }

    /**
     * The screen for a garena://deeplink?type=... link, as push notifications write them: a web
     * page (open_url, assist, forum), a game's lucky draw or detail tabs, or a live channel; null
     * for any other type.
     */
    public static Intent openDeepLink(Context context, Uri uri) {
        String type = uri.getQueryParameter("type");
        String url = uri.getQueryParameter("url");
        long gameId = 0;
        try {
            gameId = Long.parseLong(uri.getQueryParameter("gameid"));
        } catch (NumberFormatException e) {
            // no game named
        }
        if ("open_url".equals(type) || "assist".equals(type) || "forum".equals(type)) {
            return url == null ? null : BasicWebViewActivity_.intent(context).url(url).get();
        } else if ("luckydraw".equals(type)) {
            return GameDetailFragmentActivity_.intent(context).tab("LuckyDraw").gameId(gameId).requireLogin(true).get();
        } else if ("game_detail".equals(type)) {
            return GameDetailsActivity_.intent(context).gameId(gameId).initialTab(uri.getQueryParameter("tabKey")).get();
        } else if ("glive".equals(type)) {
            return openLiveChannel(context, uri.getQueryParameter("channel"));
        }
        Logger.d("no screen for deep link %s", uri);
        return null;
    }

    /** The live channel's page, with its chat. */
    public static Intent openLiveChannel(Context context, String channel) {
        return BasicWebViewActivity_.intent(context).url(LiveLinkBuilder.LIVE_SITE + channel)
                .hasLiveInfo(true).liveChannelId(channel).get();
    }
}
