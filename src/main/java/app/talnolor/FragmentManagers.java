package app.talnolor;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import de.talnolor.app.dataflow.ScopedViewModelHost;

/**
 * View model scopes of screens: screens bound to the same scope key share one ViewModelStore, kept
 * by the activity's ScopedViewModelHost while any of them lives.
 */
public final class FragmentManagers {

    private FragmentManagers() {
    }

    /**
     * The key of the view model scope that a screen opens for the screens bound to it.
     */
    @NonNull
    public static String scopeKey(@NonNull Fragment fragment) {
        return fragment.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(fragment));
    }

    /**
     * The store owner of the named scope, with the given owner registered as one of its users.
     */
    @NonNull
    public static ViewModelStoreOwner scopedStoreOwner(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner, @NonNull String scope) {
        ViewModelStore store = new ViewModelProvider(activity).get(ScopedViewModelHost.class).getScopeStore(owner, scope);
        return () -> store;
    }
}
