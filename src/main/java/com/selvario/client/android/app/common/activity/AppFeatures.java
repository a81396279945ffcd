package com.selvario.client.android.app.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.services.BuildInfo;
import com.selvario.client.android.app.common.services.LocationValidator;

import es.bellalia.citius.hmb.model.Geolocation;
import es.bellalia.citius.hmb.model.Task;

public class AppFeatures {

    /**
     * A pro user needs a non-debug build whose flavor is exactly "pro". A null flavor gives false
     * because equals is called on the literal.
     */
    public static boolean isProUser(Context context) {
        BuildInfo buildInfo = SelvarioApplication.get(context).getUserModule();
        return !buildInfo.isDebug() && "pro".equals(buildInfo.getFlavor());
    }

    /**
     * Check if the device has a camera
     *
     * @param activity The activity that calls it
     * @return Whether the device has camera
     */
    public static boolean hasCamera(Activity activity) {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

	/**
	 * Check if the given location is near enough to act on a task
	 *
	 * @param task The task to be "completed"
	 * @param location The specified current location
     *
	 * @return Whether the location is valid or not
	 */
	public static boolean reportLocation(Context context, Task task, Location location, Geolocation dest) {
        // The range check belongs to the LocationValidator module. Note that isWithinRange takes
        // the destination before the current location, the reverse of this method's parameter
        // order.
        LocationValidator validator = SelvarioApplication.get(context).getModule(LocationValidator.class);
		return validator.isWithinRange(task, dest, location);
	}

	/**
	 * Same check, but minDistance is passed through to the validator's four-argument overload.
	 */
	public static boolean reportLocationAt(Context context, Task task, Location location, Geolocation dest, int minDistance) {
        LocationValidator validator = SelvarioApplication.get(context).getModule(LocationValidator.class);
		return validator.isWithinRange(task, dest, location, minDistance);
	}
}
