/*
 * Checks that the remote config fetched when the app starts is already activated, and that a
 * RemoteConfigTask hands it on as a sticky EventBus ValueItem whose payload wraps the loader,
 * without sitting out its full wait.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.config;

import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.model.task.ValueItem;
import com.selvario.client.android.app.common.task.RemoteConfigResult;
import com.selvario.client.android.app.common.task.RemoteConfigTask;
import com.selvario.client.android.app.eboca.FreshProcess;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote config: fetched when the app starts, handed to the tasks that read it (as the ranking does). */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigJobsTest {

    private SelvarioApplication app;

    @Before
    public void start() throws Exception {
        FreshProcess.start();
        app = (SelvarioApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void configFetchedAtStartIsHandedToTheTasksThatReadIt() throws Exception {
        RemoteConfigLoader loader = app.getModule(RemoteConfigLoader.class);
        // Runs the start-up work posted on the main looper, including the fetch.
        shadowOf(Looper.getMainLooper()).idle();
        // activateFetched returns false when there is no fetched config left to activate, which
        // means the start already activated it.
        assertFalse("the start fetched and activated it", loader.getRemoteConfig().activateFetched());

        long start = System.currentTimeMillis();
        // buildResult returns the fetched result unchanged, so the payload can be compared with a
        // Success wrapping the same loader.
        new RemoteConfigTask<Object, RemoteConfigResult>(app, "remoteConfig_1") {
            @Override
            public RemoteConfigResult buildResult(RemoteConfigResult fetched, List<?> params) {
                return fetched;
            }
        }.execute();
        await(() -> EventBus.getDefault().getStickyEvent(ValueItem.class) != null);
        assertEquals(new RemoteConfigResult.Success(loader), EventBus.getDefault().getStickyEvent(ValueItem.class).getPayload());
        // Finishing in under 4000 ms shows the task answered as soon as the config was there, not
        // after a 5 s timeout.
        assertTrue("answered once fetched, not after the 5 s wait", System.currentTimeMillis() - start < 4000);
    }
}
