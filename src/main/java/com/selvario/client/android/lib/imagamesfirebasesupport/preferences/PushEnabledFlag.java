/*
 * Application module holding the on/off switch that both the registration task and the messaging
 * service check first. It starts false, setEnabled returns the instance for chaining, and attach
 * and release do nothing.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.preferences;

import android.content.Context;

import com.selvario.client.android.app.common.services.Lifecycle;

public class PushEnabledFlag implements Lifecycle{
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public PushEnabledFlag setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public void attach(Context context) {

    }

    @Override
    public void release() {

    }
}
