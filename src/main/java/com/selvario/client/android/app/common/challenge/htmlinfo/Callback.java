package com.selvario.client.android.app.common.challenge.htmlinfo;

/**
 * Callback reporting success or failure
 */
public interface Callback {

    /**
     * Called on success
     */
    void onSuccess();

    /**
     * Called on failure
     */
    void onFailure();
}
