/*
 * Reacts to observed updates for a connection details screen, and the type fixed at construction
 * decides how the value is read. With type 0 the value is a ConnectionState. Its request and
 * connection seed the screen's saved time and request parameters once. Then the header list
 * adapter is created or rebound, and the attribute legend, summary, footer, map and swipeable
 * header pager are refreshed. Finally a pending stop group is opened. With any other type the
 * value is a Connection, which resets the saved time and is handed to the details view model. All
 * results are written into fields of the screen, which therefore carries the state between calls.
 */
package app.talnolor

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import de.talnolor.app.MainConfig
import de.talnolor.data.JourneyProperty
import de.talnolor.data.history.History
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.awaitDeferred
import de.talnolor.utils.enrichAsync
import de.talnolor.utils.isItTrue

/**
 * The cast in each branch assumes the matching value type: type 0 accepts a ConnectionState or
 * null, while other types need a non-null Connection and throw on null or on anything else.
 */
class ConnectionDetailsObserver(
    val screen: ConnectionDetailsScreen,
    val type: Int
) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        when (type) {
            0 -> {
                // A null state returns at the check below before any screen field is touched.
                val state = o as ConnectionState?
                val request = state?.request
                val con = state?.connection
                if (state == null) {
                    return
                }
                if (request != null) {
                    // The saved time is taken from the first request only, so later states never
                    // overwrite it.
                    if (screen.savedTime == null) {
                        screen.savedTime = request.requestTimestamp
                    }
                }
                screen.sotHint.binding = request
                if (request != null) {
                    screen.sotHint.controller = request.requestParams
                }
                // Request parameters are built once: from the request's parameters when present,
                // otherwise from the connection's origin and destination locations.
                if (screen.requestParams == null) {
                    if (request != null) {
                        screen.requestParams = ConnectionRequestParams(request.requestParams)
                    } else if (con != null) {
                        screen.requestParams = ConnectionRequestParams(
                            con.origin.location, con.destination.location, null,
                        )
                    }
                }
                // Banners are updated even when the connection is null, which is why this runs
                // before the early return.
                screen.updateTrmBanners(con)
                // A state without a connection ends the update here.
                if (con == null) {
                    return
                }
                // For a connection that was not loaded offline, and when the configured tariff
                // refresh mode is CON_DETAILS, tariffs are requested through the push view model;
                // in every other case the connection is reloaded instead.
                if (!con.isLoadedOffline() && AppMainConfig.instance.getTariffRefreshMode()
                    == MainConfig.TariffRefreshMode.CON_DETAILS) {
                    screen.pushViewModel.request(
                        screen.pushViewModel.updatingLiveData,
                        ConnectionTariffsSuspendLambda(con, null))
                } else {
                    screen.reloadConnection(false)
                }
                // The adapter is created for the first connection. Later states rebind it only
                // when a different object arrives (reference inequality), so re-emitting the same
                // instance skips the row rebuild.
                if (screen.headerAdapter == null) {
                    screen.headerAdapter = ConnectionDetailsListAdapter(
                        screen.requireActivity(), FragmentUtils.getFragmentManagerOf(screen), con
                    )
                    screen.headerAdapter!!.bridgeListener = ListenerBridge(screen, con)
                    screen.headerAdapter!!.clickListener = ConnectionClickListener(screen)
                    screen.headerAdapter!!.detailsListener = screen.DetailsListener()
                    // The timer is started only at creation and only when recolouring is enabled.
                    if (screen.headerAdapter!!.isRecoloringEnabled) {
                        screen.headerAdapter!!.perlUpdater.setTimer()
                    }
                } else if (screen.headerAdapter!!.connection !== con) {
                    screen.headerAdapter!!.connection = con
                    screen.headerAdapter!!.perlUpdater.setConnection(con)
                    screen.headerAdapter!!.views.clear()
                    // Views are cleared first so that buildRows does not append a second copy of
                    // the rows.
                    screen.headerAdapter!!.buildRows(screen.headerAdapter!!.views)
                    screen.headerAdapter!!.refresh()
                }
                screen.connectionList.setAdapter(screen.headerAdapter)
                if (screen.legendList != null) {
                    // Keying by attribute id removes duplicates across all product line views
                    // while keeping first-seen order. For ids A, B, A the legend shows A then B,
                    // holding the second A object.
                    val indexedAttributes: MutableMap<Any?, Attribute> = LinkedHashMap()
                    for (v in screen.headerAdapter!!.views) {
                        if (v is ExpandView) {
                            val expandContent = v.contentView
                            if (expandContent is ProductLineView) {
                                for (item: JourneyProperty in expandContent.headerAttributes) {
                                    val attribute = (item.item as Attribute)
                                    indexedAttributes[attribute.id] = attribute
                                }
                            }
                        }
                    }
                    val indexedList: Collection<Attribute> = indexedAttributes.values
                    val attributes = AttributeList()
                    for (a in indexedList) {
                        // Every legend entry gets the same style, built from -1, -1 and null.
                        attributes.add(AttributeEntry(a, AttributeStyle(-1, -1, null)))
                    }
                    // An empty legend is hidden rather than shown with no rows.
                    if (attributes.size == 0) {
                        screen.legendList!!.visibility = View.GONE
                    } else {
                        val adapter = AttributeListAdapter(screen.context, attributes, null)
                        screen.legendList!!.adapter = adapter
                        screen.legendList!!.visibility = View.VISIBLE
                    }
                }
                screen.summaryAdapter.setConnection(con)
                screen.summaryAdapter.refresh()
                screen.footerAdapter.setConnection(con)
                screen.footerAdapter.refresh()
                screen.refreshUi()
                if (screen.mapScreen != null) {
                    val mapViewModelOwner: LifecycleOwner = screen.viewLifecycleOwner
                    // The previous connection is unregistered before currentConnection is
                    // overwritten. Both the enrichment result and the map load are delivered
                    // through callbacks tied to the view lifecycle owner.
                    if (screen.mapViewModel != null) {
                        awaitDeferred(
                            con.enrichAsync(screen.requireContext(), mapViewModelOwner),
                            ConnectionEnrichedCallback(screen, con, mapViewModelOwner),
                            mapViewModelOwner)
                        screen.mapViewModel!!.unregister(screen.currentConnection)
                        screen.currentConnection = con
                        val tariffsDeferred = screen.mapViewModel!!.loadMap(con)
                        awaitDeferred(
                            tariffsDeferred, TariffLoadedCallback(
                                screen, con), mapViewModelOwner)
                    }
                }
                // For an offline connection, the saved time comes from History when the connection
                // is stored there, and a refresh runs only while the device is online.
                if (screen.forOfflineConnection.isItTrue()) {
                    if (History.isStored(con)) {
                        screen.savedTime = History.getConnectionRequestTimestamp(con)
                    }
                    if (AppUtils.isDeviceOnline(screen.requireContext())) {
                        screen.refreshConnection()
                    }
                }
                val enableSwipeHeader = AppMainConfig.instance.getBoolean(
                    "DETAILS_SWIPE_HEADER",
                    false
                )
                // The indicator uses INVISIBLE when there is no request, so it keeps its layout
                // space; without the swipe flag it is switched off through ViewUtils.
                if (screen.headPagerIndicator != null && enableSwipeHeader) {
                    screen.headPagerIndicator!!.visibility =
                        if (request != null) View.VISIBLE else View.INVISIBLE
                } else {
                    ViewUtils.setVisible(screen.headPagerIndicator, false)
                }
                if (request != null && enableSwipeHeader) {
                    // The pager adapter is created lazily and reused. It is assigned to the pager
                    // only when it differs from the current one, so the pager is not reset on
                    // every update.
                    if (screen.pendingCallback == null) {
                        screen.pendingCallback = HeaderPagerAdapter(screen.requireContext())
                    }
                    if (screen.headPager != null && screen.headPager!!.adapter !== screen.pendingCallback) {
                        screen.headPager!!.adapter = screen.pendingCallback
                    }
                    screen.pendingCallback!!.items.clear()
                    // A reversed adapter inserts each connection at the front, so connections c0,
                    // c1, c2 become items c2, c1, c0.
                    for (i in 0 until request.count) {
                        if (screen.pendingCallback!!.isReversed) {
                            screen.pendingCallback!!.items.add(0, request.getConnectionAt(i))
                        } else {
                            screen.pendingCallback!!.items.add(request.getConnectionAt(i))
                        }
                    }
                    screen.pendingCallback!!.notifyDataSetChanged()
                    if (screen.headPager != null) {
                        screen.headPager!!.visibility = View.VISIBLE
                    }
                    // The loop does not break, so the last connection with a matching key wins.
                    // The index stays -1 when there is no pager or no match, and paging is then
                    // skipped.
                    var currentConnectionIndex = -1
                    if (screen.headPager != null) {
                        for (i in 0 until request.count) {
                            if (con.getKey() == request.getConnectionAt(i).getKey()) {
                                currentConnectionIndex = i
                            }
                        }
                    }
                    if (currentConnectionIndex >= 0) {
                        // The index is mirrored for right-to-left layouts: with 5 connections,
                        // index 1 becomes 5 - 1 - 1 = 3.
                        if (screen.isRtl) {
                            // Bei RTL-Sprachen ist der X-Koordinaten-Ursprung auf der rechten Seite.
                            currentConnectionIndex = request.count - 1 - currentConnectionIndex
                        }
                        // The page is changed without animation, and only when it differs, to
                        // avoid a needless page change.
                        if (screen.headPager!!.currentItem != currentConnectionIndex) {
                            screen.headPager!!.setCurrentItem(currentConnectionIndex, false)
                        }
                    }
                    if (screen.headPagerIndicator != null) {
                        screen.headPagerIndicator!!.visibility = View.VISIBLE
                        screen.headPagerIndicator!!.setViewPager(screen.headPager)
                    }
                    // The pager and the plain head view are mutually exclusive: the pager path
                    // hides the head view, and the other branch hides the pager and shows the head
                    // view.
                    if (screen.headView != null) {
                        screen.headView!!.visibility = View.GONE
                    }
                } else {
                    if (screen.headPager != null) {
                        screen.headPager!!.visibility = View.GONE
                    }
                    if (screen.headView != null) {
                        screen.headView!!.setConnection(
                            screen.requestParams, con, -1,
                            false,
                            true, null, "ConnectionDetailsHeaderInfo", null
                        )
                        screen.headView!!.visibility = View.VISIBLE
                    }
                }
                screen.connectionList.announceForAccessibility(
                    screen.requireContext().getString(R.string.haf_descr_conn_loaded)
                )
                // The section to open is the first ExtendedJourney whose last stop has the same
                // station number and departure time as the group's last stop. When none matches,
                // openStopGroup still runs with a null section.
                if (screen.pendingStopGroup != null) {
                    val stop = screen.pendingStopGroup!!.lastStop
                    var section: ExtendedJourney? = null
                    for (i in 0 until con.sectionCount) {
                        if (con.getSection(i) is ExtendedJourney) {
                            val js = con.getSection(i) as ExtendedJourney
                            if (js.lastStop.location.stationNumber == stop.location.stationNumber
                                && js.lastStop.departureTime == stop.departureTime
                            ) {
                                section = js
                                break
                            }
                        }
                    }
                    screen.openStopGroup(con, section)
                }
            }
            else -> {
                val con = o as Connection
                // A directly delivered connection counts as freshly loaded and online, so the
                // saved time becomes the current date.
                screen.savedTime = CalendarDate()
                screen.forOfflineConnection = false
                screen.detailsViewModel.requestConnectionInit(con)
                // A history entry is added only when History already reports the connection as
                // stored, and it uses the new saved time.
                if (History.isStored(o)) {
                    History.add(ConnectionHistoryEntry(o), screen.savedTime)
                }
            }
        }
    }
}
