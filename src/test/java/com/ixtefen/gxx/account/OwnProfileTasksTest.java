package com.ixtefen.gxx.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtefen.gxx.account.profile.UserInfoUpdater;
import com.ixtefen.gxx.account.profile.UserProfileLoader;
import com.ixtefen.gxx.account.profile.UsernameLoader;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

/** B7: the own profile is updated on the server and kept locally, where the loaders read it. */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileTasksTest {
    private Backends backends;
    private AccountStore.User erin;
    private AppComponent component;

    @Before
    public void setUp() throws Exception {
        backends = new Backends(RuntimeEnvironment.getApplication());
        erin = backends.store.addUser("erin", null, null, "pw");
        backends.signIn(erin);
        component = AppComponent.get(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backends.shutdown();
    }

    @Test
    public void updatesReachTheServerAndTheLocalProfile() throws Exception {
        TestSubscriber<UserProfile> missing = new TestSubscriber<>();
        new UserProfileLoader().execute(component).subscribe(missing);
        missing.awaitTerminalEvent(20, TimeUnit.SECONDS);
        assertEquals("db user info is null", missing.getOnErrorEvents().get(0).getMessage());

        TestSubscriber<String> names = new TestSubscriber<>();
        new UsernameLoader(erin.uid).execute(component).subscribe(names);
        names.awaitValueCount(1, 20, TimeUnit.SECONDS);
        assertEquals("", names.getOnNextEvents().get(0));

        UserInfoUpdater.updateName(erin.uid, "Erin E.").execute(component).toBlocking().first();
        UserInfoUpdater.updateSignature(erin.uid, "gg").execute(component).toBlocking().first();
        assertEquals("Erin E.", erin.nickname);
        assertEquals("gg", erin.signature);
        assertTrue(names.awaitValueCount(2, 20, TimeUnit.SECONDS));
        assertEquals("Erin E.", names.getOnNextEvents().get(names.getOnNextEvents().size() - 1));

        UserProfile profile = new UserProfileLoader().execute(component).toBlocking().first();
        assertEquals(erin.uid, profile.userId);
        assertEquals("gg", profile.signature);
        names.unsubscribe();
    }
}
