/*
 * Checks the plain web page screen and holds view and launch helpers that the bridge tests share.
 * find searches a view tree depth first, and start builds BasicWebViewActivity_ through
 * Robolectric and runs setup on it. The tests cover loading a URL without a scheme, the title,
 * in-page links, closing on a configured prefix, routing app links, and a screen started with no
 * URL.
 */
package com.ixtefen.gxx.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static WebView findWebView(View view) {
        return find(view, WebView.class);
    }

    public static ActivityController<BasicWebViewActivity_> start(Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the returned controller's
        // activity is resumed with its views attached.
        return Robolectric.buildActivity(BasicWebViewActivity_.class, intent).setup();
    }

    @Test
    public void loadsTheUrlAndClosesWithOkOnTheClosePrefix() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = BasicWebViewActivity_.intent(context).title("Sign up").url("signup.example.test/form")
                .closeUrlPrefix("http://done.example.test").get();
        BasicWebViewActivity_ activity = start(intent).get();

        WebView webView = findWebView(activity.getWindow().getDecorView());
        assertEquals("http://signup.example.test/form", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Sign up", activity.getTitle().toString());

        // a link inside the page loads in place
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://signup.example.test/next"));
        assertFalse(activity.isFinishing());

        // the redirect to the close prefix ends the screen with RESULT_OK
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://done.example.test/?ok=1"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anAppDeepLinkIsRoutedAndAnEmptyUrlClosesTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        BasicWebViewActivity_ activity = start(BasicWebViewActivity_.intent(context).url("http://page.example.test").get()).get();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        // the page has loaded: a routed link keeps it open and goes to the app's deep link handler
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://page.example.test");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "gas://luckydraw/12"));
        assertFalse(activity.isFinishing());
        Intent routed = shadowOf(activity).getNextStartedActivity();
        assertEquals("gas://luckydraw/12", routed.getDataString());
        // The routed intent is limited to the app's own package and carries the gas link as its
        // data.
        assertEquals(context.getPackageName(), routed.getPackage());

        // A screen started without a url finishes during setup.
        assertTrue(start(BasicWebViewActivity_.intent(context).get()).get().isFinishing());
    }
}
