package com.selvario.client.android.app.common.ui.imageregions;

import android.graphics.Point;

/**
 * A region of an image chosen by the user in a {@link ViewRegionLayout}.
 */
public class ImageRegion {

    private final int index;
    /**
     * Kept as given, not copied, so changing the returned Point moves the region.
     */
    private final Point position;

    public ImageRegion(int index, Point position) {
        this.index = index;
        this.position = position;
    }

    /**
     * @return the place of the region among the regions to choose, from 0
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return the point tapped, in thousandths of the width and height of the layout
     */
    public Point getPosition() {
        return position;
    }
}
