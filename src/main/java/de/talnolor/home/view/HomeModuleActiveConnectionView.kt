/*
 * Shows one journey on the home screen: the active connection, or else the first non-expired
 * history connection that passes a 240-minute cut-off. execute picks the connection and, when the
 * device is online, starts a background reload while the header and a loading bar are shown.
 * ConnectionResultCallback later stores any reloaded data and hands the result to showConnection.
 * showConnection repeats the cut-off check on the UI thread and chooses between the connection
 * view and the "no active connection" text. The six view fields are looked up once in init and
 * stay null where the layout lacks that id.
 */
package de.talnolor.home.view

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.history.ConnectionHistoryItem
import de.talnolor.data.history.ConnectionHistoryRepository
import de.talnolor.data.history.History
import de.talnolor.ui.view.ConnectionOverviewHeaderView
import de.talnolor.ui.view.ConnectionView
import de.talnolor.utils.AppUtils

import app.talnolor.AppConstants
import app.talnolor.ApplicationScope
import app.talnolor.CalendarDate
import app.talnolor.Connection
import app.talnolor.ConnectionList
import app.talnolor.ConnectionReloadTask
import app.talnolor.ConnectionRequestParams
import kotlinx.coroutines.launch
import app.talnolor.EmptyCallback
import app.talnolor.ExecutableModule
import app.talnolor.FavoritesAdapter
import app.talnolor.LoadError
import app.talnolor.OfflineDataSource
import app.talnolor.OnlineTariffDataSource
import app.talnolor.RefreshConnectionJob

open class HomeModuleActiveConnectionView(activity: FragmentActivity) : HomeModuleView(activity, null, 0), ExecutableModule {
    var headerView: ConnectionOverviewHeaderView? = null
    var connectionView: ConnectionView? = null
    var contentLayout: LinearLayout? = null
    var noContentLayout: FrameLayout? = null
    var errorText: TextView? = null
    var loadingBar: ProgressBar? = null

    /**
     * Starts in the empty state, with header info off, the connection view hidden and the "no
     * active connection" text shown, until execute or showConnection changes it.
     */
    init {
        inflateLayout(R.layout.haf_view_home_module_active_connection)
        contentLayout =
            findViewById(de.talnolor.spf.R.id.home_module_favorite_connections_content)
        loadingBar =
            findViewById(de.talnolor.spf.R.id.favorite_connection_content_loading)
        headerView =
            findViewById(de.talnolor.spf.R.id.favorite_connection_header)
        headerView?.apply { infoEnabled = false }
        connectionView =
            findViewById(de.talnolor.spf.R.id.favorite_connection_content)
        connectionView?.apply { visibility = GONE }
        noContentLayout =
            findViewById(de.talnolor.spf.R.id.favorite_connection_layout_no_content)
        noContentLayout?.apply { visibility = VISIBLE }
        errorText =
            findViewById(de.talnolor.spf.R.id.favorite_connection_content_text_error)
        errorText?.apply {
            setText(de.talnolor.spf.R.string.haf_home_module_activeconnection_none)
            visibility = VISIBLE
        }
    }

    override fun execute() {
        // These three locals drive the final UI choice; isPendingUpdate stays true only when a
        // reload is started below, and then showConnection is left to the callback.
        var connection: Connection? = null
        var isValid = false
        var isPendingUpdate = true
        // get the active connection
        val activeConnectionRepository = History.getActiveConnectionRepository()
        val activeConnection = activeConnectionRepository.item?.data
        if (activeConnection == null) {
            // otherwise use the first stored connection that is neither expired nor too old
            val connectionHistory = History.getConnectionHistory()
            activeConnectionLoop@ for (historyItem in connectionHistory.items) {
                historyItem as ConnectionHistoryItem
                // Reset for each item so that an earlier rejected item cannot carry its result
                // forward; the loop stops at the first match, so history order decides which
                // connection wins.
                isValid = false
                if (!historyItem.isExpired) {
                    val c = historyItem.data
                    // The departure moment combines the connection date with the stop time from
                    // AppConstants.getStopTime, not with the raw departureTime that showConnection
                    // uses.
                    val departure = c.date.withTime(AppConstants.getStopTime(c.departureStop, true))
                    val cutOffTime = CalendarDate()
                    // The cut-off is now plus 240 minutes, so at 10:00 it is 14:00; the item
                    // counts when compareWith of that cut-off against the departure returns zero
                    // or more.
                    cutOffTime.addMinutes(240)
                    if (cutOffTime.compareWith(departure, false) >= 0) {
                        isValid = true
                    }
                }
                if (isValid) {
                    connection = historyItem.data
                    break@activeConnectionLoop
                }
            }
        } else {
            connection = activeConnection
        }

        // Update ActiveConnection UI if connection is valid
        if (connection != null && AppUtils.isDeviceOnline(context)) {
            val myContext = context
            val searchMethod = MainConfig.instance.searchMethod
            // The data source follows the configured search method: the offline method reloads
            // from OfflineDataSource, and every other method reloads from OnlineTariffDataSource.
            val connectionDataSource = if (searchMethod == MainConfig.SearchMethod.OFFLINE)
                OfflineDataSource(myContext) else OnlineTariffDataSource(
                myContext
            )
            val tariffsSearch = ConnectionReloadTask(connectionDataSource, null)
            // The callback is registered before the job is launched so that the job's results
            // reach showConnection; the job runs in ApplicationScope rather than in a scope tied
            // to this view.
            tariffsSearch.addListener(ConnectionResultCallback(connection))
            ApplicationScope.launch {
                RefreshConnectionJob(tariffsSearch, connection, null, null).run()
            }
        } else {
            isPendingUpdate = false
        }

        // Show hint that connection is being updated OR show active connection directly
        when (isPendingUpdate) {
            true -> {
                if (headerView != null) {
                    // connection is non-null here, because isPendingUpdate stays true only when
                    // the reload branch above saw a connection.
                    val connectionRequestParams =
                        createConnectionRequest(connection!!)
                    headerView!!.setData(connectionRequestParams)
                    headerView!!.visibility = VISIBLE
                }
                // In the loading state the header and the spinner sit in the no-content area, and
                // the connection view and error text stay hidden until the callback calls
                // showConnection.
                noContentLayout?.visibility = VISIBLE
                loadingBar?.visibility = VISIBLE
                errorText?.visibility = GONE
                connectionView?.visibility = GONE
            }
            else -> {
                showConnection(connection)
            }
        }
    }

