/*
 * Callback through which BaseActivity hands each dispatched task event to registered listeners.
 */
package com.selvario.client.android.app.common.background;

import com.selvario.client.android.app.common.model.task.Item;

public interface BackgroundTaskListener {
    void onBackgroundTaskEvent(Item item);
}
