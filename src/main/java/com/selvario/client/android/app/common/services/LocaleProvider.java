/*
 * Lifecycle service that tells callers which Locale to use.
 */
package com.selvario.client.android.app.common.services;

import java.util.Locale;

public interface LocaleProvider extends Lifecycle {
    Locale getLocale();
}
