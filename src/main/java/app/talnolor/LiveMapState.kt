package app.talnolor

import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.pojo.LiveMapProduct

/**
 * What the live map shows right now: whether the live map is on, its configuration and products
 * (each switchable), the train number labels and the network map layer.
 */
data class LiveMapState(
    val liveMap: LiveMap? = null,
    val liveMapEnabled: Boolean = false,
    val products: List<LiveMapProduct> = liveMap?.products ?: emptyList(),
    val trainNumberState: TrainNumberState = TrainNumberState.NotAvailable,
    val networkMap: Boolean = false,
) {
    /** Train number labels on the live map's trains: shown, hidden, or not offered at all. */
    enum class TrainNumberState {
        Activated,
        Deactivated,
        NotAvailable
    }
}
