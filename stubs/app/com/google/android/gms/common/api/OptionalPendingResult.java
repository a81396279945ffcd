// Stand-in for Play Services' com.google.android.gms.common.api.OptionalPendingResult (play-services-base, not served).
package com.google.android.gms.common.api;

public abstract class OptionalPendingResult<R extends Result> extends PendingResult<R> {
}
