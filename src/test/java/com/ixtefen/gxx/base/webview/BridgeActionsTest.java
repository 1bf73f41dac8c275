/*
 * Drives the web screen's JavaScript bridge end to end under Robolectric. Each test posts a JSON
 * command through the bridge object the WebView exposes, then checks one of three things: the
 * activity the page starts, the state of a stub server or the account store, or the JavaScript
 * answer the page evaluates back. Setup points ApiFactory at three local stub servers, opens the
 * home screen and follows an open_url deep link to the web page, so every test starts from the
 * same page and WebView. send and answer work as a pair: send drains the main looper after
 * posting, and answer waits until the last evaluated script is the response for one callback id,
 * then parses its JSON argument.
 */
package com.ixtefen.gxx.base.webview;

import static com.ixtefen.gxx.base.webview.WebPageActivityTest.find;
import static com.ixtefen.gxx.game.details.GameDetailsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.comment.GGCommentActivity;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.adapter.CommentListAdapter;
import com.ixtefen.gxx.base.comment.request.CommentService;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.network.http.GameAppInfoService;
import com.ixtefen.gxx.base.network.imgfilesvr.ImageFileService;
import com.ixtefen.gxx.base.share.FacebookShareHandlerActivity;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.download.LoadDownloadRecordTask;
import com.ixtefen.gxx.chat.contact.ContactMultipleSelectActivity;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.function.gallery.data.ImageItem;
import com.ixtefen.gxx.forward.GGForwardActivity_;
import com.ixtefen.gxx.game.details.GameDetailFragmentActivity_;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.BuddyRelation;
import com.ixtefen.server.AccountStore;
import com.ixtefen.stub.CommentServer;
import com.ixtefen.stub.GameInfoServer;
import com.ixtefen.stub.ImageFileServer;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** The bridge commands that the web screen's WebViewImpl does, sent by a page reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BridgeActionsTest {
    /**
     * The URL handed to the open_url deep link; Uri.encode escapes it so its colon and slashes
     * stay inside the link's url query parameter.
     */
    private static final String PAGE = "http://127.0.0.1/event";
    private HomeScreen home;
    /**
     * Each stub is started in openPage, which passes the base URL it returns to ApiFactory, and
     * closed in tearDown; JUnit builds a new instance per test, so every test gets fresh servers.
     */
    private final GameInfoServer gameInfo = new GameInfoServer();
    private final CommentServer comments = new CommentServer();
    private final ImageFileServer images = new ImageFileServer();
    private Context context;
    private BasicWebViewActivity_ page;
    private WebView webView;

    @Before
    public void openPage() throws Exception {
        Backends.forgetSharedFileFolders();
        home = new HomeScreen();
        context = home.context;
        // The base URLs are set before home.open(), so every request the opened screens make
        // already goes to the local stubs.
        ApiFactory.setBaseUrl(context, GameAppInfoService.SERVICE_KEY.getKey(), gameInfo.start());
        ApiFactory.setBaseUrl(context, CommentService.BASE_URL, comments.start());
        ApiFactory.setBaseUrl(context, ImageFileService.ENDPOINT.getKey(), images.start());
        home.open();
        // the home screen opens the page of a link the app is given
        GameDetailsActivity_ screen = HomeScreen.start(GameDetailsActivity_.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gas://deeplink?type=open_url&url=" + Uri.encode(PAGE))));
        // The game details screen does not show the page itself: it starts BasicWebViewActivity_,
        // whose intent is taken from its shadow's queue and started here.
        page = HomeScreen.start(BasicWebViewActivity_.class, shadowOf(screen).getNextStartedActivity());
        // find walks the decor view depth first, so this is the first WebView in the page's
        // layout.
        webView = find(page.getWindow().getDecorView(), WebView.class);
    }

    @After
    public void tearDown() throws Exception {
        home.shutdown();
        gameInfo.close();
        comments.close();
        images.close();
    }

    /**
     * Calls the interface object registered under BridgeMessage.JS_INTERFACE, as the page's script
     * would. Idling the main looper afterwards runs any work the bridge posted to the main thread
     * before the test checks its effects. callbackId is null for commands whose effect is a
     * started screen rather than an answer.
     */
    private void send(String message, String callbackId) {
        ((BridgeMessage) shadowOf(webView).getJavascriptInterface(BridgeMessage.JS_INTERFACE)).postMessage(message, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's answer to the message sent with the callback id, once it has come. */
    private JSONObject answer(String callbackId) throws Exception {
        // JSONObject.quote wraps the id in quotes and escapes it; for "d1" the prefix is
        // window.ggBridgeOnResponse("d1", with the id quoted.
        String prefix = "window.ggBridgeOnResponse(" + JSONObject.quote(callbackId) + ",";
        // Polls because some answers come after background work; String.valueOf turns a
        // not-yet-evaluated null into "null", which never matches the prefix.
        Backends.await(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith(prefix));
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The text after the prefix, minus the closing parenthesis, is a JSON string literal.
        // JSONTokener.nextValue unquotes it, and that text is parsed as the answer object: for
        // ("d1","{\"status\":2}") the slice unquotes to {"status":2}.
        return new JSONObject((String) new JSONTokener(script.substring(prefix.length(), script.length() - 1)).nextValue());
    }

    /**
     * Each call takes the next intent from the shadow's queue of started activities, so
     * consecutive calls return them in start order.
     */
    private Intent started() {
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void downloadGameApkEnqueuesTheGamesPackage() throws Exception {
        String url = "http://games.test/files/hero.apk";
        gameInfo.putGame(42, "Hero", "com.games.hero", url, "Hero", 3, 1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // a download that is not the app's (the system's ids start above 0)
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://other.test/x")));
        send("{\"type\":\"download_game_apk\",\"game_id\":42}", "d1");
        assertEquals(2, answer("d1").getInt("status"));
        // The app's stored download record for the url gives the download id. Matching that
        // request's URI to the game's url shows that the app's own enqueue was found, not the
        // other download queued above.
        long id = new LoadDownloadRecordTask(url).execute(AppComponent.get(context)).toBlocking().single().getDownloadId();
        assertEquals(url, ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(manager).getRequest(id))).getUri().toString());
    }

    @Test
    public void buddiesAreCheckedAndAdded() throws Exception {
        // Bob becomes a normal buddy by a direct write into the signed-in user's buddy map; carol
        // is left out, so check_buddy answers false for her.
        AccountStore.User bob = home.login.store.addUser("bob", null, null, "pw");
        AccountStore.User carol = home.login.store.addUser("carol", null, null, "pw");
        AccountStore.Buddy buddy = new AccountStore.Buddy();
        buddy.relation = BuddyRelation.RELATION_NORMAL.getValue();
        home.user.buddies.put(bob.uid, buddy);

        send("{\"type\":\"check_buddy\",\"uid\":" + bob.uid + "}", "b1");
        assertTrue(answer("b1").getBoolean("is_buddy"));
        send("{\"type\":\"check_buddy\",\"uid\":" + carol.uid + "}", "b2");
        assertFalse(answer("b2").getBoolean("is_buddy"));
        // After add_buddy, carol must be in the same map with the normal relation, the value bob
        // was given by hand.
        send("{\"type\":\"add_buddy\",\"uid\":" + carol.uid + ",\"message\":\" hi \"}", "b3");
        assertEquals(0, answer("b3").getInt("result"));
        assertEquals(BuddyRelation.RELATION_NORMAL.getValue(), home.user.buddies.get(carol.uid).relation);
    }

    @Test
    public void commentListsOpenInTheCommentScreen() throws Exception {
        // The reply passes the first comment's id where the others pass 0. The top-level list
        // should hold only the two comments posted with 0, in posting order, and the reply list
        // only the reply.
        long first = comments.post("news_1", 0, 2, "Ann", "first");
        comments.post("news_1", first, 3, "Bo", "a reply");
        comments.post("news_1", 0, 2, "Ann", "second");

        // No callback id: these commands act by starting GGCommentActivity, which rows launches
        // and reads.
        send("{\"type\":\"enter_comment_list\",\"object_id\":\"news_1\"}", null);
        assertEquals("[first, second]", rows(started()));
        send("{\"type\":\"enter_comment_reply_list\",\"object_id\":\"news_1\",\"comment_id\":" + first + "}", null);
        assertEquals("[a reply]", rows(started()));
    }

    /**
     * Checks that the intent targets GGCommentActivity, starts it, waits for its adapter to fill
     * and returns the comment texts in adapter order, as a list string such as "[first, second]".
     */
    private static String rows(Intent intent) throws Exception {
        assertEquals(GGCommentActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = HomeScreen.start(GGCommentActivity.class, intent);
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        CommentListAdapter adapter = (CommentListAdapter) list.getAdapter();
        // Returns only once at least one comment has loaded, so the list is read after the stub's
        // reply rather than while still empty.
        Backends.await(() -> !adapter.getItems().isEmpty());
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            texts.add(adapter.getItems().get(i).content.toString());
        }
        return texts.toString();
    }

    @Test
    public void imagesArePickedFromTheAlbumAndUploaded() throws Exception {
        // max_count 3 is expected to reach the album intent as its max_select extra.
        send("{\"type\":\"select_upload_images\",\"max_count\":3}", "i1");
        // the storage permission is asked for, then the album opens
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // The permission request is only recorded, so the grant is delivered by hand with the
        // request's own code; after it, the album is started for a result.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(3, album.intent.getIntExtra("max_select", 0));
        // A real 40x30 PNG is written to the cache dir, so the upload has a readable image file.
        File picture = new File(context.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<GalleryItem> picked = new ArrayList<>();
        picked.add(new ImageItem(picture.getAbsolutePath()));
        // The album's result carries the picked items under image_list; handing it to the page
        // with RESULT_OK triggers the upload and the answer to i1.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("image_list", picked));

        // The answer's url ends in the stored file name; the part after the last slash is looked
        // up in the image stub to show that the upload reached it.
        String url = answer("i1").getJSONArray("urls").getString(0);
        assertNotNull(images.file(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void contactsArePickedFromTheBuddies() throws Exception {
        AccountStore.User bob = home.login.store.addUser("bob", null, null, "pw");
        bob.nickname = "Bob";
        AccountStore.Buddy buddy = new AccountStore.Buddy();
        buddy.relation = BuddyRelation.RELATION_NORMAL.getValue();
        home.user.buddies.put(bob.uid, buddy);
        // the profile check stores the buddy the picker offers
        send("{\"type\":\"check_buddy\",\"uid\":" + bob.uid + "}", "c0");
        // The answer is awaited only so that the check has finished before the picker opens; its
        // content is not asserted.
        answer("c0");

        send("{\"type\":\"contact_select\",\"max_count\":2,\"title\":\"Invite\"}", "c1");
        ShadowActivity.IntentForResult picking = shadowOf(page).getNextStartedActivityForResult();
        // The picker is built from the intent the page started for a result, so its result can be
        // fed back to the page below.
        Activity contacts = Robolectric.buildActivity(ContactMultipleSelectActivity.class, picking.intent).setup().get();
        // The check box appears once the buddy list loads; clicking the first one selects bob, the
        // only buddy.
        Backends.await(() -> find(contacts.getWindow().getDecorView(), CheckBox.class) != null);
        find(contacts.getWindow().getDecorView(), CheckBox.class).performClick();
        contacts.findViewById(R.id.btn_contact_done).performClick();
        // Hands the picker's own result code and intent back to the page, as the system would when
        // the picker finishes.
        shadowOf(page).receiveResult(picking.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());

        JSONObject answer = answer("c1");
        // The answer carries parallel uids and names arrays; index 0 holds bob in both.
        assertEquals(bob.uid, answer.getJSONArray("uids").getLong(0));
        assertEquals("Bob", answer.getJSONArray("names").getString(0));
    }

    @Test
    public void recentGamesComeFromTheGameCenter() throws Exception {
        // Game 5 is recorded in the game-center stub as played by the signed-in user; the answer's
        // data list should start with it.
        home.center.addPlayedGame(home.user.uid, 5);
        send("{\"type\":\"user_recent_game_list\"}", "r1");
        assertEquals(5, answer("r1").getJSONArray("data").getJSONObject(0).getLong("game_id"));
    }

    @Test
    public void aMessageIsForwardedToAFriend() throws Exception {
        send("{\"type\":\"send_msg_to_friend\",\"content\":\"Join the event\"}", "f1");
        ShadowActivity.IntentForResult forward = shadowOf(page).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(GGForwardActivity_.class, forward.intent).setup().get();
        assertNotNull(findText(screen.getWindow().getDecorView(), "Join the event"));
        screen.findViewById(R.id.com_ixtefen_gamecenter_forward_send).performClick();
        // Only the forward screen's result code is handed back, with no data intent, before the
        // answer is read.
        shadowOf(page).receiveResult(forward.intent, shadowOf(screen).getResultCode(), null);
        assertTrue(answer("f1").getBoolean("ok"));
    }

    @Test
    public void thePagesPictureIsSharedToFacebookOrAnApp() throws Exception {
        send("{\"type\":\"screenshot_facebook\",\"caption\":\"My score\"}", null);
        // The share screen is started only after the capture is handled, so the test waits for it;
        // peek leaves the intent queued for started() to take.
        Backends.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent facebook = started();
        assertEquals(FacebookShareHandlerActivity.class.getName(), facebook.getComponent().getClassName());
        // The content extra is the uploaded picture's URL; its last path segment names the file in
        // the image stub.
        String url = facebook.getStringExtra("content");
        assertNotNull(images.file(url.substring(url.lastIndexOf('/') + 1)));
        assertEquals("My score", facebook.getStringExtra("title"));

        send("{\"type\":\"screenshot_share\"}", null);
        // The started intent wraps the real send intent in EXTRA_INTENT, and that intent carries
        // the picture's Uri in EXTRA_STREAM.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is served by a content provider whose authority is the package name plus
        // ".files", and it must open for reading.
        assertEquals(context.getPackageName() + ".files", picture.getAuthority());
        assertNotNull(context.getContentResolver().openInputStream(picture));
    }

    @Test
    public void statsTrackingShowsTheMatchLiveWithItsInterceptor() throws Exception {
        send("{\"type\":\"stats_tracking_start\",\"stream_type\":\"final\",\"match_id\":\"M1\",\"game_id\":5,\"tournament_id\":9}", null);
        // Starting tracking shows a view whose text joins the stream type and the match id.
        assertNotNull(findText(page.getWindow().getDecorView(), "final M1"));
        send("{\"type\":\"stats_tracking_stop\"}", null);
        // Moves the main looper's clock on by one second, so delayed work posted by the stop runs
        // before the view is checked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(findText(page.getWindow().getDecorView(), "final M1"));
    }

    @Test
    public void shareUrlKeepsItsToolbarItem() throws Exception {
        // share_url adds a Share item to the page's toolbar. Clicking it starts a wrapper intent
        // whose inner EXTRA_INTENT carries the URL as EXTRA_TEXT.
        send("{\"type\":\"share_url\",\"url\":\"http://127.0.0.1/event/1\"}", null);
        findText(page.getWindow().getDecorView(), "Share").performClick();
        assertEquals("http://127.0.0.1/event/1", started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void launchNativeOpensTheLuckyDrawThroughTheDeepLink() throws Exception {
        send("{\"type\":\"launch_native\",\"gas_url\":\"gas://luckydraw/7\"}", null);
        // launch_native starts an intent for the gas link; resolving it shows that it reaches
        // GameDetailsActivity_, the same entry the deep link in setup uses.
        Intent link = started();
        assertEquals(GameDetailsActivity_.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Intent luckyDraw = shadowOf(HomeScreen.start(GameDetailsActivity_.class, link)).getNextStartedActivity();
        assertEquals(GameDetailFragmentActivity_.class.getName(), luckyDraw.getComponent().getClassName());
        assertEquals("LuckyDraw", luckyDraw.getStringExtra("tab"));
        assertEquals(7, luckyDraw.getLongExtra("gameId", 0));
    }
}
