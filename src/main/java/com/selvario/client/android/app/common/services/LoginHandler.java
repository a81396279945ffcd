package com.selvario.client.android.app.common.services;

import android.app.Activity;

/**
 * Interfaz para la invocación del proceso de Login de usuario
 */
public interface LoginHandler extends Lifecycle {
    /**
     * Invoca el Login para un usuario
     */
    void invokeLogin(Activity context, boolean fromSession, boolean forced);

    /**
     * Invocación con el tercer parámetro por defecto (false) si su bit está en la máscara
     */
    final class LoginHandlerDefaults {
        /**
         * Bit 4 of mask marks forced, the third argument, as omitted, so false is used in its
         * place. A non-null superCall is always rejected.
         */
        public static void invokeLogin(LoginHandler instance, Activity context, boolean fromSession, boolean forced, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invokeLogin");
            } else {
                if ((mask & 4) != 0) {
                    forced = false;
                }
                instance.invokeLogin(context, fromSession, forced);
            }
        }
    }
}
