/*
 * Opens a web page screen, takes the object its WebView exposes to page scripts, and posts JSON
 * commands to it the way a page would. The send helper posts one message with an optional callback
 * id, drains the main looper and returns the last script the WebView evaluated, which is how
 * replies and handler calls reach the page. Each test then checks what the command caused: started
 * intents, a dialog, the title or the screen finishing. The setup runs before every test, so each
 * test gets a fresh activity, WebView and bridge.
 */
package com.ixtefen.gxx.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixtefen.gxx.account.GGAccountActivity_;
import com.ixtefen.gxx.base.video.legacy.VideoPlayerActivity;
import com.ixtefen.gxx.commons.server.GuideFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeHandlerTest {
    private BasicWebViewActivity_ activity;
    private WebView webView;
    private BridgeMessage bridge;

    @Before
    public void openPage() {
        activity = WebPageActivityTest.start(BasicWebViewActivity_.intent(RuntimeEnvironment.getApplication())
                .url("http://page.example.test").get()).get();
        webView = WebPageActivityTest.find(activity.getWindow().getDecorView(), WebView.class);
        // the page reaches the app through the object it finds under GGBridge
        bridge = (BridgeMessage) shadowOf(webView).getJavascriptInterface(BridgeMessage.JS_INTERFACE);
    }

    /**
     * Returns whatever script was evaluated last, so for a command that sends nothing back the
     * result may be left over from an earlier call; pass a null callback id when no reply is
     * expected.
     */
    private String send(String message, String callbackId) {
        bridge.postMessage(message, callbackId);
        // The bridge's work only shows up after the queued main-thread tasks run; without this the
        // evaluated script and started intents would not be there yet.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void commandsHandledByTheBridgeReachTheirResults() {
        // A reply is a call to window.ggBridgeOnResponse with the callback id and the result JSON
        // as an escaped string, here {"cmd":"show_alert","compatible":true}.
        assertEquals("window.ggBridgeOnResponse(\"c1\",\"{\\\"cmd\\\":\\\"show_alert\\\",\\\"compatible\\\":true}\")",
                send("{\"type\":\"compatibility_check\",\"cmd\":\"show_alert\"}", "c1"));
        // A command the bridge does not support is still answered, with compatible set to false.
        assertTrue(send("{\"type\":\"compatibility_check\",\"cmd\":\"self_destruct\"}", "c2").contains("false"));

        // The deep link URL becomes the data of the started intent.
        send("{\"type\":\"open_deeplink\",\"url\":\"gas://game/3\"}", null);
        Intent deepLink = shadowOf(activity).getNextStartedActivity();
        assertEquals("gas://game/3", deepLink.getDataString());

        // the own uid opens the own account page
        GuideFlags.setUserId(7);
        // The uid in the message equals the signed-in user id set just above, which selects the
        // account page.
        send("{\"type\":\"navigate_profile\",\"uid\":7}", null);
        assertEquals(GGAccountActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // an alert's button calls the page's handler for it
        send("{\"type\":\"show_alert\",\"message\":\"Leave?\",\"buttons\":[{\"title\":\"Yes\",\"handler\":\"onLeave\"},{\"title\":\"No\"}]}", null);
        // The first listed button, Yes, is the positive one; clicking it evaluates
        // window.ggBridgeCallHandler with its handler name and null.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.ggBridgeCallHandler(\"onLeave\",null)", shadowOf(webView).getLastEvaluatedJavascript());

        assertFalse(activity.isFinishing());
        // close_window finishes the hosting activity.
        send("{\"type\":\"close_window\"}", null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commandsForTheScreenGoThroughItsListener() {
        // The value is kept by the screen's listener and read back by the cache_get below, whose
        // reply carries both key and value.
        send("{\"type\":\"cache_set\",\"key\":\"tab\",\"value\":\"news\"}", null);
        assertEquals("window.ggBridgeOnResponse(\"c3\",\"{\\\"key\\\":\\\"tab\\\",\\\"value\\\":\\\"news\\\"}\")",
                send("{\"type\":\"cache_get\",\"key\":\"tab\"}", "c3"));

        // The title from set_nav_state becomes the activity title.
        send("{\"type\":\"set_nav_state\",\"title\":\"Event\"}", null);
        assertEquals("Event", activity.getTitle().toString());

        // A new window is another instance of the same web screen, with the URL passed as its url
        // extra.
        send("{\"type\":\"open_new_window\",\"url\":\"http://other.example.test\"}", null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicWebViewActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("http://other.example.test", page.getStringExtra("url"));
    }

    @Test
    public void playVideoLoadsADashStreamsManifest() throws Exception {
        // Serves one static DASH manifest that has a single empty period.
        MockWebServer files = new MockWebServer();
        files.enqueue(new MockResponse().setBody("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\"><Period/></MPD>"));
        send("{\"type\":\"play_video\",\"src_type\":\"dash\",\"title\":\"Final\",\"url\":\"" + files.url("/final.mpd") + "\"}", null);
        // Builds and sets up the player from the intent play_video started; the request for the
        // manifest is expected only once the player is running.
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // takeRequest returns null after ten seconds without a request, which String.valueOf turns
        // into "null" and fails the check.
        assertEquals("GET /final.mpd HTTP/1.1", String.valueOf(files.takeRequest(10, TimeUnit.SECONDS)));
        // The player is destroyed before the server shuts down.
        player.destroy();
        files.shutdown();
    }
}
