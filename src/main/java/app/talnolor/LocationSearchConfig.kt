package app.talnolor

import java.io.Serializable

/**
 * Options of one location search, passed to [LocationSearchFragment] as the argument
 * "LocationSearchScreen.LocationSearchConfiguration". Several names stand for one option where
 * callers of different screens use different ones (initialText, presetSearchText, initialValue;
 * hint, presetHint).
 */
class LocationSearchConfig : Serializable {
    /** Text the input starts with, selected so that the first key replaces it. */
    @JvmField var initialText: String? = null
    /** Hint of the empty input. */
    @JvmField var hint: String? = null
    /** Only stations are searched. */
    @JvmField var isStationOnly = false
    /** Only addresses are searched. */
    @JvmField var isAddressOnly = false
    /** Only coordinates are searched. */
    @JvmField var isCoordinatesOnly = false
    /** Id profile the server search is restricted to. */
    @JvmField var defaultQuery: String? = null
    /** External module type the server search is restricted to. */
    @JvmField var defaultFilter: String? = null
    /** Only the server is searched (no history, no contacts). */
    @JvmField var showMap = false
    /** Enter returns the typed text as a location to be refined. */
    @JvmField var submitOnEnter = false
    /** Shows the notice that the start or (with [isTarget]) the target is being picked. */
    @JvmField var isShowStartEnd = false
    @JvmField var isTarget = false
    /** Results are shown in their compact form. */
    @JvmField var compact = false
    @JvmField var autoFocus = true
    @JvmField var keepOpen = false
    @JvmField var allowCurrentPosition = false
    @JvmField var allowFavorites = false
    @JvmField var allowMapPicker = true
    @JvmField var useCurrentPosition = false
    @JvmField var addCurrentPositionByDefault = false
    @JvmField var useCurrentTrip = false
    @JvmField var requestCurrentPositionResult = false
    @JvmField var requestLocalLocationResult = false
    @JvmField var allowUnresolvedInput = false
    /** The search is for a location related to an arrival (the target of a trip). */
    @JvmField var arrRelated = false

    var presetSearchText: String?
        get() = initialText
        set(value) {
            initialText = value
        }

    var initialValue: String?
        get() = initialText
        set(value) {
            initialText = value
        }

    var presetHint: String?
        get() = hint
        set(value) {
            hint = value
        }

    fun setArrRelated(arrRelated: Boolean) {
        this.arrRelated = arrRelated
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
