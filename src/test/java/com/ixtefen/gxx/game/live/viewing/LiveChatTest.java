package com.ixtefen.gxx.game.live.viewing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.commons.widget.GGKeyboardAwareLayout;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.game.live.viewing.gifting.display.GiftNotice;
import com.ixtefen.gxx.protocol.gson.glive.view.ChannelDetailInfo;
import com.ixtefen.stub.ChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** K1: the live chat logs in, joins the room, sends and receives lines and shows refusals. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest implements LiveViewPresenter.LiveViewCallbacks {
    private HomeScreen home;
    private final ChatServer chat = new ChatServer();
    private LiveChatFragment fragment;
    private GGKeyboardAwareLayout keyboard;
    private RecyclerView lines;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        ApiFactory.setBaseUrl(home.context, "wss://chat.example:19600", chat.start());
        home.ccms.addGameTab(HomeScreen.GAME, "Homepage", "Home");
        GameDetailsActivity_ screen = home.open();
        keyboard = new GGKeyboardAwareLayout(screen);
        fragment = new LiveChatFragment(screen, keyboard, this);
        fragment.create(null);
        ChannelDetailInfo channel = new ChannelDetailInfo();
        channel.channelId = 5;
        channel.ownerUid = 77;
        channel.alias = "pro";
        channel.chatRoomId = "room5";
        fragment.bindChannel(channel);
        lines = (RecyclerView) fragment.findViewById(R.id.chat_recyclerview);
    }

    @After
    public void tearDown() throws Exception {
        fragment.destroy();
        chat.close();
        home.shutdown();
    }

    /** The chat's lines as shown, after letting time pass for queued lines. */
    private List<String> shown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View root = fragment.getContentView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            texts.add(((TextView) lines.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private void awaitLine(String text) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (String line : shown()) {
                if (line.endsWith(text)) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no line " + text + " in " + shown());
    }

    private void send(String text) {
        ((EditText) fragment.findViewById(R.id.edit_message)).setText(text);
        fragment.findViewById(R.id.icon_send).performClick();
    }

    private int count(String text) {
        int n = 0;
        for (String line : shown()) {
            n += line.endsWith(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void chatJoinsSendsAndReceivesLines() throws Exception {
        fragment.connectChat();
        awaitLine(home.context.getString(R.string.com_ixtefen_gamecenter_label_live_chat_room_join));
        awaitLine("https://garena.live/5");

        send("hello all");
        awaitLine(": hello all");
        chat.say("room5", 9, "guest", "welcome");
        awaitLine("guest: welcome");
        // the room's copy of an own line shows once
        assertEquals(1, count(": hello all"));

        // the channel's stickers go out from the emoji panel
        fragment.findViewById(R.id.icon_sticker).performClick();
        EmojiPanelPresenter panel = org.robolectric.util.ReflectionHelpers.getField(fragment, "emojiPanel");
        com.ixtefen.gxx.game.details.GameDetailsTest.findText(panel.getView(), "pro1").performClick();
        awaitLine("[sticker 1]");

        send("see http://x.example");
        awaitLine(home.context.getString(R.string.com_ixtefen_gamecenter_label_live_chat_link_removed));
    }

    @Test
    public void refusedLinesShowTheirReason() throws Exception {
        fragment.connectChat();
        awaitLine(home.context.getString(R.string.com_ixtefen_gamecenter_label_live_chat_room_join));
        chat.setSizeLimit("room5", 5);
        send("too long");
        awaitLine(home.context.getString(R.string.com_ixtefen_gamecenter_failed_send_msg));
        // the new limit holds: the next line is cut to it
        send("abcdefgh");
        awaitLine(": abcde");

        chat.mute("room5");
        send("hi");
        awaitLine(home.context.getString(R.string.com_ixtefen_gamecenter_label_live_chat_forbidden));
        assertEquals(View.GONE, fragment.findViewById(R.id.layout_send).getVisibility());
    }

    @Override
    public void onGiftClicked() {
    }

    @Override
    public void onSubscribeClicked() {
    }

    @Override
    public void dismissOverlay() {
    }

    @Override
    public boolean isOverlayShowing() {
        return true;
    }

    @Override
    public void showGiftNotice(GiftNotice notice) {
    }
}
