package com.selvario.client.android.app.common.ui.webviewvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView whose videos can be shown full screen through a {@link VideoEnabledWebChromeClient}, and which
 * reports the loading of its pages to a {@link WebViewListener} set on its {@link WebViewClientImpl}.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * Listener of the loading of the pages of the web view.
     */
    public interface WebViewListener {
        void onProgressChanged(WebView view, String url, int progress);

        void onPageStarted(WebView view, String url);

        void onPageCommitVisible(WebView view, String url);

        void onPageFinished(WebView view, String url);
    }

    /**
     * Web view client that passes the page events on to its listener.
     */
    public static class WebViewClientImpl extends WebViewClient {
        private WebViewListener listener;

        public void setListener(WebViewListener listener) {
            this.listener = listener;
        }

        /**
         * Package-private because only VideoEnabledWebChromeClient calls it, to pass on the
         * progress it receives.
         */
        void onProgressChanged(WebView view, int progress) {
            // Progress is dropped while the view has no URL yet, because the listener always gets
            // one.
            if (listener != null && view.getUrl() != null) {
                listener.onProgressChanged(view, view.getUrl(), progress);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The base handling runs first, then the listener is told.
            super.onPageStarted(view, url, favicon);
            if (listener != null) {
                listener.onPageStarted(view, url);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (listener != null) {
                listener.onPageCommitVisible(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (listener != null) {
                listener.onPageFinished(view, url);
            }
        }
    }

    /**
     * Null until setWebViewClient is called, even though the platform uses a default client
     * meanwhile.
     */
    private WebViewClient webViewClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Kept so getWebViewClient can return it, which VideoEnabledWebChromeClient needs to
        // forward progress.
        this.webViewClient = client;
        super.setWebViewClient(client);
    }

    /**
     * The client last set, also on platforms whose WebView has no such getter (before API 26).
     */
    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }
}
