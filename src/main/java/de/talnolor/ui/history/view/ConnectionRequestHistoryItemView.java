/*
 * Shows a saved connection request in the history list: start and destination titles plus an HTML
 * options summary. Its content description also says whether the request is a favourite.
 * setHistoryItem first lets the base class wire the favourite button, long click and swipe, then
 * fills the fields. Deleting and toggling the favourite pass the request params straight to
 * History.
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
import de.talnolor.data.history.SmartLocationKt;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.ConnectionOptionDescriptionProvider;
import de.talnolor.utils.ViewUtils;

import app.talnolor.ConnectionRequestParams;

public class ConnectionRequestHistoryItemView extends HistoryItemView<ConnectionRequestParams> {
    
    public TextView fromView;
    public TextView toView;
    public TextView optionsView;
    /**
     * setHistoryItem always passes null text, so this field is always hidden.
     */
    public TextView timeView;

    public ConnectionRequestHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(R.layout.haf_view_connection_request_history_item);
    }

    @Override
    public final void initViews() {
        super.initViews();

        fromView = findViewById(de.talnolor.spf.R.id.text_history_item_from);
        toView = findViewById(de.talnolor.spf.R.id.text_history_item_to);
        optionsView = findViewById(de.talnolor.spf.R.id.text_history_item_options);
        timeView = findViewById(de.talnolor.spf.R.id.text_history_item_time);
    }

    @Override
    public final void deleteItem() {
        Webbug.trackEvent("history-connection-deleted");
        History.delete(historyItem.getData());
    }

    @Override
    public final void toggleFavorite() {
        History.markAsFavorite(historyItem.getData(), !historyItem.isFavorite());
    }

    @Override
    public void setHistoryItem(@NonNull HistoryItem<ConnectionRequestParams> historyItem) {
        super.setHistoryItem(historyItem);

        // favoriteAndDistanceView is used without a null check, so the layout must contain the
        // location_compass_favorite view that the base class looks up.
        favoriteAndDistanceView.setShowFavorite(true);

        ConnectionRequestParams params = historyItem.getData();

        Location from = params.startLocation;
        // A null location hides the field, so a recycled view does not keep an old name.
        ViewUtils.setTextAndVisibility(fromView, from != null ? SmartLocationKt.asSmart(from).getTitle() : null);

        Location destination = params.targetLocation;
        ViewUtils.setTextAndVisibility(toView, destination != null ? SmartLocationKt.asSmart(destination).getTitle() : null);
        // With profile options switched on, the visible summary includes them. The second
        // provider, created below for the description, does not get this flag.
        ConnectionOptionDescriptionProvider provider = new ConnectionOptionDescriptionProvider(getContext(), params);
        provider.setShowProfileOptions(true);
        String options = provider.getOptionsDescription();
        // The options string is parsed as HTML, so its markup is rendered rather than shown as
        // text.
        ViewUtils.setTextAndVisibility(optionsView, Html.fromHtml(options));
        ViewUtils.setTextAndVisibility(timeView, null);

        Context context = getContext();
        String itemDescription = null;
        // getData() is already typed as ConnectionRequestParams, so this check fails only when the
        // data is null, which leaves the description null.
        if (historyItem.getData() instanceof ConnectionRequestParams) {
            ConnectionRequestParams connectionRequestParams = (ConnectionRequestParams) historyItem.getData();
            // The format string receives the start name, the destination name, this options text
            // and a localized yes or no for the favourite state, in that order.
            String views = new ConnectionOptionDescriptionProvider(context, connectionRequestParams).getOptionsDescription();
            // Like the title lookups above, a missing start or destination is described as empty.
            itemDescription = context.getString(de.talnolor.spf.R.string.haf_descr_connectionrequest_history_item,
                    connectionRequestParams.startLocation != null ? connectionRequestParams.startLocation.getName() : "",
                    connectionRequestParams.targetLocation != null ? connectionRequestParams.targetLocation.getName() : "", views,
                    context.getString(historyItem.isFavorite() ? de.talnolor.spf.R.string.haf_yes : de.talnolor.spf.R.string.haf_no));
        }
        // Passing null clears any description left from an earlier item.
        setContentDescription(itemDescription);


    }
}
