package app.talnolor

import de.talnolor.data.Location
import org.json.JSONObject

/**
 * What a tariff search (TariffSearchFragment, TariffSearchActivity) starts from and what may be edited: the
 * intent extra de.talnolor.android.EXTRA_TARIFF_FILTER, a JSON object (field names are a guess, the first commit
 * has no writer of the extra): start and target (serialized locations, see Location.serialize) and whether they
 * are fixed, whether the time is fixed and includes a time of day, the minute offset of the preset time (negative
 * leaves the time alone), the tariff context sent with the search, and whether the search starts at once
 * (directSearch) or whenever the screen shows (autoSearch). No filter (null) leaves everything editable.
 */
class TariffSearchFilter(json: String?) {
    private val obj: JSONObject? = json?.let { JSONObject(it) }

    /** Key of the screen's location selection. */
    @JvmField
    val selectionKey: String? = obj?.optString("key")?.takeIf { it.isNotEmpty() }

    val start: Location? = obj?.optString("start")?.takeIf { it.isNotEmpty() }?.let { Location.deserialize(it) }
    val target: Location? = obj?.optString("target")?.takeIf { it.isNotEmpty() }?.let { Location.deserialize(it) }
    val startFixed: Boolean = obj?.optBoolean("startFixed") ?: false
    val targetFixed: Boolean = obj?.optBoolean("targetFixed") ?: false
    val timeFixed: Boolean = obj?.optBoolean("timeFixed") ?: false
    val timeIncluded: Boolean = obj?.optBoolean("timeIncluded", true) ?: true
    val minuteOffset: Int = obj?.optInt("minuteOffset", -1) ?: -1
    val tariffContext: String? = obj?.optString("tariffContext")?.takeIf { it.isNotEmpty() }
    val isAutoSearch: Boolean = obj?.optBoolean("autoSearch") ?: false

    @JvmField
    val directSearch: Boolean = obj?.optBoolean("directSearch") ?: false

    /** A direct search needs both its locations from the filter. */
    @JvmField
    val directSearchPossible: Boolean = start != null && target != null

    /** A fixed location must be given. */
    val isValid: Boolean = (!startFixed || start != null) && (!targetFixed || target != null)
}
