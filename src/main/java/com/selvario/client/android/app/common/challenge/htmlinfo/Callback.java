package com.selvario.client.android.app.common.challenge.htmlinfo;

/**
 * Callback reporting the start and the end of the loading of a page
 */
public interface Callback {

    /**
     * Called when the page starts loading
     */
    void onLoadStarted();

    /**
     * Called when the page has finished loading
     */
    void onLoadFinished();
}
