/*
 * Starts the app as the launcher would, from its package's launch intent, and follows the splash
 * screen to the screen it opens. With nobody stored that is the login screen. For a stored user it
 * is the description until that is marked seen, then the categories. Each splash gets three
 * seconds of main-looper time before its started intent is read.
 */
package com.selvario.client.android.app.eboca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selvario.client.android.app.eboca.EbocaApplication;
import com.selvario.client.android.app.eboca.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as the launcher starts it: the splash, then the login screen when nobody is stored. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLeadsToLogin() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof EbocaApplication);
        // The manifest's launcher entry must resolve to SplashActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the paused main looper by three seconds so any delayed step of the splash runs.
        // Without this, no next activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash moves on", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The login screen is built from the intent the splash started, so any extras it set reach
        // the screen.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.username_input).getVisibility());
    }

    private static String afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storedLoginGoesToTheDescriptionOnceThenToCategories() {
        EbocaApplication app = (EbocaApplication) RuntimeEnvironment.getApplication();
        app.saveLogin("ana", "ana123");
        assertEquals(DescriptionActivity.class.getName(), afterSplash());
        // Only the seen flag changes between the two splash runs, and it decides the target.
        app.setDescriptionSeen(true);
        assertEquals(CategorySelectionActivity.class.getName(), afterSplash());
    }
}
