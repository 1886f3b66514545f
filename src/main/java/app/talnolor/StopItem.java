package app.talnolor;

import androidx.annotation.NonNull;

/**
 * A stop row of the kids journey details (KidsJourneyAdapter): where a section departs or arrives,
 * with its time, its delay and its station; special (marked) rows are highlighted.
 */
public class StopItem extends StopViewModel {
    public final boolean isSpecial;

    public StopItem(@NonNull ConnectionSection section, boolean departure, boolean isSpecial, @NonNull ConnectionTextFormatter model) {
        super(section, departure, !departure, model);
        this.isSpecial = isSpecial;
    }

    @Override
    public int getViewType() {
        return departure ? 1 : 2;
    }
}
