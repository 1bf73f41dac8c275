/*
 * Checks the game SDK entry activity through real manifest resolution. start() pins the app's
 * package, asserts that the intent resolves to GPProxyCommonActivity, and builds the activity. One
 * test covers OPEN_GAS, which needs no login; it also shows that a share made before any sign-in
 * in that test asks for login. The other test sets a user id and token, then follows a game share
 * and a text share to the forward screen and the result back to the caller.
 */
package com.ixtefen.gameauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixtefen.gxx.chat.data.GameTextChatUIData;
import com.ixtefen.gxx.chat.data.TextChatUIData;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.forward.GGForwardActivity_;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.login.GGLoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The game SDK's entry, reached through the manifest's intent filter. */
@RunWith(RobolectricTestRunner.class)
public class GPProxyCommonActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity start(Intent intent) {
        // Pinning the package limits resolution to this app's own filters.
        intent.setPackage(context.getPackageName());
        assertEquals(GPProxyCommonActivity.class.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(GPProxyCommonActivity.class, intent).setup().get();
    }

    @Test
    public void openGasNeedsNoLoginAndOpensTheUrlInTheHomeScreen() {
        // The url extra reaches the game details screen unchanged, and the entry activity finishes
        // after starting it.
        Activity activity = start(new Intent("com.ixtefen.gas.intent.OPEN_GAS").putExtra("url", "gas://game/7"));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailsActivity_.class.getName(), home.getComponent().getClassName());
        assertEquals("gas://game/7", home.getStringExtra(GameDetailsActivity_.URL_EXTRA));
        assertTrue(activity.isFinishing());
        // OPEN_GAS without a url still finishes.
        assertTrue(start(new Intent("com.ixtefen.gas.intent.OPEN_GAS")).isFinishing());

        Activity share = start(new Intent("com.ixtefen.gxx.ACTION_SHARE_TEXT").putExtra("EXTRA_CONTENT", "hi"));
        // Before any sign-in in this test, a text share starts the login screen for a result.
        assertEquals(GGLoginActivity_.class.getName(), shadowOf(share).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void sharesGoToTheForwardScreenAndItsResultBackToTheGame() throws Exception {
        // Setting a user id and token lets the shares below go straight to the forward screen.
        GuideFlags.setUserId(7L);
        GuideFlags.setToken("token");
        final Activity game = start(new Intent("com.ixtefen.gas.intent.GAME_SHARE")
                .putExtra("com.ixtefen.msdk.share.ShareTo", 0).putExtra("com.ixtefen.msdk.share.ItemType", 0)
                .putExtra("com.ixtefen.msdk.share.GameId", 3001L).putExtra("com.ixtefen.msdk.share.OpenId", "p1")
                .putExtra("com.ixtefen.msdk.share.Title", "Victory").putExtra("com.ixtefen.msdk.share.Description", "Rank 1"));
        // The forward screen starts asynchronously, so the test waits for a started-for-result
        // intent before taking it.
        Backends.await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forward = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(GGForwardActivity_.class.getName(), forward.intent.getComponent().getClassName());
        GameTextChatUIData shared = (GameTextChatUIData) forward.intent.getSerializableExtra("chatData");
        assertEquals(3001L, shared.gameId);
        // The title and description are joined by a newline in the preview: "Victory" and "Rank 1"
        // give "Victory\nRank 1".
        assertEquals("Victory\nRank 1", shared.getPreview());

        // The forward screen's RESULT_OK becomes the entry activity's own result, and the entry
        // activity then finishes.
        shadowOf(game).receiveResult(forward.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertTrue(game.isFinishing());

        Activity text = start(new Intent("com.ixtefen.gxx.ACTION_SHARE_TEXT").putExtra("EXTRA_CONTENT", "hi"));
        Intent forwardText = shadowOf(text).getNextStartedActivityForResult().intent;
        // A plain text share carries a TextChatUIData whose text is the EXTRA_CONTENT value.
        assertEquals("hi", ((TextChatUIData) forwardText.getSerializableExtra("chatData")).text);
    }
}
