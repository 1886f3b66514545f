/*
 * Shows the connection history as pager pages of at most three entries. ConnectionsAdapter works
 * out the page count from the history list and binds each page index to a PageLayout. The holder
 * fills that layout with one inflated row per connection, or with a single message when the page
 * is empty. In right-to-left layouts the adapter maps positions in reverse, and execute() moves
 * the pager to its last item so that the first logical page shows first.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.data.history.ConnectionHistoryItem;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.Bindable;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.Connection;
import app.talnolor.ConfigurableClickListener;
import app.talnolor.ViewNavigation;
import app.talnolor.ExecutableModule;

import java.util.List;

public class HomeModulePlannedConnectionsView extends HomeModulePagerView implements ExecutableModule {

    public @Nullable ConnectionsAdapter adapter;
    public ComponentActivity activity;
    public @Nullable ViewNavigation historyItems;

    public HomeModulePlannedConnectionsView(FragmentActivity hostActivity) {
        super(hostActivity, 0);
        initPager(R.layout.haf_view_home_module_plannedconnections, R.id.home_module_plannedconnections_pager, R.id.home_module_plannedconnections_page_indicator);
    }

    @Override
    public final void execute() {
        // Installs whatever is in the adapter field at this time. The RTL jump runs only when both
        // the adapter and the pager exist.
        setPagerAdapter(adapter);
        if (AppUtils.isRtl(getContext()) && adapter != null && pager != null) {
            pager.setCurrentItem(adapter.getItemCount() - 1);
        }
    }

    public final class ConnectionsAdapter extends RecyclerView.Adapter<ConnectionsAdapter.ConnectionViewHolder> {

        public final List<HistoryItem<Connection>> items;
        public final boolean isRtl;

        public ConnectionsAdapter() {
            // The history list is read once, here. Later changes to the history only appear if a
            // new adapter is created.
            items = History.getConnectionHistory().getItems();
            isRtl = AppUtils.isRtl(getContext());
        }

        @Override
        public final int getItemCount() {
            // Three entries per page, rounded up, with at least one page. For example, 7 entries
            // give ceil(2.33) = 3 pages, and 0 entries give 1 page, which then shows the empty
            // message.
            return Math.max((int) Math.ceil(items.size() / 3.0f), 1);
        }

        @Override
        public final void onBindViewHolder(@NonNull ConnectionViewHolder holder, int position) {
            // With 3 pages in RTL, position 0 binds logical page 2 and position 2 binds page 0.
            // Combined with the jump to the last item, this puts page 0 on screen first.
            holder.bind(isRtl ? getItemCount() - position - 1 : position);
        }

        @Override
        @NonNull
        public final ConnectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConnectionViewHolder(new PageLayout(getContext()));
        }

        public final class ConnectionViewHolder extends RecyclerView.ViewHolder implements Bindable<Integer> {

            public final PageLayout layout;

            public ConnectionViewHolder(@NonNull PageLayout pageLayout) {
                super(pageLayout);
                layout = pageLayout;
            }

            @Override
            public final void bind(Integer data) {
                final Integer startIndex = data * 3;
                // Page 2 of 7 entries starts at 6 and holds min(3, 1) = 1 entry. Page 0 of an
                // empty history has size min(3, 0) = 0.
                final int size = Math.min(3, items.size() - startIndex);
                final ConnectionHistoryItem[] connectionHistoryItems = new ConnectionHistoryItem[size];
                for (int i = 0; i < size; i++) {
                    // Every history entry is cast to ConnectionHistoryItem, so the connection
                    // history must contain only that type.
                    connectionHistoryItems[i] = (ConnectionHistoryItem) items.get(startIndex + i);
                }
                // Holders are recycled between pages, so the previous page's rows must be removed
                // before the new ones are added.
                layout.removeAllViews();
                if (size == 0) {
                    final TextView textView = new TextView(layout.getContext());
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setGravity(Gravity.CENTER);
                    // The padding values are in raw pixels, not in dp.
                    textView.setPadding(0, 8, 0, 8);
                    textView.setText(R.string.haf_history_no_favorites);
                    layout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    for (int i = 0; i < size; i++) {
                        final ConnectionHistoryItem historyItem = connectionHistoryItems[i];
                        final View itemView = layout.inflater.inflate(R.layout.haf_view_plannedconnection_item, layout, false);
                        final Connection connection = historyItem.getData();
                        ViewUtils.setTextAndVisibility((TextView) itemView.findViewById(R.id.text_history_item_from_time), StringUtils.getStopTime(layout.getContext(), connection.getDepartureStop().getDepartureTime(), true));
                        ViewUtils.setTextAndVisibility((TextView) itemView.findViewById(R.id.text_history_item_from), connection.getDepartureStop().getLocation().getName());
                        ViewUtils.setTextAndVisibility((TextView) itemView.findViewById(R.id.text_history_item_to_time), StringUtils.getStopTime(layout.getContext(), connection.getArrivalStop().getArrivalTime(), true));
                        ViewUtils.setTextAndVisibility((TextView) itemView.findViewById(R.id.text_history_item_to), connection.getArrivalStop().getLocation().getName());
                        ViewUtils.setTextAndVisibility((TextView) itemView.findViewById(R.id.text_history_item_time), StringUtils.getNiceDate(layout.getContext(), connection.getDate()));
                        layout.addView(itemView, layout.itemLayoutParams);
                        // Each row's click listener carries its own connection and the page
                        // layout, which refers back to this module.
                        itemView.setOnClickListener(new ConfigurableClickListener(0, layout, connection));
                    }
                }
            }
        }

    }

    public final class PageLayout extends LinearLayout {

        @NonNull public final LayoutInflater inflater;
        public final HomeModulePlannedConnectionsView view = HomeModulePlannedConnectionsView.this;
        /**
         * One LayoutParams object is shared by every row added to this page.
         */
        public final ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        public PageLayout(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            inflater = LayoutInflater.from(context);
        }
    }

}
