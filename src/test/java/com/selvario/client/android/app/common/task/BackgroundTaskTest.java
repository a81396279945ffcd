/*
 * Registers the test on the default EventBus and collects every posted Item in a queue. It then
 * runs BackgroundTasks and checks the order of their posts: a FlaggedItem on start, then a
 * ValueItem with the result, an ErrorItem with the thrown exception, or a plain SimpleItem after a
 * cancel. Each item carries the task's id as its name.
 */
package com.selvario.client.android.app.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selvario.client.android.app.common.model.task.ErrorItem;
import com.selvario.client.android.app.common.model.task.FlaggedItem;
import com.selvario.client.android.app.common.model.task.Item;
import com.selvario.client.android.app.common.model.task.SimpleItem;
import com.selvario.client.android.app.common.model.task.ValueItem;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a background task tells the screens through the bus: its start, then its result, error or cancel. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /**
     * A thread-safe blocking queue, because posts may come from the task's thread while the test
     * thread waits on them in order.
     */
    private final BlockingQueue<Item> posted = new LinkedBlockingQueue<>();

    @Subscribe
    public void onEvent(Item item) {
        posted.add(item);
    }

    @Before
    public void listen() {
        // Paired with the unregister after each test. A subscriber left registered would keep
        // collecting posts from other tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private Item next() throws InterruptedException {
        // Waits up to five seconds for each item. A null poll means the bus stayed silent that
        // long, and the test then fails instead of hanging.
        Item item = posted.poll(5, TimeUnit.SECONDS);
        if (item == null) throw new AssertionError("nothing posted");
        return item;
    }

    private static BackgroundTask<String, String> task(String id, final Exception failure, final CountDownLatch gate) {
        return new BackgroundTask<String, String>(RuntimeEnvironment.getApplication(), id) {
            @Override
            protected String runInBackground(String... params) throws Exception {
                // The optional latch holds the task inside its background body until the test
                // releases it. This gives the cancel test a moment when the task is surely
                // running. For example, "ana" yields "hello ana".
                if (gate != null) gate.await();
                if (failure != null) throw failure;
                return "hello " + params[0];
            }
        };
    }

    @Test
    public void resultFollowsTheStart() throws Exception {
        task("t1", null, null).execute("ana");

        Item start = next();
        assertTrue(start instanceof FlaggedItem);
        assertEquals("t1", start.getName());
        ValueItem result = (ValueItem) next();
        assertEquals("t1", result.getName());
        assertEquals("hello ana", result.getPayload());
    }

    @Test
    public void failureIsPostedAsAnError() throws Exception {
        IllegalStateException failure = new IllegalStateException("offline");
        task("t2", failure, null).execute("ana");

        assertTrue(next() instanceof FlaggedItem);
        ErrorItem error = (ErrorItem) next();
        assertEquals("t2", error.getName());
        assertSame(failure, error.getCause());
    }

    @Test
    public void cancelledTaskPostsNoResult() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        BackgroundTask<String, String> running = task("t3", null, gate);
        running.execute("ana");
        assertTrue(next() instanceof FlaggedItem);

        // The task is cancelled while still blocked on the gate, then released. Its body finishes,
        // but the next post must be a plain SimpleItem, not a ValueItem.
        running.cancel();
        gate.countDown();
        Item last = next();
        // Compared by exact class, so a subtype of SimpleItem would fail.
        assertEquals(SimpleItem.class, last.getClass());
        assertEquals("t3", last.getName());
    }
}
