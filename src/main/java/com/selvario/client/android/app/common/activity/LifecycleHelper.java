/*
 * Forwards activity lifecycle callbacks down a tree of helpers, so one activity can drive several
 * hooks. onStart, onStop, onPause and onResume run on the children in the order they were added.
 * onPause and onResume set this helper's active flag before they forward. wrapContext passes a
 * context through every child in turn, and each child wraps the result of the one before.
 */
package com.selvario.client.android.app.common.activity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to manage the lifecycle of an activity, providing several
 * overloadable methods to hook into several events without overloading the activity
 *
 */
public class LifecycleHelper {

    /**
     * Stays null until the first addChild, so every forwarding loop checks it for null first.
     */
    private List<LifecycleHelper> children = null;
    private boolean active = false;

    protected android.support.v7.app.AppCompatActivity getActivity() {
        return activity;
    }

    private android.support.v7.app.AppCompatActivity activity;

    public LifecycleHelper(android.support.v7.app.AppCompatActivity activity) {
        this.activity = activity;
    }

	/**
	 * Returns this so calls can be chained; a child added twice is notified twice.
	 */
	public LifecycleHelper addChild(LifecycleHelper child) {
		if (children == null) {
			children = new ArrayList<>();
		}
		this.children.add(child);
		return this;
	}

    protected boolean isActive() {
        return active;
    }


	public void onStart() {
		if (children != null) {
			for (LifecycleHelper child : children) {
				child.onStart();
			}
		}
	}

	public void onStop() {
		if (children != null) {
			for (LifecycleHelper child : children) {
				child.onStop();
			}
		}
	}

    public void onPause() {
        active = false;
        if (children != null) {
            for (LifecycleHelper child : children) {
                child.onPause();
            }
        }

    }

    public void onResume() {
        active = true;
        if (children != null) {
            for (LifecycleHelper child : children) {
                child.onResume();
            }
        }
    }

	public Context wrapContext(Context context) {
		if (children != null) {
			for (LifecycleHelper child : children) {
				context = child.wrapContext(context);
			}
		}
		return context;
	}
}
