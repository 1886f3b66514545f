package de.talnolor.ui.view;

import android.view.ViewTreeObserver;

import androidx.transition.Scene;

/**
 * Requests a new layout of the scene root once, on the next global layout pass.
 */
public final class SceneRootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Scene scene;

    public SceneRootLayoutListener(Scene scene) {
        this.scene = scene;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing before requesting layout keeps the requested pass from calling this listener
        // again.
        scene.getSceneRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        scene.getSceneRoot().requestLayout();
    }
}
