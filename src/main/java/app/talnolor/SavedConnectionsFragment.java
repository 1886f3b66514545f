/*
 * Shows saved trips in a tabbed view: a tab for future trips and a tab for past trips, each a
 * ConnectionListFragment over a History list. Both tabs are added only when the
 * ENABLE_STORED_CONNECTIONS setting is true; otherwise the tab helper is set up with an empty
 * list. Tab tags are also used for tracking: the tab selected right after setup and every later
 * tab change are reported through trackSelectedTab.
 */
package app.talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.data.history.History;
import de.talnolor.spf.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.HistoryTabHelper;
import de.talnolor.ui.view.TabbedViewPagerHelper;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SavedConnectionsFragment extends TalnolorDialogFragment {
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The title is set on attach, before any view is created.
        setTitle(R.string.haf_nav_title_saved_connections);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                                   @Nullable Bundle bundle) {
        return layoutInflater.inflate(de.talnolor.android.R.layout.haf_view_quick_input_panel, viewGroup, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        TabbedViewPagerHelper tabbedViewPagerHelper = new HistoryTabHelper(this);
        // Collects the tabs in display order: future trips first, then past trips.
        ArrayList arrayList = new ArrayList();
        FragmentActivity activity = requireActivity();
        DetailsNavigator navController = FragmentUtils.getNavigation(this);
        // Defaults to false, so without this setting neither tab is added.
        if (AppConfig.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
            HistoryListViewModel.Builder builder = new HistoryListViewModel.Builder<>(
                    History.getFutureConnectionHistory());
            // emptyTextResId and defaultTextResId supply the texts for an empty future-trip list.
            builder.emptyTextResId = R.string.haf_no_future_trips;
            builder.defaultTextResId = R.string.haf_add_future_trips;
            ConnectionListFragment historyFragment = ConnectionListFragment.newInstance(new HistoryListViewModel<>(builder));
            // Both tabs use a StoredConnectionListener built from the same activity and
            // navigation.
            historyFragment.setItemListener(new StoredConnectionListener(activity, navController));
            // One dispatcher serves both clicks on list items and the add action shown in an empty
            // list.
            ClickDispatcher clickDispatcher = new ClickDispatcher(navController, 7);
            historyFragment.itemClickListener = clickDispatcher;
            HistoryAdapter adapter = historyFragment.historyAdapter;
            // The adapter may not exist yet, in which case only item clicks get the dispatcher.
            if (adapter != null) {
                adapter.emptyListAddClickListener = clickDispatcher;
            }
            // This tag must match the one trackSelectedTab checks for.
            arrayList.add(
                    new TabItem("FUTURE_STORED_CONNECTION", R.string.haf_history_title_future_trips,
                            de.talnolor.android.R.drawable.haf_ic_journey, historyFragment));
        }
        FragmentActivity activity2 = requireActivity();
        DetailsNavigator navController2 = FragmentUtils.getNavigation(this);
        // Checks the same setting as the future tab, so both tabs are present or both are absent.
        if (AppConfig.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
            HistoryListViewModel.Builder builder2 = new HistoryListViewModel.Builder<>(
                    History.getPastConnectionHistory());
            // Unlike the future tab, only an empty-list text is set here.
            builder2.emptyTextResId = R.string.haf_no_past_trips;
            ConnectionListFragment historyFragment2 = ConnectionListFragment.newInstance(new HistoryListViewModel<>(builder2));
            historyFragment2.setItemListener(new StoredConnectionListener(activity2, navController2));
            arrayList.add(
                    new TabItem("PAST_STORED_CONNECTION", R.string.haf_history_title_past_trips,
                            de.talnolor.android.R.drawable.haf_ic_journey, historyFragment2));
        }
        tabbedViewPagerHelper.setup(arrayList, view, R.id.tabhost_history);
        // Set after setup, so setup itself may still have applied a saved selection.
        tabbedViewPagerHelper.restoreSelection = false;
        tabbedViewPagerHelper.addTabChangeListener(getViewLifecycleOwner(), (Function1<String, Unit>) (Function1) new MapActionHandler(this, 2));
        // The listener covers later changes; the tab already selected after setup is tracked here
        // once. If nothing is selected, nothing is tracked.
        String selectedTag = tabbedViewPagerHelper.getSelectedTag();
        if (selectedTag != null) {
            trackSelectedTab(selectedTag);
        }
        hasDefaultActions = true;
    }

    /**
     * Tracks past and future trip tabs under two different screen names; any other tag is not
     * tracked. Returns Unit so it can be used as a Kotlin function result.
     */
    public final Unit trackSelectedTab(String tag) {
        if (!tag.equals("PAST_STORED_CONNECTION")) {
            if (tag.equals("FUTURE_STORED_CONNECTION")) {
                Webbug.trackScreen(requireActivity(), "mytrips-active");
            }
        } else {
            Webbug.trackScreen(requireActivity(), "mytrips-ended");
        }
        return Unit.INSTANCE;
    }
}
