/*
 * Shows the splash layout for three seconds, then routes to login, the description screen or
 * category selection depending on whether a user is logged in and whether the description was
 * seen. The delay runs from onResume and is cancelled in onStop; once the activity has been
 * stopped, the next resume routes at once without waiting.
 */
package com.selvario.client.android.app.eboca.activity;

import android.os.Bundle;
import android.os.Handler;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.background.BaseActivity;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.eboca.EbocaApplication;
import com.selvario.client.android.app.eboca.R;

public final class SplashActivity extends BaseActivity {

	private static final long DELAY_MS = 3000;
	private final Handler handler = new Handler();
	private Runnable delayedLaunch;
	/**
	 * Set in onStop and never reset, so every later resume skips the delay.
	 */
	private boolean stopped = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		delayedLaunch = new Runnable() {
			@Override
			public void run() {
				navigateNext();
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!stopped) {
			// Removing first keeps a second resume from queueing a second launch.
			handler.removeCallbacks(delayedLaunch);
			handler.postDelayed(delayedLaunch, DELAY_MS);
		} else {
			navigateNext();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
		// Cancelling here means a launch does not fire while the activity is stopped; the next
		// resume makes up for it.
		handler.removeCallbacks(delayedLaunch);
	}

	private void navigateNext() {
		EbocaApplication application = EbocaApplication.Companion.getInstance(this);
        // An empty login user goes to login; a logged-in user goes to category selection once the
        // description has been seen, and to the description screen otherwise.
        if (!StringUtils.isEmpty(application.getLoginUser())) {
            SelvarioApplication selvarioApplication = SelvarioApplication.get(this);
            if(selvarioApplication.isDescriptionSeen()){
                CategorySelectionActivity.Companion.start(this,false);
            }else{
                // second argument left to its default value
                DescriptionActivity.Companion.start(DescriptionActivity.Companion, this, false, 2, null);
            }
        } else {
            LoginActivity.Companion.start(this,false);
        }
    }

	public static final Companion companion = new Companion();

	public static final class Companion {
		private Companion() {}
	}
}
