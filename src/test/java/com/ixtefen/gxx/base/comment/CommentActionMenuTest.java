package com.ixtefen.gxx.base.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixtefen.gxx.base.share.FacebookShareHandlerActivity;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.base.webview.WebPageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentActionMenuTest {

    private static void choose(CommentActionMenu menu, int item) {
        menu.show();
        ViewGroup rows = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(item).performClick();
    }

    @Test
    public void sharesInTheAppToFacebookAndCopiesTheCommentText() {
        Activity activity = WebPageActivityTest.start(BasicWebViewActivity_.intent(RuntimeEnvironment.getApplication())
                .url("http://page.example.test").get()).get();

        choose(new CommentActionMenu(activity, "nice goal", 12), 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("nice goal", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(12, share.getLongExtra("EXTRA_COMMENT_ID", 0));

        choose(new CommentActionMenu(activity, "nice goal", 12), 1);
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookShareHandlerActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals("nice goal", facebook.getStringExtra("content"));

        choose(new CommentActionMenu(activity, "nice goal", 12), 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("nice goal", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }
}
