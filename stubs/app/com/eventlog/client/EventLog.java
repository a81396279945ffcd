// Stand-in for the eventlog client's entry point that sends a LogEvent (no public source or artifact;
// the real class and method names are unknown: the decompile shows them only as com.a.a.a.a(event)).
// With no event-log server here, the event is written to the Android log.
package com.eventlog.client;

import android.util.Log;

import com.eventlog.client.model.LogEvent;

public final class EventLog {
    private EventLog() {
    }

    public static void track(LogEvent event) {
        Log.i("EventLog", event.toString());
    }
}
