/*
 * Static helpers for UI code, plus a bit operator for BitOperationLiveData that reports whether no
 * flag is set. homeModuleValues and homeModuleName share the numbering 1 to 19, so each value from
 * the first is a valid input to the second.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.utils.livedata.BitOperationLiveData
import kotlin.math.sin

class UiHelpers : BitOperationLiveData.BitOperator {

    // true only if none of the bits is set
    override fun bitOperation(values: BooleanArray): Boolean {
        // An empty array also gives true.
        var none = true
        for (item in values) {
            if (item) {
                none = false
            }
        }
        return none
    }

    companion object {
        /**
         * Gives 1 to 19 in ascending order, the codes that homeModuleName accepts.
         */
        @JvmStatic
        fun homeModuleValues(): IntArray = IntArray(19) { it + 1 }

        /**
         * Angle is in radians; for example, angle pi/2, amplitude 2 and baseline 1 give 2 * 1 + 1
         * = 3.
         */
        @JvmStatic
        fun sinScaleOffset(angle: Double, amplitude: Double, baseline: Double): Double {
            val sine = sin(angle)
            return amplitude * sine + baseline
        }

        @JvmStatic
        fun inflate(parent: ViewGroup, resource: Int, container: ViewGroup?, attachToRoot: Boolean): View {
            // The inflater takes its context from parent; parent is not used as the container
            // unless it is also passed as container.
            return LayoutInflater.from(parent.context).inflate(resource, container, attachToRoot)
        }

        @JvmStatic
        fun formatName(prefix: String?, middle: String?, suffix: String?): String {
            // A null part becomes the text "null", e.g. formatName("a", null, "b") gives "anullb".
            return prefix + middle + suffix
        }

        @JvmStatic
        fun buildString(prefix: String?, radix: Int, suffix: String?): StringBuilder {
            // The int is appended in decimal whatever its name says, e.g. ("x", 16, "y") gives
            // "x16y"; a null prefix or suffix appends "null".
            val builder = StringBuilder()
            builder.append(prefix).append(radix).append(suffix)
            return builder
        }

        // maps the values 1..19 to their names, anything else is rejected
        @JvmStatic
        fun homeModuleName(value: Int): String {
            // Example: homeModuleName(homeModuleValues()[0]) gives "TAKE_ME", while 0 or 20 throws
            // NullPointerException.
            return when (value) {
                1 -> return "TAKE_ME"
                2 -> return "MAP"
                3 -> return "CUSTOMER_LINK"
                4 -> return "NEARBY_DEPARTURES"
                5 -> return "FAVORITE_CONNECTIONS"
                6 -> return "CONNECTION_REQUEST"
                7 -> return "PLANNED_CONNECTIONS"
                8 -> return "ONE_FIELD_SEARCH"
                9 -> return "SIMPLE_SEARCH"
                10 -> return "TICKET_LINK_LIST"
                11 -> return "ACTIVE_CONNECTION"
                12 -> return "SHORTCUTS"
                13 -> return "RSS_TABS"
                14 -> return "RSS_0"
                15 -> return "RSS_1"
                16 -> return "RSS_2"
                17 -> return "RSS_3"
                18 -> return "POIS_NEARBY"
                19 -> return "EOS_TICKETS"
                else -> throw NullPointerException()
            }
        }

    }

}
