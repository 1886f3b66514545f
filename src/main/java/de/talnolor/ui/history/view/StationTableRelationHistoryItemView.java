/*
 * Shows one saved station table request in the history list: a departure or arrival label, the
 * location name and an options summary built from the station table option definitions. The parent
 * supplies the layout through getLayoutRes and sets the sync or offline icon via getIconRes and
 * the download duration before setHistoryItem fills the texts here. Selecting the item passes its
 * entry to the shared history loader.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import lib.core.data.history.HistoryDataHolder;
import lib.core.data.history.HistoryItemHolder;
import lib.core.data.relation.RelationHistoryEntry;
import lib.core.data.relation.stationtable.StationTableEntry;
import de.talnolor.utils.ViewUtils;
import lib.core.util.options.OptionsLoader;
import lib.core.util.options.OptionsTextBuilder;

/**
 * View that represents a station table relation history item.
 */
public class StationTableRelationHistoryItemView extends RelationHistoryItemView {

    public TextView titleView;

    public TextView directionView;

    public TextView optionsView;

    public StationTableRelationHistoryItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutRes() {
        // Read by the parent constructor before this class's fields exist, so it must stay a plain
        // constant lookup.
        return de.talnolor.android.R.layout.haf_view_stationtable_relation_history_item;
    }

    @Override
    public void initViews() {
        super.initViews();

        titleView = (TextView) findViewById(R.id.text_history_item_title);
        directionView = (TextView) findViewById(R.id.text_history_item_direction);
        optionsView = (TextView) findViewById(R.id.text_history_item_options);
    }

    @Override
    public void onItemSelected() {
        final RelationHistoryEntry entry = historyItem.entry();
        HistoryDataHolder.getLoader().select(entry);
    }

    @Override
    public void setHistoryItem(@NonNull final HistoryItemHolder<RelationHistoryEntry> historyItem) {
        super.setHistoryItem(historyItem);
        // The cast assumes a StationTableEntry; another entry type throws ClassCastException.
        final StationTableEntry entry = (StationTableEntry) historyItem.entry();

        // Skipped when the layout lacks the view, since findViewById then returned null; the
        // boolean departure flag chooses between the two labels.
        if (titleView != null) {
            titleView.setText(entry.departure ? R.string.haf_history_departure_label : R.string.haf_history_arrival_label);
        }
        // A null location clears the direction text, which matters if views are reused.
        ViewUtils.setText(directionView, entry.location != null ? entry.location.getName() : null);
        if (optionsView != null) {
            final Context context = getContext();
            // Whether times appear in the options text is decided per entry by the global config.
            final boolean withTime = MainConfig.instance.isWithTime(entry);
            final String optionsText = OptionsTextBuilder.create(context,
                    OptionsLoader.load(context, de.talnolor.android.stationtable.R.raw.haf_gui_station_table_options),
                    entry, withTime).build();
            // Parsed as HTML so markup produced by the builder shows as formatting.
            ViewUtils.setText(optionsView, Html.fromHtml(optionsText));
        }
    }

    @Override
    public int getIconRes(final boolean synced) {
        // Sync icon when the parent found a duration for the item, offline icon otherwise.
        int icon = de.talnolor.android.R.drawable.haf_ic_offline_station;
        if (synced) {
            icon = de.talnolor.android.R.drawable.haf_ic_sync_station;
        }
        return icon;
    }

    @Override
    public void onClick(View v) {

    }
}
