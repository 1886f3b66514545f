package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Live map settings of a map configuration: trains moving on the map from live positions.
 */
@Serializable
data class LiveMap(
    val livemapButton: Boolean = false,
    val connectionFilter: Boolean = false,
    val journeyFilter: Boolean = false,
    val stationFilter: Boolean = false,
    val stationFilterAsButton: Boolean = false,
    val uicFilter: String? = null,
    val followTrain3D: Boolean = false,
    val showTrainNumberOption: Boolean = false,
    /** A click picks every train within touch reach (a chooser for several); MapScreen.onGeoEvent. */
    val multiTrainClick: Boolean = false,
    val stationInfos: Boolean = false,
    val hideRouteDetailsButton: Boolean = false,
    val autoShowRoute: Boolean = false,
    val products: List<LiveMapProduct> = emptyList(),
)
