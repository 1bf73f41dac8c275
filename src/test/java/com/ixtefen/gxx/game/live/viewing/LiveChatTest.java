/*
 * Drives the live viewing screen end to end in Robolectric. setUp reaches it the way a user would:
 * from the home tab, through the channel's web page and its JavaScript bridge, and then waits for
 * the room's join line. A stub chat server checks logins against the home screen's account store,
 * and a second raw ChatSocket acts as another viewer in the same room. Lines are read back from
 * the chat RecyclerView through shown(), which advances the main looper and lays out the screen
 * first, so each check polls with Backends.await until the expected line appears.
 */
package com.ixtefen.gxx.game.live.viewing;

import static com.ixtefen.gxx.game.details.GameDetailsTest.layout;
import static com.ixtefen.gxx.game.details.GameDetailsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.base.webview.BridgeMessage;
import com.ixtefen.gxx.base.webview.WebPageActivityTest;
import com.ixtefen.gxx.commons.server.KeyboardHeightStore;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.game.details.magicspin.ForumTabsTest;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.network.websocket.ChatSocket;
import com.ixtefen.gxx.protocol.gson.glive.chat.MessageData;
import com.ixtefen.gxx.protocol.gson.glive.chat.request.ClientRegisterRequest;
import com.ixtefen.gxx.protocol.gson.glive.chat.request.LoginRequest;
import com.ixtefen.gxx.protocol.gson.glive.chat.request.RoomJoinRequest;
import com.ixtefen.gxx.protocol.gson.glive.chat.request.RoomMessageSendRequest;
import com.ixtefen.server.AccountStore;
import com.ixtefen.stub.ChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A live channel opened from its web page after login shows the channel's chat, which logs in,
 * joins the room, sends and receives lines and shows refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {
    /**
     * Key under which ApiFactory maps the chat address; the screen and the second viewer both use
     * it and reach the loopback stub.
     */
    private static final String CHAT = "wss://chat.example:19600";
    private HomeScreen home;
    private ChatServer chat;
    private AccountStore.User bob;
    private long channel;
    private String room;
    private ActivityController<GGLiveViewingActivity_> controller;
    private GGLiveViewingActivity_ screen;
    private RecyclerView lines;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        // The chat stub shares the login store, so session tokens made there pass the chat login.
        chat = new ChatServer(home.login.store);
        ApiFactory.setBaseUrl(home.context, CHAT, chat.start());
        bob = home.login.store.addUser("bob", null, null, "pw");
        // A channel owned by the second user; the room name is built from its id, so channel 3
        // would give "room3".
        channel = home.live.addChannel(bob.uid, "pro");
        room = "room" + channel;
        home.ccms.addGameTab(HomeScreen.GAME, "Homepage", "Home");
        // The home tab lists the game with this channel's tile, titled "Pro play".
        home.center.addGame(1, "Arena", null).channel(channel, "Pro play", 50);

        // the home tab's channel opens the channel's web page, whose bridge call opens the live screen
        GameDetailsActivity_ homeScreen = home.open();
        final View content = homeScreen.findViewById(R.id.game_details_content);
        // The tab fills in asynchronously; laying it out at height 4000 on each poll creates its
        // rows before the text is searched.
        Backends.await(() -> findText(layout(content, 4000), "Pro play") != null);
        ((View) findText(content, "Pro play").getParent()).performClick();
        BasicWebViewActivity_ page = WebPageActivityTest.start(shadowOf(homeScreen).getNextStartedActivity()).get();
        WebView webView = WebPageActivityTest.find(page.getWindow().getDecorView(), WebView.class);
        ((BridgeMessage) shadowOf(webView).getJavascriptInterface(BridgeMessage.JS_INTERFACE))
                .postMessage("{\"type\":\"garena_tv\",\"channel_id\":\"" + channel + "\"}", null);
        // Running the looper lets the bridge message posted above, with its type and channel id,
        // start the live screen; the screen's intent is then taken from the page.
        shadowOf(Looper.getMainLooper()).idle();
        Intent live = shadowOf(page).getNextStartedActivity();
        // setup() takes the screen through create, start and resume before it is used.
        controller = Robolectric.buildActivity(GGLiveViewingActivity_.class, live).setup();
        screen = controller.get();
        lines = (RecyclerView) screen.findViewById(R.id.chat_recyclerview);
        // Every test begins after the join notice is shown.
        awaitLine(home.context.getString(R.string.com_ixtefen_gamecenter_label_live_chat_room_join));
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        chat.close();
        home.shutdown();
    }

    /** The chat's lines as shown, after letting time pass for queued lines. */
    private List<String> shown() {
        // 600 ms of looper time lets lines that the screen queued or delayed reach the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A RecyclerView holds child views only after layout, so the keyboard layout is laid out
        // at height 4000 before the rows are read.
        layout(screen.findViewById(R.id.layout_keyboard), 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            texts.add(((TextView) lines.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private void awaitLine(String text) throws Exception {
        Backends.await(() -> count(text) > 0);
    }

    private void send(String text) {
        ((EditText) screen.findViewById(R.id.edit_message)).setText(text);
        screen.findViewById(R.id.icon_send).performClick();
    }

    private int count(String text) {
        int n = 0;
        for (String line : shown()) {
            // Matching on the end of a line lets a text such as ": hello all" count a line
            // whatever sender name comes before it.
            n += line.endsWith(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatJoinsSendsAndReceivesLines() throws Exception {
        // After joining, the screen shows the channel's link as a line.
        awaitLine("https://garena.live/" + channel);

        // another viewer, logged in with the session token his account was given, in the same room
        final List<String> bobGot = new CopyOnWriteArrayList<>();
        ChatSocket bobChat = new ChatSocket(CHAT);
        bobChat.connect(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                bobGot.add(text);
            }
        });
        Gson gson = new Gson();
        // The second viewer registers a client, logs in with a fresh session token from the store
        // and joins the same room, in that order. The test then waits until a frame containing
        // command 1040 arrives before sending anything.
        bobChat.send(gson.toJson(new ClientRegisterRequest("bob-phone")));
        bobChat.send(gson.toJson(new LoginRequest(10042, home.login.store.newSessionToken(bob, 10042))));
        bobChat.send(gson.toJson(new RoomJoinRequest(room)));
        Backends.await(() -> bobGot.toString().contains("\"cmd\":1040"));

        // The line goes through the screen's edit box and send icon; it appears under the app
        // user's name and reaches the other viewer.
        send("hello all");
        awaitLine("alice: hello all");
        Backends.await(() -> bobGot.toString().contains("\"username\":\"alice\",\"message\":\"hello all\""));
        // The other viewer gets the newline as sent, escaped in the JSON, while the screen shows
        // it as two spaces.
        send("two\nlines");
        Backends.await(() -> bobGot.toString().contains("two\\nlines"));
        // A line from the other viewer shows under that viewer's name.
        bobChat.send(gson.toJson(new RoomMessageSendRequest(room, "welcome", 1, new MessageData())));
        awaitLine("bob: welcome");
        // the room's copy of an own line shows once
        assertEquals(1, count(": hello all"));
        assertEquals(1, count(": two  lines"));
        bobChat.close();

        // the channel's stickers go out from the emoji panel
        ForumTabsTest.assertWordsFit(screen, R.id.icon_sticker);
        // Opening the sticker panel must leave a saved keyboard height. Clicking the sticker
        // labelled "pro1" sends it, and it shows as "[sticker 1]".
        screen.findViewById(R.id.icon_sticker).performClick();
        assertTrue(KeyboardHeightStore.getSavedHeight() >= 0);
        findText(screen.getWindow().getDecorView(), "pro1").performClick();
        awaitLine("[sticker 1]");

        // A line holding a link is shown as the link-removed notice.
        send("see http://x.example");
        awaitLine(home.context.getString(R.string.com_ixtefen_gamecenter_label_live_chat_link_removed));
    }

    @Test
    public void refusedLinesShowTheirReason() throws Exception {
        // With the room limit at 5, "too long" (8 characters) is refused and the send-failed
        // notice is shown.
        chat.setSizeLimit(room, 5);
        send("too long");
        awaitLine(home.context.getString(R.string.com_ixtefen_gamecenter_failed_send_msg));
        // the new limit holds: the next line is cut to it
        send("abcdefgh");
        // "abcdefgh" is then shown cut to its first 5 characters.
        awaitLine(": abcde");

        // Muting the room refuses the next line with the forbidden notice and hides the send bar.
        chat.mute(room);
        send("hi");
        awaitLine(home.context.getString(R.string.com_ixtefen_gamecenter_label_live_chat_forbidden));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_send).getVisibility());
    }
}
