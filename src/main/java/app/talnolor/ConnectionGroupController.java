/*
 * Splits the configured connection groups between a fixed toggle row and an overflow list, and
 * keeps both in step with the selected group. The constructor restores or clears the selected id
 * in the shared AppPreferences and sizes the row from two integer resources. It then observes the
 * view model's selected group. Each change goes through selectGroup, which stores the id and
 * optionally persists it, then rebinds the old and new rows in both adapters. Each adapter covers
 * the window [offset, offset + itemCount) of the selection list and locates groups there with
 * getSelectionIndex.
 */
package app.talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.AppPreferences;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration;
import de.talnolor.ui.view.ConnectionGroupItemView;

import java.util.HashMap;
import java.util.List;

/**
 * Controls the different components of the connection group UI and keeps track of the current
 * selection state.
 */
public final class ConnectionGroupController {

    /**
     * Shared preferences singleton; its selectedGroup is the single source every adapter reads
     * while binding, so it must be updated before rows are rebound.
     */
    public final AppPreferences appState;
    public final ConnectionOverviewViewModel groupModel;
    public final LifecycleOwner lifecycleOwner;
    public final Context context;

    // the number of items to show in the different componentes
    public final int rowItemCount;
    public final int columnCount;
    public final int overflowCount;

    // lazy initialized adapters, get with getters
    private ToggleGroupAdapter toggleAdapter;
    private GroupListAdapter listAdapter;

    public ConnectionGroupController(@NonNull Context context, ConnectionOverviewViewModel groupModel, LifecycleOwner lifecycleOwner) {
        this.context = context;

        this.appState = AppPreferences.getInstance();
        // With persistence off, any earlier selection is dropped each time a controller is built.
        if (appState.persistSelectedGroup) {
            appState.selectedGroup = appState.appSettings.get("selectedGroupId");
        } else {
            appState.selectedGroup = null;
        }

        this.groupModel = groupModel;
        this.lifecycleOwner = lifecycleOwner;

        int totalGroups = groupModel.groupIds.size();

        int maxColumnCount = context.getResources().getInteger(R.integer.haf_connection_toggle_max_column_count);
        int maxRowCount = context.getResources().getInteger(R.integer.haf_connection_toggle_max_row_count);
        // Total slots the toggle grid can hold before overflow; for example 4 columns by 2 rows
        // gives 8.
        int maxItemCount = maxColumnCount * maxRowCount;

        // set number of items that should be shown in different components
        columnCount = Math.min(totalGroups, maxColumnCount);
        // A non-positive row limit means no cap, so every group goes into the row. Otherwise, with
        // 8 slots and 10 groups, rowItemCount becomes 7 and overflowCount 3. With exactly 8
        // groups, all 8 fit and nothing overflows.
        if (maxRowCount <= 0 || totalGroups <= maxItemCount) {
            rowItemCount = totalGroups;
            overflowCount = 0;
        } else {
            rowItemCount = maxItemCount - 1; // reserve one space for the expand button
            overflowCount = totalGroups - rowItemCount;
        }

        // Every emitted group is forwarded by id; selectGroup ignores an id equal to the current
        // one, so repeated emissions cause no rebinding.
        groupModel.selectedGroupLive.observe(lifecycleOwner, group -> selectGroup(group.getId()));
    }

    @NonNull
    public final ToggleGroupAdapter getToggleAdapter() {
        // Created on first use. It covers selection indexes from 0 to rowItemCount - 1 and adds
        // the expand button only when groups overflow.
        if (toggleAdapter == null) {
            toggleAdapter = new ToggleGroupAdapter(
                    context,
                    rowItemCount,
                    overflowCount > 0,
                    groupModel,
                    lifecycleOwner
            );
        }
        return toggleAdapter;
    }

