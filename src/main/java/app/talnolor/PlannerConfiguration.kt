package app.talnolor

import de.talnolor.data.Location
import de.talnolor.maps.component.ZoomPositionBuilder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * What the map planner does when it opens: the request field to focus (100 start, 200 target; at
 * first [getSelectedOption]), whether a search is pending (at first [isStartSearch]), whether the
 * planner flyout opens at start or once it can, a location to select (and centre on) and a zoom
 * to apply. In arguments it travels as JSON ([ScreenSerialization]); the zoom does not.
 */
@Serializable(with = PlannerConfiguration.JsonForm::class)
class PlannerConfiguration(selectedOption: Int?, startSearch: Boolean, immediate: Boolean) :
    ScreenConfiguration(selectedOption, startSearch, immediate) {

    var requestMode: Int? = selectedOption
    var pendingTripSearch = startSearch
    var showFlyoutOnStart = false
    var flyoutPending = false
    var selectedLocation: Location? = null
    var centerOnSelection = false
    var zoomBuilder: ZoomPositionBuilder? = null

    @Serializable
    private class Fields(
        val requestMode: Int? = null,
        val pendingTripSearch: Boolean = false,
        val immediate: Boolean = false,
        val showFlyoutOnStart: Boolean = false,
        val flyoutPending: Boolean = false,
        val selectedLocation: String? = null,
        val centerOnSelection: Boolean = false
    )

    object JsonForm : KSerializer<PlannerConfiguration> {
        override val descriptor: SerialDescriptor = Fields.serializer().descriptor

        override fun serialize(encoder: Encoder, value: PlannerConfiguration) {
            encoder.encodeSerializableValue(
                Fields.serializer(),
                Fields(value.requestMode, value.pendingTripSearch, value.isImmediate, value.showFlyoutOnStart,
                    value.flyoutPending, value.selectedLocation?.serialize(), value.centerOnSelection)
            )
        }

        override fun deserialize(decoder: Decoder): PlannerConfiguration {
            val fields = decoder.decodeSerializableValue(Fields.serializer())
            return PlannerConfiguration(fields.requestMode, fields.pendingTripSearch, fields.immediate).apply {
                showFlyoutOnStart = fields.showFlyoutOnStart
                flyoutPending = fields.flyoutPending
                selectedLocation = fields.selectedLocation?.let { Location.deserialize(it) }
                centerOnSelection = fields.centerOnSelection
            }
        }
    }
}
