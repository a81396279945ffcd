// Stand-in for Play Services' com.google.android.gms.maps.MapsInitializer (play-services-maps, not served):
// the map stand-in needs no initialization, so it always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
