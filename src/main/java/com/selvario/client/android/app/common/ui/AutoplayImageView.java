/*
 * An ImageView that starts its image whenever it is a frame animation that is not already running,
 * so the animation plays without the caller having to start it.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoplayImageView extends ImageView {

	public AutoplayImageView(Context context) {
		super(context);
	}

	public AutoplayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoplayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AutoplayImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged(); 
		
		// The check runs on every drawable-state change (pressed, focused and so on), so an
		// animation that has stopped is started again the next time the state changes.
		Drawable drawable = getDrawable();
		if(drawable != null && drawable instanceof AnimationDrawable) {
			AnimationDrawable animation = (AnimationDrawable)drawable;
			if(!animation.isRunning()) {
				animation.start();
			}
		}
	}
	
	
}
