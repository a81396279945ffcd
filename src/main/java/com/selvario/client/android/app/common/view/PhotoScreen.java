/*
 * Gives access to a photo screen's root, content, PhotoView and toolbar views, and lets callers
 * show or hide its progress indicator.
 */
package com.selvario.client.android.app.common.view;

import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

/**
 * Components of a photo screen.
 */
public interface PhotoScreen {

    ViewGroup getRootLayout();

    View getContentView();

    PhotoView getPhotoView();

    ViewGroup getToolbar();

    void setProgressVisible(boolean visible);
}
