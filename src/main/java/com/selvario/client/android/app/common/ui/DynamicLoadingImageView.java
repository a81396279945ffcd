/*
 * A FrameLayout that shows an image loaded from a URL through the application's file cache, with a
 * loading view shown while the image downloads. A cached file is decoded off the main thread by
 * BitmapLoadTask. Otherwise a DownloadFileTask writes the image to the cache and reports back
 * through the Notifier callbacks. Those callbacks only take effect when their URL still matches
 * both pendingUrl and the view tag, so results for an older request are dropped. The child views
 * exist only after the first attach to a window. Calls made before that are kept as pendingUrl or
 * a single pendingAction and replayed by setUpViews.
 */
package com.selvario.client.android.app.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.data.cache.FileCache;
import com.selvario.client.android.app.common.network2.NotFoundException;
import com.selvario.client.android.app.common.requests.DownloadFileTask;
import com.selvario.client.android.app.common.util.ImageUtils;
import com.selvario.client.android.app.common.util.ViewAnimations;
import com.selvario.client.android.app.common.view.Notifier;

import java.io.File;

@SuppressWarnings("unused")
public class DynamicLoadingImageView extends FrameLayout implements Notifier {

    private int imageViewResId = -1;
    private int loadingViewResId = -1;
    /**
     * Set from the url attribute in XML; when present, setUpViews loads it in preference to
     * anything requested in code.
     */
    private String imageUrl = null;
    private ImageView imageView = null;
    private View loadingView = null;
    private ProgressBar progressBar = null;
    /**
     * The URL most recently requested; each callback compares its URL against this one.
     */
    private String pendingUrl = null;
    /**
     * Only one deferred call is held, so each setter called before setup replaces the previous
     * one.
     */
    private PendingAction pendingAction = null;
    /**
     * Setup runs only on the first attach, so detaching and reattaching does not add the views a
     * second time.
     */
    private boolean initialized = false;

