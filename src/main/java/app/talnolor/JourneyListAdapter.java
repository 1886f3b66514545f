/*
 * Feeds a list view with matching journeys, inflating or reusing a journey info view per row. When
 * there are no journeys it falls back to a single empty-state view. The journeys list starts
 * empty, so a fresh adapter shows only that placeholder.
 */
package app.talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.talnolor.android.R;
import de.talnolor.data.MatchingJourney;
import de.talnolor.trainsearch.JourneyInfoView;
import de.talnolor.ui.view.EmptyAdapterView;

import java.util.ArrayList;
import java.util.List;

public final class JourneyListAdapter extends BaseAdapter {

    public Context context;
    public List<MatchingJourney> journeys;
    public EmptyAdapterView emptyView;

    public JourneyListAdapter(Context context) {
        this.context = context;
        journeys = new ArrayList<>(0);
        emptyView = new EmptyAdapterView(context);
        emptyView.setProgressMode(false);
    }

    @Override
    public int getCount() {
        // An empty or null list still reports one row: the empty view at position 0.
        return journeys == null || journeys.isEmpty() ? 1 : journeys.size();
    }

    @Override
    public Object getItem(int position) {
        return journeys.isEmpty() ? null : journeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0 && journeys.isEmpty()) {
            return emptyView;
        }

        JourneyInfoView journeyInfoView;
        // A recycled row is reused only if it is a journey view. A recycled empty view is not a
        // JourneyInfoView, so a fresh row is inflated instead.
        if (convertView instanceof JourneyInfoView) {
            journeyInfoView = (JourneyInfoView) convertView;
        } else {
            journeyInfoView = (JourneyInfoView) LayoutInflater.from(context).inflate(R.layout.haf_view_journey_info, parent, false);
        }

        journeyInfoView.setAndShowData(journeys.get(position));

        return journeyInfoView;
    }
}