    // only created if there are groups that do not fit into the toggle
    @Nullable
    public final GroupListAdapter getListAdapter() {
        // The list starts at offset rowItemCount, so its rows continue where the toggle stops.
        // With no overflow this returns null on every call.
        if (listAdapter == null && overflowCount > 0) {
            listAdapter = new GroupListAdapter(
                    context,
                    rowItemCount,
                    overflowCount,
                    groupModel,
                    lifecycleOwner
            );
        }
        return listAdapter;
    }

    public interface SelectionListener {}

    public interface ExpandListener {
        /**
         * Called with false whenever a selection change collapses the toggle.
         */
        void onExpandChanged(boolean expanded);
    }

    /**
     * The adapter used for displaying the "top" items for the group value. In case
     * there are more groups than items the last view will be an expand button.
     */
    public static final class ToggleGroupAdapter extends ConnectionGroupAdapter {

        // whether the last item should be a button to expand or not
        public final boolean showToggle;

        // whether the item should be vertical (icon above text) or horizontal
        public final boolean iconOverText;

        // whether the group list is expanded
        public boolean expanded = false;

        public ExpandListener expandListener;

        public ToggleGroupAdapter(Context context, int totalCount, boolean showToggle,
                           ConnectionOverviewViewModel groupModel, LifecycleOwner lifecycleOwner) {
            // The toggle always starts at selection index 0; totalCount is the number of group
            // items, not counting the button.
            super(context, 0, totalCount, groupModel, lifecycleOwner);
            this.showToggle = showToggle;
            this.iconOverText = context.getResources().getBoolean(R.bool.haf_connection_group_icon_over_text);
        }

        /**
         * Either id may be null, for example when nothing was selected before; refreshGroup then
         * does nothing for it.
         */
        public final void onSelectionChanged(String newId, String oldId) {
            // refresh the items of the old and new group, then collapse the expanded list
            refreshGroup(oldId);
            refreshGroup(newId);

            if (showToggle) {
                expanded = false;
                // When showToggle is set, the last adapter position is the expand button, so this
                // rebinds its icon and highlight.
                notifyItemChanged(getItemCount() - 1);
                ExpandListener listener = this.expandListener;
                if (listener != null) listener.onExpandChanged(false);
            }
        }

        @Override
        public final int getItemCount() {
            // For example, 7 group items plus the button gives 8 positions.
            return showToggle ? itemCount + 1 : itemCount;
        }

        @Override
        public final int getItemViewType(int position) {
            // Only the trailing position past the group items is the button (type 2); every other
            // position is a group row (type 1).
            if (showToggle && position >= itemCount)
                return 2;
            return 1;
        }

        @Override
        public final synchronized void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

            if (viewHolder.getItemViewType() == 1) {
                // Group rows use the shared binding, which maps the position to a group through
                // the selection list.
                super.onBindViewHolder(viewHolder, position);
            }

            // expand/collapse button
            else if (viewHolder.getItemViewType() == 2) {

                final ExpandButtonViewHolder holder = (ExpandButtonViewHolder) viewHolder;

                int expandIcon;
                if (expanded) {
                    expandIcon = R.drawable.haf_cl_collapse_selector;
                } else {
                    expandIcon = R.drawable.haf_cl_expand_selector;
                }

                holder.expandIcon.setImageResource(expandIcon);

                // Looks up where the current selection sits in the selection list; an unknown or
                // null id leaves bitIndex at -1.
                String selectedGroupId = appState.selectedGroup;
                ConnectionGroupConfiguration config = ConnectionOverviewViewModel.findGroupConfiguration(selectedGroupId);
                int bitIndex = -1;
                if (config != null) {
                    bitIndex = getSelectionIndex(config);
                }

                // the button is selected while expanded or when the selected group is not shown in the toggle
                boolean selected = offset <= bitIndex && bitIndex < offset + itemCount;
                // With offset 0 and itemCount 7, a selected group at index 9 (or at -1) is outside
                // the window, so the button is highlighted even while collapsed.
                holder.container.setSelected(!selected || expanded);

                holder.container.setOnClickListener(new ClickHandler(this, 16));
            }
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Group rows take their orientation from the icon-over-text resource flag; any other
            // view type inflates the expand button.
            if (viewType == 1) {
                ConnectionGroupItemView view = (ConnectionGroupItemView) LayoutInflater.from(context)
                        .inflate(R.layout.haf_connection_group_toggle_view, viewGroup, false);
                int orientation = iconOverText ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
                view.setOrientation(orientation);
                return new GroupViewHolder(view);
            } else {
                View inflate = LayoutInflater.from(context)
                        .inflate(R.layout.haf_connection_group_expand_button, viewGroup, false);
                return new ExpandButtonViewHolder(inflate);
            }
        }

