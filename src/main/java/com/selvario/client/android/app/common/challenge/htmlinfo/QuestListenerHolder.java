/*
 * Holds a single Callback listener that setListener replaces and getListener returns, null until
 * set.
 */
package com.selvario.client.android.app.common.challenge.htmlinfo;

public final class QuestListenerHolder {
    private Callback listener;

    public final void setListener(Callback listener) {
        this.listener = listener;
    }

    public final Callback getListener() {
        return this.listener;
    }
}
