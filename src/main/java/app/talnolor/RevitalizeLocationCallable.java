/*
 * Defers HistoryUpdate.revitalizeLocation for the stored location; the fragment's context is read
 * only when invoke runs, and the call's result is returned.
 */
package app.talnolor;

import de.talnolor.data.Location;
import de.talnolor.data.history.HistoryUpdate;

public final class RevitalizeLocationCallable implements kotlin.jvm.functions.Function0 {

    public final LocationSearchFragment fragment;
    public final Location location;

    public RevitalizeLocationCallable(LocationSearchFragment fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public final Object invoke() {
        return HistoryUpdate.revitalizeLocation(location, fragment.getContext(), true);
    }
}
