package app.talnolor;

import androidx.annotation.NonNull;

/**
 * The first row of the kids journey details when the trip begins with a walk: its start, with the
 * hint to set off.
 */
public final class StartTripItem extends StopItem {

    public StartTripItem(@NonNull ConnectionSection section, boolean isSpecial, @NonNull ConnectionTextFormatter model) {
        super(section, true, isSpecial, model);
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
