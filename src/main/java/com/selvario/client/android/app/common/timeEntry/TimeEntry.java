/*
 * Mutable record of one time span for a user: a row id plus start and end values. Value equality
 * covers user, from and to only, and the JSON form holds just the span.
 */
package com.selvario.client.android.app.common.timeEntry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimeEntry {

    private long id;
    public final long getId() {
        return this.id;
    }
    public final void setId(long id) {
        this.id = id;
    }


    /**
     * Mask 7 sets all three default bits, so this yields user "", from 0 and to 0.
     */
    public TimeEntry() {
        this("", 0, 0, 7, (DefaultConstructorMarker)null);
    }

    private String user;

    public final void setUser(String user) {
        this.user = user;
    }

    public final String getUser() {
        return this.user;
    }

    private long from;


    public final void setFromTime(long from) {
        this.from = from;
    }

    public final long getFromTime() {
        return this.from;
    }

    private long to;


    public final void setToTime(long to) {
        this.to = to;
    }

    public final long getToTime() {
        return this.to;
    }

    /**
     * Only the span is written, e.g. from 5 and to 9 give {"from":5, "to":9}; user and id are left
     * out.
     */
    public final String toJson() {
        return "{\"from\":" + this.from + ", \"to\":" + this.to + '}';
    }

    public TimeEntry(String user, long from, long to) {
        super();
        this.user = user;
        this.from = from;
        this.to = to;
    }

    // Bits set in mask select the default value for user, from and to respectively.
    public TimeEntry(String user, long from, long to, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps user and to but replaces from with 0L; the marker argument is
        // never read.
        this((mask & 1) != 0 ? "" : user, (mask & 2) != 0 ? 0L : from, (mask & 4) != 0 ? 0L : to);
    }

    @Override
    public String toString() {
        return "TimeEntry(user=" + this.user + ", from=" + this.from + ", to=" + this.to + ")";
    }

    /**
     * id is left out of both hashCode and equals, so two rows with different ids but the same user
     * and span compare equal.
     */
    @Override
    public int hashCode() {
        return ((this.user != null ? this.user.hashCode() : 0) * 31 + (new Long(this.from)).hashCode()) * 31 + (new Long(this.to)).hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof TimeEntry) {
                TimeEntry entry = (TimeEntry)other;
                if (Intrinsics.areEqual(this.user, entry.user) && this.from == entry.from && this.to == entry.to) {
                    return true;
                }
            }

            return false;
        }
    }
}
