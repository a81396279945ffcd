// Stand-in for Play Services' com.google.android.gms.maps.model.Marker (play-services-maps, not served):
// a marker the GoogleMap stand-in records; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Marker {
    LatLng position;
    final BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker (another package, hence public, as no app code builds one). */
    public Marker(MarkerOptions options) {
        // A null position is kept, where the real addMarker rejects options without a position.
        this.position = options.position;
        this.icon = options.icon;
    }

    public void setPosition(LatLng latlng) {
        this.position = latlng;
    }
}
