package com.selvario.client.android.app.common.ui.imageregions;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.ui.ClickableRegionsLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout laid over an image, where the user taps the regions he chooses: each tap adds a marker, labelled
 * as the behaviour says, until the behaviour's number of regions is reached; tapping a marker removes it.
 */
public class ViewRegionLayout extends ClickableRegionsLayout {

    /**
     * How many regions can be chosen and how the marker of each one is labelled.
     */
    public interface RegionBehaviour {
        int getRegionCount();

        String getLabel(int index);
    }

    /**
     * Regions chosen in order, each marked with its own label.
     */
    public static class LabelledRegionBehaviour implements RegionBehaviour {
        private final List<String> labels;

        public LabelledRegionBehaviour(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public int getRegionCount() {
            // A null label list allows no region, so every tap is ignored.
            return labels != null ? labels.size() : 0;
        }

        @Override
        public String getLabel(int index) {
            // Called only with indexes below getRegionCount, because onTouchEvent checks the index
            // first.
            return labels.get(index);
        }
    }

    /**
     * A number of regions, marked with their count.
     */
    public static class CountedRegionBehaviour implements RegionBehaviour {
        private final int count;

        public CountedRegionBehaviour(int count) {
            this.count = count;
        }

        @Override
        public int getRegionCount() {
            return count;
        }

        @Override
        public String getLabel(int index) {
            // Labels count from 1, so index 0 is shown as "1".
            return String.valueOf(index + 1);
        }
    }

    private final List<ImageRegion> regions = new ArrayList<>();
    private RegionBehaviour behaviour;

    public ViewRegionLayout(Context context) {
        super(context);
    }

    public ViewRegionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBehaviour(RegionBehaviour behaviour) {
        this.behaviour = behaviour;
    }

    /**
     * @return the regions chosen, in the order they were tapped
     */
    public List<ImageRegion> getRegions() {
        return regions;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Consuming ACTION_DOWN is needed to receive the matching ACTION_UP.
            return true;
        }
        // No tap is recorded before layout or without a behaviour. A zero size would divide by
        // zero below.
        if (event.getAction() == MotionEvent.ACTION_UP && behaviour != null && getWidth() > 0 && getHeight() > 0) {
            int index = nextIndex();
            // Taps past the limit are consumed but add nothing.
            if (index < behaviour.getRegionCount()) {
                // The cast applies to getX alone, so the coordinate is truncated first. For
                // example, x 150.7 on a 600 px width gives 150 * 1000 / 600 = 250.
                Point position = new Point((int) event.getX() * 1000 / getWidth(), (int) event.getY() * 1000 / getHeight());
                addRegion(new ImageRegion(index, position));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * @return the lowest index no chosen region has
     */
    private int nextIndex() {
        // The lowest free index is reused. After region 1 is removed from 0, 1 and 2, the next tap
        // gets index 1 and its label.
        int index = 0;
        while (hasIndex(index)) {
            index++;
        }
        return index;
    }

    private boolean hasIndex(int index) {
        for (ImageRegion region : regions) {
            if (region.getIndex() == index) {
                return true;
            }
        }
        return false;
    }

    private void addRegion(final ImageRegion region) {
        // A 32 dp minimum marker size converted to pixels, e.g. 64 px at density 2.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        TextView marker = new TextView(getContext());
        marker.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        marker.setMinWidth(size);
        marker.setMinHeight(size);
        marker.setGravity(Gravity.CENTER);
        marker.setBackgroundResource(R.drawable.bg_shape);
        marker.setTextColor(getResources().getColor(R.color.black));
        marker.setText(behaviour.getLabel(region.getIndex()));
        marker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the region frees its index for the next tap.
                regions.remove(region);
                removeView(v);
            }
        });
        regions.add(region);
        // The marker is placed at the region's position, in the same thousandths recorded from the
        // tap.
        addEntry(new ChildEntry(marker, region.getPosition().x, region.getPosition().y));
    }
}
