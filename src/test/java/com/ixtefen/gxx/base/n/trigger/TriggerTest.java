/*
 * Tests triggers built on database events. Events are posted inside a database run, and each
 * trigger's observable is watched with a TestSubscriber to see which events reach it. One test
 * covers an enabled GroupTrigger with its initial emission and debouncing, the other a disabled
 * SetIntersectTrigger.
 */
package com.ixtefen.gxx.base.n.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtefen.gxx.base.db.StoreQuery;
import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.event.model.GroupEvent;
import com.ixtefen.gxx.base.event.model.LongSetEvent;
import com.ixtefen.gxx.base.task.AppComponent;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class TriggerTest {
    private final AppComponent component = AppComponent.get(RuntimeEnvironment.getApplication());

    /**
     * Posts all given events from inside one StoreQuery run on the database and blocks until it
     * finishes, so posting is done before the test waits on the trigger.
     */
    private void post(final BaseEvent... events) {
        component.database.execute(1, new StoreQuery<Void>() {
            @Override
            protected Void execute(Realm realm) {
                for (BaseEvent event : events) {
                    postEvent(event);
                }
                return null;
            }
        }).toBlocking().single();
    }

    @Test
    public void triggerStartsOnceThenFiresOnMatchingEventsDebounced() throws Exception {
        TestSubscriber<BaseEvent> fired = new TestSubscriber<>();
        new GroupTrigger(5L).create(component).subscribe(fired);
        // An enabled trigger emits null at once on subscribe, before any event.
        assertNull(fired.getOnNextEvents().get(0));

        // two events for user 5 within the delay, then ones for another user and of another type
        post(new GroupEvent(5L, 7L), new GroupEvent(5L));
        post(new GroupEvent(6L), new LongSetEvent(5L));
        fired.awaitValueCount(2, 20, TimeUnit.SECONDS);
        // The pause after the second value gives any late or undebounced emission time to arrive
        // before the count is checked.
        Thread.sleep(300);
        List<BaseEvent> events = fired.getOnNextEvents();
        assertEquals(2, events.size());
        assertTrue(events.get(1) instanceof GroupEvent);
        // The fired ids are only 5, matching the second posted GroupEvent rather than the first,
        // which had 5 and 7.
        assertEquals(new HashSet<>(Arrays.asList(5L)), events.get(1).getIds());
    }

    @Test
    public void disabledTriggerWaitsForAnEventAndSetsIntersect() {
        SetIntersectTrigger trigger = new SetIntersectTrigger(new HashSet<>(Arrays.asList(1L, 2L, 3L)));
        trigger.setEnabled(false);
        TestSubscriber<BaseEvent> fired = new TestSubscriber<>();
        trigger.create(component).subscribe(fired);
        post(new LongSetEvent(9L, 3L));
        post(new GroupEvent(4L, 5L), new GroupEvent());
        fired.awaitValueCount(1, 20, TimeUnit.SECONDS);
        // Disabled, the trigger skips the initial null. The LongSetEvent sharing 3 with the set
        // fires, while GroupEvents sharing nothing with it do not.
        assertTrue(fired.getOnNextEvents().get(0) instanceof LongSetEvent);
        assertEquals(1, fired.getOnNextEvents().size());
    }
}
