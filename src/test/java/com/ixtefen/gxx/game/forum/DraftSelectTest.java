/*
 * Covers the forum draft round trip against ForumBackends. An editor closed with text leaves a
 * draft that both CheckDraftTask and the forum server report. A second editor then imports that
 * draft through the picker activity, and posting it removes the draft from both places.
 * Robolectric does not start activities by itself, so the test builds the picker from the intent
 * the editor starts and hands its result back with receiveResult. setUp starts fresh servers with
 * the first user logged in, and tearDown closes them.
 */
package com.ixtefen.gxx.game.forum;

import static com.ixtefen.gxx.base.webview.WebPageActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.game.forum.edit.ForumDraftSelectActivity_;
import com.ixtefen.gxx.game.forum.edit.ForumThreadEditActivity_;
import com.ixtefen.gxx.game.forum.task.CheckDraftTask;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.login.Backends;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Text left in the editor becomes a draft, which the draft picker gives back to a new editor. */
@RunWith(RobolectricTestRunner.class)
public class DraftSelectTest {
    private Context context;
    private ForumBackends servers;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Starts the stub servers and logs the first user in, so every draft below belongs to that
        // user.
        servers = new ForumBackends(context);
    }

    @After
    public void tearDown() throws Exception {
        servers.shutdown();
    }

    @Test
    public void leftTextIsSavedAndPickedAgain() throws Exception {
        ActivityController<ForumThreadEditActivity_> first = Robolectric.buildActivity(ForumThreadEditActivity_.class,
                ForumThreadEditActivity_.intent(context).forumId(7).get()).setup();
        ((EditText) first.get().findViewById(R.id.edit_forum_title)).setText("Half-written thread");
        ((EditText) first.get().findViewById(R.id.edit_forum_content)).setText("to be continued");
        // Running the editor through pause, stop and destroy with text still in it is what leaves
        // a draft behind.
        first.pause().stop().destroy();
        // Saving runs asynchronously, so the test polls until both CheckDraftTask and the server
        // report the draft, and the server holds exactly one.
        Backends.await(() -> hasDraft(7) && servers.forum.drafts(servers.alice.uid).size() == 1);
        assertEquals("Half-written thread", servers.forum.drafts(servers.alice.uid).get(0).content.title);

        Activity second = Robolectric.buildActivity(ForumThreadEditActivity_.class,
                ForumThreadEditActivity_.intent(context).forumId(7).get()).setup().get();
        // The import item is clicked only once it turns visible, which happens asynchronously
        // after the editor opens.
        Backends.await(() -> toolbar(second.getWindow().getDecorView()).getMenu().findItem(R.id.action_import_draft).isVisible());
        shadowOf(second).clickMenuItem(R.id.action_import_draft);
        // The picker is started for a result, and the test needs the same request intent to
        // deliver that result back.
        ShadowActivity.IntentForResult picker = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(ForumDraftSelectActivity_.class.getName(), picker.intent.getComponent().getClassName());
        Activity drafts = Robolectric.buildActivity(ForumDraftSelectActivity_.class, picker.intent).setup().get();
        RecyclerView list = find(drafts.getWindow().getDecorView(), RecyclerView.class);
        Backends.await(() -> {
            // A RecyclerView creates its child rows only during layout, so each poll measures and
            // lays it out at 480x800 before counting the rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1;
        });
        list.getChildAt(0).performClick();
        // Picking a row finishes the picker; its result intent is then passed to the second editor
        // as if the picker had returned.
        assertTrue(drafts.isFinishing());
        shadowOf(second).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(drafts).getResultIntent());
        assertEquals("Half-written thread", ((EditText) second.findViewById(R.id.edit_forum_title)).getText().toString());
        assertEquals("to be continued", ((EditText) second.findViewById(R.id.edit_forum_content)).getText().toString());

        // posting the picked draft deletes it, here and on the server
        ((EditText) second.findViewById(R.id.edit_forum_content)).setText("and now it is finished");
        second.findViewById(R.id.btn_forum_submit).performClick();
        // Submitting must finish the editor and delete the draft both in CheckDraftTask and on the
        // server.
        Backends.await(() -> second.isFinishing() && !hasDraft(7) && servers.forum.drafts(servers.alice.uid).isEmpty());
    }

    private static boolean hasDraft(long forumId) {
        // Blocks for the first value that CheckDraftTask emits for this forum.
        return new CheckDraftTask(forumId).execute(AppComponent.get(RuntimeEnvironment.getApplication())).toBlocking().first();
    }

    private static Toolbar toolbar(View root) {
        return find(root, Toolbar.class);
    }
}
