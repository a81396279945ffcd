// Stand-in for Play Services' com.google.android.gms.location.LocationRequest (play-services-location, not served).
// Read by the FusedLocationApi stand-in, which maps it onto Android's LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {
    /** Value of the real PRIORITY_HIGH_ACCURACY: served from GPS. */
    static final int PRIORITY_HIGH_ACCURACY = 100;

    int priority;
    long interval;
    long fastestInterval; // kept only: LocationManager has no fastest interval

    private LocationRequest() {
    }

    public static LocationRequest create() {
        // All fields start at 0, unlike the real one-hour default interval.
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }
}
