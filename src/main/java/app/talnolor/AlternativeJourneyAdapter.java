/*
 * Binds one row per journey in a list of alternative journeys, filling a row view for a given
 * position. Each row shows the journey's line label. The arrow and direction text appear only when
 * the journey has a destination. A bottom divider is drawn on every row except the last.
 */
package app.talnolor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.data.Journey;
import de.talnolor.utils.ViewUtils;

import java.util.List;

public final class AlternativeJourneyAdapter extends RecyclerAdapterBase {
    public final List<Journey> journeys;

    public AlternativeJourneyAdapter(List<Journey> journeys) {
        super(R.layout.haf_view_alternative_journey_item);
        this.journeys = journeys;
    }

    @Override
    public final int getItemCount() {
        return journeys.size();
    }

    @Override
    public final void bindView(int i, @NonNull View view) {
        Journey journey = journeys.get(i);
        boolean z = true;
        // z ends up false only for the last position. For example, with 3 journeys, positions 0
        // and 1 keep their divider and position 2 hides it.
        if (i >= getItemCount() - 1) {
            z = false;
        }
        ViewUtils.setText((TextView) view.findViewById(de.talnolor.spf.R.id.text_line_name), journey.getIcon().getLabel());
        // The arrow's visibility follows the same null check as the direction text, so an arrow
        // never points at nothing.
        ViewUtils.setVisible(view.findViewById(de.talnolor.spf.R.id.text_arrow), journey.getDestination() != null);
        ViewUtils.setTextAndVisibility((TextView) view.findViewById(de.talnolor.spf.R.id.text_direction), journey.getDestination());
        ViewUtils.setVisible(view.findViewById(de.talnolor.spf.R.id.divider_bottom), z);
    }
}
