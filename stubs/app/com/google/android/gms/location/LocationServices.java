// Stand-in for Play Services' com.google.android.gms.location.LocationServices (play-services-location, not served).
// There is no fused location provider: locations come from Android's LocationManager
// (GPS for high-accuracy requests, the network provider otherwise), which Robolectric lets a test set.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        private final Map<LocationListener, android.location.LocationListener> updates = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            Location newest = null;
            // Unlike the fused provider, this picks the newest fix by timestamp among the enabled
            // providers' last known locations, or null when none has one.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            // Every priority but high accuracy, balanced and low power included, goes to the
            // network provider; the fastest interval is dropped and callbacks come on the main
            // looper rather than the caller's.
            String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            android.location.LocationListener androidListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            removeLocationUpdates(client, listener);
            updates.put(listener, androidListener);
            locationManager(client).requestLocationUpdates(provider, request.interval, 0f, androidListener, Looper.getMainLooper());
            return done();
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener androidListener = updates.remove(listener);
            if (androidListener != null) {
                locationManager(client).removeUpdates(androidListener);
            }
            return done();
        }

        private LocationManager locationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        private PendingResult<Status> done() {
            return new PendingResult<Status>() {
                @Override
                public Status await() {
                    return Status.RESULT_SUCCESS;
                }
            };
        }
    };

    private LocationServices() {
    }
}
