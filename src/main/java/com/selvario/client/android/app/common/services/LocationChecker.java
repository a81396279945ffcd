/*
 * Decides whether the device location is close enough to a task's geolocation, using a default
 * radius of 40 or one given by the caller. attach must supply the context first, since every check
 * reads the user module's debug flag through it.
 */
package com.selvario.client.android.app.common.services;

import android.content.Context;
import android.location.Location;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.util.PlatformUtils;

import es.bellalia.citius.hmb.model.Geolocation;
import es.bellalia.citius.hmb.model.Task;

public class LocationChecker implements LocationValidator {

	private Context context;
    private int searchRadius = 40;

	public LocationChecker() {
	}

	@Override
	public void attach(Context context) {
		this.context = context;
	}

    @Override
    public boolean isWithinRange(Task task, Geolocation geolocation, Location location) {
        return isWithinRange(task, geolocation, location, searchRadius);
    }

    @Override
    public boolean isWithinRange(Task task, Geolocation geolocation, Location userLocation, int radius) {
        // The provider name is only a label; the Location object exists so that distanceTo can
        // measure against the task's coordinates.
        Location missionLocation = new Location("dummyprovider");
        missionLocation.setLatitude(geolocation.getLatitude());
        missionLocation.setLongitude(geolocation.getLongitude());

        return isWithinDistance(task, missionLocation, userLocation, radius);
    }

    public boolean isWithinDistance(Task task, Location missionLocation, Location userLocation, int radius) {
        boolean userDebug = SelvarioApplication.get(context).getUserModule().isDebug();
        // With the user module in debug mode every location is accepted, even one that would fail
        // the mock-provider check below.
        if (userDebug) {
            return true; // en depuración no se comprueba la ubicación
        }

        // verificar detected from mock location
        if (PlatformUtils.supportsMockLocationCheck() && userLocation.isFromMockProvider()) {
            // localización falsa
            return false;
        }

        // Strict comparison: with radius 40 a distance of 39.9 is accepted and exactly 40.0 is
        // not.
        if (userLocation.distanceTo(missionLocation) < radius) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void release() {
        // nothing to do
    }
}
