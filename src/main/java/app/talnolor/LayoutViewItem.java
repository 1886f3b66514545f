package app.talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public class LayoutViewItem extends FragmentSection {

    public final @LayoutRes
    int layoutRes;

    public final VisibilityState holder = new VisibilityState();

    public View cachedView;

    /**
     * Item which inflates a given layout resource.
     *
     * @param screenHolder a screen holder
     * @param layoutRes    a layout resource id to inflate
     */
    public LayoutViewItem(@NonNull ScreenHolder screenHolder, @LayoutRes int layoutRes) {
        super(screenHolder);
        this.layoutRes = layoutRes;
    }

    @Override
    public final View createView(ViewGroup container) {
        // Inflated once and reused; later containers receive the same view.
        if (cachedView == null) {
            cachedView = LayoutInflater.from(getContext()).inflate(layoutRes, container, false);
        }

        return cachedView;
    }

    /**
     * Always returns the same state object for this item.
     */
    @Override
    public final VisibilityProvider createRenderer() {
        return holder;
    }

    /**
     * Overwrite this method to bind the view.
     *
     * @param runnableDispatcher A RunnableDispatcher object.
     */
    @Override
    public void bind(@NonNull Runnable runnableDispatcher) {
        // To be overwritten by subclasses.
        runnableDispatcher.run();
    }
}
