package com.selvario.client.android.app.eboca;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;

public final class DrawableKt {
    public static final void setDrawableColor(Drawable $receiver, int color) {
        if ($receiver instanceof GradientDrawable) {
            ((GradientDrawable) $receiver).setColor(color);
        } else if ($receiver instanceof ShapeDrawable) {
            Paint paint = ((ShapeDrawable) $receiver).getPaint();
            paint.setColor(color);
        } else if ($receiver instanceof ColorDrawable) {
            ((ColorDrawable) $receiver).setColor(color);
        }
    }
}
