package com.selvario.client.android.app.common.activity;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus lifecycle linked to a single activity.
 * It is registered in the event bus when the activity starts
 * and unregistered when it stops
 */
public class EventBusLifecycle extends LifecycleHelper {

	public EventBusLifecycle(android.support.v7.app.AppCompatActivity activity) {
		super(activity);
	}

	@Override
	public void onStart() {
        super.onStart();
		// Runs after the children have started. Each start must be matched by the unregister in
		// onStop, because EventBus refuses to register the same subscriber twice.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
        super.onStop();
		EventBus.getDefault().unregister(this);
	}
}
