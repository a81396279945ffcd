/*
 * Scroller whose scrolls always last 500 ms, whatever duration the caller passes, so anything
 * scrolling through it moves at one fixed pace.
 */
package com.selvario.client.android.app.common.slides;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class SlowScroller extends Scroller {

    private final int duration;

    /**
     * The interpolator passes straight to Scroller; only the duration is fixed here.
     */
    public SlowScroller(final Context context, final Interpolator interpolator) {
        super(context, interpolator);
        duration = 500;
    }

    /**
     * Both overloads route to the five-argument super call with the fixed value.
     */
    @Override
    public void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(final int startX, final int startY, final int dx, final int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
