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
// import de.talnolor.android.PushSubscriptionLoader (in no file: case 4)
import de.talnolor.data.history.History
// import de.talnolor.googlemap.component.GoogleMapComponent (DUP, left out: case 6)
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
            1 -> {
                // dropped: the library's own Toolbar runnable (invalidateMenu of a later appcompat)
                // (target as Toolbar).invalidateMenu()
            }
            2 -> {
                // dropped: the library's private ActivityCompat runnable
                // ActivityCompat.a(target as Activity)
            }
            3 -> {
                // dropped: the library's private ContentLoadingProgressBar runnable
                // ContentLoadingProgressBar.a(target as ContentLoadingProgressBar)
            }
            4 -> {
                // lacks PushSubscriptionLoader (another version's, in no file)
                // val view = target as PushSubscriptionLoader
                // // Falls back to the default subscription only when none is current, then reports
                // // the load failure either way.
                // if (view.subscriptions.getCurrent() == null)
                //     view.subscriptions.setCurrent(view.subscriptions.getDefault())
                // UiUtils.showToast(view.context, R.string.haf_push_load_failed);
            }
            5 -> {
                // lacks EventsListFragment.reload (the built events list has none)
                // val view = target as EventsListFragment
                // view.reload()
            }
            6 -> {
                // dropped: GoogleMapComponent (DUP of the built HaconMapComponent, left out)
                // GoogleMapComponent.onDestroyCleanup(target as GoogleMapComponent)
            }
            7 -> {
                // lacks TilesOverlay, HaconMapComponent.stopTilesOverlay (another version's, in no file)
                // HaconMapComponent.stopTilesOverlay(target as TilesOverlay)
            }
            8 -> {
                // lacks StationTableRequestFragment.progressIndicator/requestTask (another version's request task, in no file)
                // val f = target as StationTableRequestFragment
                // // The task is cancelled and its listener cleared before release, so a late result
                // // cannot reach the fragment.
                // f.progressIndicator.update(null, 600)
                // f.requestTask.cancel()
                // f.requestTask.setListener(null)
                // f.requestTask?.release()
                // AppUtils.runOnUiThread(DeferredAction2(f, 7));
            }
            9 -> {
                // lacks TicketBaseFragment (another version's, in no file)
                // val f = target as TicketBaseFragment
                // val i = f.recyclerView
                // if (i != null) {
                //     i.scrollToPosition(0)
                // }
            }
            10 -> {
                target as Flyout
                if (target.getState() > Flyout.FlyoutState.CLOSED) {
                    // check again later until the flyout is closed
                    target.handler.postDelayed(ActionRunnable(target, 10), Flyout.HIDE_DELAY_MS)
                    target.getActiveProvider()?.onDetached()
                }
            }
            11 -> {
                val f = target as TrainFlyout
                if (f.followMode) {
                    f.cameraController.focusJourney(f.params.journey)
                } else {
                    f.cameraController.showJourney(f.params.journey, f.minZoom)
                }
                // Starts at most one route load: awaitingJourney is set before returning so a
                // rerun does not load again, and the map update below waits for the callback.
                if (f.pendingJourney == null && !f.awaitingJourney && f.liveMap?.autoShowRoute == true) {
                    val loader = VehicleLocator(f.context)
                    f.locator = loader
                    loader.locate(f, f.params.journey, f.AutoShowRouteListener())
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
                    if (journey != null) {
                        viewModel.removeFromMap(journey, MapStyling(true))
                        viewModel.addToMapAsync(journey, MapStyling(true))
                    }
                }
            }
            12 -> {
                // lacks LocationRequestHelper, LocationServiceUi (another version's, in no file)
                // val callback = target as LocationRequestHelper.Callback
                // LocationServiceUi.instance.showLocationServiceErrorDialog(callback.helper.context)
            }
            13 -> {
                val b = target as DefaultMapContent
                b.sideDrawerButton.performAccessibilityAction(0x40, null);
                b.sideDrawerButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
            }
            14 -> {
                // lacks NavigateMapContent.updateContent (the built content has none)
                // (target as NavigateMapContent).updateContent()
            }
            15 -> (target as TariffSearchTask).listener.onError(SearchInputError.INPUT_INCOMPLETE_START)
            16 -> {
                for (it in (target as TicketStorage).listeners) {
                    (it as TicketStorage.Callback).call()
                }
            }
            17 -> {
                val f = target as NewsFeedFragment
                f.viewModel.reload(f.requireContext())
            }
            18 -> {
                val f = target as NewsFeedScreen
                f.viewModel.reload(f.requireContext())
            }
            19 -> {
                // the dialog host is the tree's LocationDialogFragment (DialogHost and its mDialog are its dialog)
                val f = target as LocationDialogFragment
                // Dismisses and drops the reference so a later run finds no dialog and does
                // nothing.
                f.dialog?.dismiss()
                f.dialog = null
            }
            20 -> {
                // lacks FavoritesFragment (another version's, in no file)
                // val f = target as FavoritesFragment
                // if (f.actionButton != null)
                //     f.actionButton.setEnabled(false)
                // f.viewModel.reload(f.requireContext())
            }
            21 -> {
                // lacks PushDetailFragment (another version's, in no file)
                // val b = target as PushMessageListFragment
                // val parentScope = FragmentUtils.getScopeName(b)
                // val detail = PushDetailFragment()
                // var args = Bundle()
                // // The detail screen receives the parent's scope name so it can share the same
                // // scoped view models.
                // args.putString("ScopedViewModels.scopeName", parentScope)
                // detail.arguments = args
                // FragmentUtils.getNavigator(b).push(detail, 7);
            }
            22 -> {
                // lacks UiDispatchListener.owner's PushSubscribeScreen.loadingDialog (another version's push subscribe screen, in no file; nothing calls UiDispatchListener)
                // val listener = target as UiDispatchListener;
                // listener.owner.loadingDialog.show()
                // listener.owner.loadingDialog.setContentView(de.talnolor.android.R.layout.haf_load_view)
            }
            23 -> {
                val f = target as ConnectionOverviewFragment
                f.refresh()
            }
            24 -> {
                // lacks JourneyDetailsFragment.refreshing (the built fragment posts its spinner's state itself)
                // val view = target as JourneyDetailsFragment
                // view.swipeRefreshLayout.setRefreshing(view.refreshing)
            }
            25 -> {
                // lacks RequestViewController (another version's, in no file)
                // val listener = target as RequestViewController
                // // Skips starting the loader once the controller was cancelled between posting and
                // // running.
                // if (!listener.cancelled)
                //     listener.loader.start()
            }
            26 -> {
                // lacks OverviewListFragment (another version's, in no file)
                // val f = target as OverviewListFragment
                // f.reload()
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
