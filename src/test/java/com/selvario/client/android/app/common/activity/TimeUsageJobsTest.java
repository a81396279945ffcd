/*
 * Robolectric tests that time spent on a tracked screen is recorded per user in the application's
 * time-entry store, uploaded to the backend when the splash screen opens, and then removed.
 * startBackend starts a fresh process and backend, takes the DAO from the application instance and
 * saves a login, and stopBackend stops the backend.
 */
package com.selvario.client.android.app.common.activity;

import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.timeEntry.TimeEntry;
import com.selvario.client.android.app.common.timeEntry.TimeEntryDao;
import com.selvario.client.android.app.eboca.EbocaApplication;
import com.selvario.client.android.app.eboca.FreshProcess;
import com.selvario.client.android.app.eboca.activity.InfoActivity;
import com.selvario.client.android.app.eboca.activity.SplashActivity;
import com.selvario.client.android.app.common.activities.GoogleSignInActivity;
import com.selvario.stub.backend.BackendStandIn;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Time spent on the tracked screens, uploaded to the stats API when the splash or games list opens. */
@RunWith(RobolectricTestRunner.class)
public class TimeUsageJobsTest {

    private BackendStandIn backend;
    private SelvarioApplication app;
    private TimeEntryDao store;

    @Before
    public void startBackend() throws Exception {
        FreshProcess.start();
        app = (SelvarioApplication) RuntimeEnvironment.getApplication();
        backend = FreshProcess.backend(app);
        // The entries are read through the application's own DAO, so they are the ones the screens
        // recorded.
        store = EbocaApplication.Companion.getInstance(app).getTimeEntryDao();
        app.saveLogin("ana", "ana123");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void timeOnTrackedScreensIsUploadedThenCleared() throws Exception {
        // Leaving a tracked screen through pause and stop records one entry for the logged-in
        // user.
        Robolectric.buildActivity(InfoActivity.class).setup().pause().stop();
        List<TimeEntry> recorded = store.getEntriesForUser("ana");
        assertEquals(1, recorded.size());

        // Opening the splash screen starts the upload, and the backend stores it asynchronously,
        // so the test waits for it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> !backend.state().users.get("ana").usage.isEmpty());
        // Each uploaded entry is a from and to pair, compared here with the recorded entry's
        // times.
        long[] uploaded = backend.state().users.get("ana").usage.get(0);
        assertEquals(recorded.get(0).getFromTime(), uploaded[0]);
        assertEquals(recorded.get(0).getToTime(), uploaded[1]);
        assertTrue("cleared once sent", store.getEntriesForUser("ana").isEmpty());
    }

    @Test
    public void untrackedScreensRecordNothing() {
        // Running an untracked screen through its lifecycle stores no entry.
        Robolectric.buildActivity(GoogleSignInActivity.class).setup().pause().stop();
        assertTrue(store.getEntriesForUser("ana").isEmpty());
    }
}
