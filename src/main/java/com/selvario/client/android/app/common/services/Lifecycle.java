package com.selvario.client.android.app.common.services;

import android.content.Context;

/**
 * Ciclo de vida de un servicio.
 */
public interface Lifecycle {
    /**
     * Gives a service the Context it needs. The implementations shown store it here and use it in
     * later calls.
     */
    void attach(Context context);

    void release();
}
