package com.selvario.client.android.app.common.util;

import android.os.Build;

/**
 * Checks of the features available on the running platform version
 */
public class PlatformUtils {

    /**
     * Translucent system bars (and their insets) are available
     */
    public static boolean isModernPlatform() {
        // API 19 (KitKat) and up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipopOrLater() {
        // API 21 (Lollipop) and up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastNougat() {
        // API 24 (Nougat) and up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Dangerous permissions are requested at runtime
     */
    public static boolean needsRuntimePermissions() {
        // API 23 (Marshmallow) and up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * WebP images (lossless and with transparency) can be decoded
     */
    public static boolean supportsWebp() {
        // API 17 and up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Location.isFromMockProvider() is available
     */
    public static boolean supportsMockLocationCheck() {
        // API 18 and up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
