/*
 * Marker interface for config defaults, adding nothing beyond the attach and release lifecycle.
 */
package com.selvario.client.android.app.common.config.defaults;

import com.selvario.client.android.app.common.services.Lifecycle;

public interface ConfigDefaults extends Lifecycle {

}
