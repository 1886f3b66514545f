package app.talnolor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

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

    /** What the onboarding's pager follows of the shown section. */
    public static final class State {
        /** True while the user is busy on the section (e.g. editing it); the next button shows it selected. */
        public final MutableLiveData<Boolean> interacting = new MutableLiveData<>(false);

        @NonNull
        public LiveData<Boolean> getInteracting() {
            return interacting;
        }
    }

    @NonNull
    public final State state = new State();

    @NonNull
    public State getState() {
        return state;
    }

    @NonNull
    public final Context getContext() {
        // requireContext throws when the fragment is not attached.
        return fragment.requireContext();
    }
}
