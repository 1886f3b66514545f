package app.talnolor

import android.app.ProgressDialog
import android.content.Intent
import android.os.RemoteException
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.widget.ContentLoadingProgressBar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.talnolor.app.menu.TalnolorDrawerProvider
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.flyout.FlyoutRegisterHostObserver
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.BufferedSwipeRefreshLayout
import de.talnolor.utils.AppUtils
import de.talnolor.utils.PerlUpdater

class DispatchRunnable4(private val target: Any, private val action: Int) : Runnable {
    override fun run() {
        // Each action code expects its own target type; a mismatch throws ClassCastException when
        // run.
        when(action) {
            0 -> (target as ComponentActivity).invalidateOptionsMenu()
            1 -> {
                // dropped: the library's private ContentLoadingProgressBar runnable
                // ContentLoadingProgressBar.b(target as ContentLoadingProgressBar)
            }
            2 -> (target as DialogHolder).let {
                // Clearing the reference after dismissing keeps a later run from dismissing the
                // same dialog again.
                it.dialog?.dismiss()
                it.dialog = null
            }
            3 -> TalnolorDrawerProvider.refreshPushStatus(target as TalnolorDrawerProvider)
            // postValue allows this to run off the main thread.
            4 -> (target as TakeMeThereStore).let {
                @Suppress("UNCHECKED_CAST")
                it.items.postValue(it.getItems() as List<DepartureItem>)
            }
            5 -> {
                // lacks TalnolorDialogFragment.tooltipsBuilder (another version's tooltips, in no file)
                // (target as TalnolorDialogFragment).tooltipsBuilder?.let {
                //     it.removeCurrentView()
                //     it.showNextTooltip()
                // }
            }
            6 -> {
                // lacks RemoteCallSession, RemoteCallException (another version's, in no file)
                // try {
                //     (target as RemoteCallSession).stub.call()
                // } catch (e: RemoteException) {
                //     // The checked RemoteException is wrapped so it can leave run(), which declares no
                //     // exceptions.
                //     throw RemoteCallException(e)
                // }
            }
            // Toggles between visible and gone; an invisible view becomes visible.
            7 -> (target as StationTableFragment).overviewOptions?.let { options -> options.visibility = if (options.visibility == View.VISIBLE) View.GONE else View.VISIBLE }
            8 -> {
                // lacks StationTableRequestFragment.stationBoardRequester/tabsHelper, StationBoardRequest (another version's, in no file)
                // (target as StationTableRequestFragment).let {
                //     it.stationBoardRequester.request(StationBoardRequest(null, null, true))
                //     it.tabsHelper?.refreshView()
                //     // Posts the follow-up action to the UI thread after the request is sent and the
                //     // tabs are refreshed.
                //     AppUtils.runOnUiThread(DeferredAction2(it, 7))
                // }
            }
            9 -> (target as StationTableResultScreen).let { it.stationList?.smoothScrollToPosition(0) }
            // the host is registered with the flyout by the tree's FlyoutRegisterHostObserver, as MapScreen.setupMap does
            10 -> (target as MapScreen).let { screen -> screen.flyout?.let { screen.lifecycle.addObserver(FlyoutRegisterHostObserver(it, screen)) } }
            11 -> (target as SimpleNavigationManager).navigating = true
            12 -> (target as NavigationListener).onStateChanged(NavigationEventType.NAVIGATION_PAUSED)
            // Resumes only when a model exists and reports itself resumable.
            13 -> (target as NavigateMapContent).navigationModel?.takeIf { it.resumable }?.onResumeNavigation()
            14 -> {
                // lacks LoadingController (another version's, in no file)
                // (target as LoadingController).setLoading(true)
            }
            15 -> {
                // lacks SelectionFragment, OverviewFragment (another version's, in no file)
                // (target as SelectionFragment).let { ScreenUtils.getNavigator(it).navigateTo(OverviewFragment(), 7) }
            }
            16 -> (target as TariffSearchTask).listener.onError(SearchInputError.INPUT_INCOMPLETE_START_TARGET)
            17 -> {
                // lacks FavoritesFragment (another version's, in no file)
                // (target as FavoritesFragment).menuAction?.isEnabled = false
            }
            18 -> {
                // lacks ProgressDialogFragment.newInstance (the built one is abstract) and ScreenUtils' navigator (another version's)
                // (target as PushMessageListFragment).let {
                //     val progressDialog = ProgressDialogFragment.newInstance(ScreenUtils.getFragmentManager(it), null)
                //     ScreenUtils.getNavigator(it).navigateTo(progressDialog, 7)
                // }
            }
            19 -> (target as SubscriptionsFragment).let {
                LocalBroadcastManager.getInstance(it.requireContext()).sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
            }
            20 -> {
                // PushUpdateListener's start: lacks PushRegistrationTask, PushResultCallback and PushStore's settings.isPushAllowed (another version's, in no file)
                // (target as PushUpdateListener).let {
                //     // Registration is skipped entirely when push is not allowed, with no callback.
                //     if (PushStore.getInstance().settings.isPushAllowed) {
                //         PushRegistrationTask(it.context, it.lifecycleOwner).execute(PushResultCallback(it), false)
                // }
                // }
            }
            21 -> {
                // lacks ConnectionDetailsPresenter.selectedItem/bindItem (the built presenter has none)
                // (target as ConnectionDetailsPresenter).let { presenter ->
                //     val item = presenter.selectedItem
                //     if (item != null) {
                //         item.isExpanded = !item.isExpanded
                //         presenter.bindItem(item)
                // }
                // }
            }
            // the request screen's options menu action: the presenter's update() of the first commit is openTripOptions in the tree
            22 -> (target as ConnectionRequestScreen).presenter.openTripOptions()
            23 -> {
                // lacks SuggestionSheet (another version's, in no file)
                // (target as SuggestionSheet).let {
                //     // Expands only when collapsed, avoiding a repeated expand.
                //     if (!it.isExpanded) it.setExpanded(it.policy, true)
                // }
            }
            24 -> {
                // lacks ItemRefreshFragment (another version's, in no file)
                // (target as ItemRefreshFragment).refreshItems()
            }
            25 -> (target as ProgressDialog).show()
            // The refreshing indicator mirrors the buffered flag.
            26 -> (target as BufferedSwipeRefreshLayout).let { it.isRefreshing = it.buffered }
            else -> (target as PerlUpdater).let { it.update(); it.handler.postDelayed(DispatchRunnable4(it, 27), 800) }
        }
    }
}
