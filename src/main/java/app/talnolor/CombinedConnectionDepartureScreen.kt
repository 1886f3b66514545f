/*
 * Hosts a tabbed pager that combines a connection request tab and a timetable departure tab, and
 * it has tabs only while the COMBINED_CONN_DEPARTURE_ENABLED config flag is on. The constructor
 * fills this screen's arguments, and the tab list is built from them on the first getTabs call, so
 * every tab fragment receives a copy of the same arguments. Configurations are passed on to the
 * tabs that are trip search screens. An optional selection key in the arguments picks the first
 * visible tab after the view is created.
 */
package app.talnolor

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.TabbedViewPagerHelper

class CombinedConnectionDepartureScreen : ViewPagerFragment(), TripSearchScreen {

    init {
        // The arguments are set in the constructor, so requireArguments in the tab builder below
        // finds them before any lifecycle callback runs.
        arguments = Bundle().apply {
            putInt("EXTRA_LAYOUT_ID", de.talnolor.android.R.layout.haf_view_combined_con_dep_tabs)
            putInt("EXTRA_VIEWPAGER_ID", de.talnolor.spf.R.id.combined_con_dep_viewpager)
            putSerializable(
                "EXTRA_TAB_STYLE",
                TabbedViewPagerHelper.TabStyle.TEXT
            )
        }
    }

    override fun getMenuStack(): MenuStack = CombinedConnectionDeparture

    override fun setConfiguration(configuration: ScreenConfiguration) {
        // Deferred until attached, because applying the configuration may need the host or
        // context.
        // (the configuration is the planner's: its connection request tab takes it)
        runWhenAttached { getTabs().mapNotNull { it.talnolorView as? TripSearchScreen }.forEach { it.setConfiguration(configuration) } }
    }

    /**
     * Built once, on the first getTabs call, and guarded by a lock. Later calls return the same
     * list and the same fragments.
     */
    private val tabs = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The flag defaults to false, so an unset flag gives an empty tab list, and
        // setConfiguration then reaches no tab.
        val fragments = if (AppMainConfig.instance.getBoolean(
                        "COMBINED_CONN_DEPARTURE_ENABLED",
                        false
                )
        ) mutableListOf<TabItem>().apply {
            add(
                TabItem(
                    "COMBINED_CONNECTION_REQUEST",
                    de.talnolor.spf.R.string.haf_combined_con_dep_tab_connections,
                    0,
                    ConnectionRequestScreen.newInstance(
                        MainConfig.AutoStartMode.MANUAL_ONLY,
                        false,
                        false
                    ).apply {
                        // the connection screen gets a copy of this screen's arguments
                        arguments = Bundle(this@CombinedConnectionDepartureScreen.requireArguments()).apply {
                            putBoolean("ConnectionRequestScreen.ARG_COMBINED_CONNECTION_DEPARTURE", true)
                        }
                    }
                )
            )
            // The tab key array goes in first and this screen's arguments are added on top, so a
            // clash on ARG_TABS_KEYS ends with this screen's value.
            add(
                TabItem(
                    "COMBINED_DEPARTURE_REQUEST",
                    de.talnolor.spf.R.string.haf_nav_title_timetable,
                    0,
                    StationTableRequestFragment().apply {
                        arguments = bundleOf("ARG_TABS_KEYS" to arrayOf("STATION")).apply {
                            putAll(this@CombinedConnectionDepartureScreen.arguments)
                        }
                    }
                )
            )
        } else mutableListOf()

        // Every tab view is bound to this screen's scope and has disableTrm called, and this
        // happens before the list is first returned.
        fragments.forEach {
            it.talnolorView.apply {
                disableTrm()
                bindToScope(this@CombinedConnectionDepartureScreen)
            }
        }

        fragments
    }

    override fun getTabs(): List<TabItem> = tabs.value

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The key is matched against the tabs' title string resources, not their positions. For
        // example, passing haf_nav_title_timetable selects the departure tab, and a missing or
        // negative key keeps the default tab.
        arguments?.getInt("CombinedConnectionDepartureScreen.ARG_SELECTION_KEY", -1)
                ?.takeIf { it >= 0 }
                ?.let { tabSelectionKey ->
                    arguments?.remove("CombinedConnectionDepartureScreen.ARG_SELECTION_KEY")

                    // Posting runs the selection after the current view setup work, when the pager
                    // created in super.onViewCreated can accept it.
                    requireView().post {
                        getTabs()
                                ?.firstOrNull { it.titleRes == tabSelectionKey }
                                ?.let { setSelection(it.tag) }
                    }
                }
    }

    companion object {
        /**
         * With the flag on, index 0 is the connection request tab.
         */
        const val DEFAULT_INDEX = 0
    }
}
