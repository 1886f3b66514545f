/*
 * Reacts to an observed value in one of two ways chosen by kind. Kind 0 treats the target as a
 * NewProfileScreen and the value as a Boolean, and shows a long toast warning when it is true. Any
 * other kind treats the target as a LocationSearchAdapter and stores the value as its header.
 */
package app.talnolor;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import de.talnolor.spf.R;
import de.talnolor.utils.UiUtils;

/**
 * Observer that handles the change for the target selected by {@code kind}.
 */
public final class ChangeListener implements Observer {

    /**
     * Picks the branch in onChanged and fixes which cast target must survive; a mismatched pair
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0: {
                NewProfileScreen toInvoke = (NewProfileScreen) target;
                Boolean isDuplicate = (Boolean) o;
                int i = NewProfileScreen.DEFAULT_INDEX;
                // A null value counts as false, so no toast appears.
                if (isDuplicate != null && isDuplicate) {
                    UiUtils.showToast(toInvoke.getContext(), R.string.haf_profiles_new_duplicate_warning, Toast.LENGTH_LONG);
                }
                return;
            }
            default: {
                LocationSearchAdapter toInvoke = (LocationSearchAdapter) target;
                toInvoke.header = (CharSequence) o;
                // Without this refresh the adapter would keep showing the previous header.
                toInvoke.notifyDataSetChanged();
                return;
            }
        }
    }
}
