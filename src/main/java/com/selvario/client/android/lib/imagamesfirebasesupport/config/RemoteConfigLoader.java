/*
 * Loads remote configuration values as an application module. attach must run first: it stores the
 * context that configureRemoteConfig needs for the debug check, turns on developer mode for debug
 * users and then starts a fetch. Values from that fetch are activated only if it succeeds.
 * fetchRemoteConfigWithCallbacks runs the same fetch and also hands the config or the error to
 * optional listeners.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.config;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.services.Lifecycle;

public class RemoteConfigLoader implements Lifecycle {
	private Context context;

	/**
	 * Cache lifetime in seconds passed to fetch: 3600 * 6 = 21600 seconds, so values fetched less
	 * than six hours ago are served from the cache.
	 */
	private int cacheExpiration = 3600 * 6; //6 hours.
	/**
	 * While this stays 0, configureRemoteConfig skips its extra fetch.
	 */
	private int devCacheExpiration = 0;

	public RemoteConfigLoader() {
	}

	public RemoteConfigLoader(int cacheExpiration, int developmentCacheExpiration) {
		this.cacheExpiration = cacheExpiration;
		this.devCacheExpiration = developmentCacheExpiration;
	}

	public FirebaseRemoteConfig getRemoteConfig() {
		return FirebaseRemoteConfig.getInstance();
	}

	public void fetchRemoteConfig() {
		final FirebaseRemoteConfig remoteConfig = getRemoteConfig();
		remoteConfig.fetch((long) cacheExpiration).addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				remoteConfig.activateFetched();
			}
		});
	}

	public void fetchRemoteConfigWithCallbacks(final OnSuccessListener<FirebaseRemoteConfig> successListener, final OnFailureListener failureListener) {
		final FirebaseRemoteConfig remoteConfig = getRemoteConfig();
		remoteConfig.fetch((long) cacheExpiration).addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				remoteConfig.activateFetched();
				// Either listener may be null, and a null one is simply not called.
				if (successListener != null)
					successListener.onSuccess(remoteConfig);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (failureListener != null)
					failureListener.onFailure(e);
			}
		});
	}

	private FirebaseRemoteConfig configureRemoteConfig() {
		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		boolean developerMode = SelvarioApplication.get(context).getUserModule().isDebug();

		if (developerMode) {
			remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build());
		}

		// A nonzero developmentCacheExpiration triggers one extra fetch at configure time; nothing
		// here activates its result.
		if (devCacheExpiration != 0)
			remoteConfig.fetch(devCacheExpiration);

		return remoteConfig;
	}

	@Override
	public void attach(Context context) {
		// The context must be stored before configureRemoteConfig runs, because that method reads
		// the application from it.
		this.context = context;
		configureRemoteConfig();
		fetchRemoteConfig();
	}

	@Override
	public void release() {

	}
}
