/*
 * A single Consumer that routes by type: 0 passes a Boolean to OnBackPressedDispatcher.a, and any
 * other value passes a MultiWindowModeChangedInfo to FragmentManager.c.
 */
package app.talnolor;

import androidx.activity.OnBackPressedDispatcher;
import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class DispatchConsumer implements Consumer {
    public final int type;
    public final Object value;

    public DispatchConsumer(Object obj, int i) {
        this.type = i;
        this.value = obj;
    }

    @Override
    public final void accept(Object obj) {
        // value and the accepted argument must match the chosen type; a mismatch throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                OnBackPressedDispatcher.a((OnBackPressedDispatcher) this.value, (Boolean) obj);
                return;
            default:
                FragmentManager.c((FragmentManager) this.value, (MultiWindowModeChangedInfo) obj);
                return;
        }
    }
}
