/*
 * Wraps child views in a frame that, while expanding is enabled, passes intercepted touch events
 * to a MapInputController and paints a center marker over the children. The layout registers
 * itself as the controller's state and drag listener, so controller callbacks set the flags
 * (centerDragging, hideCenterMarker) that dispatchDraw reads. The public setters change the same
 * flags and request a redraw.
 */
package de.talnolor.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.android.map.R;
import de.talnolor.map.viewmodel.MapViewModel;

import app.talnolor.AnimatorProvider;
import app.talnolor.ExpandingMapScreen;
import app.talnolor.MapInputController;

import java.util.HashSet;

/**
 * Forwards touch events to a {@link MapInputController} and draws a center marker
 * above its children.
 */
public class RequestScreenMapInputLayout extends FrameLayout implements MapInputController.StateListener, MapInputController.DragListener {
	/**
	 * Pixel shifts added to the canvas center when the marker bounds are computed.
	 */
	public int markerOffsetX, markerOffsetY;
	public boolean centerDragging = false;
	public boolean hideCenterMarker = false;
	public boolean disableCenterMarker = false;
	public boolean expandingEnabled = false;
	public MapInputController mapInputController;
	public Drawable selectedMarker, normalMarker;

	public RequestScreenMapInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// One controller is created per layout; registering this view for both state and drag
		// callbacks links controller events to the marker flags.
		mapInputController = new MapInputController(getContext());
		mapInputController.stateListeners.add(this);
		mapInputController.dragListeners.add(this);

		selectedMarker = ContextCompat.getDrawable(getContext(), R.drawable.haf_map_center_selector_selected);
		normalMarker = ContextCompat.getDrawable(getContext(), R.drawable.haf_map_center_selector_normal);
	}

	/**
	 * Move listeners go into touchItems and end listeners into idleItems, which endDragging later
	 * turns into animators.
	 */
	public final void addCallbacks(ExpandingMapScreen.MoveListener moveListener, ExpandingMapScreen.EndListener endListener) {
		mapInputController.touchItems.add(moveListener);
		mapInputController.idleItems.add(endListener);
	}

	public final void endDragging() {
		// This runs only while a touch is in progress. Any running touch animator is ended first
		// so it does not overlap the new set, which plays one animator per idle provider together.
		if (mapInputController.touchStarted) {
			mapInputController.touchStarted = false;
			if (mapInputController.touchAnimator != null) {
				mapInputController.touchAnimator.end();
			}
			mapInputController.touchAnimator = new AnimatorSet();
			HashSet<Animator> animators = new HashSet<>(mapInputController.idleItems.size());
			for (AnimatorProvider provider : (HashSet<AnimatorProvider>) mapInputController.idleItems) {
				animators.add(provider.createAnimator());
			}
			mapInputController.touchAnimator.playTogether(animators);
			mapInputController.touchAnimator.setInterpolator(MapInputController.createInterpolator(true));
			mapInputController.touchAnimator.start();
		}
		// Cleared even when no touch had started, so the marker always falls back to its
		// non-dragging choice on the next draw.
		centerDragging = false;
		invalidate();
	}

	@Override
	public final void onStateChanged(int state) {
		// Only state 1 re-shows the marker; other states leave hideCenterMarker as it was.
		if (state == 1) {
			hideCenterMarker = false;
		}

		// trigger a redraw that makes sure to hide the marker when not needed
		postInvalidate();
	}

	@Override
	public final void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the marker lies on top of them.
		super.dispatchDraw(canvas);

		if (expandingEnabled && !hideCenterMarker && !disableCenterMarker) {
			// The selected drawable is used unless the controller mode is 1 or the center is being
			// dragged.
			Drawable marker = (mapInputController.mode != 1 && !centerDragging) ? selectedMarker : normalMarker;

			int markerHalfWidth = marker.getIntrinsicWidth() / 2;
			int markerHalfHeight = marker.getIntrinsicHeight() / 2;
			// Example: a 100x60 marker on a 1080x1920 canvas with offsets (0, 40) gets bounds
			// (490, 970, 590, 1030).
			int centerX = canvas.getWidth() / 2, centerY = canvas.getHeight() / 2;
			int offsetX = markerOffsetX, offsetY = markerOffsetY;
			marker.setBounds(centerX - markerHalfWidth + offsetX, centerY - markerHalfHeight + offsetY, centerX + markerHalfWidth + offsetX, centerY + markerHalfHeight + offsetY);
			marker.draw(canvas);
		}
	}

	@Override
	public final void onDrag(float offsetX, float offsetY, int state) {

		// A drag in state 1 marks the center as dragged and un-hides the marker.
		if (state == 1) {
			centerDragging = true;
			setHideCenterMarker(false);
			invalidate();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		if (expandingEnabled) {
			mapInputController.onTouch(this, motionEvent);
			// Returning false lets children keep receiving the events while the controller only
			// observes them.
			return false;
		} else {
			return super.onInterceptTouchEvent(motionEvent);
		}
	}

	public void setDisableCenterMarker(boolean disable) {
		this.disableCenterMarker = disable;
		invalidate();
	}

	public void setExpandingEnabled(boolean enable) {
		if (expandingEnabled != enable) {
			expandingEnabled = enable;
			invalidate();
		}
	}

	public void setHideCenterMarker(boolean hideCenterMarker) {
		this.hideCenterMarker = hideCenterMarker;
		invalidate();
	}

	public void setMapViewModel(@Nullable MapViewModel mapViewModel) {
		this.mapInputController.setViewModel(mapViewModel);
	}

	public void setMarkerOffsetHorizontal(int horizontal) {
		// Skipping unchanged values avoids a needless redraw.
		if (markerOffsetX == horizontal) {
			return;
		}
		markerOffsetX = horizontal;

		invalidate();
	}

	public void setMarkerOffsetVertical(int vertical) {
		if (markerOffsetY == vertical) {
			return;
		}
		markerOffsetY = vertical;

		invalidate();
	}
}
