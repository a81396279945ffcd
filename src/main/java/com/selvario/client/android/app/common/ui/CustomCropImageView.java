/*
 * An ImageView that, once a crop point is set in XML, scales its image to cover the whole view
 * while choosing which part stays visible. readAttributes turns the attributes into two fractions
 * from 0 to 1 and switches to matrix scaling. setFrame then rebuilds the image matrix on each
 * frame change from the drawable's intrinsic size and those fractions.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvario.client.android.app.common.R;

/**
 * A custom ImageView that decides where the crop will be when scaled: top:0,center:0.5,bottom:1, left:0,center:0.5,right:1
 */
public class CustomCropImageView extends ImageView {

    /**
     * Stays false unless at least one crop attribute is given; in that case setFrame leaves
     * scaling to the plain ImageView.
     */
    private boolean cropEnabled = false;

    /** Point of crop in horizontal position. From 0 (left) to 1 (right) */
    private float horizontalPosition = 0.5f;
    /** Point of crop in vertical position. From 0 (top) to 1 (bottom) */
    private float verticalPosition = 0.5f;

    public CustomCropImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CustomCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CustomCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public CustomCropImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCropImageView, 0, 0);
            final int hcrop = a.getInteger(R.styleable.CustomCropImageView_horizontalCrop, -1);
            final int vcrop = a.getInteger(R.styleable.CustomCropImageView_verticalCrop, -1);
            final float height = a.getFloat(R.styleable.CustomCropImageView_heightPercent, -1f);
            final float width = a.getFloat(R.styleable.CustomCropImageView_widthPercent, -1f);

            // The integer form wins over the fraction form. Values 0, 1 and 2 map to 0, 0.5 and 1
            // (left, centre, right). The default of -1 means the attribute is absent.
            if (hcrop >= 0) {
                horizontalPosition = 0.5f * (hcrop);
                cropEnabled = true;
            } else if (width >= 0.0f) {
                // widthPercent is used directly as the fraction, from 0 to 1.
                horizontalPosition = width;
                cropEnabled = true;
            }

            if (vcrop >= 0) {
                verticalPosition = 0.5f * (vcrop);
                cropEnabled = true;
            } else if (height >= 0.0f) {
                verticalPosition = height;
                cropEnabled = true;
            }

            a.recycle();
        }
        // Matrix scale type is what makes ImageView draw with the matrix set in setFrame.
        if (cropEnabled) {
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (!cropEnabled) {
            return super.setFrame(l, t, r, b);
        }

        Matrix matrix = getImageMatrix();

        float scale;
        int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int drawableWidth = 0;
        int drawableHeight = 0;
        Drawable image = getDrawable();
        if (image != null) {
            drawableWidth = getDrawable().getIntrinsicWidth();
            drawableHeight = getDrawable().getIntrinsicHeight();
        }

        // This compares aspect ratios by cross-multiplying. The relatively shorter side of the
        // image is scaled to fill the view, so the image covers the view fully and overflows on
        // the other axis.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float) viewHeight / (float) drawableHeight;
        } else {
            scale = (float) viewWidth / (float) drawableWidth;
        }
        // Example: a 200x100 drawable in a 100x100 view gives scale 1 and a visible width of 100.
        // With a horizontal position of 0.5, dx = (200 - 100) * 0.5 = 50, so columns 50 to 150 are
        // shown. dy is 0 because the heights already match.
        float dx = (drawableWidth - (viewWidth / scale)) * horizontalPosition;
        float dy = (drawableHeight - (viewHeight / scale)) * verticalPosition;
        // Both rectangles have the view's aspect ratio by construction, so FILL maps the chosen
        // part of the drawable onto the padded view area without distortion.
        matrix.setRectToRect(new RectF(dx, dy, (viewWidth / scale) + dx, (viewHeight / scale) + dy), new RectF(0,0, viewWidth, viewHeight), Matrix.ScaleToFit.FILL);
        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }
}
