/*
 * Opens the forum profile of the second user and reads the stat cards the screen draws. The test
 * seeds threads, an expert type and stats for two games on the forum server. It waits for the
 * asynchronous load, then compares each card row, flattened to "title=value", with the expected
 * text. Choosing the other game from the title dialog must redraw the cards for that game. A click
 * on the threads stat must start the followee thread screen.
 */
package com.ixtefen.gxx.game.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.game.forum.followee.GGFolloweeThreadActivity_;
import com.ixtefen.gxx.game.forum.profile.GGForumProfileActivity_;
import com.ixtefen.gxx.game.forum.profile.StatsItemView;
import com.ixtefen.gxx.login.Backends;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A user's forum profile with the stats of each of the user's games. */
@RunWith(RobolectricTestRunner.class)
public class ForumProfileTest {
    private Context context;
    /**
     * Fresh stub servers for each test, with the first user logged in.
     */
    private ForumBackends servers;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        servers = new ForumBackends(context);
    }

    @After
    public void tearDown() throws Exception {
        servers.shutdown();
    }

    private static JsonObject stats(String game, String level) {
        // Level is sent as a string, as the server's JSON carries it.
        JsonObject stats = new JsonObject();
        stats.addProperty("game_name", game);
        stats.addProperty("level", level);
        return stats;
    }

    /** Each stat row of the cards as "title=value". */
    private static List<String> rows(View view, List<String> out) {
        // Depth-first walk: a StatsItemView yields one row and is not searched further, and other
        // groups are searched child by child. For example, a row titled "Level" with value "30"
        // gives "Level=30".
        if (view instanceof StatsItemView) {
            out.add(((TextView) view.findViewById(R.id.tv_title)).getText() + "=" + ((TextView) view.findViewById(R.id.tv_secondary)).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void profileShowsForumAndGameStats() throws Exception {
        servers.forum.addThread(7, servers.bob.uid, "one", "text", 100);
        servers.forum.addThread(7, servers.bob.uid, "two", "text", 50);
        // Two threads in forum 7 give "Threads=2"; expert type 2 is expected to show the creator
        // badge.
        servers.forum.setExpertType(servers.bob.uid, 2);
        JsonObject arena = stats("Arena", "30");
        // An empty rank must show as "Unranked", and 52.34 must show as "52.3%".
        arena.addProperty("rank", "");
        arena.addProperty("win_rate", 52.34);
        servers.forum.setGameStats(servers.bob.uid, 7, arena);
        // No threads are added in this game, so its cards must show "Threads=0".
        servers.forum.setGameStats(servers.bob.uid, 32775, stats("League", "12"));

        Activity activity = Robolectric.buildActivity(GGForumProfileActivity_.class,
                GGForumProfileActivity_.intentBuilder(context).userId(servers.bob.uid).gameId(7).get()).setup().get();
        TextView name = activity.findViewById(R.id.tv_profile_name);
        // The profile loads asynchronously, so the test waits until the name appears.
        Backends.await(() -> "Bob".contentEquals(name.getText()));
        assertEquals(context.getString(R.string.com_ixtefen_gamecenter_forum_badge_title_creator),
                ((TextView) activity.findViewById(R.id.tv_profile_badge)).getText().toString());
        assertEquals("Arena", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        List<String> shown = rows(activity.findViewById(R.id.layout_profile_cards), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Threads=2"));
        assertTrue(shown.toString(), shown.contains("Level=30"));
        assertTrue(shown.toString(), shown.contains("Rank=Unranked"));
        assertTrue(shown.toString(), shown.contains("Win rate=52.3%"));

        activity.findViewById(R.id.layout_title).performClick();
        Dialog games = ShadowDialog.getLatestDialog();
        ViewGroup list = games.findViewById(R.id.layout_container);
        // Child 1 of the dialog's list is expected to be the second game, as the next assertion
        // checks.
        list.getChildAt(1).performClick();
        assertEquals("League", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        shown = rows(activity.findViewById(R.id.layout_profile_cards), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Level=12") && shown.contains("Threads=0"));

        // the threads stat opens the user's threads in that game's forum
        ViewGroup forumCard = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.layout_profile_cards)).getChildAt(0);
        ((ViewGroup) forumCard.findViewById(R.id.layout_content)).getChildAt(0).performClick();
        // The first child of the first card's content is the threads stat.
        assertEquals(GGFolloweeThreadActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
