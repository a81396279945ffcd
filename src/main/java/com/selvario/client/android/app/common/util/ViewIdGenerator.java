/*
 * Returns a fresh view id, using the platform generator on API 17 and later and a shared atomic
 * counter on older versions.
 */
package com.selvario.client.android.app.common.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    @SuppressLint("NewApi")
    public static int generateViewId() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                final int result = nextId.get();
                // Keep generated IDs within 24 bits.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                // If another thread changed nextId since the read, compareAndSet fails and the
                // loop retries, so each caller gets a distinct value; reading 0x00FFFFFF returns
                // it and stores 1.
                if (nextId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }
}
