// Stand-in for Play Services' com.google.android.gms.location.LocationListener (play-services-location, not served).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
