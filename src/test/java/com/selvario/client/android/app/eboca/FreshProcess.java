package com.selvario.client.android.app.eboca;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.selvario.stub.backend.BackendStandIn;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

/**
 * Each Robolectric test starts the app anew, but statics live on between tests, and Robolectric drops the
 * main looper's pending messages at the end of a test: a bus whose main-thread delivery was pending then
 * never delivers again. A fresh process has a bus with nothing pending, so a test that runs the app starts
 * with that: what an earlier test left queued or sticky is dropped.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void start() throws ReflectiveOperationException {
        EventBus bus = EventBus.getDefault();
        // Otherwise sticky events would answer a new test's subscribers with an earlier test's
        // results.
        bus.removeAllStickyEvents();
        // These field names are EventBus internals. If the library renames them, this throws and
        // every test using it fails.
        Object poster = field(bus, "mainThreadPoster");
        Object queue = field(poster, "queue");
        Method poll = queue.getClass().getDeclaredMethod("poll");
        poll.setAccessible(true);
        // Drains pending main-thread deliveries one at a time until poll returns null.
        while (poll.invoke(queue) != null) {
        }
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        // Left true, the poster would treat a handler message as still queued and never schedule
        // another, so main-thread events would stop.
        active.set(poster, false);
    }

    /** The backend stand-in, at the address the app's resources name. */
    public static BackendStandIn backend(Context app) {
        // The port comes from the auth endpoint string, so the app and the backend agree on it.
        return BackendStandIn.start(Uri.parse(app.getString(R.string.api_auth_pro)).getPort());
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds. Each advances looper time by 20 ms and sleeps 10 ms of real time:
        // about 10 s of looper time and 5 s of sleep before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more, so a condition that turns true in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
