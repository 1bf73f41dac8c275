/*
 * Runs PushJobIntentService's token actions for a signed-in user and checks the results in the
 * account store, the GPNS client and the Firebase instance id. A token update without a Firebase
 * token schedules a retry, and that retry is then enqueued as a job. The test then covers GPNS
 * registration and both deregistrations.
 */
package com.ixtefen.gxx.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixtefen.gxx.gpns.client.GpnsClient;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.server.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The job service registers the push token with the server, retries, and deregisters. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    /**
     * Prefix the service's action names are built from; work appends the action name to it.
     */
    private static final String ACTIONS = "com.ixtefen.gxx.base.push.PushService.";
    private Backends backends;
    private AccountStore.User gina;
    private PushJobIntentService service;

    @Before
    public void setUp() throws Exception {
        backends = new Backends(RuntimeEnvironment.getApplication());
        gina = backends.store.addUser("gina", null, null, "pw");
        backends.signIn(gina);
        service = Robolectric.buildService(PushJobIntentService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        // The test sets a Firebase token on a shared instance, so it is cleared here for later
        // tests.
        FirebaseInstanceId.getInstance().setToken(null);
        backends.shutdown();
    }

    /**
     * Builds a work intent for one action and service type, in the form handleWork reads.
     */
    private static Intent work(String action, int serviceType) {
        return new Intent(RuntimeEnvironment.getApplication(), PushJobIntentService.class).setAction(ACTIONS + action)
                .putExtra("extra_service_type", serviceType);
    }

    @Test
    public void registersTheTokenRetriesWithoutOneAndDeregisters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        service.handleWork(work("ACTION_TOKEN_UPDATE", 2));
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm retry = alarms.getNextScheduledAlarm();
        assertNotNull(retry);
        // The alarm's intent carries a retry count of 1 for the first retry, and no token has
        // reached the account store.
        assertEquals(1, shadowOf(retry.operation).getSavedIntent().getIntExtra("extra_retries_count", 0));
        assertNull(gina.pushToken);
        // the alarm's plain start is handed to the job queue, which Android 8+ runs
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        jobs.cancelAll();
        // JobIntentService keeps its enqueuers for the process, with an earlier test's JobScheduler
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        // Firing the alarm starts the service, and starting it with that intent hands the work to
        // JobScheduler. A pending job with id 1001 shows that the work was enqueued.
        retry.operation.send();
        Intent start = shadowOf((Application) context).getNextStartedService();
        Robolectric.buildService(PushJobIntentService.class, start).create().startCommand(0, 1);
        assertNotNull(jobs.getPendingJob(1001));

        // Registration with service type 0 stores the GPNS client's token and its token type for
        // the user.
        service.handleWork(work("ACTION_REGISTER", 0));
        String gpnsToken = new GpnsClient(context).getToken();
        assertEquals(gpnsToken, gina.pushToken);
        assertEquals(Constant.NotifyTokenType.NOTIFY_TOKEN_GPNS.getValue(), gina.pushTokenType);

        FirebaseInstanceId.getInstance().setToken("fcm-1");
        service.handleWork(work("ACTION_TOKEN_UPDATE", 2));
        // A later Firebase token update leaves the stored GPNS token in place.
        assertEquals(gpnsToken, gina.pushToken);

        service.handleWork(work("ACTION_DEREGISTER", 1));
        // Deregistering with type 1 replaces the GPNS client's token, and with type 2 clears the
        // Firebase one.
        assertNotEquals(gpnsToken, new GpnsClient(context).getToken());
        service.handleWork(work("ACTION_DEREGISTER", 2));
        assertNull(FirebaseInstanceId.getInstance().getToken());
    }
}
