/*
 * Zooms an inline image into the full-screen photo view of a hosting PhotoScreen activity and
 * shrinks it back. attachZoom makes a click on the image call zoomIn. zoomIn hides the image,
 * shows the photo view and saves the start rectangle and scale. zoomOut, run on a tap on the photo
 * view or by a caller, animates back to those saved values and then restores the image.
 */
package com.selvario.client.android.app.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.view.PhotoScreen;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoTransitions {

	/**
	 * Mutable box shared by a transition and its listeners, holding the running animator so a new
	 * animation can cancel it; listeners reset it to null on end or cancel.
	 */
	private static class AnimatorHolder {
		public Animator animator = null;
	}

	private interface ImageSource<T> {
		T get();
	}

	/**
	 * zoomIn writes viewRect and scale and zoomOut reads them, so zoomOut only works after a
	 * zoomIn; zoomed enforces this.
	 */
	public static abstract class Transition {
		final Rect viewRect = new Rect();
		final Rect imageRect = new Rect();
		final Point offset = new Point();
		final int duration = 100;
		float scale;
		boolean zoomed = false;

		abstract void zoomIn();

		public abstract boolean zoomOut();
	}

	public static Transition attachZoom(android.support.v4.app.Fragment fragment, DynamicLoadingImageView dynamicView) {
        // Returns null, and sets no click listener, when the fragment is detached, its activity is
        // finishing, or the activity is not a PhotoScreen.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.getActivity() instanceof PhotoScreen) {

		Transition transition = createTransition(fragment, new ImageSource<ImageView>() {
			@Override
			public ImageView get() {
				return getImage();
			}

			public ImageView getImage() {
				return dynamicView.getImageView();
			}
		});
		dynamicView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transition.zoomIn();
			}
		});
		return transition;
        } else {
            return null;
        }
	}

	private static Transition createTransition(android.support.v4.app.Fragment fragment, final ImageSource<ImageView> imageSource) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.getActivity() instanceof PhotoScreen) {

		final PhotoScreen photoScreen = (PhotoScreen) fragment.getActivity();
		final PhotoView photoView = photoScreen.getPhotoView();
        final View toolbar = photoScreen.getToolbar();


		final AnimatorHolder holder = new AnimatorHolder();

		return new Transition() {
			@Override
			void zoomIn() {

				if (holder.animator != null) {
					holder.animator.cancel();
				}
				photoView.setImageDrawable(imageSource.get().getDrawable());

				imageSource.get().getGlobalVisibleRect(viewRect);

                // offset receives the toolbar's global origin, and both rectangles are shifted by
                // it so they share the coordinate space used for the photo view's X and Y.
                toolbar.getGlobalVisibleRect(imageRect, offset);

                viewRect.offset(-offset.x, -offset.y);
                imageRect.offset(-offset.x, -offset.y);

				float nscale;
				// Picks the scale at which the full image covers the inline view, then widens the
				// start rectangle to match. Example: image 1000x500 (ratio 2), view 200x200 (ratio
				// 1): nscale = 200/500 = 0.4, scaled width 400, so viewRect grows by (400-200)/2 =
				// 100 on each side.
				if ((float) imageRect.width() / imageRect.height() > (float) viewRect.width() / viewRect.height()) {
					nscale = (float) viewRect.height() / imageRect.height();
					float imageWidth = nscale * imageRect.width();
					float viewWidth = viewRect.width();
					float vtranslateX = (imageWidth - viewWidth) / 2;
					viewRect.left -= vtranslateX;
					viewRect.right += vtranslateX;
				} else {
					nscale = (float) viewRect.width() / imageRect.width();
					float imageHeight = nscale * imageRect.height();
					float viewHeight = viewRect.height();

					float vtranslateY = (imageHeight - viewHeight) / 2;

					viewRect.top -= vtranslateY;
					viewRect.bottom += vtranslateY;
				}

				// The inline image is hidden while the photo view covers it, and zoomOut's end or
				// cancel listener sets it visible again. Pivots at 0 make the scale grow from the
				// top-left corner, which the X and Y animation moves.
				imageSource.get().setAlpha(0f);
				photoView.setVisibility(View.VISIBLE);
				photoView.setPivotX(0f);
				photoView.setPivotY(0f);

				AnimatorSet set = new AnimatorSet();
				set
						.play(ObjectAnimator.ofFloat(photoView, View.X, viewRect.left, imageRect.left))
						.with(ObjectAnimator.ofFloat(photoView, View.Y, viewRect.top, imageRect.top))
						.with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, nscale, 1))
						.with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, nscale, 1));
				set.setDuration(125);
				set.setInterpolator(new DecelerateInterpolator());
				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						holder.animator = null;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						holder.animator = null;
					}
				});
				set.start();
				holder.animator = set;

				this.scale = nscale;
				photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
						zoomOut();
					}
				});
				this.zoomed = true;

			}

			@Override
			public boolean zoomOut() {
				if (!zoomed) {
					return false;
				}

				if (holder.animator != null) {
					holder.animator.cancel();
				}
				// Animates from the current values to the saved start rectangle and scale, so a
				// cancelled zoom-in reverses from wherever it stopped.
				AnimatorSet set = new AnimatorSet();
				set
						.play(ObjectAnimator.ofFloat(photoView, View.X, viewRect.left))
						.with(ObjectAnimator.ofFloat(photoView, View.Y, viewRect.top))
						.with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, scale))
						.with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, scale));
				set.setDuration(duration);
				set.setInterpolator(new DecelerateInterpolator());
				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						imageSource.get().setAlpha(1f);
						photoView.setVisibility(View.GONE);
						holder.animator = null;

					}

					@Override
					public void onAnimationCancel(Animator animation) {
						imageSource.get().setAlpha(1f);
						photoView.setVisibility(View.GONE);
						holder.animator = null;
					}
				});
				set.start();
				holder.animator = set;

                // Returns false, without animating, when not zoomed, so callers can tell whether
                // anything was undone.
                zoomed = false;
				return true;
			}
		};
        } else {
            return null;
        }
	}
}
