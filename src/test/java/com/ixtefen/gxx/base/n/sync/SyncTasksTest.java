/*
 * Checks how SyncTaskHelper, UserInfoProvider, ClanUpdateTask and SyncFlagTask use the local
 * database and the TCP backend. Each test signs in a fresh user, runs the tasks blocking, and
 * counts the commands the backend received. Those counts show which loads reached the server and
 * which were answered from storage. Clan records are read back straight from Realm to check what
 * was stored.
 */
package com.ixtefen.gxx.base.n.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.n.clan.ClanUpdateTask;
import com.ixtefen.gxx.base.n.userinfo.UserInfoProvider;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.database.model.ClanRecord;
import com.ixtefen.gxx.database.model.UserRecord;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.Command;
import com.ixtefen.server.AccountStore;

import io.realm.Realm;
import io.realm.Sort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class SyncTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent component = AppComponent.get(app);
    /**
     * Backends helper with an account store and a TCP server whose received list records the value
     * of each command the app sends.
     */
    private Backends backends;
    private AccountStore.User me;

    @Before
    public void signIn() throws Exception {
        backends = new Backends(app);
        me = backends.store.addUser("ann", "ann@mail.test", null, "secret");
        backends.signIn(me);
    }

    @After
    public void stop() throws Exception {
        backends.shutdown();
    }

    /**
     * Counts how many times the command's value appears in the TCP server's log. The log keeps
     * duplicates, so repeated fetches show up as larger counts.
     */
    private int sent(Command command) {
        return Collections.frequency(backends.tcp.received, command.getValue());
    }

    @Test
    public void usersAreFetchedOnceThenReadFromTheDatabase() {
        AccountStore.User bob = backends.store.addUser("bob", "bob@mail.test", null, "secret");
        bob.nickname = "Bobby";
        assertEquals("Bobby", SyncTaskHelper.loadUserOrNull(1, component, bob.uid).toBlocking().single().getName());
        assertEquals("Bobby", SyncTaskHelper.loadUserWithFallback(1, component, bob.uid).toBlocking().single().getName());
        // The first load made the only full-info request; the fallback load after it read the
        // stored user.
        assertEquals(1, sent(Command.CMD_USER_FULL_INFO_LIST_GET));
        assertEquals("Bobby", ((UserRecord) new UserInfoProvider(bob.uid).execute(component).toBlocking().single()).getName());
        // An unknown uid yields null rather than an error; across the test, one basic-info request
        // is counted.
        assertNull(SyncTaskHelper.loadUserOrNull(2, component, 999999L).toBlocking().single());
        assertEquals(1, sent(Command.CMD_USER_BASIC_INFO_LIST_GET));

        // removeOnly gives the stored user and forgets it, so the next load asks the server again
        bob.nickname = "Rob";
        // The server now says Rob, yet this call returns the stored Bobby. The next load finds no
        // record, fetches Rob, and raises the full-info count to 2.
        assertEquals("Bobby", SyncTaskHelper.loadUserSync(1, component, bob.uid, true, true).toBlocking().single().getName());
        assertEquals("Rob", SyncTaskHelper.loadUserOrNull(1, component, bob.uid).toBlocking().single().getName());
        assertEquals(2, sent(Command.CMD_USER_FULL_INFO_LIST_GET));
    }

    @Test
    public void clansAreStoredAndOnlyStaleOnesRefetched() {
        me.clanIds.add(backends.store.addClan("Red", "the red clan", 1000).clanId);
        me.clanIds.add(backends.store.addClan("Blue", "the blue clan", 1000).clanId);
        // toList waits for the task to complete before the database is read.
        new ClanUpdateTask().execute(component).toList().toBlocking().single();
        assertEquals("Red", clans().get(0).getClanName());
        assertEquals(2, clans().size());
        assertEquals(1, sent(Command.CMD_CLAN_INFO_LIST_GET));

        // fresh records are not fetched again; a clan the user left is removed
        me.clanIds.remove(1);
        // An empty emission list plus an unchanged request count show that the remaining record
        // was not fetched again.
        assertTrue(new ClanUpdateTask().execute(component).toList().toBlocking().single().isEmpty());
        assertEquals(1, sent(Command.CMD_CLAN_INFO_LIST_GET));
        assertEquals(1, clans().size());

        TestSubscriber<Boolean> sync = new TestSubscriber<>();
        SyncFlagTask flag = new SyncFlagTask();
        flag.execute(component).subscribe(sync);
        flag.signal();
        // While the session is open, the task emits true on subscribe and true again when
        // signalled.
        assertEquals(java.util.Arrays.asList(true, true), sync.getOnNextEvents());
        component.tcpClient.closeSession();
        assertFalse(new SyncFlagTask().execute(component).toBlocking().first());
    }

    /**
     * Reads all stored clans ordered by clanId. copyFromRealm detaches them so they stay usable
     * after the query's Realm instance is closed.
     */
    private List<ClanRecord> clans() {
        return component.database.query(1, new TypedQuery<List<ClanRecord>>() {
            @Override
            public List<ClanRecord> query(Realm realm) {
                return realm.copyFromRealm(realm.where(ClanRecord.class).findAllSorted("clanId", Sort.ASCENDING));
            }
        }).toBlocking().single();
    }
}
