/*
 * Turns one input value into a derived value, with the selector fixed at construction choosing
 * which conversion runs. Each branch casts the input to the type it expects, so an input of the
 * wrong type throws.
 */
package app.talnolor

import androidx.arch.core.util.Function
import androidx.sqlite.db.SupportSQLiteDatabase
import de.talnolor.data.request.events.EventGroupConfiguration
import de.talnolor.maps.data.MapConfiguration
import app.core.util.AppState
import de.talnolor.app.MainConfig

class ValueMapper(val selector: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? = when (selector) {
        0 -> (input as SupportSQLiteDatabase).isDbLockedByCurrentThread
        1 -> (input as SupportSQLiteDatabase).pageSize
        2 -> (input as MapConfiguration).isShowBoundingBoxEnabled
        3 -> (input as MapConfiguration).isTripSearchEnabled
        4 -> (input as Avatar?)?.picture
        // Both null and an empty string give false.
        5 -> !(input as String?).isNullOrEmpty()
        6 -> input as FilterConfigState? != null
        // A null input stays null instead of becoming true.
        7 -> (input as Boolean?)?.not()
        // lacks ExternalLinkTaxiBookingViewModel.mapTariff, Tariff2 (another version's, in no file)
        8 -> null // ExternalLinkTaxiBookingViewModel.mapTariff(input as Tariff2)
        9 -> input as Int > 0
        10 -> when {
            (AppState.restrictedMode) -> false
            !(MainConfig.instance.isPushFlagEnabled(2)) -> false
            // The list is cast only when empty groups are hidden. Example: with restricted mode
            // off and flag 2 enabled, an empty list gives false.
            !(MainConfig.instance.isPushShowEmptyGroups()) && (input as List<*>).isEmpty() -> false
            else -> true
        }
        11 -> when {
            !(MainConfig.instance.isPushFlagEnabled(16)) -> false
            !(MainConfig.instance.isPushShowEmptyGroups()) && (input as List<*>).isEmpty() -> false
            else -> true
        }
        12 -> (input as ReminderSettings?)?.connection
        13 -> input as Int > 0
        else -> (input as EventGroupConfiguration).eventGroups
    }
}
