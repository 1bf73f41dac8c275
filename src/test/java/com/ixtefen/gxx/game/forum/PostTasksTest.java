/*
 * Runs the forum post tasks directly against stub backends, with no screen. A post with an image
 * attachment is created in a thread, then edited, answered with a reply, liked and unliked, and
 * finally sent to a thread that does not exist. Each task is executed through the shared
 * AppComponent and read with toBlocking().single(), so every step finishes before the next one
 * reads the stub forum's rows. The created post's id links all later steps. The stored rows show
 * that the tasks run as servers.alice while servers.bob owns the thread.
 */
package com.ixtefen.gxx.game.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.game.forum.edit.AttachmentUIData;
import com.ixtefen.gxx.game.forum.edit.ImageAttachmentUIData;
import com.ixtefen.gxx.game.forum.edit.PostEditUIData;
import com.ixtefen.gxx.game.forum.edit.ReplyEditUIData;
import com.ixtefen.gxx.game.forum.task.CommitActionTask;
import com.ixtefen.gxx.game.forum.task.PostSubmitTask;
import com.ixtefen.gxx.game.forum.task.ReplyCreateTask;
import com.ixtefen.gxx.game.forum.task.RevertActionTask;
import com.ixtefen.gxx.protocol.gson.forum.ActionPayload;
import com.ixtefen.stub.ForumServer;

import retrofit2.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** Posts (with an uploaded image), replies and actions on a thread. */
@RunWith(RobolectricTestRunner.class)
public class PostTasksTest {
    private Context context;
    private AppComponent component;
    /**
     * Stub forum and image servers for this context, built in setUp and shut down in tearDown.
     */
    private ForumBackends servers;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        component = AppComponent.get(context);
        servers = new ForumBackends(context);
    }

    @After
    public void tearDown() throws Exception {
        servers.shutdown();
    }

    @Test
    public void postReplyAndActions() throws Exception {
        long threadId = servers.forum.addThread(7, servers.bob.uid, "question", "who knows?", 60);
        PostEditUIData post = new PostEditUIData();
        post.forumId = 7;
        post.parentId = threadId;
        post.content = "me, see the picture";
        post.attachments = new ArrayList<AttachmentUIData>(Collections.singletonList(
                new ImageAttachmentUIData(ThreadEditTest.picture(context).getAbsolutePath())));
        // The first post in a new thread is expected at floor 1, and the image file is uploaded as
        // part of the submit, as the image server lookup below confirms.
        PostSubmitTask.PostResult created = new PostSubmitTask(post).execute(component).toBlocking().single();
        assertEquals(1, created.floor);
        ForumServer.PostRow row = servers.forum.post(created.postId);
        assertEquals(servers.alice.uid, row.uid);
        String url = row.content.attachments.get(0).imageUrl;
        // The stored attachment holds a URL whose text after the last slash is the file name the
        // image server is keyed by, so a non-null file means the upload reached it.
        assertNotNull(servers.images.file(url.substring(url.lastIndexOf('/') + 1)));

        // a positive post id updates the post; the uploaded image is kept by its URL
        post.postId = created.postId;
        post.content = "me, edited";
        // On edit the attachment carries the already uploaded URL rather than a local path, and
        // the stored URL stays the same.
        post.attachments = new ArrayList<AttachmentUIData>(Collections.singletonList(new ImageAttachmentUIData(url)));
        assertEquals(created.postId, new PostSubmitTask(post).execute(component).toBlocking().single().postId);
        assertEquals("me, edited", servers.forum.post(created.postId).content.content);
        assertEquals(url, servers.forum.post(created.postId).content.attachments.get(0).imageUrl);

        ReplyEditUIData reply = new ReplyEditUIData();
        reply.forumId = 7;
        reply.parentId = created.postId;
        reply.content = "thanks";
        // replyTo names the user being answered, and the stored reply's toUid must equal bob's
        // uid.
        reply.replyTo = new ReplyEditUIData.ReplyTarget();
        reply.replyTo.userId = servers.bob.uid;
        long replyId = new ReplyCreateTask(reply).execute(component).toBlocking().single();
        // Replies are JSON objects on the post row, and the first one carries the id that
        // ReplyCreateTask returned.
        assertEquals(replyId, servers.forum.post(created.postId).replies.get(0).get("replyId").getAsLong());
        assertEquals(servers.bob.uid, servers.forum.post(created.postId).replies.get(0).get("toUid").getAsLong());

        ActionPayload like = new ActionPayload();
        like.action = "like";
        // The arguments are the forum, thread and post ids plus the payload. Passing the same
        // payload to RevertActionTask undoes the like and removes alice's uid again.
        new CommitActionTask(7, threadId, created.postId, like).execute(component).toBlocking().single();
        assertTrue(servers.forum.post(created.postId).likes.contains(servers.alice.uid));
        new RevertActionTask(7, threadId, created.postId, like).execute(component).toBlocking().single();
        assertFalse(servers.forum.post(created.postId).likes.contains(servers.alice.uid));

        // a post to a thread that is gone fails with the server's answer
        PostEditUIData lost = new PostEditUIData();
        lost.forumId = 7;
        lost.parentId = 9999;
        lost.content = "anyone?";
        // materialize turns the failure into a notification, so its throwable can be read instead
        // of being thrown by toBlocking; the first notification is the error.
        Throwable error = new PostSubmitTask(lost).execute(component).materialize().toBlocking().first().getThrowable();
        // The server's HTTP error comes through unchanged, so its 404 code is readable from the
        // retrofit HttpException.
        assertEquals(404, ((HttpException) error).code());
    }
}
