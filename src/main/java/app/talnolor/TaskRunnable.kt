package app.talnolor

import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import de.talnolor.android.ConnectionReconstructionHandler
import de.talnolor.android.UniversalLinkHandler
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.home.view.HomeModuleActiveConnectionView
import de.talnolor.reviews.view.SmartReviewView
import de.talnolor.spf.R
import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel
import de.talnolor.trm.TrmBannerPosition
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ConcurrencyUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.toRequestError

import java.util.concurrent.Semaphore

/**
 * One Runnable type serves many call sites: caseIndex picks the action, receiver is the object
 * acted on and argument its single input. Both are cast unchecked per case, so a mismatched pair
 * throws ClassCastException when run, not when built.
 */
class TaskRunnable(
    @JvmField val caseIndex: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {

        when (caseIndex) {

            // the font callback's hand-over of a retrieved font (the library's own lambda)
            0 -> (receiver as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)

            // (case 1, FragmentStrictMode's call of its policy's violation listener, is the fragment
            // library's own, of a later version than the one built here; case 2, the split listener
            // wrapper's hand-over to its callback, is the window library's own: its class is internal)

            3 -> UniversalLinkHandler.resolveLocationsWithDialog(receiver as UniversalLinkHandler?, argument as java.util.HashMap<String, List<Location?>?>?)

            4 -> {
                val handler = receiver as ConnectionReconstructionHandler
                val connectionRequestParams = argument as ConnectionRequestParams?
                val connection: Connection?
                try {
                    // Reconstruction runs on the calling thread, while its result and any failure
                    // are handed to the UI thread as separate runnables.
                    connection = ConnectionReconstruction.reconstruct(handler.activity, connectionRequestParams!!)
                } catch (t: Throwable) {
                    // Any Throwable, not only Exception, ends the attempt; the progress dialog is
                    // dismissed before the failure action is posted, and return skips the success
                    // path.
                    handler.progressDialog.dismiss()
                    // the failure's toast is this handler's case 5
                    AppUtils.runOnUiThread(TaskRunnable(5, handler, t))
                    return
                }

                // Reached only when reconstruct returned; connection may still be null and is
                // passed on as is.
                AppUtils.runOnUiThread(ActionRunnable3(handler, connection, connectionRequestParams, 0))
            }

            5 -> {
                val handler = receiver as ConnectionReconstructionHandler
                val e = argument as Throwable
                val error = e.toRequestError()
                UiUtils.showToast(handler.activity, ErrorMessageFormatter.formatErrorForOutput(handler.activity, error), Toast.LENGTH_LONG)
            }

            6 -> {
                // lacks MainActivity.NoOpCallback and the smart review dialog's StoreAvailability, ActionListener, SmartReviewDismissListener/StateListener (in no file); MainActivity.onStartupDone ends the start itself
                // val callback = receiver as MainActivity.NoOpCallback
                // val reviewFeedbackManager = argument as ReviewFeedbackManager
                // val mainActivity = callback.mainActivity
                // // Back press is re-enabled before the main view is shown.
                // mainActivity.backPressEnabled = true
                // mainActivity.showMainView()
                // // The intent is marked consumed only when handleIntent reports it was handled.
                // if (callback.mainActivity.handleIntent()) {
                //     callback.mainActivity.intentConsumed = true
                // }
                // val viewNavigation = callback.mainActivity.talnolorViewNavigation
                // // Fallback and initial actions get the default only when still unset, so values
                // // chosen earlier are kept. Both !! throw if talnolorViewNavigation is null.
                // if (viewNavigation!!.fallbackAction == null) {
                //     viewNavigation.fallbackAction = MainActivity.getDefaultAction()
                // }
                // val nav2 = callback.mainActivity.talnolorViewNavigation
                // if (nav2!!.initialAction == null) {
                //     nav2.setInitialAction(MainActivity.getDefaultAction())
                // }
                // callback.mainActivity.window.decorView.setBackgroundResource(R.drawable.haf_background_window)
                // // All three store, database and review conditions must hold and the config flag
                // // must be true; otherwise no dialog is shown here.
                // val useDialog = (StoreAvailability.instance.isStoreAvailable(reviewFeedbackManager.context)
                //         && reviewFeedbackManager.db != null
                //         && reviewFeedbackManager.smartReviewCondition.shouldShowSmartReview(reviewFeedbackManager.db))
                //         && AppMainConfig.instance.getBoolean("SMARTREVIEW_AS_DIALOG", false)
                // if (useDialog) {
                //     val activity = callback.mainActivity
                //     val dismissRun = ActionListener(reviewFeedbackManager, 5)
                //     val inflater = LayoutInflater.from(activity)
                //     val sr = inflater.inflate(de.talnolor.android.R.layout.haf_view_smart_review_dialog, null) as SmartReviewView
                //     val dlgRef = AlertDialog.Builder(activity)
                //         .setView(sr)
                //         .setOnDismissListener(SmartReviewDismissListener(dismissRun))
                //         .create()
                //     // The view gets a listener holding the dialog so a state change can act on it;
                //     // dismissing it triggers the ActionListener.
                //     sr.setStateChangedListener(SmartReviewStateListener(dlgRef))
                //     dlgRef.show()
                // }
            }

            7 -> {
                val mainActivity = receiver as FragmentActivity
                val trmLocationRequest = argument as TrmLocationRequest
                // Banners refresh only on a significant change. Example: screenType 2 again with a
                // new geoPoint refreshes; any other repeated type never does unless the type
                // differs.
                var isSignificantChange = true
                val trmService = AppLifecycle.trmService
                // The same screen type only counts as a change for type 2 with a new position or a forced refresh
                if (trmLocationRequest.screenType == AppLifecycle.lastScreenType) {
                    if (trmLocationRequest.screenType == 2) {
                        if (!AppLifecycle.forceRefresh) {
                            val location = trmLocationRequest.location
                            // A missing location or geoPoint counts as unchanged, so the last
                            // stored point stays.
                            if (location == null || location.geoPoint == null || location.geoPoint!!.equals(AppLifecycle.lastGeoPoint)) {
                                isSignificantChange = false
                            }
                        }
                    } else {
                        isSignificantChange = false
                    }
                }
                if (isSignificantChange) {
                    // The last type and point are stored before banners load, so the next request
                    // compares against this one.
                    AppLifecycle.lastScreenType = trmLocationRequest.screenType
                    if (AppLifecycle.lastScreenType == 2) {
                        trmLocationRequest.location?.also { AppLifecycle.lastGeoPoint = it.geoPoint }
                    }
                    // Banner positions are built as prefix plus _TOP, _BOTTOM or _POP; valueOf
                    // throws IllegalArgumentException if no such constant exists.
                    val prefix: String = TrmBannerTypes.toPrefix(trmLocationRequest.screenType)
                    val locationType = trmLocationRequest.locationType
                    val location = trmLocationRequest.location

                    trmService.addBanner(
                        mainActivity, mainActivity.findViewById<ViewGroup>(de.talnolor.common.R.id.trm_main_banner_placeholder_top),
                        TrmBannerPosition.valueOf(prefix + "_TOP"), locationType, location
                    )
                    trmService.addBanner(
                        mainActivity, mainActivity.findViewById<ViewGroup>(de.talnolor.common.R.id.trm_main_banner_placeholder_bottom),
                        TrmBannerPosition.valueOf(prefix + "_BOTTOM"), locationType, location
                    )
                    trmService.showPopup(mainActivity, TrmBannerPosition.valueOf(prefix + "_POP"), locationType, location)
                }
                // Runs whether or not banners changed, and the force flag is reset so it affects
                // one request only.
                trmService.clearTempParams()

                AppLifecycle.forceRefresh = false
                // Containers become visible in every case, including when no banner was added.
                mainActivity.findViewById<View>(de.talnolor.common.R.id.trm_main_container_top).visibility = View.VISIBLE
                mainActivity.findViewById<View>(de.talnolor.common.R.id.trm_main_container_bottom).visibility = View.VISIBLE
            }

            8 -> {
                val action = receiver as MenuAction
                val item = argument as MenuItem
                item.isEnabled = action.isEnabled
                item.isVisible = action.isVisible
            }

            // (case 9, the Google map handed over by Play services to GoogleMapComponent, belongs
            // to the Google map component, which stays out as a copy (DUP) of the built
            // HaconMapComponent; that component sets its map up on its first layout pass)

            10 -> {
                val modView = receiver as HomeModuleActiveConnectionView
                val connection = argument as Connection?

                val loadingBar = modView.loadingBar
                // The loading bar is hidden on both outcomes; null views are skipped.
                loadingBar?.visibility = View.GONE
                if (connection != null) {
                    val noContentLayout = modView.noContentLayout
                    noContentLayout?.visibility = View.GONE
                    val connectionView = modView.connectionView
                    if (connectionView != null) {
                        val connectionRequest = HomeModuleActiveConnectionView.createConnectionRequest(connection)
                        // -1 and the false flags are passed unchanged; the view is then shown with
                        // walk info hidden and travel info fixed at 2 lines.
                        connectionView.setConnection(connectionRequest, connection, -1, false, false, null, "HomeFavoriteJourneysJourneyInfo", null)
                        connectionView.visibility = View.VISIBLE
                        connectionView.setWalkInfoVisible(false)
                        connectionView.setTravelInfosFixLinesCount(2)
                    }
                } else {
                    // no required connection
                    val noContentLayout = modView.noContentLayout
                    // With no connection, the empty and error views show and the connection and
                    // header views are hidden.
                    noContentLayout?.visibility = View.VISIBLE
                    val errorLayout = modView.errorText
                    errorLayout?.visibility = View.VISIBLE
                    val connectionView = modView.connectionView
                    connectionView?.visibility = View.GONE
                    val header = modView.headerView
                    header?.visibility = View.GONE
                }
                modView.invalidate()
            }

            11 -> {
                val liveData = receiver as MutableLiveData<Event<Any?>>
                // setValue must run on the main thread; each value is wrapped in a new Event.
                liveData.setValue(Event(argument))
            }

            12 -> (receiver as MapFocusStateMachine.CameraRequest).moveCamera(false, argument as MapFocusStateMachine.JourneyTarget?)

            13 -> {
                val smNavManager = receiver as SimpleNavigationManager
                val navigationListener = argument as NavigationListener
                // the section's progress: the current and the active section
                navigationListener.onProgressUpdated(smNavManager.sectionIndex, smNavManager.activeSectionIndex)
            }

            14 -> {
                // a tariff search's end: the tariff list of its parameters
                val errorFragment = receiver as ErrorFragment.Listener
                val talnolorTariffRequestParams = argument as TalnolorTariffRequestParams
                errorFragment.openTariffList(talnolorTariffRequestParams)
            }

            15 -> {
                // the taxi booking's connection search, once the request's locations are resolved
                val externalLinkTaxiBookingViewModel = receiver as ExternalLinkTaxiBookingViewModel
                val connectionRequestParams = argument as ConnectionRequestParams
                externalLinkTaxiBookingViewModel.startConnectionSearch(connectionRequestParams)
            }

            16 -> {
                val progressDialogHandler = receiver as ProgressDialogHandler
                val dialog = argument as ProgressDialog
                // The dialog is dismissed before the screen closes; a result with an empty Bundle
                // is dispatched only when a subscription key exists.
                dialog.dismiss()
                FragmentUtils.getNavigator(progressDialogHandler.owner).goBack()
                val requestKey = progressDialogHandler.owner.subscriptionTrigger
                if (requestKey != null) {
                    FragmentResultManager.dispatchResult(requestKey, Bundle())
                }
            }

            17 -> {
                val combinedConnectionDepartureScreen = receiver as CombinedConnectionDepartureScreen
                val cs = argument as ScreenConfiguration
                val tabItem = combinedConnectionDepartureScreen.getTabs().firstOrNull { tab ->
                    tab.talnolorView is ConnectionRequestScreen
                }
                // Configuration is applied only if a tab holds a ConnectionRequestScreen;
                // otherwise nothing is applied but the tab selection still happens.
                val connectionRequestScreen = tabItem?.talnolorView as? ConnectionRequestScreen
                connectionRequestScreen?.setConfiguration(cs)
                // Without a view yet, the tab's key (its title resource) is stored in the arguments
                // for later; with a view, selection is posted to run after the current frame work.
                if (combinedConnectionDepartureScreen.view == null) {
                    val args = combinedConnectionDepartureScreen.requireArguments()
                    args.putInt("CombinedConnectionDepartureScreen.ARG_SELECTION_KEY", tabItem?.titleRes ?: -1)
                } else {
                    // (SelectTabRunnable 0, in no file: the tab of that key, as the screen selects it)
                    combinedConnectionDepartureScreen.requireView().post {
                        tabItem?.let { combinedConnectionDepartureScreen.setSelection(it.tag) }
                    }
                }
            }

            18 -> {
                val connectionDetailsScreen = receiver as ConnectionDetailsScreen
                val connection = argument as Connection?
                val progressDialog = ProgressDialog(connectionDetailsScreen.requireContext())
                ConcurrencyUtils.runOnBackgroundThread(ConnectionActionTask(connectionDetailsScreen, connection, progressDialog, 5))
            }

            19 -> {
                // the nearby stations' search screen
                val errorDialog = receiver as LocationVerifyFragment
                val msg = argument as CharSequence?
                val dialog = AlertDialog.Builder(errorDialog.requireContext())
                    .setTitle(errorDialog.resources.getString(R.string.haf_error_caption))
                    .setMessage(msg)
                    .setCancelable(true)
                    // cancelled, the screen is left as by back (CancelListener case 1, out for its case 0)
                    .setOnCancelListener { errorDialog.handleBackAction() }
                    // back (DialogClickListener5 case 9, a listener left out with the cases of others)
                    .setPositiveButton(de.talnolor.android.R.string.haf_back) { _, _ -> errorDialog.handleBackAction() }
                    .create()
                // Existing content is cleared before the error dialog appears; cancelling and the
                // back button use different listener actions.
                errorDialog.emptyView?.removeAllViews()
                dialog.show()
            }

            else -> {
                // Any caseIndex outside 0..19 lands here: receiver must be a Runnable and argument
                // a Semaphore, whose permit is returned after the task finishes so a waiting
                // thread can resume.
                val task = receiver as Runnable
                val sem = argument as Semaphore
                val isWear = if (AppUtils.isWear) 1 else 0
                task.run()
                // If task.run() throws, the permit is never released and a thread blocked on
                // acquire waits forever.
                sem.release()
            }
        }

    }
}
