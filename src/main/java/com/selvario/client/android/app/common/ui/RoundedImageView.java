/*
 * An image view, built on the crop view above, that draws its image with rounded corners once a
 * positive radius is set. Each drawable it receives is copied to a bitmap and wrapped in a
 * RoundedBitmapDrawable with that radius. With no radius, drawables pass through unchanged.
 * Changing the radius re-wraps, or just updates, the current image.
 */
package com.selvario.client.android.app.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;

import com.selvario.client.android.app.common.R;

/**
 * A custom image view that draws a bitmap as a rounded rectangle.
 */
public class RoundedImageView extends CustomCropImageView {

    private float radius = 0.0f;
    private Drawable cachedDrawable = null;

    public RoundedImageView(Context context) {
        super(context);
        // This runs after the superclass constructor. Any image that constructor already set is
        // still unrounded, and setBorderRadius wraps it here.
        readAttributes(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, 0, 0);
            setBorderRadius(a.getDimension(R.styleable.RoundedImageView_riv_borderRadius, 0.0f));
            a.recycle();
        }
    }

    public void setBorderRadius(float borderRadius) {
        radius = borderRadius;
        // A radius of zero or less leaves the current drawable as it is, even if it was rounded
        // earlier.
        if (radius > 0.0f && getDrawable() != null) {
            setRoundedImageDrawable(getDrawable());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (radius > 0.0f) {
            setRoundedImageDrawable(drawable);
        } else {
            super.setImageDrawable(drawable);
        }
    }

    private void setRoundedImageDrawable(Drawable drawable) {
        Drawable current = getDrawable();
        if (drawable == null) {
            super.setImageDrawable(null);
        } else if (current != null && current instanceof RoundedBitmapDrawable && drawable == current) {
            ((RoundedBitmapDrawable) current).setCornerRadius(radius);
        } else {
            // The wrapper is built from a bitmap copy, so later changes to the original drawable
            // do not show here.
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), toBitmap(drawable));
            roundedDrawable.setCornerRadius(radius);
            super.setImageDrawable(roundedDrawable);
        }
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is reused without copying.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables without an intrinsic size, which report zero or a negative value, are drawn
        // into a single pixel.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the bounds of the caller's drawable to the new bitmap's size before
        // drawing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
