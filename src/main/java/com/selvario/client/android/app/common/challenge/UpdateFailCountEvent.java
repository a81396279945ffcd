/*
 * Immutable event that carries a failure count, with toString, hashCode and equals all based on
 * that one count.
 */
package com.selvario.client.android.app.common.challenge;

public final class UpdateFailCountEvent {

    private final int failCount;

    public final int getFailCount() {
        return this.failCount;
    }

    public UpdateFailCountEvent(int failCount) {
        this.failCount = failCount;
    }

    @Override
    public String toString() {
        return "UpdateFailCountEvent(failCount=" + this.failCount + ")";
    }

    /**
     * Returning the count itself keeps equal events at equal hash codes.
     */
    @Override
    public int hashCode() {
        return this.failCount;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal to itself; otherwise only another UpdateFailCountEvent with
        // the same count is equal, and null fails the instanceof test.
        if (this != o) {
            if (o instanceof UpdateFailCountEvent) {
                UpdateFailCountEvent other = (UpdateFailCountEvent)o;
                if (this.failCount == other.failCount) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
