/*
 * Fragment that shows either a media file or an HTML string in a VideoEnabledWebView. The setters
 * and loadContent only store values, and onCreateView reads them, so they must be called before
 * the view is created. A media file whose MIME type contains "video" or "audio" is embedded in one
 * of the HTML templates, any other file path is loaded as a URL, and the HTML string is used only
 * when no media file is set. When the host is a PhotoScreen, a VideoEnabledWebChromeClient handles
 * fullscreen video, and handleBackPress lets it and then the page history take the back key.
 */
package com.selvario.client.android.app.common.challenge.htmlinfo

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.model2.MediaFile
import com.selvario.client.android.app.common.ui.webviewvideo.VideoEnabledWebChromeClient
import com.selvario.client.android.app.common.ui.webviewvideo.VideoEnabledWebView
import com.selvario.client.android.app.common.view.PhotoScreen

class HtmlInfoFragment : Fragment() {
    /**
     * HTML markup, shown only when url is null.
     */
    private var content : String? = null
    private var url: MediaFile? = null
    /**
     * Holder returned by loadContent; its listener hears page start and finish only for HTML
     * content.
     */
    private var contentModel : QuestListenerHolder? = null
    private var fullscreen : Boolean = false
    /**
     * Layout inflated in onCreateView; it must contain a view with id
     * activity_challenge_htmlinfo_webview, since the lookup result is dereferenced with !!.
     */
    private var layoutRes : Int = R.layout.fragment_challenge_htmlinfo_main

    private var webView : VideoEnabledWebView? = null
    private var fullscreenHelper: VideoEnabledWebChromeClient? = null

    /**
     * Each call replaces the stored markup and returns a new holder, so only the most recently
     * returned holder gets load callbacks.
     */
    fun loadContent(content: String) : QuestListenerHolder {
        this.content = content
        return QuestListenerHolder().apply {
            contentModel = this
        }
    }

    fun setLayoutRes(layoutRes: Int) {
        this.layoutRes = layoutRes
    }

    fun setUrl(url: MediaFile) {
        this.url = url
    }

    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(layoutRes, container, false)
        this.webView = rootView.findViewById(R.id.activity_challenge_htmlinfo_webview)
        val webView = this.webView!!

        if (fullscreen) {
            // Later branches may overwrite this: the media templates set a transparent background
            // again and HTML content sets chall_extinfo_bg.
            webView.setBackgroundColor(this.context!!.resources.getColor(android.R.color.transparent))
        }

        webView.settings.javaScriptEnabled = true

        val activity = activity
        if (activity is PhotoScreen) {
            // The listener passes the fullscreen flag on to the host's progress visibility.
            val helper = VideoEnabledWebChromeClient(activity.contentView, activity.rootLayout, null, this.webView)
            fullscreenHelper = helper
            helper.setOnToggledFullscreen(object : VideoEnabledWebChromeClient.FullscreenListener {
                override fun onToggledFullscreen(fullscreen: Boolean) {
                    activity.setProgressVisible(fullscreen)
                }
            })
            webView.webChromeClient = helper
        }

        // Set before the branches because the HTML branch attaches its listener to this client,
        // while the plain URL branch replaces it.
        webView.webViewClient = VideoEnabledWebView.WebViewClientImpl()

        val link = url
        val text = content

