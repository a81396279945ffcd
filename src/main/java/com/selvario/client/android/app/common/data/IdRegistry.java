/*
 * Holds objects under generated ids so they can be handed over by id and taken back once: put
 * returns "id0", "id1" and so on, and take removes the entry.
 */
package com.selvario.client.android.app.common.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IdRegistry {

    private AtomicInteger counter = new AtomicInteger();

    private Map<String, Object> entries = new HashMap<>();

    private String nextId() {
        return "id" + counter.getAndIncrement();
    }

    public String put(Object object) {
        String id = nextId();
        entries.put(id, object);
        return id;
    }

    /**
     * Null or unknown ids, including ones already taken, return null; T is chosen by the caller,
     * so a wrong type fails there with ClassCastException.
     */
    public <T> T take(String id) {
        if (id == null || !entries.containsKey(id)) {
            return null;
        }

        Object object = entries.get(id);
        entries.remove(id);
        return (T)object;
    }
}
