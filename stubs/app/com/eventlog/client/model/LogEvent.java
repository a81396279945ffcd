// Stand-in for the eventlog client's com.eventlog.client.model.LogEvent (no public source or artifact):
// an event to log, built fluently.
package com.eventlog.client.model;

import java.util.Map;

public class LogEvent {
    private String source;
    private Level level;
    private Map<String, String> params;
    private String message;

    public LogEvent() {
    }

    public LogEvent setSource(String source) {
        this.source = source;
        return this;
    }

    public LogEvent setLevel(Level level) {
        this.level = level;
        return this;
    }

    public LogEvent setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public LogEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        return "LogEvent(source=" + source + ", level=" + level + ", params=" + params + ", message=" + message + ")";
    }

    public enum Level {
        WARNING
    }
}
