/*
 * Shows the history list in a RecyclerView, with an optional take-me-there panel above it,
 * configured by a HistoryListViewModel. Callers create it through newInstance so that options is
 * set before onAttach and onCreateView read it. The view observes the view model's history items
 * and its delete events, which appear as snackbars. Click listeners kept in fields are copied into
 * the adapter when the view is built and cleared when it is destroyed.
 */
package app.talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.spf.R;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.utils.livedata.EventKt;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.utils.material.SnackbarUtils;

public class ConnectionListFragment extends ScreenHolder {

    public static final int DEFAULT_VALUE = 0;
    @Nullable
    public TakeMeThereView takeMeThereView;
    @Nullable
    public TakeMeThereView.ItemClickListener takeMeThereListener;
    public HistoryAdapter historyAdapter;
    public HistoryAdapter.ItemClickListener itemListener;
    public View.OnClickListener itemClickListener;
    public HistoryListViewModel options;

    /**
     * options is not set anywhere else, so a fragment created another way fails when it is
     * attached.
     */
    public static ConnectionListFragment newInstance(HistoryListViewModel options) {
        ConnectionListFragment fragment = new ConnectionListFragment();
        fragment.options = options;
        return fragment;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hasDefaultActions = true;
        // The delete-history menu action is added only when the options show sections, and it is
        // not shown as an action when there is room.
        if(options.showSections) {
            addSimpleMenuAction(R.string.haf_delete_history, 15, new DeferredAction2(this, 20)).setShowAsActionIfRoom(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle inst) {
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_history_list, parent, false);


        // The take-me-there panel and its divider are inflated only when it is wanted and the list
        // does not scroll. Otherwise takeMeThereView stays null and the later listener calls skip
        // it.
        if(this.options.showTakeMeThere && !this.options.scrollingEnabled) {
            ((ViewStub)root.findViewById(R.id.viewstub_history_list_tmt_nonscrolling)).inflate();
            ((ViewStub)root.findViewById(R.id.viewstub_history_list_tmtdiv_nonscrolling)).inflate();
            this.takeMeThereView = root.findViewById(R.id.list_take_me_there);
        }

        RecyclerView recyclerView = root.findViewById(de.talnolor.android.R.id.history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        this.historyAdapter = new HistoryAdapter();
        recyclerView.setAdapter(this.historyAdapter);
        // Each delete event with data shows a snackbar on the activity's content view, with its
        // action and optional callback.
        EventKt.observeEvent(this.options.deletedItemEvents, getViewLifecycleOwner(), (SnackbarMessage snackbarData) -> {
            if (snackbarData != null) {
                Snackbar snackbar = SnackbarUtils.createSnackbar(requireActivity().findViewById(android.R.id.content), snackbarData.text, snackbarData.duration);
                snackbar.setAction(snackbarData.actionText, snackbarData.actionListener);
                if (snackbarData.callback != null) snackbar.addCallback(snackbarData.callback);
                snackbar.show();
            }
        });
        // Observing with the view's lifecycle owner stops history updates once the view is
        // destroyed.
        this.options.viewModels.observe(getViewLifecycleOwner(), history -> this.historyAdapter.updateItems((java.util.List) history));
        TakeMeThereEditListener touchHelper = new TakeMeThereEditListener(requireContext());
        // The listeners are copied only here, so a later change reaches the adapter only through
        // setItemListener.
        this.historyAdapter.itemClickListener = this.itemListener;
        this.historyAdapter.emptyListAddClickListener = this.itemClickListener;
        this.historyAdapter.takeMeThereListener = this.takeMeThereListener;
        this.historyAdapter.takeMeThereItemListener = touchHelper;
        if(takeMeThereView != null) this.takeMeThereView.setListener(this.takeMeThereListener,touchHelper, "tripplanner");
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter and panel listeners means neither holds them after the view is
        // gone.
        if(this.historyAdapter != null) {
            this.historyAdapter.itemClickListener = null;
            this.historyAdapter.takeMeThereListener = null;
            this.historyAdapter.takeMeThereItemListener = null;
            this.historyAdapter.emptyListAddClickListener = null;
        }
        if(this.takeMeThereView != null) this.takeMeThereView.setListener(null, null,"tripplanner");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // historyAdapter is created in onCreateView, which runs before onStart, so it is set here.
        this.historyAdapter.notifyDataSetChanged();
    }

    /**
     * The listener is kept for the next view and is also applied at once if an adapter already
     * exists.
     */
    public final void setItemListener(@Nullable HistoryAdapter.ItemClickListener itemClickListener) {
        this.itemListener = itemClickListener;
        if(this.historyAdapter != null) {
            this.historyAdapter.itemClickListener = itemClickListener;
        }
    }
}
