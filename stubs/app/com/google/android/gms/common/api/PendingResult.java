// Stand-in for Play Services' com.google.android.gms.common.api.PendingResult (play-services-base, not served).
// The stand-in APIs answer at once, so a pending result already holds its result.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /**
     * Returns at once, even on the main thread, where the real await throws.
     */
    public abstract R await();
}
