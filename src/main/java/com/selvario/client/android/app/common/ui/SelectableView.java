/*
 * A FrameLayout that toggles a checked state on tap and shows it with an overlay view faded in
 * above its content. The attributes choose an optional content layout, the overlay layout and the
 * initial state. Every addView overload brings the overlay back to the front, so children added
 * later stay beneath it. A tap that ends inside the view calls toggle, which sets the new state
 * and then tells the listener; calling setChecked directly does not notify it.
 */
package com.selvario.client.android.app.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.util.ViewAnimations;

public class SelectableView extends FrameLayout implements Checkable {

    private int selectedViewRes = -1;
    private View selectedView = null;
    private int customViewRes = -1;
    private View customView = null;
    private boolean checked = false;
    private CheckedChangeListener listener = null;

    public SelectableView(Context context) {
        // This constructor reads no attributes, so there is no overlay and setChecked only changes
        // the flag.
        super(context);
    }

    public SelectableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SelectableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    /**
     * The content view is added first, then the overlay, so the overlay starts on top.
     */
    private final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableView, 0, 0);
        selectedViewRes = a.getResourceId(R.styleable.SelectableView_selectedView, R.layout.view_selectableview_selected);
        // Zero or less means no content view, and getSelectableView then returns null.
        customViewRes = a.getResourceId(R.styleable.SelectableView_customView, -1);
        checked = a.getBoolean(R.styleable.SelectableView_selected, false);
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (customViewRes > 0) {
            customView = inflater.inflate(customViewRes, null);
            addView(customView);
        }

        if (selectedViewRes > 0) {
            selectedView = inflater.inflate(selectedViewRes, null);
            if(checked) {
                selectedView.bringToFront();
                selectedView.setVisibility(VISIBLE);
            } else {
                selectedView.setVisibility(GONE);
            }
            addView(selectedView);
        }
    }

    public <T extends View> T getSelectableView() {
        // Unchecked cast to whatever type the caller expects; a wrong type fails at the caller.
        return (T) customView;
    }

    /**
     * This and the other addView overloads raise the overlay after each insertion. While the
     * overlay is being created it is still null, so the content view is added normally.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (selectedView != null) {
            selectedView.bringToFront();
        }
    }


    @Override
    public void addView(View child) {
        super.addView(child);
        if (selectedView != null) {
            selectedView.bringToFront();
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        if (selectedView != null) {
            selectedView.bringToFront();
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        if (selectedView != null) {
            selectedView.bringToFront();
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        if (selectedView != null) {
            selectedView.bringToFront();
        }
    }

    public void setOnCheckedChangeListener(CheckedChangeListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event is what makes the matching up event arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                Rect hitRect = new Rect();
                getHitRect(hitRect);

                // The hit rect is in the parent's coordinates and the event in the view's own, so
                // adding getX and getY converts the point. Lifting the finger outside the view
                // does not toggle it.
                if (hitRect.contains(Math.round(this.getX() + event.getX()), Math.round(this.getY() + event.getY()))) {
                    toggle();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again returns early, with no animation.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (selectedView != null) {
            selectedView.bringToFront();
            if(this.checked) {
                ViewAnimations.fadeIn(getContext(), selectedView, 80);
            } else {
                ViewAnimations.fadeOutAndSetVisibility(getContext(), selectedView, 80, View.GONE);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
        if (listener != null) {
            // The listener gets the new state, since setChecked has already run.
            listener.onCheckedChanged(this, checked);
        }
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(Checkable view, boolean isChecked);
    }
}
