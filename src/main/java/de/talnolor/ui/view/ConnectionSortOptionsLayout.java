/*
 * Grid of sort-mode toggle buttons for connection results. setSortConfiguration derives a
 * SortModeConfig from a group configuration, sizes the grid span, sets visibility and passes the
 * config to an attached SortOptionsAdapter. The adapter binds one toggle per mode and selects the
 * one that resolveSortType returns from the sort settings or from a default.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;

import lib.core.config.AppSettings;
import lib.core.config.SortSettings;
import lib.core.config.serverinfo.ServerInfoManager;
import lib.core.format.text.util.TrackingPayloadCodec;
import lib.core.ui.planner.SortModeConfig;
import lib.core.ui.view.SortOptionClickListener;
import de.talnolor.utils.ViewUtils;

public class ConnectionSortOptionsLayout extends RecyclerView {
    public GridLayoutManager gridLayoutManager;

    public ConnectionSortOptionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(gridLayoutManager);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSortConfiguration(@NonNull ConnectionGroupConfiguration config) {
        SortModeConfig sortConfig = new SortModeConfig(config);

        // Span is the mode count clamped to 1..4: no modes gives 1, three gives 3, six gives 4,
        // matching the cap in getItemCount so the buttons share one row.
        gridLayoutManager.setSpanCount(Math.min(Math.max(sortConfig.getSortModes().size(), 1), 4));

        // Shown only in tabbed-group overview mode with the OVERVIEW_SHOW_SORT_BUTTONS setting on,
        // at least two modes, and an attached adapter that already has items; that item count is
        // read before the adapter receives the new config below.
        ViewUtils.setVisible(this, MainConfig.instance.getOverviewMode() == MainConfig.OverviewMode.TABBED_GROUPS && AppSettings.instance.getBoolean("OVERVIEW_SHOW_SORT_BUTTONS", false) && sortConfig.getSortModes().size() >= 2 && getAdapter() != null && getAdapter().getItemCount() > 0);

        RecyclerView.Adapter adapter = getAdapter();
        // Other adapter types are left untouched; notifyDataSetChanged rebinds every button so the
        // selection reflects the new modes.
        if (adapter instanceof SortOptionsAdapter) {
            ((SortOptionsAdapter) adapter).sortConfig = sortConfig;
            adapter.notifyDataSetChanged();
        }
    }

    public static class SortOptionsAdapter extends RecyclerView.Adapter<SortOptionsAdapter.SortOptionViewHolder> {

        public Context context;
        public SortModeConfig sortConfig;
        public SortSettings sortPreferences;
        public SortOptionListener listener;

        public SortOptionsAdapter(@NonNull Context context, ConnectionGroupConfiguration config) {
            this.context = context;

            sortPreferences = SortSettings.getInstance();
            sortConfig = new SortModeConfig(config);
        }

        /**
         * @return currently selected sort type, or the default one if the current one is not among the available sort modes
         */
        public TalnolorDataTypes.ConnectionSortType resolveSortType() {
            // Persistent settings keep the choice as an enum name under connectionSortMode; a
            // missing or unknown name makes valueOf throw, which leaves sortType null and leads to
            // the default.
            TalnolorDataTypes.ConnectionSortType sortType = null;
            if (sortPreferences.persistent) {
                try {
                    sortType = TalnolorDataTypes.ConnectionSortType.valueOf(sortPreferences.storage.get("connectionSortMode"));
                } catch (Exception ignored) {
                }
            }
            else {
                sortType = sortPreferences.sortType;
            }
            if (sortType != null) {
                // check if this sort type is known
                boolean known = false;
                // A stored type that the current config does not offer is treated the same as no
                // choice at all.
                for (ConnectionSortMode mode : sortConfig.getSortModes()) {
                    if (mode.getType() == sortType) {
                        known = true;
                        break;
                    }
                }
                if (known) {
                    return sortType;
                }
            }

            // set default
            ConnectionSortMode defaultMode = sortConfig.useConfiguration ? (sortConfig.configuration.getInitialSortMode() != null ? sortConfig.configuration.getInitialSortMode() : new ConnectionSortMode(TalnolorDataTypes.ConnectionSortType.TIME_DEPARTURE)) : new ConnectionSortMode(TalnolorDataTypes.ConnectionSortType.TIME_AUTO);
            // The default is the configuration's initial mode, or TIME_DEPARTURE if it has none,
            // when useConfiguration is set, and TIME_AUTO otherwise; it is kept in memory and, for
            // persistent settings, under the same key, so the next call finds it.
            sortType = defaultMode.getType();
            sortPreferences.sortType = sortType;
            if (sortPreferences.persistent) {
                sortPreferences.storage.put("connectionSortMode", sortType.name());
            }
            return sortType;
        }

        @Override
        public int getItemCount() {
            // With no config there are no items; more than four modes still show only the first
            // four.
            int count = sortConfig != null ? sortConfig.getSortModes().size() : 0;
            return Math.min(count, 4);
        }

        @Override
        public void onBindViewHolder(SortOptionViewHolder holder, int position) {
            ConnectionSortMode sortMode = sortConfig.getSortModes().get(position);
            // The mode's own name is used only when server-info connection groups are enabled and
            // loaded and the mode has a name; otherwise resolveString on the name id, falling back
            // to the plain name if that yields null.
            String name = (MainConfig.instance.getBoolean("SRVINFO_CONNECTION_GROUPS", false) && ServerInfoManager.getInstance().connectionGroups != null && sortMode.getName() != null) ? sortMode.getName() : TrackingPayloadCodec.resolveString(context, sortMode.getNameId(), null);
            if (name == null) {
                name = sortMode.getName();
            }
            TrackingPayloadCodec.applyText(holder.textView, name);

            holder.textView.setContentDescription(context.getString(R.string.haf_conn_sortmode_accessibility, TrackingPayloadCodec.getAccessibilityText(context, name, true)));

            // resolveSortType runs once per bound button and may write the default back each time.
            holder.textView.setSelected(resolveSortType() == sortMode.getType());

            holder.textView.setOnClickListener(new SortOptionClickListener(holder, sortMode));
        }

        @Override
        @NonNull
        public SortOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without attaching; the cast requires this layout's root to be a TextView.
            TextView layout = (TextView) inflater.inflate(de.talnolor.android.R.layout.haf_view_togglebutton_sort_option, parent, false);

            return new SortOptionViewHolder(layout);
        }


        public static interface SortOptionListener {

        }


        public class SortOptionViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public SortOptionViewHolder(View itemView) {
                super(itemView);
                // A non-TextView item view would leave textView null; onCreateViewHolder only
                // passes TextViews.
                if (itemView instanceof TextView) {
                    textView = (TextView) itemView;
                }
            }

        }

    }
}
