// Stand-in for Play Services' com.google.android.gms.maps.GoogleMap (play-services-maps, not served).
// No map is rendered: the map records the markers added to it and the last camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    final List<Marker> markers = new ArrayList<>();
    CameraUpdate camera;

    GoogleMap() {
    }

    /**
     * Any thread may call this, though the real map throws off the main thread.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        this.camera = update;
    }
}
