/*
 * Turns a history repository's items into the rows a history screen observes. Two sources feed the
 * viewModels mediator: each repository emission replaces items and rebuilds, and each
 * productFilter change rebuilds from the items already held. buildList filters by product bitmask,
 * adds an empty-state row when nothing remains and may prepend a take-me-there bar. Deletions
 * surface as one-shot events; the snackbar action restores the item, and dismissal finalizes the
 * deletion unless the event code is 4.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.data.Location;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.HistoryRepository;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.data.history.viewmodels.EmptyListTextHistoryViewModel;
import de.talnolor.data.history.viewmodels.HistoryItemHistoryViewModel;
import de.talnolor.data.history.viewmodels.HistoryViewModel;
import de.talnolor.data.history.viewmodels.TakeMeThereBarHistoryViewModel;
import de.talnolor.spf.R;
import de.talnolor.utils.livedata.Event;

import java.util.ArrayList;
import java.util.List;

public final class HistoryListViewModel<T> extends ViewModel {

    @NonNull
    public final HistoryRepository<T> repository;

    public final boolean showSections;
    public final boolean showTakeMeThere;
    public final boolean scrollingEnabled;

    @StringRes
    public final int emptyTextNoFavorites;
    @StringRes
    public final int emptyTextFilterHint;
    @StringRes
    public final int emptyTextDefault;

    /**
     * Null or 0 means no product filtering; any other value is a bitmask matched against each
     * SmartLocation's product mask in buildList.
     */
    public final MutableLiveData<Integer> productFilter = new MutableLiveData<>();

    /**
     * The last list received from the repository; it is null until the first emission and is
     * reused when only the filter changes.
     */
    @Nullable
    public List<HistoryItem<T>> items;

    @NonNull
    public final MediatorLiveData<List<HistoryViewModel>> viewModels;

    @NonNull
    public final LiveData<Event<SnackbarMessage>> deletedItemEvents;

    public final static class Builder<T> {
        public final HistoryRepository<T> repository;
        public boolean showSections = false;
        public boolean showTakeMeThere = false;
        @StringRes
        public int emptyTextResId = 0;
        @StringRes
        public int defaultTextResId = 0;

        public Builder(HistoryRepository<T> repository) {
            this.repository = repository;
        }

    }

    public HistoryListViewModel(Builder<T> builder) {
        repository = builder.repository;

        showSections = builder.showSections;
        // The bar is only shown when the builder asks for it, the configured bar position is 1 and
        // the feature is enabled in the app config.
        showTakeMeThere = builder.showTakeMeThere && AppMainConfig.instance.getTakeMeThereBarPosition() == 1 && AppMainConfig.instance.isTakeMeThereEnabled();
        scrollingEnabled = AppMainConfig.instance.getBoolean("TAKEMETHERE_SCROLLING", true);

        int emptyTextResId = builder.emptyTextResId;
        this.emptyTextNoFavorites = emptyTextResId == 0 ? R.string.haf_history_no_favorites : emptyTextResId;
        this.emptyTextFilterHint = R.string.haf_history_stations_filter_empty_result_hint;
        this.emptyTextDefault = builder.defaultTextResId;

        viewModels = new MediatorLiveData<>();

        viewModels.addSource(builder.repository.getLiveItems(), items -> {
            this.items = items;
            buildList();
        });
        // A filter change rebuilds with the items already held; before the first repository
        // emission, this yields only a placeholder row.
        viewModels.addSource(productFilter, filter -> buildList());

        SnackbarMessage deletedItemEventsSnackbarMessage = new SnackbarMessage(
                new Consumer<Void>() {
                    @Override
                    public void accept(Void unused) {
                        repository.restoreDeletedItem();
                    }
                },
                new Snackbar.Callback() {
                    @Override
                    public final void onDismissed(Snackbar sender, int event) {
                        Snackbar snackbar = (Snackbar) sender;
                        // Every dismiss event code other than 4 makes the pending deletion final;
                        // with code 4, finallyRemoveDeletedItem is not called here.
                        if (event != 4) {
                            repository.finallyRemoveDeletedItem();
                        }
                    }
                }
        );

        // Each deleted item gets a new Event that wraps the same snackbar message, so the observer
        // sees every deletion once. The repository keeps its last value (null once a deletion is
        // final or undone) for every new list: for null and for the item pending before this list
        // was made, the event carries no message.
        HistoryItem<T> pendingBefore = repository.getDeletedItem().getValue();
        deletedItemEvents = Transformations.map(repository.getDeletedItem(), deletedItem ->
                new Event<>(deletedItem == null || deletedItem == pendingBefore ? null : deletedItemEventsSnackbarMessage));
    }

    /**
     * Filter example: with productFilter 5 (binary 101), a station with mask 4 passes because 4 &
     * 5 is 4, and one with mask 2 is skipped because 2 & 5 is 0. Mask -1 is always skipped while a
     * non-zero filter is set, and items whose data is not a SmartLocation are always kept.
     */
    public final void buildList() {
        ArrayList<HistoryViewModel> list = new ArrayList<>();
        if (items != null && items.size() > 0) {
            HistoryItem<T> item;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                if (item.getData() instanceof SmartLocation && productFilter.getValue() != null) {
                    Location location = ((SmartLocation) item.getData()).getLocation();
                    if (productFilter.getValue() != 0) {
                        if ((location.getProductMask() & productFilter.getValue()) == 0 || location.getProductMask() == -1) {
                            continue;
                        }
                    }
                }
                list.add(new HistoryItemHistoryViewModel(items.get(i)));
            }
        }

        // With a non-zero filter set, the single row shows the filter hint; otherwise it shows the
        // no-favorites text. Both rows carry emptyTextDefault as their second text.
        if (list.size() == 0) {
            if (productFilter.getValue() != null && productFilter.getValue() != 0) {
                list.add(new EmptyListTextHistoryViewModel(emptyTextFilterHint, emptyTextDefault));
            } else {
                list.add(new EmptyListTextHistoryViewModel(emptyTextNoFavorites, emptyTextDefault));
            }
        }

        // The bar is inserted at index 0 after the placeholder step, so an empty history still
        // shows the bar above the placeholder row.
        if (scrollingEnabled && showTakeMeThere) {
            list.add(0, new TakeMeThereBarHistoryViewModel());
        }

        // setValue must run on the main thread, which holds for the mediator's source callbacks; a
        // direct call to buildList from another thread throws.
        viewModels.setValue(list);
    }
}
