/*
 * Builds one list from two history view models: favourite locations (the location history filtered
 * by isFavorite) and the whole connection history. A MediatorLiveData merges both, each under its
 * own header, and the adapter redraws from the merged list. A tap goes to one of two listeners
 * depending on the item's data. Delete events from either model raise the same undo snackbar.
 */
package app.talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.data.history.FilteredHistoryRepository;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.data.history.viewmodels.HeaderHistoryViewModel;
import de.talnolor.data.history.viewmodels.HistoryViewModel;
import de.talnolor.spf.R;
import de.talnolor.ui.history.listener.ConnectionTakeMeThereItemListener;
import de.talnolor.utils.livedata.EventKt;
import de.talnolor.utils.material.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites screen of the nav action "favorites": the favourite locations and the saved
 * connections, each under its own header, in one history list. A row is removed through the
 * item's own menu (or swipe), with an undo snackbar as on the other history lists.
 */
public class FavoritesScreen extends TalnolorDialogFragment {

    /**
     * These fields are only assigned in onCreateView, so they stay null until the view has been
     * made.
     */
    public HistoryListViewModel<?> locations;
    public HistoryListViewModel<?> connections;
    public HistoryAdapter adapter;
    public MediatorLiveData<List<HistoryViewModel>> items;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(R.string.haf_nav_title_favorites);
        hasDefaultActions = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle state) {
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_history_list, parent, false);
        RecyclerView recyclerView = root.findViewById(de.talnolor.android.R.id.history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HistoryAdapter();
        // A saved connection's tap opens its details, as on the saved connections list; a location's
        // searches the trip there, as a take-me-there tile does.
        StoredConnectionListener connectionListener = new StoredConnectionListener(requireActivity(), FragmentUtils.getNavigator(this));
        ConnectionTakeMeThereItemListener locationListener = new ConnectionTakeMeThereItemListener(requireContext(), FragmentUtils.getNavigator(this), this, 1);
        // Items whose data is a SmartLocation go to the take-me-there listener. Every other item,
        // whatever its data, goes to the saved-connection listener.
        adapter.itemClickListener = (view, item) -> {
            if (item.getData() instanceof SmartLocation) {
                locationListener.onItemClick(view, (SmartLocation) item.getData());
            } else {
                connectionListener.onItemClick(view, item);
            }
        };
        recyclerView.setAdapter(adapter);

        // Only the location side is filtered to favourites. Every entry of the connection history
        // is listed.
        HistoryListViewModel.Builder<SmartLocation> locationOptions = new HistoryListViewModel.Builder<>(
                new FilteredHistoryRepository<>(History.getLocationHistory(), HistoryItem::isFavorite));
        locationOptions.emptyTextResId = R.string.haf_history_no_favorites;
        HistoryListViewModel.Builder<Connection> connectionOptions = new HistoryListViewModel.Builder<>(History.getConnectionHistory());
        connectionOptions.emptyTextResId = R.string.haf_history_connections_hint;
        locations = new HistoryListViewModel<>(locationOptions);
        connections = new HistoryListViewModel<>(connectionOptions);

        // Each source's callback rebuilds the whole list and reads the other source's current
        // value, which may still be null before that source first emits. For example, if locations
        // emits [A, B] before connections has a value, the list becomes [location header, A, B,
        // connection header].
        items = new MediatorLiveData<>();
        HeaderHistoryViewModel locationHeader = new HeaderHistoryViewModel(R.string.haf_history_title_locations);
        HeaderHistoryViewModel connectionHeader = new HeaderHistoryViewModel(R.string.haf_nav_title_saved_connections);
        items.addSource(locations.viewModels, list -> items.setValue(merge(locationHeader, list, connectionHeader, connections.viewModels.getValue())));
        items.addSource(connections.viewModels, list -> items.setValue(merge(locationHeader, locations.viewModels.getValue(), connectionHeader, list)));
        // Observing with the view's lifecycle owner stops updates to the adapter once the view is
        // destroyed.
        items.observe(getViewLifecycleOwner(), adapter::updateItems);
        // The undo events are observed as one-time events, so each deletion shows its snackbar
        // once.
        EventKt.observeEvent(locations.deletedItemEvents, getViewLifecycleOwner(), this::showUndo);
        EventKt.observeEvent(connections.deletedItemEvents, getViewLifecycleOwner(), this::showUndo);
        return root;
    }

    /**
     * Both headers are always added, in a fixed order. A null list adds no rows, so an empty
     * section still shows its header.
     */
    private static List<HistoryViewModel> merge(HeaderHistoryViewModel firstHeader, @Nullable List<HistoryViewModel> first,
                                                HeaderHistoryViewModel secondHeader, @Nullable List<HistoryViewModel> second) {
        List<HistoryViewModel> merged = new ArrayList<>();
        merged.add(firstHeader);
        if (first != null) merged.addAll(first);
        merged.add(secondHeader);
        if (second != null) merged.addAll(second);
        return merged;
    }

    /**
     * A null message shows nothing. The snackbar is anchored on the activity's content view, and
     * the message's callback is added only when it has one.
     */
    private void showUndo(@Nullable SnackbarMessage message) {
        if (message != null) {
            Snackbar snackbar = SnackbarUtils.createSnackbar(requireActivity().findViewById(android.R.id.content), message.text, message.duration);
            snackbar.setAction(message.actionText, message.actionListener);
            if (message.callback != null) {
                snackbar.addCallback(message.callback);
            }
            snackbar.show();
        }
    }
}