    fun showConnection(connection: Connection?) {
        // Posted through AppUtils.runOnUiThread because it is called both from execute and from
        // the reload callbacks.
        AppUtils.runOnUiThread {
            var isValid = false
            if (connection != null) {
                // Applies the same 240-minute cut-off as execute, but with
                // departureStop.departureTime, so a connection accepted there can still be
                // rejected here, for example after a reload changed its time.
                val departure = connection.date
                    .withTime(connection.departureStop.departureTime)
                val cutOffTime = CalendarDate()
                cutOffTime.addMinutes(240)
                if (cutOffTime.compareWith(departure, false) >= 0) {
                    isValid = true
                }
            }
            if (isValid) {
                headerView?.apply {
                    setData(createConnectionRequest(connection!!))
                    visibility = VISIBLE
                }
                connectionView?.apply {
                    setData(connection)
                    visibility = VISIBLE
                }
                noContentLayout?.visibility = GONE
                errorText?.visibility = GONE
            } else {
                connectionView?.visibility = GONE
                errorText?.setText(de.talnolor.spf.R.string.haf_home_module_activeconnection_none)
                errorText?.visibility = VISIBLE
                headerView?.visibility = GONE
            }

            // The spinner is hidden in both branches, which ends the loading state that execute
            // set.
            loadingBar?.visibility = GONE
        }
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        contentLayout?.apply {
            // The content height is set from FavoritesAdapter.getContentHeight only on the first
            // layout with a real width (old width 0, new width non-zero); later size changes keep
            // that height.
            if (w != 0 && oldw == 0) {
                val params = this.layoutParams
                params.height = FavoritesAdapter.getContentHeight(w, this@HomeModuleActiveConnectionView.context)
                setLayoutParams(params)
            }
        }
    }

    /**
     * Receives the reload result for the connection that execute handed over; on an error or a
     * cancel it falls back to showing that original connection.
     */
    inner class ConnectionResultCallback(val connection: Connection) :
        EmptyCallback() {

        override fun onLoadError(error: LoadError?) {
            showConnection(connection)
        }

        override fun onCancel() {
            showConnection(connection)
        }

        override fun onDataLoaded(c: Connection, list: ConnectionList?) {
            val activeConnectionRepository = History.getActiveConnectionRepository()
            // If the active-connection repository holds an item for the loaded connection, that
            // item is replaced; otherwise a matching history entry is refreshed; when neither
            // matches, nothing is stored.
            val historyItem = activeConnectionRepository.getItem(c)

            if (historyItem is ConnectionHistoryItem) {
                // The new entry keeps the request of the current active item and takes the loaded
                // connection, with the current time as its timestamp.
                val activeConnectionItem = activeConnectionRepository.item as ConnectionHistoryItem

                // create a new connection from loaded data
                val connectionData =
                    ConnectionHistoryRepository.ConnectionData(
                        activeConnectionItem.request,
                        c,
                        CalendarDate()
                    )

                // store as new active connection
                activeConnectionRepository.put(connectionData)
            } else if (History.isStored(c)) {
                // Connection of the active connection has already been saved
                // into connection history.

                // delete old entry
                History.delete(c, true)
                // add fresh connection data
                History.add(c, CalendarDate())
            }
            // Called whether or not anything was stored, so the UI always leaves the loading
            // state.
            showConnection(c)
        }
    }

    companion object {
        const val PLACEHOLDER_VALUE = 0

        @JvmStatic
        fun createConnectionRequest(c: Connection): ConnectionRequestParams {
            // The request runs from the departure stop to the arrival stop, at the connection date
            // combined with the departure time; execute and showConnection pass it to the header.
            val departure = c.date.withTime(c.departureStop.departureTime)
            return ConnectionRequestParams(
                c.departureStop.location,
                c.arrivalStop.location, departure
            )
        }
    }
}
