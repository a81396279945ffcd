/*
 * Sets one fill colour on a drawable, whichever of three drawable kinds it is.
 */
package com.selvario.client.android.app.eboca;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;

public final class DrawableUtils {
    /**
     * Any other drawable type is left unchanged.
     */
    public static final void setDrawableColor(Drawable drawable, int color) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof ShapeDrawable) {
            // A ShapeDrawable is coloured through its paint, which draws its shape.
            Paint paint = ((ShapeDrawable) drawable).getPaint();
            paint.setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        }
    }
}
