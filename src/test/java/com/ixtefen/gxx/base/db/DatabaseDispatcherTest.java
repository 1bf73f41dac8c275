/*
 * Checks the dispatcher that routes database work by type number to separate Realm databases. save
 * writes a DownloadRecord for one URL inside the write and posts a store event, and can throw
 * after both to fail the write. find reads the record whose id equals the URL's hash. The tests
 * check the event stream for type 2, that results come back detached from Realm, that a failed
 * write is rolled back, and that an unknown type is refused.
 */
package com.ixtefen.gxx.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtefen.gxx.base.db.event.DownloadStatusEvent;
import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.database.model.DownloadRecord;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDispatcherTest {
    /**
     * Every record in these tests shares this URL, so each save replaces the previous record.
     */
    private static final String URL = "http://games.test/a.apk";

    private final AppComponent component = AppComponent.get(RuntimeEnvironment.getApplication());

    private StoreQuery<DownloadRecord> save(final long downloadId, final boolean fail) {
        return new StoreQuery<DownloadRecord>() {
            @Override
            protected DownloadRecord execute(Realm realm) {
                // copyToRealmOrUpdate replaces any record with the same key instead of adding a
                // second one.
                DownloadRecord record = realm.copyToRealmOrUpdate(new DownloadRecord(URL, 2, downloadId));
                // The event's id is the URL hash, which is also the record id that find looks up.
                postEvent(new DownloadStatusEvent(URL.hashCode()));
                // The throw comes after the write and the event, so it tests what a failure inside
                // the write undoes.
                if (fail) {
                    throw new IllegalStateException("failed");
                }
                return record;
            }
        };
    }

    private TypedQuery<DownloadRecord> find(final String url) {
        return new TypedQuery<DownloadRecord>() {
            @Override
            public DownloadRecord query(Realm realm) {
                // Relies on the record's id being the URL's hashCode.
                return realm.where(DownloadRecord.class).equalTo("id", url.hashCode()).findFirst();
            }
        };
    }

    @Test
    public void writesPostStoreEventsAndReadsGiveDetachedCopies() {
        TestSubscriber<BaseEvent> events = new TestSubscriber<>();
        // Listens only for events from database type 2, the one that save writes to.
        component.events.ofType(2).subscribe(events);

        DownloadRecord saved = component.database.execute(2, save(7, false)).toBlocking().single();
        // An unmanaged result is a detached copy, usable after the dispatcher's Realm is gone.
        assertFalse(saved.isManaged());
        events.awaitValueCount(1, 20, TimeUnit.SECONDS);
        // The event lists the id of the record that was written.
        assertTrue(events.getOnNextEvents().get(0).getIds().contains(URL.hashCode()));

        DownloadRecord found = component.database.query(2, find(URL)).toBlocking().single();
        assertEquals(7, found.getDownloadId());
        assertFalse(found.isManaged());
        // each type is a database of its own; the runners send their queries to theirs
        assertEquals(7, new Database2Runner(component.database).execute(save(7, false)).getDownloadId());
        // Database 1 is a separate store, so the record written to type 2 is not found there.
        assertNull(component.database.executeSync(1, new StoreQuery<DownloadRecord>() {
            @Override
            protected DownloadRecord execute(Realm realm) {
                return realm.where(DownloadRecord.class).findFirst();
            }
        }));
    }

    @Test
    public void failedWriteIsRolledBack() {
        component.database.execute(2, save(7, false)).toBlocking().single();
        TestSubscriber<DownloadRecord> failed = new TestSubscriber<>();
        // The write of download id 9 throws before it can commit.
        component.database.execute(2, save(9, true)).subscribe(failed);
        failed.awaitTerminalEvent(20, TimeUnit.SECONDS);
        // The failure reaches the subscriber as exactly one error.
        assertEquals(1, failed.getOnErrorEvents().size());
        // The record still holds 7, so the update to 9 was rolled back together with the failed
        // write.
        assertEquals(7, component.database.query(2, find(URL)).toBlocking().single().getDownloadId());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void unknownTypeIsRefused() {
        // Only known type numbers are accepted, and 4 throws UnsupportedOperationException.
        component.database.getDatabase(4);
    }
}
