package com.selvario.client.android.lib.imagamesfirebasesupport.config;

import android.content.Context;

import com.google.android.gms.f.d;
import com.google.android.gms.f.e;
import com.google.firebase.e.a_2;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.services.Lifecycle;

public class RemoteConfigLoader implements Lifecycle {
	private Context context;

	private int cacheExpiration = 3600 * 6; //6 hours.
	private int devCacheExpiration = 0;

	public RemoteConfigLoader() {
	}

	public RemoteConfigLoader(int cacheExpiration, int developmentCacheExpiration) {
		this.cacheExpiration = cacheExpiration;
		this.devCacheExpiration = developmentCacheExpiration;
	}

	public a_2 getRemoteConfig() {
		return a_2.a();
	}

	public void fetchRemoteConfig() {
		final a_2 remoteConfig = getRemoteConfig();
		remoteConfig.a((long) cacheExpiration).a(new e<Void>() {
			@Override
			public void a(Void aVoid) {
				remoteConfig.b();
			}
		});
	}

	public void fetchRemoteConfigWithCallbacks(final e<a_2> successListener, final d failureListener) {
		final a_2 remoteConfig = getRemoteConfig();
		remoteConfig.a((long) cacheExpiration).a(new e<Void>() {
			@Override
			public void a(Void aVoid) {
				remoteConfig.b();
				if (successListener != null)
					successListener.a(remoteConfig);
			}
		}).a(new d() {
			@Override
			public void a(Exception e) {
				if (failureListener != null)
					failureListener.a(e);
			}
		});
	}

	private a_2 configureRemoteConfig() {
		a_2 remoteConfig = a_2.a();
		boolean developerMode = SelvarioApplication.get(context).getUserModule().isDevelopment();

		if (developerMode) {
			remoteConfig.a(new com.google.firebase.e.e.a_2().a(true).a());
		}

		if (devCacheExpiration != 0)
			remoteConfig.a(devCacheExpiration);

		return remoteConfig;
	}

	@Override
	public void attach(Context context) {
		this.context = context;
		configureRemoteConfig();
		fetchRemoteConfig();
	}

	@Override
	public void release() {

	}
}
