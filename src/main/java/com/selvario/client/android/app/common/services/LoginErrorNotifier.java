/*
 * Answers any login request by only showing a long toast with the data-corrupted message, ignoring
 * fromSession and forced.
 */
package com.selvario.client.android.app.common.services;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.selvario.client.android.app.common.R;

public class LoginErrorNotifier implements LoginHandler {

    @Override
    public void attach(Context context) {
    }

    @Override
    public void invokeLogin(final Activity activity, final boolean fromSession, final boolean forced) {
        // Posted to the UI thread so invokeLogin can be called from any thread while the toast is
        // still created and shown on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, activity.getString(R.string.act_login_data_corrupted), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void release() {
    }
}
