package com.ixtefen.gxx.base.navigation;

import android.content.Context;
import android.content.Intent;

import com.ixtefen.gxx.base.util.DeepLinkOpener;
import com.ixtefen.gxx.commons.ActivityRouter;

/**
 * Opens the app's shared destinations: the login screen, the lucky draw, and the share sheet for
 * text.
 */
public final class NavigationHelper {
    private NavigationHelper() {
    }

    /** Asks a visitor to log in: opens the login screen. */
    public static void promptLogin(Context context) {
        context.startActivity(new Intent(context, ActivityRouter.getActivityClass("login")));
    }

    /** The game's lucky draw, through the app's own deep link that the home screen takes. */
    public static void openLuckyDraw(Context context, long entryId) {
        DeepLinkOpener.open(context, "gas://deeplink?type=luckydraw&gameid=" + entryId);
    }

    public static void shareChatText(Context context, String content) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(send, null));
    }

    /** Shares a comment's text; the comment id goes with it. */
    public static void shareInApp(Context context, long commentId, String content) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content)
                .putExtra("EXTRA_COMMENT_ID", commentId);
        context.startActivity(Intent.createChooser(send, null));
    }
}
