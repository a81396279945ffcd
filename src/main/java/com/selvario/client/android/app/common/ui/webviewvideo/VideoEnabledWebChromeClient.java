package com.selvario.client.android.app.common.ui.webviewvideo;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that shows the video a page asks to play full screen in the given video view, hiding the
 * rest of the screen (the non-video view) meanwhile.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Told when the video enters or leaves full screen.
     */
    public interface FullscreenListener {
        void onToggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private final VideoEnabledWebView webView;

    private boolean videoFullscreen = false;
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private FullscreenListener listener;

    /**
     * @param activityNonVideoView the view hidden while a video is full screen
     * @param activityVideoView    the view group the full-screen video is added to
     * @param loadingView          view shown while the video loads, or null
     * @param webView              the web view of this client, or null
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(FullscreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show request while a video is already full screen is refused by telling the
        // page at once that its view is hidden. The first video stays on screen.
        if (videoFullscreen) {
            callback.onCustomViewHidden();
            return;
        }
        videoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.GONE);
        }
        // The view fills the video view group. It is removed again only in onHideCustomView.
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onToggledFullscreen(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is not used here. The video is shown the same way as without
        // one.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // Hiding when nothing is shown does nothing, so the page and onBackPressed can both end
        // full screen without clashing.
        if (!videoFullscreen) {
            return;
        }
        videoFullscreen = false;
        activityVideoView.removeView(videoView);
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        if (videoViewCallback != null) {
            // The page is told the custom view is gone only after it has left the layout and the
            // other views are visible again.
            videoViewCallback.onCustomViewHidden();
        }
        videoView = null;
        videoViewCallback = null;
        if (listener != null) {
            listener.onToggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            // Made visible on every request, since the page may have hidden it after an earlier
            // video.
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress reaches the page listener only when the web view's client is a
        // WebViewClientImpl. WebViewClient itself has no progress callback.
        if (webView != null && webView.getWebViewClient() instanceof VideoEnabledWebView.WebViewClientImpl) {
            ((VideoEnabledWebView.WebViewClientImpl) webView.getWebViewClient()).onProgressChanged(view, newProgress);
        }
    }

    /**
     * Leaves full screen if a video is shown so.
     *
     * @return true if the back press was used to leave full screen
     */
    public boolean onBackPressed() {
        if (videoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
