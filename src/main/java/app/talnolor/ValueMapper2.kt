package app.talnolor

import androidx.arch.core.util.Function
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import de.talnolor.app.MainConfig
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.spf.R
import de.talnolor.utils.Text

/**
 * One mapper serves many conversions. kind picks the branch, and the input must have the type that
 * branch casts to, or a ClassCastException is thrown.
 */
class ValueMapper2(val kind: Int) : Function<Any?, Any?> {
    override fun apply(o: Any?): Any? {
        return when (kind) {
            0 -> (o as SupportSQLiteDatabase).attachedDbs
            1 -> (o as SupportSQLiteDatabase).isDatabaseIntegrityOk
            2 -> (o as SupportSQLiteDatabase).path
            3 -> (o as SupportSQLiteStatement).executeUpdateDelete()
            4 -> (o as SupportSQLiteStatement).simpleQueryForLong()
            5 -> { val mc = o as MapConfiguration; if (mc.name == "planner" && MainConfig.instance.getBoolean("MAP_PLANNER_HIDE_ACTIONBAR", false) && MainConfig.instance.getBoolean("USE_NAVIGATION_DRAWER", true)) true else false }
            6 -> (o as List<*>).toList()
            // Yields null if the order, its response, its items, the chosen element or its style
            // is missing.
            // lacks BookingOrder (the booking screens of another version, in no file)
            7 -> null // (o as BookingOrder?)?.response?.items?.let { NullSafeListUtils.firstItem(it) }?.getStyle()?.value
            // A null list maps to null rather than false. Kind 9 instead requires a non-null list.
            8 -> (o as List<*>?)?.isEmpty()?.let { !it }
            9 -> !(o as List<*>).isEmpty()
            10 -> (o as List<*>).isEmpty()
            // True only when push kind 4 is enabled (ENABLE_PUSH) and empty groups are shown or at
            // least one alarm is present.
            11 -> { val hasAlarms = o as List<*>; if (MainConfig.instance.isPushFlagEnabled(4) && (MainConfig.instance.isPushShowEmptyGroups() || !hasAlarms.isEmpty())) true else false }
            12 -> Text.FromResource(if (o as Boolean) R.string.haf_push_pause_alarms_pause else R.string.haf_push_pause_alarms_active)
            else -> { val capacity = o as Int; if (capacity > 0) true else false }
        }
    }
}
