package com.selvario.client.android.app.common.services;

/**
 * Abstracción sobre la información requerida de BuildConfig
 */
public interface BuildInfo extends Lifecycle {
    /**
     * Only the debug flag, the flavor and the class itself are exposed. Other values read by
     * BuildConfigInfo stay internal.
     */
    boolean isDebug();

    String getFlavor();

    Class getConfigClass();
}
