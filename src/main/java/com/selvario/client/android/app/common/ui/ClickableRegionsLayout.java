/*
 * Places child views over a FrameLayout at points given as thousandths of the layout's own size,
 * with each view centred on its point. Each ChildEntry pairs a view with its point. addEntry
 * places the view at once if the layout already has a size; otherwise onLayout places it later.
 * Any requestLayout marks every entry as needing layout, and onLayout then turns each point into
 * left and top margins. With setFixBounds, views that would cross an edge are moved back inside
 * it.
 */
package com.selvario.client.android.app.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ClickableRegionsLayout extends FrameLayout {

    private List<ChildEntry> entries = new ArrayList<>();
    private boolean fixBounds = false;

    public ClickableRegionsLayout(Context context) {
	super(context);
    }

    public ClickableRegionsLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public ClickableRegionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickableRegionsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
	super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setFixBounds(boolean fixBounds) {
	this.fixBounds = fixBounds;
    }

    @Override
    public void removeView(View view) {
	// Removing a registered view also drops its entry, so onLayout stops placing that view.
	ChildEntry entry = findEntry(view);
	if (entry != null) {
	    entries.remove(entry);
	    super.removeView(entry.view);
	}
	super.removeView(view);
    }

    /**
     * Only children that belong to an entry are removed; any other children stay.
     */
    public void clearEntries() {
	// iterate backwards so that removing a child does not skip the next one
	for(int i = getChildCount() - 1; i >= 0; i--) {
	    ChildEntry entry = findEntry(getChildAt(i));
	    if (entry != null) {
		entries.remove(entry);
		super.removeView(entry.view);
	    }
	}
    }

    public synchronized void setViews(List<ChildEntry> list) {
	clearEntries();
	for (ChildEntry entry : list) {
	    addEntry(entry);
	}
    }

    public synchronized void addEntry(ChildEntry entry) {
	// A measured width of zero means no measure pass has run yet. Such an entry keeps needsLayout
	// set from its constructor and is placed in the next onLayout.
	boolean alreadyMeasured = getMeasuredWidth() > 0;

	entries.add(entry);
	addView(entry.view);
	if (alreadyMeasured) {
	    layoutEntry(entry);
	}
    }

    private void layoutEntry(ChildEntry entry) {
	// Cleared first; the addView and setLayoutParams calls below request a new layout, which sets
	// it again until the following onLayout.
	entry.needsLayout = false;
	int width = getMeasuredWidth(), height = getMeasuredHeight();
	// positions are given in thousandths of the layout size
	int x = entry.xPercent * width / 1000;
	int y = entry.yPercent * height / 1000;
	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) entry.view.getLayoutParams();
	if (params == null) {
	    params = new FrameLayout.LayoutParams(entry.view.getLayoutParams());
	}
	if (entry.view.getMeasuredWidth() <= 0) {
	    // measure with unspecified size
	    entry.view.measure(0, 0);
	}
	int halfWidth = entry.view.getMeasuredWidth() / 2;
	int halfHeight = entry.view.getMeasuredHeight() / 2;
	// Example: xPercent 500 on a width of 720 gives x = 360; a child 40 wide has halfWidth 20, so
	// left = 340.
	int left = x - halfWidth, top = y - halfHeight;
	if (fixBounds) {
	    int visibleLeft =  left, visibleTop =  top;
	    if (visibleLeft < 0) {
		visibleLeft = 0;
	    }
	    if (visibleTop < 0) {
		visibleTop = 0;
	    }
	    // Example: on a width of 720, a 40-wide child at left 700 would end at 740, so left
	    // becomes 720 - 40 - 2 = 678.
	    if (visibleLeft + halfWidth * 2 > width) {
		visibleLeft = width - halfWidth * 2 -2;
	    }
	    if (visibleTop + halfHeight * 2 > height) {
		visibleTop = height - halfHeight * 2 -2;
	    }
	    left = visibleLeft;
	    top = visibleTop;
	}
	// new params request a layout, which lays out every entry again: only when the place changed
	if (params.leftMargin != left || params.topMargin != top) {
	    params.setMargins(left, top, 0, 0);
	    entry.view.setLayoutParams(params);
	}
	// If the view has been moved into another parent in the meantime, it is taken out of that
	// parent and added back here.
	if (!this.equals(entry.view.getParent())) {
	    if (entry.view.getParent() != null) {
		((ViewGroup) entry.view.getParent()).removeView(entry.view);
	    }
	    addView(entry.view);
	}
    }

    private ChildEntry findEntry(View view) {
	for (ChildEntry entry : entries) {
	    if (entry.view == view) {
		return entry;
	    }
	}
	return null;
    }

    @Override
    public void requestLayout() {
	// entries can still be null if this runs from a superclass constructor, because field
	// initializers have not run yet at that point.
	if (entries != null) {
	    for (ChildEntry entry : entries) {
		entry.needsLayout = true;
	    }
	}
	super.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	super.onLayout(changed, left, top, right, bottom);
	for (ChildEntry entry : entries) {
	    if (entry.needsLayout) {
		layoutEntry(entry);
	    }
	}
    }

    public static class ChildEntry {

	private View view;
	/**
	 * Measured in thousandths of the layout width, from 0 at the left edge to 1000 at the right;
	 * yPercent works the same way for height.
	 */
	private int xPercent;
	private int yPercent;
	private boolean needsLayout = true;

	public ChildEntry(View view, int xPercent, int yPercent) {
	    this.view = view;
	    this.xPercent = xPercent;
	    this.yPercent = yPercent;
	}
    }
}
