package com.selvario.client.android.app.eboca.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvario.client.android.app.eboca.R;
import com.selvario.stub.backend.BackendStandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the host's part of running the app. It starts the backend stand-in at the
 * address the app's resources name, starts the app from its manifest (Application, then the launcher
 * activity), lets the main looper run, follows each screen the app opens and prints what it shows.
 * Not one of the tests: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Upper bound on settle: 10 × 10 rounds of 100 ms of looper time, so 100 rounds per screen.
     */
    private static final int SETTLE_SECONDS = 10;

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = Uri.parse(context.getString(R.string.api_auth_pro)).getPort();
        BackendStandIn backend = BackendStandIn.start(port);
        System.out.println("backend stand-in listening on 127.0.0.1:" + port);
        try {
            // Launcher intent from the manifest. The loop ends when a screen opens no further one.
            Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            while (next != null) {
                // setup() runs the activity through create, start and resume before settling.
                Activity screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Marks the log length now, so only the calls made during this screen are printed
                // below.
                int served = backend.log().size();
                next = settle(screen);
                print(screen);
                for (String call : backend.log().subList(served, backend.log().size())) {
                    System.out.println("   backend: " + call);
                }
            }
        } finally {
            backend.stop();
        }
    }

    /** Lets the main looper and the app's background work run until the screen opens another one, or settles. */
    private static Intent settle(Activity screen) throws InterruptedException {
        // Returns the first activity the screen starts, or null after SETTLE_SECONDS of looper
        // time.
        for (int i = 0; i < SETTLE_SECONDS * 10; i++) {
            // Advances the main looper clock by 100 ms and runs whatever falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) return next;
            // Real sleep gives background threads time to post their results. Idling the looper
            // does not move them.
            Thread.sleep(10);
        }
        // Nothing was opened, so run prints this screen and stops.
        return null;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead, so empty fields still show what they ask
            // for.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                // Brackets mark editable fields apart from plain labels.
                System.out.println("   " + (view instanceof EditText ? "[" + shown + "]" : shown));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the output follows the layout order.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