        if (link != null) {
            val mime = link.mimeType
            // MIME types are matched by substring, so for example "video/mp4" takes this branch
            // and the file path is written into the source tag.
            if (mime != null && mime.contains("video")) {
                val vsrc = link.path
                val html = VIDEO_HTML.replace("%VIDEOSRC%", vsrc)
                webView.loadData(html, "text/html", "utf-8")
                webView.setBackgroundColor(Color.TRANSPARENT)
            } else if (mime != null && mime.contains("audio")) {
                val asrc = link.path
                val html = AUDIO_HTML.replace("%AUDIOSRC%", asrc)
                webView.loadData(html, "text/html", "utf-8")
                webView.setBackgroundColor(Color.TRANSPARENT)
            } else {
                webView.loadUrl(link.path)
                // Set after loadUrl, so navigation from this page goes through
                // TelLinkWebViewClient and no load listener is attached for plain URLs.
                webView.webViewClient = TelLinkWebViewClient()
            }
        } else if (text != null) {
            // Text zoom is a percentage, so 130 shows text 30 percent larger than the default.
            webView.settings.textZoom = 130
            webView.settings.setAppCacheEnabled(false)
            webView.settings.loadsImagesAutomatically = true
            webView.settings.saveFormData = false
            webView.settings.cacheMode = WebSettings.LOAD_DEFAULT

            webView.setBackgroundColor(this.context!!.resources.getColor(R.color.chall_extinfo_bg))

            val webViewClient = webView.webViewClient
            // The listener is attached only while the client is still the WebViewClientImpl set
            // above; its callbacks reach the holder from loadContent when one exists.
            if (webViewClient is VideoEnabledWebView.WebViewClientImpl) {
                webViewClient.setListener(object : VideoEnabledWebView.WebViewListener {
                    override fun onProgressChanged(view: WebView, url: String, progress: Int) {}
                    override fun onPageStarted(view: WebView, url: String) {
                        contentModel?.listener?.onLoadStarted()
                    }

                    override fun onPageCommitVisible(view: WebView, url: String) {}

                    override fun onPageFinished(view: WebView, url: String) {
                        contentModel?.listener?.onLoadFinished()
                    }
                })
            }
            // The MIME type carries the charset so that non-ASCII markup is decoded as UTF-8.
            webView.loadData(text, "text/html; charset=utf-8", "utf-8")
        }
        return rootView
    }

    /**
     * Sends tel: links to the dialer and loads every other link in the same WebView; returning
     * true tells the WebView not to handle the navigation itself.
     */
    private inner class TelLinkWebViewClient : WebViewClient() {
        private val TEL_PREFIX = "tel:"
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.startsWith(TEL_PREFIX)) {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
            } else {
                view.loadUrl(url)
            }
            return true
        }

        /**
         * Same rule for the request-based callback that newer platforms call instead of the string
         * version.
         */
        @TargetApi(24)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            val str = uri.toString()
            if (str.startsWith(TEL_PREFIX)) {
                startActivity(Intent(Intent.ACTION_DIAL, uri))
            } else {
                view.loadUrl(uri.toString())
            }
            return true
        }
    }

    /**
     * Returns true when the back press was consumed, first by the fullscreen helper and otherwise
     * by stepping back in page history. Without a helper, as when the host is not a PhotoScreen,
     * it returns false even when the page has history.
     */
    fun handleBackPress() : Boolean {
        val helper = fullscreenHelper
        val webView = this.webView

        if (helper != null && webView != null) {
            if (!helper.onBackPressed()) {
                if (webView.canGoBack()) {
                    webView.goBack()
                    return true
                }
            } else {
                return true
            }
        }

        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops and destroys the WebView when the view goes away; the field still holds the
        // destroyed instance afterwards.
        webView?.stopLoading()
        webView?.destroy()
    }

    companion object {
        /**
         * Template whose %VIDEOSRC% marker is replaced with the media path; the style stretches
         * the video to full width with proportional height.
         */
        private const val VIDEO_HTML = "<html>" +
                "<head>" +
                "<style>" +
                    "video {" +
                        "width: 100% !important;" +
                        "height: auto !important;" +
                    "}" +
                "</style>" +
                "</head>" +
                "<body style=\"background-color: transparent;\"><video controls controlsList=\"nodownload\"><source src=\"%VIDEOSRC%\"></video></body></html>"
        /**
         * Audio counterpart using %AUDIOSRC%, with zero body margin and padding so the player
         * spans the full width.
         */
        private const val AUDIO_HTML = "<html>" +
                "<head>" +
                "<style>" +
                    "audio {" +
                        "width: 100% !important;" +
                    "}" +
                "</style>" +
                "</head>" +
                "<body style=\"background-color: transparent; margin: 0; padding: 0;\"><audio controls controlsList=\"nodownload\"><source src=\"%AUDIOSRC%\"></audio></body></html>"

    }
}
