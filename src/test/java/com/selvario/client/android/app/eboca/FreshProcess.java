package com.selvario.client.android.app.eboca;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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
        bus.removeAllStickyEvents();
        Object poster = field(bus, "mainThreadPoster");
        Object queue = field(poster, "queue");
        Method poll = queue.getClass().getDeclaredMethod("poll");
        poll.setAccessible(true);
        while (poll.invoke(queue) != null) {
        }
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.set(poster, false);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
