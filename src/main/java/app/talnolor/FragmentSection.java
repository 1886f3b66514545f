package app.talnolor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * One section of a screen: it creates its view and a visibility renderer, then binds them. The
 * context comes from the holding fragment.
 */
public abstract class FragmentSection {
    @NonNull
    public final ScreenHolder fragment;

    public FragmentSection(@NonNull ScreenHolder fragment) {
        this.fragment = fragment;
    }

    public abstract View createView(ViewGroup container);

    public abstract VisibilityProvider createRenderer();

    public abstract void bind(@NonNull Runnable lifecycleOwner);

    @NonNull
    public final Context getContext() {
        // requireContext throws when the fragment is not attached.
        return fragment.requireContext();
    }
}
