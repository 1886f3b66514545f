/*
 * Holds two inflated child layouts and swaps between them inside this FrameLayout through androidx
 * transition scenes. Construction reads the two layout ids and an optional transition id from XML
 * attributes, inflates both layouts without attaching them, and throws when either layout id is
 * absent. onFinishInflate wraps each inflated view in a Scene rooted at this view, so
 * setCurrentLayout has an effect only after inflation has finished. Each switch runs
 * TransitionManager.go, with the custom transition if one was given, and registers a one-shot
 * global layout listener that requests another layout of the scene root.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;
import androidx.transition.TransitionManager;

import de.talnolor.android.R;
import de.talnolor.proguard.Keep;

/**
 * Switches between two layouts, optionally animated by a transition.
 * Both layouts must be defined with app:layoutIdOne and app:layoutIdTwo.
 * <p>
 * Switch between these by calling the {@link #setCurrentLayout(int)} method
 * with {@link #LAYOUT_ONE} or {@link #LAYOUT_TWO}.
 * <p>
 * {@code
 * <de.talnolor.ui.view.MagicalTransitionLayout
 * android:layout_width="match_parent"
 * android:layout_height="match_parent"
 * app:layoutIdOne="@layout/your_fragment_one_layout"
 * app:layoutIdTwo="@layout/your_fragment_two_layout"
 * app:transitionId="@transition/your_transition" ></de.talnolor.ui.view.MagicalTransitionLayout>
 * }
 */

@Keep
public class MagicalTransitionLayout extends FrameLayout {

    /**
     * Selector values for setCurrentLayout; any other number leaves the current layout unchanged.
     */
    @Keep
    public static final int LAYOUT_ONE = 1;
    @Keep
    public static final int LAYOUT_TWO = 2;
    /**
     * Read from XML; 0 means not set, and initialize then throws.
     */
    @LayoutRes
    public int layoutIdOne = 0;
    @LayoutRes
    public int layoutIdTwo = 0;
    /**
     * Inflated with this view as parent only for layout params and not attached; a scene adds its
     * view when entered.
     */
    public View layoutOne;
    public View layoutTwo;
    /**
     * 0 leaves transition null, so switches use the default transition of TransitionManager.go.
     */
    public int transitionId = 0;
    @Nullable
    public Transition transition = null;

    /**
     * Null until onFinishInflate runs, and setCurrentLayout does nothing while they are null.
     */
    public Scene sceneOne, sceneTwo;

    /**
     * Every constructor calls this. With null attrs the ids keep their field value 0, so no layout
     * is inflated and the missing-layout exception is raised.
     */
    public final void initialize(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray a;
        if (attrs != null) {
            // Default style attribute and resource are both 0, so no default style supplies
            // values.
            a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MagicalTransitionLayout, 0, 0);
            layoutIdOne = a.getResourceId(R.styleable.MagicalTransitionLayout_layoutIdOne, 0);
            layoutIdTwo = a.getResourceId(R.styleable.MagicalTransitionLayout_layoutIdTwo, 0);
            transitionId = a.getResourceId(R.styleable.MagicalTransitionLayout_transitionId, 0);
            // The TypedArray must be recycled once the ids are copied out.
            a.recycle();
        }

        // attachToRoot is false, so the view stays detached until its scene is entered.
        layoutOne = layoutIdOne != 0 ? LayoutInflater.from(getContext()).inflate(layoutIdOne, this, false) : null;
        if (layoutOne == null)
            throw new IllegalArgumentException("Two Layouts must be defined with app:layoutIdOne and app:layoutIdTwo!");

        layoutTwo = layoutIdTwo != 0 ? LayoutInflater.from(getContext()).inflate(layoutIdTwo, this, false) : null;
        if (layoutTwo == null)
            throw new IllegalArgumentException("Two Layouts must be defined with app:layoutIdOne and app:layoutIdTwo!");

        transition = transitionId != 0 ? TransitionInflater.from(getContext()).inflateTransition(transitionId) : null;
    }

    public MagicalTransitionLayout(@NonNull Context context) {
        super(context);
        initialize(context, null);
    }

    public MagicalTransitionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MagicalTransitionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    /**
     * A Scene built from a view removes this root's children and adds that view when entered.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();


        if (layoutOne != null) {
            sceneOne = new Scene(this, layoutOne);
        } else {
            sceneOne = Scene.getSceneForLayout(this, layoutIdOne, getContext());
        }

        if (layoutTwo != null) {
            sceneTwo = new Scene(this, layoutTwo);
        } else {
            sceneTwo = Scene.getSceneForLayout(this, layoutIdTwo, getContext());
        }

    }

    /**
     * Example: 2 selects sceneTwo and transitions to it; 3 leaves scene null and nothing happens.
     */
    @UiThread
    public void setCurrentLayout(int number) {
        Scene scene = null;
        if (number == LAYOUT_ONE) {
            scene = sceneOne;
        } else if (number == LAYOUT_TWO) {
            scene = sceneTwo;
        }
        if (scene != null) {
            if (transition != null) {
                TransitionManager.go(scene, transition);
            } else {
                TransitionManager.go(scene);
            }
            // Each call adds a fresh listener, which removes itself after the next global layout
            // and requests one more layout of this root.
            scene.getSceneRoot().getViewTreeObserver().addOnGlobalLayoutListener(new SceneRootLayoutListener(scene));
        }
    }
}
