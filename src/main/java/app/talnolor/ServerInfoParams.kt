package app.talnolor

/**
 * What the startup's server-info request asks the journey-planning server for: the extra
 * configuration keys (properties), fresh connection groups, the event categories, the map layers,
 * the product filters, the regions of the stations, the tariff information and the network maps.
 */
class ServerInfoParams {
    @JvmField var configKeys: MutableList<String> = ArrayList()
    @JvmField var resetConnectionGroups: Boolean = false
    @JvmField var eventCategoryFilter: Boolean = false
    @JvmField var mapServerLayers: Boolean = false
    @JvmField var productsServerFilter: Boolean = false
    @JvmField var stationsEnabled: Boolean = false
    @JvmField var tariffsEnabled: Boolean = false
    @JvmField var networkMaps: Boolean = false
}
