package app.talnolor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

/**
 * Whether a screen section (FragmentSection.createRenderer) is shown.
 */
public interface VisibilityProvider {
    @NonNull
    LiveData<Boolean> getVisible();
}
