/*
 * Interface for showing the user plain messages, resource-based messages, captioned images and
 * errors along with their throwable.
 */
package com.selvario.client.android.app.common.view;

import android.net.Uri;

/**
 * Component that prints messages to users.
 */
public interface Notifier {

    void showMessage(final String message);

    void showMessageRes(final String messageFormat, final int resId);

    void showImage(final String caption, final Uri imageUri);

    void showError(final String message, Throwable throwable);
}
