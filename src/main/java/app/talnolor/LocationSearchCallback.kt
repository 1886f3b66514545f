package app.talnolor

import java.io.Serializable

/**
 * Where the result of a location search goes: the fragment result key [sourceId] it is dispatched
 * under, and the [id] sent along with it ("LocationSearch.ResultId") so that one listener can
 * tell several searches apart (a number, or a string such as a serialized location).
 */
class LocationSearchCallback(val sourceId: String, val id: Serializable?) : Serializable {
    /** [id] when it is a number. */
    val resultId: Int?
        get() = id as? Int

    /** Same as [sourceId]. */
    val requestKey: String
        get() = sourceId

    companion object {
        private const val serialVersionUID = 1L
    }
}
