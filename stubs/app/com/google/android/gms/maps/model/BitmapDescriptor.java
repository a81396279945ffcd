// Stand-in for Play Services' com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps, not served).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