        public static final class ExpandButtonViewHolder extends RecyclerView.ViewHolder {
            public View container;
            public ImageView expandIcon;

            public ExpandButtonViewHolder(View view) {
                super(view);
                container = view;
                expandIcon = view.findViewById(de.talnolor.spf.R.id.image_connection_group_more_button);
            }
        }
    }

    /**
     * Class used for implementing a scrolling connection group list.
     */
    public static final class GroupListAdapter extends ConnectionGroupAdapter {

        /**
         * offset is the first selection index this list shows; count is how many follow.
         */
        public GroupListAdapter(Context context, int offset, int count, ConnectionOverviewViewModel groupModel, LifecycleOwner lifecycleOwner) {
            super(context, offset, count, groupModel, lifecycleOwner);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            ConnectionGroupItemView view = (ConnectionGroupItemView) LayoutInflater.from(context)
                    .inflate(R.layout.haf_connection_group_list_item_view, viewGroup, false);
            return new GroupViewHolder(view);
        }

        @Override
        public final int getItemViewType(int position) {
            return 1;
        }
    }

    public abstract static class ConnectionGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final class GroupViewHolder extends RecyclerView.ViewHolder {
            public ConnectionGroupItemView view;

            public GroupViewHolder(ConnectionGroupItemView view) {
                super(view);
                this.view = view;
            }
        }

        public SelectionListener listener;
        /**
         * Latest metrics per group id, filled by observeMetrics and read while binding; the map is
         * raw, so binding casts the value.
         */
        public final HashMap metricsById = new HashMap<>();
        public final Context context;
        public AppPreferences appState;
        public ConnectionOverviewViewModel groupModel;
        public LifecycleOwner lifecycleOwner;
        public final int itemCount;
        /**
         * Index in the selection list that maps to adapter position 0.
         */
        public final int offset;

        public ConnectionGroupAdapter(Context context, int offset, int itemCount, ConnectionOverviewViewModel groupModel, LifecycleOwner lifecycleOwner) {
            this.context = context;
            this.itemCount = itemCount;
            this.offset = offset;
            this.appState = AppPreferences.getInstance();
            this.groupModel = groupModel;
            this.lifecycleOwner = lifecycleOwner;
        }

        /**
         * Subscribes only when the group falls inside this adapter's window; groups shown
         * elsewhere or with no configuration are ignored.
         */
        public final void observeMetrics(String groupId) {
            ConnectionGroupConfiguration config = ConnectionOverviewViewModel.findGroupConfiguration(groupId);
            if (config == null) {
                return;
            }
            int bitIndex = getSelectionIndex(config);
            boolean contained = offset <= bitIndex && bitIndex < offset + itemCount;
            if (contained) {
                groupModel.getGroupMetrics(groupId).observe(lifecycleOwner, metrics -> {
                    metricsById.put(config.getId(), metrics);
                    // Converts the selection index to an adapter position; for example, offset 7
                    // and index 9 rebind position 2.
                    notifyItemChanged(bitIndex - offset);
                });
            }
        }

        /**
         * Refreshes the item of the group with the given id if it is shown by this adapter.
         */
        public final void refreshGroup(String groupId) {
            // A null id skips the lookup. bitIndex then stays -1, which lies outside any window
            // with a non-negative offset.
            ConnectionGroupConfiguration config = groupId != null ? ConnectionOverviewViewModel.findGroupConfiguration(groupId) : null;

            int bitIndex = -1;
            if (config != null) {
                bitIndex = getSelectionIndex(config);
            }

            boolean inThisAdapter = offset <= bitIndex && bitIndex < offset + itemCount;
            if (inThisAdapter) {
                notifyItemChanged(bitIndex - offset);
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public synchronized void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int globalPosition) {
            if (viewHolder.getItemViewType() != 1) {
                return;
            }

            // Adds offset to turn the adapter position into an index in the selection list; for
            // example, list offset 7 and position 2 give index 9.
            final int localPosition = globalPosition + offset;
            final ConnectionGroupConfigurations allGroups = OnlineAppConfiguration.INSTANCE.getConnectionGroupConfigurations();
            ConnectionGroupConfiguration group = null;

            // each item is tied to one bit in the selection mask, always use first config with given bit set
            if (localPosition >= 0 && localPosition < allGroups.getSelections().size()) {
                // Builds a one-bit mask from the selection's bit index; bit index 3 gives mask 8,
                // matched against each group's selection mask.
                int bitIndex = 1 << allGroups.getSelections().get(localPosition).getBitIndex();
                for (ConnectionGroupConfiguration cnf : allGroups.getGroups()) {
                    if ((cnf.getSelectionMask() & bitIndex) == bitIndex) {
                        group = cnf;
                        break;
                    }
                }
            }

            // An out-of-range index, or no group carrying that bit, leaves the row untouched.
            if (group == null) {
                return;
            }

            final GroupViewHolder holder = (GroupViewHolder) viewHolder;
            final ConnectionGroupConfiguration clickedGroup = group;

            // A click only asks the view model to select; the controller then reacts through its
            // observer, which updates state and rebinds rows.
            holder.view.setOnClickListener(v -> groupModel.selectGroup(clickedGroup.getId()));

            holder.view.setSelectionGroup(OnlineAppConfiguration.INSTANCE.getConnectionGroupConfigurations().getSelections().get(localPosition));
            // Metrics are null until observeMetrics has delivered a value for this group.
            holder.view.setMetrics((ConnectionGroupMetrics) metricsById.get(group.getId()));

            // Compared by id against the shared state, so a null selection marks no row as
            // selected.
            boolean selected = group.getId().equals(appState.selectedGroup);
            holder.view.setSelected(selected);
            holder.view.updateContentDescription();
        }
    }

    /**
     * Returns the position of the first selection whose bit is set in the group's mask, or -1 if
     * none is. For example, mask 6 with selection bit indexes [0, 2, 1] returns 1, because 6 >> 2
     * has its low bit set.
     */
    public static int getSelectionIndex(ConnectionGroupConfiguration config) {
        int selectionMask = config.getSelectionMask();
        List<SelectionGroupConfiguration> groups = OnlineAppConfiguration.INSTANCE.getConnectionGroupConfigurations().getSelections();
        for (int i = 0; i < groups.size(); ++i) {
            if (((selectionMask >> groups.get(i).getBitIndex()) & 1) == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Called when the selected group of the view model changes.
     */
    public final void selectGroup(@NonNull String id) {
        String oldId = appState.selectedGroup;
        // An unchanged id returns early, so the toggle is not collapsed and nothing is rebound.
        if (id.equals(oldId)) return;
        appState.selectedGroup = id;

        if (appState.persistSelectedGroup) {
            // Persisted under the same key the constructor reads back.
            appState.appSettings.put("selectedGroupId", id);
        }

        // State is written first because binding reads appState.selectedGroup. The toggle also
        // collapses itself here.
        getToggleAdapter().onSelectionChanged(id, oldId);
        // This call may create the list adapter on first use; it stays null when nothing
        // overflows.
        if (getListAdapter() != null) {
            ConnectionGroupAdapter adapter = getListAdapter();
            adapter.refreshGroup(oldId);
            adapter.refreshGroup(id);
        }
    }
}
