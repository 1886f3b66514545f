package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R

/**
 * The network maps entry (tag "networkmaps", the stack that the network map download's notification
 * opens): the list of the server's network maps, under their group headers, narrowed to the groups
 * whose name starts with the configured NETWORK_MAP_GROUP_FILTER when that is set.
 */
object NetworkMaps : BaseNetworkMapAction(
    "networkmaps",
    R.string.haf_nav_title_network_map,
    de.talnolor.android.R.drawable.haf_menu_netzplan_inactive,
    "NETWORK_MAP_GROUP_FILTER",
    true
)
