/*
 * Builds the history tab bar of the connection request screen from a configured list of tab names.
 * setup first stores the presenter, map screen factory and lifecycle owner. It then walks the
 * CONN_REQUEST_HISTORY_TABS entries in order, adding the matching TabItems, and passes the list to
 * the inherited setup. Location clicks go through createLocationClickHandler, which chooses a
 * prompting or a direct handler based on a configuration flag.
 */
package app.talnolor

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.HistoryTabHelper
import java.util.ArrayList

class HistoryTabs(fragment: Fragment) : HistoryTabHelper(fragment) {

    /** The request screen's presenter, which the tabs' location actions fill in. */
    var presenter: ConnectionRequestPresenter? = null

    override fun getConfigurationKey(): String {
        return "picker"
    }

    /**
     * When HISTORY_PROMPT_LOCATION_ACTION is true, which is the default, the handler gets the
     * activity, lifecycle owner, params holder and delegate. When it is false, only the delegate
     * receives the selected location.
     */
    fun createLocationClickHandler(
        activity: FragmentActivity,
        delegate: ConnectionRequestPresenter,
        paramsHolder: CopyableLiveDataHolder<ConnectionRequestParams>
    ): (Location, Boolean) -> Unit {
        return if (AppConfig.instance.getBoolean("HISTORY_PROMPT_LOCATION_ACTION", true)) {
            // Reads the lifecycleOwner field, so setup must have assigned it before
            // any handler is created here.
            LocationSelectedHandler(activity, lifecycleOwner, paramsHolder, delegate)
        } else {
            DirectLocationSelectedHandler(delegate)
        }
    }

    /**
     * The three fields are assigned before the loop because the LOCATION and DRAG_AND_DROP
     * branches call createLocationClickHandler, which reads lifecycleOwner.
     */
    fun setup(lifecycleOwner: LifecycleOwner,
                            parent: ViewGroup,
                            activity: FragmentActivity,
                            navigationActions: DetailsNavigator,
                            delegate: ConnectionRequestPresenter,
                            paramsHolder: CopyableLiveDataHolder<ConnectionRequestParams>) {
        this.mapScreenFactory = delegate
        this.presenter = delegate
        this.lifecycleOwner = lifecycleOwner

        // Tabs appear in the order of the configured entries. An entry that matches no branch adds
        // nothing, and a repeated entry is handled again.
        val items = ArrayList<TabItem>()
        for (item in AppMainConfig.instance.getStringList("CONN_REQUEST_HISTORY_TABS", "")) {
            when (item) {
                "CONNECTION" -> {
                    addHistoryTabs(items, navigationActions, true)
                }

                "TICKET_TOPSELLER" -> {
                    addTicketTabs(items, true)
                }

                "TICKET_FAVORITES" -> {
                    addTicketTabs(items, false)
                }

                "MAP" -> {
                    // When REQUEST_EXPANDING_MAP is true, the tab tagged "map" holds a
                    // TouchPassthroughFragment. Otherwise the inherited addMapTab builds the map
                    // tab.
                    if (AppMainConfig.instance.getBoolean("REQUEST_EXPANDING_MAP", false)) {
                        val fragment = TouchPassthroughFragment()
                        items.add(TabItem("map", R.string.haf_title_stationlist_map, de.talnolor.android.R.drawable.haf_ic_map, fragment))
                    } else {
                        addMapTab(items, activity)
                    }
                }

                "STORED_CONNECTION" -> {
                    addStoredConnections(items, activity, navigationActions)
                }

                "LOCATION" -> {
                    // History clicks pass through ConfirmedLocationHandler before reaching the
                    // chosen handler, and take-me-there actions go straight to the delegate.
                    val locationClickHandler = ConfirmedLocationHandler(
                        createLocationClickHandler(activity, delegate, paramsHolder))
                    val dragAndDropLocationClickHandler = HistoryLocationClickListener(locationClickHandler)

                    addLocationHistory(items, dragAndDropLocationClickHandler, true, TakeMeThereListener(delegate))
                }

                "DRAG_AND_DROP" -> {
                    val context = parent.context
                    // Unlike the LOCATION branch, the drag-and-drop tab uses the handler without
                    // the ConfirmedLocationHandler wrapper.
                    val locationClickHandler = createLocationClickHandler(activity, delegate, paramsHolder)
                    val dragAndDropListener = DragAndDropLocationListener(locationClickHandler)

                    // Each setup call creates a new view model and fragment, and both are wired
                    // before the tab is added.
                    val viewModel = DragAndDropViewModel(context)
                    val fragment = DragAndDropFragment()
                    fragment.viewModel = viewModel
                    fragment.callback = dragAndDropListener
                    items.add(TabItem("drag_and_drop", R.string.haf_history_title_drag_and_drop, de.talnolor.android.R.drawable.haf_ic_drag_and_drop, fragment))
                }
            }
        }
        // Hands the collected items to the base helper together with the parent and the
        // tabhost_history container id.
        setup(items, parent, R.id.tabhost_history)
    }

    companion object {
        /**
         * JvmStatic exposes this helper as a static method to Java callers.
         */
        @JvmStatic
        fun addTicketTabs(items: ArrayList<TabItem>, showTopseller: Boolean) {
            // 0 lists the topseller tickets, 1 the favorites
            val displayMode = if (showTopseller) 0 else 1
            val args = Bundle()
            // The ticket tabs stay empty: app.talnolor.TicketListFragment (the shop's topseller and
            // favourite tickets) is not in the tree, and the shop's connector offers no such list.
            // val fragment = TicketListFragment()
            // The fragment reads the display mode from its arguments under this key.
            args.putInt("de.talnolor.ticketing.TicketListFragment.EXTRA_MODE", displayMode)
            // fragment.arguments = args
            val tabLabel: Int
            val tabTag: String
            // The tag and label follow the same flag as the display mode: htd_topseller with the
            // topseller label, otherwise htd_favorites with the favorites label.
            if (showTopseller) {
                tabTag = "htd_topseller"
                tabLabel = R.string.haf_ticket_topseller
            } else {
                tabTag = "htd_favorites"
                tabLabel = R.string.haf_ticket_favorites
            }
            // items.add(TabItem(tabTag, tabLabel, de.talnolor.android.R.drawable.haf_ic_ticket, fragment))
        }
    }
}
