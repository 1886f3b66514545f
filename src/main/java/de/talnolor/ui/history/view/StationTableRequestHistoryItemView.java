/*
 * Shows a saved station board query in the history list: a departure or arrival label, the station
 * name and an HTML options summary. The constructor inflates the layout, and initViews finds the
 * three text views. setHistoryItem fills them after the base class wires the favourite, long-click
 * and swipe handling. Deleting and toggling the favourite pass the query to History.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.utils.StationTableOptionDescriptionProvider;
import de.talnolor.utils.ViewUtils;

import app.talnolor.StationBoardQuery;

public class StationTableRequestHistoryItemView extends HistoryItemView<StationBoardQuery> {

    public TextView titleView;
    public TextView directionView;
    public TextView optionsView;

    public StationTableRequestHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(R.layout.haf_view_stationtable_request_history_item);
    }

    @Override
    public final void initViews() {
        super.initViews();

        titleView = findViewById(de.talnolor.spf.R.id.text_history_item_title);
        directionView = findViewById(de.talnolor.spf.R.id.text_history_item_direction);
        optionsView = findViewById(de.talnolor.spf.R.id.text_history_item_options);
    }

    @Override
    public final void deleteItem() {
        History.delete(historyItem.getData());
    }

    @Override
    public final void toggleFavorite() {
        History.markAsFavorite(historyItem.getData(), !historyItem.isFavorite());
    }

    @Override
    public void setHistoryItem(@NonNull HistoryItem<StationBoardQuery> historyItem) {
        super.setHistoryItem(historyItem);

        // favoriteAndDistanceView is used without a null check, so the layout must contain the
        // view that the base class looks up.
        this.favoriteAndDistanceView.setShowFavorite(true);

        StationBoardQuery query = historyItem.getData();
        // The title and the options are skipped when their views are not found. The direction goes
        // through setTextAndVisibility without a null check on its view.
        if (titleView != null) {
            int resId = query.isDeparture ? de.talnolor.spf.R.string.haf_history_departure_label :
                    de.talnolor.spf.R.string.haf_history_arrival_label;
            titleView.setText(resId);
        }

        // The station name shown in the direction field is taken from the query's startLocation.
        Location direction = query.startLocation;

        // A missing station hides the direction field, so a recycled view does not keep an old name.
        ViewUtils.setTextAndVisibility(directionView, direction != null ? direction.getName() : null);

        if (optionsView != null) {
            String options = new StationTableOptionDescriptionProvider(getContext(), query).getOptionsDescription();
            // HTML in the options string is rendered rather than shown as tags.
            ViewUtils.setTextAndVisibility(optionsView, Html.fromHtml(options));
        }
    }
}