    public DynamicLoadingImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public DynamicLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DynamicLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicLoadingImageView, 0, 0);
        // Without the attributes, the default image and loading layouts are inflated.
        imageViewResId = a.getResourceId(R.styleable.DynamicLoadingImageView_imageView, R.layout.view_dynamicloadingimage_default_imageview);
        loadingViewResId = a.getResourceId(R.styleable.DynamicLoadingImageView_loadingView, R.layout.view_dynamicloadingimage_default_loading);
        imageUrl = a.getString(R.styleable.DynamicLoadingImageView_url);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            setUpViews();
            initialized = true;
        }
    }

    private void setUpViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // An ImageView child with this id wins. Otherwise the loop keeps overwriting imageView, so
        // the last ImageView child is used. A new one is inflated only when no child qualifies.
        ImageView imgview = (ImageView) findViewById(R.id.view_dynamicloadingimage_imageview);
        if (imgview != null) {
            imageView = imgview;
        } else if (imgview == null && getChildCount() > 0) {
            // fall back to the last ImageView child
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v instanceof ImageView) {
                    imageView = (ImageView) getChildAt(i);
                }
            }
        }
        if (imageView == null) {
            imageView = (ImageView) inflater.inflate(imageViewResId, null);
            addView(imageView);
        }
        if (loadingViewResId > 0) {
            loadingView = inflater.inflate(loadingViewResId, null);
            loadingView.setVisibility(GONE);
            progressBar = (ProgressBar) loadingView.findViewById(R.id.imageprogress);
            addView(loadingView);
        }
        if (imageView != null) {
            // Only one of these runs, in this order: the XML url, then a URL set in code, then
            // another deferred setter.
            if (imageUrl != null) {
                setImageURL(imageUrl);
            } else if (pendingUrl != null) {
                setImageURL(pendingUrl);
            } else if (pendingAction != null) {
                pendingAction.run();
            }
        }
    }

    public void setImageDrawable(final Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        } else {
            pendingAction = new PendingAction() {
                @Override
                public void run() {
                    if (imageView != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            };
        }
    }

    public void setImageResource(final int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        } else {
            pendingAction = new PendingAction() {
                @Override
                public void run() {
                    if (imageView != null) {
                        imageView.setImageResource(resId);
                    }
                }
            };
        }
    }

    public void setImageURI(final Uri uri) {
        if (imageView != null) {
            imageView.setImageURI(uri);
        } else {
            pendingAction = new PendingAction() {
                @Override
                public void run() {
                    if (imageView != null) {
                        imageView.setImageURI(uri);
                    }
                }
            };
        }
    }

    public void setImageURL(Uri uri) {
        setImageURL(uri.toString());
    }

    public void setImageURL(final String url) {
        // The URL is stored both as pendingUrl and as the view tag, so callbacks for any earlier
        // URL fail the match in the Notifier methods.
        pendingUrl = url;
        setTag(url);

        FileCache cache = SelvarioApplication.get(getContext()).getResponseCache();
        // Null when the URL has not been cached yet; that case triggers the download below.
        final Uri local = cache.getCached(url);
        if (this.imageView != null && loadingView != null) {
            if (getTag().equals(url)) {
                // The ImageView tag is what BitmapLoadTask checks before showing its result, so a
                // decode that finishes after a newer URL was set is ignored.
                imageView.setTag(url);
                if (local != null) {
                    (new BitmapLoadTask(getContext(), imageView, url, local)).execute();
                    loadingView.setVisibility(GONE);
                } else {
                    loadingView.setVisibility(VISIBLE);
                    File file = cache.fileFor(url);
                    // The download writes to the cache file for this URL and reports progress, the
                    // finished image or an error to this view as its Notifier.
                    DownloadFileTask task = new DownloadFileTask(SelvarioApplication.get(getContext()).getClients().getHttpClient(), url, file, this);
                    // The thread-pool executor lets several images download in parallel instead of
                    // queuing behind one another on the default serial executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }
        } else {
            // Before setup, the request is deferred. setUpViews normally replays it through
            // pendingUrl, which is checked before pendingAction.
            pendingAction = new PendingAction() {
                @Override
                public void run() {
                    if (imageView != null) {
                        imageView.setTag(url);
                        setImageURL(url);
                    }
                }
            };
        }
    }

    public Drawable getDrawable() {
        // imageView is null until the view is first attached, so call this only after that.
        return imageView.getDrawable();
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void showMessage(String url) {
        // The same three-way match guards every callback below; a stale or replaced request
        // changes nothing.
        if (pendingUrl != null && pendingUrl.equals(url) && url.equals(getTag())) {
            imageView.setVisibility(GONE);
            setImageVisible(false);
            setLoadingVisible(true);
        }
    }

    @Override
    public void showMessageRes(String url, int progress) {
        if (pendingUrl != null && pendingUrl.equals(url) && url.equals(getTag())) {
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void showError(String url, Throwable e) {
        if (pendingUrl != null && pendingUrl.equals(url) && url.equals(getTag())) {
            setLoadingVisible(false);
            // A missing resource hides the whole view rather than only the loading indicator.
            if (e instanceof NotFoundException) {
                setViewVisible(this, false);
            }
        }
    }

    @Override
    public void showImage(String url, Uri uri) {
        if (pendingUrl != null && pendingUrl.equals(url) && url.equals(getTag())) {
            imageView.setImageURI(uri);
            setLoadingVisible(false);
            setImageVisible(true);
        }
    }

    private void setLoadingVisible(boolean visible) {
        setViewVisible(loadingView, visible);
    }

    private void setImageVisible(boolean visible) {
        setViewVisible(imageView, visible);
    }

    /**
     * Both directions animate, and hiding ends in GONE so the hidden view takes no space.
     */
    private void setViewVisible(View view, boolean visible) {
        if (visible) {
            ViewAnimations.fadeIn(getContext(), view);
        } else {
            ViewAnimations.fadeOutAndSetVisibility(getContext(), view, View.GONE);
        }
    }

    /**
     * Decodes a cached image file off the main thread and shows it only if the ImageView still
     * carries the URL it was started for.
     */
    public static class BitmapLoadTask extends AsyncTask<Object, Object, Object> {
        private Context context;
        private ImageView imageView;
        private String url;
        private Uri uri;

        @Override
        protected Object doInBackground(Object... params) {
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            showBitmap((Bitmap) bitmap);
        }

        public BitmapLoadTask(Context context, ImageView imageView, String url, Uri uri) {
            this.context = context;
            this.imageView = imageView;
            this.url = url;
            this.uri = uri;
        }

        protected Bitmap decodeBitmap(Object[] params) {
            Bitmap result = null;
            try {
                // Any decoding failure leaves the result null; showBitmap then does nothing and
                // the current image stays.
                result = ImageUtils.decodeUri(context, uri, null);
            } catch (Exception ex) {
            }
            return result;
        }

        protected void showBitmap(Bitmap bitmap) {
            if (bitmap != null && url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    interface PendingAction {
        void run();
    }
}
