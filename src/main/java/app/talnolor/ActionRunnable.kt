package app.talnolor

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.widget.ContentLoadingProgressBar
import de.talnolor.android.PushSubscriptionLoader
import de.talnolor.data.history.History
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.spf.R
import de.talnolor.ticketing.web.TicketStorage
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.ui.view.EmptyAdapterView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.UiUtils

/**
 * Runs one of several small deferred actions on [target], chosen by [action].
 */
class ActionRunnable(val target: Any, val action: Int) : Runnable {
    /**
     * Each action casts target to its own type, so pairing an action number with the wrong target
     * throws ClassCastException when run.
     */
    override fun run() {
        when (action) {
            0 -> (target as OnBackPressedDispatcher).onBackPressed()
            1 -> (target as Toolbar).invalidateMenu()
            2 -> ActivityCompat.a(target as Activity)
            3 -> ContentLoadingProgressBar.a(target as ContentLoadingProgressBar)
            4 -> {
                val view = target as PushSubscriptionLoader
                // Falls back to the default subscription only when none is current, then reports
                // the load failure either way.
                if (view.subscriptions.getCurrent() == null)
                    view.subscriptions.setCurrent(view.subscriptions.getDefault())
                UiUtils.showToast(view.context, R.string.haf_push_load_failed);
            }
            5 -> {
                val view = target as EventsListFragment
                view.reload()
            }
            6 -> GoogleMapComponent.onDestroyCleanup(target as GoogleMapComponent)
            7 -> HaconMapComponent.stopTilesOverlay(target as TilesOverlay)
            8 -> {
                val f = target as StationTableRequestFragment
                // The task is cancelled and its listener cleared before release, so a late result
                // cannot reach the fragment.
                f.progressIndicator.update(null, 600)
                f.requestTask.cancel()
                f.requestTask.setListener(null)
                f.requestTask?.release()
                AppUtils.runOnUiThread(DeferredAction2(f, 7));
            }
            9 -> {
                val f = target as TicketBaseFragment
                val i = f.recyclerView
                if (i != null) {
                    i.scrollToPosition(0)
                }
            }
            10 -> {
                target as Flyout
                if (target.state > Flyout.FlyoutState.CLOSED) {
                    // check again later until the flyout is closed
                    target.handler.postDelayed(ActionRunnable(target, 10), Flyout.CLOSE_RETRY_DELAY)
                    target.getActiveProvider()?.onDetached()
                }
            }
            11 -> {
                val f = target as TrainFlyout
                if (f.followMode) {
                    f.pursuit.followJourney(f.params.getJourney())
                } else {
                    f.pursuit.showJourney(f.params.getJourney(), f.minZoom)
                }
                // Starts at most one route load: awaitingJourney is set before returning so a
                // rerun does not load again, and the map update below waits for the callback.
                if (f.pendingJourney == null && !f.awaitingJourney && f.liveMap?.autoShowRoute == true) {
                    val loader = RouteLoader(f.context)
                    f.routeLoader = loader
                    loader.load(f, f.params.getJourney(), f.RouteLoadCallback())
                    f.awaitingJourney = true
                    return
                }
                // With auto-show off the pending journey is only removed; with it on, a non-null
                // journey is removed and re-added so its styling is refreshed.
                if (f.liveMap?.autoShowRoute != true) {
                    f.viewModel.removeFromMap(f.pendingJourney, MapStyling(true))
                } else {
                    val viewModel = f.viewModel
                    val journey = f.pendingJourney
                    if (viewModel != null && journey != null) {
                        viewModel.removeFromMap(journey, MapStyling(true))
                        viewModel.addToMapAsync(journey, MapStyling(true))
                    }
                }
            }
            12 -> {
                val callback = target as LocationRequestHelper.Callback
                LocationServiceUi.instance.showLocationServiceErrorDialog(callback.helper.context)
            }
            13 -> {
                val b = target as DefaultMapContent
                b.sideDrawerButton.performAccessibilityAction(0x40, null);
                b.sideDrawerButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
            }
            14 -> (target as NavigateMapContent).updateContent()
            15 -> (target as TariffSearchTask).errorListener.onError(SearchInputError.INPUT_INCOMPLETE_START)
            16 -> {
                for (it in (target as TicketStorage).listeners) {
                    it.call()
                }
            }
            17 -> {
                val f = target as NewsFeedFragment
                f.getViewModel().reload(f.requireContext())
            }
            18 -> {
                val f = target as NewsFeedScreen
                f.getViewModel().reload(f.requireContext())
            }
            19 -> {
                val f = target as DialogHost
                // Dismisses and drops the reference so a later run finds no dialog and does
                // nothing.
                f.mDialog?.dismiss()
                f.mDialog = null
            }
            20 -> {
                val f = target as FavoritesFragment
                if (f.actionButton != null)
                    f.actionButton.setEnabled(false)
                f.viewModel.reload(f.requireContext())
            }
            21 -> {
                val b = target as PushMessageListFragment
                val parentScope = FragmentUtils.getScopeName(b)
                val detail = PushDetailFragment()
                var args = Bundle()
                // The detail screen receives the parent's scope name so it can share the same
                // scoped view models.
                args.putString("ScopedViewModels.scopeName", parentScope)
                detail.arguments = args
                FragmentUtils.getNavigator(b).push(detail, 7);
            }
            22 -> {
                val listener = target as UiDispatchListener;
                listener.owner.loadingDialog.show()
                listener.owner.loadingDialog.setContentView(de.talnolor.android.R.layout.haf_load_view)
            }
            23 -> {
                val f = target as ConnectionOverviewFragment
                f.refresh()
            }
            24 -> {
                val view = target as JourneyDetailsFragment
                view.swipeRefreshLayout.setRefreshing(view.refreshing)
            }
            25 -> {
                val listener = target as RequestViewController
                // Skips starting the loader once the controller was cancelled between posting and
                // running.
                if (!listener.cancelled)
                    listener.loader.start()
            }
            26 -> {
                val f = target as OverviewListFragment
                f.reload()
            }
            27 -> {
                val view = target as TakeMeThereView
                // observeForever ignores lifecycle, so the observer stays registered until removed
                // explicitly.
                History.quickAccessLocationHistory.liveItems.observeForever(view.itemsObserver)
            }
            28 -> {
                val view = target as EmptyAdapterView
                // Progress bar and text are shown exclusively: exactly one is visible depending on
                // progressMode.
                view.progressBar.setVisibility(if (view.progressMode) View.VISIBLE else View.GONE)
                view.textView.setVisibility(if (view.progressMode) View.GONE else View.VISIBLE)
            }
            else -> LicenceDialogHelper.showLicenceDialog(target as Context)
        }
    }
}
