/*
 * Shows one saved connection relation in the history list: the departure and arrival names, an
 * options summary rendered from HTML and an empty time field. The parent constructor inflates the
 * layout named by getLayoutRes. The parent's setHistoryItem sets the sync or offline icon through
 * getIconRes and the download duration, then the override here fills the texts and builds a spoken
 * content description. Selecting the item hands its entry to the shared history loader.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import de.talnolor.common.R;

import lib.core.data.history.HistoryDataHolder;
import lib.core.data.history.HistoryItemHolder;
import lib.core.data.relation.RelationHistoryEntry;
import lib.core.data.relation.connection.ConnectionHistoryEntry;
import lib.core.util.ConnectionDescriptionBuilder;
import de.talnolor.utils.ViewUtils;

/**
 * View that represents a connection relation history item.
 */
public class ConnectionRelationHistoryItemView extends RelationHistoryItemView {

    public TextView fromView;

    public TextView toView;

    public TextView optionsView;

    public TextView timeView;

    public ConnectionRelationHistoryItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutRes() {
        // Read by the parent constructor before this class's fields are assigned, so it must stay
        // a plain constant lookup.
        return de.talnolor.android.R.layout.haf_view_connection_relation_history_item;
    }

    @Override
    public void initViews() {
        super.initViews();

        fromView = (TextView) findViewById(R.id.text_history_item_from);
        toView = (TextView) findViewById(R.id.text_history_item_to);
        optionsView = (TextView) findViewById(R.id.text_history_item_options);
        timeView = (TextView) findViewById(R.id.text_history_item_time);
    }

    @Override
    public void onItemSelected() {
        final RelationHistoryEntry entry = historyItem.entry();
        // Passes the entry to the shared loader's select, the same call the station table view
        // makes.
        HistoryDataHolder.getLoader().select(entry);
    }

    @UiThread
    @Override
    public void setHistoryItem(@NonNull final HistoryItemHolder<RelationHistoryEntry> historyItem) {
        super.setHistoryItem(historyItem);
        // The cast assumes the holder carries a ConnectionHistoryEntry; any other entry type
        // throws ClassCastException here.
        final ConnectionHistoryEntry entry = (ConnectionHistoryEntry) this.historyItem.entry();
        // When departure or arrival is null the text view is cleared, which matters if views are
        // reused.
        ViewUtils.setText(fromView, entry.departure != null ? entry.departure.getName() : null);
        ViewUtils.setText(toView, entry.arrival != null ? entry.arrival.getName() : null);
        // The raw HTML string is kept because the content description below reuses it, while the
        // view gets the parsed form.
        final String options = new ConnectionDescriptionBuilder(getContext(), entry).build();
        ViewUtils.setText(optionsView, Html.fromHtml(options));
        // The time field is always cleared for this item type.
        ViewUtils.setText(timeView, null);

        // The content description takes the request history view's text so both read out the
        // same text.
        setContentDescription(getContext().getString(de.talnolor.spf.R.string.haf_descr_connectionrequest_history_item,
                entry.departure != null ? entry.departure.getName() : "", entry.arrival != null ? entry.arrival.getName() : "", options,
                getContext().getString(this.historyItem.isFavorite() ? de.talnolor.spf.R.string.haf_yes : de.talnolor.spf.R.string.haf_no)));
    }

    @Override
    public int getIconRes(final boolean synced) {
        // Called by the parent with true when the item has a duration, so a synced item gets the
        // sync icon and any other item the offline icon.
        int icon = de.talnolor.android.R.drawable.haf_ic_offline_conn;
        if (synced) {
            icon = de.talnolor.android.R.drawable.haf_ic_sync_conn;
        }
        return icon;
    }

    @Override
    public void onClick(View v) {

    }
}
