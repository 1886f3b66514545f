/*
 * Abstract base for notification settings: status, monitor flags, weekday repetition, pause limit
 * and timing values, with subclasses supplying the id, copies and location names. Monitor flags
 * are a list of uppercase tokens. The add, remove and query methods take a comma-separated string
 * and build a new list instead of editing the old one in place, and an empty result is stored as
 * null. copyFrom duplicates dates, weekdays and lists, so the copy and the source can change
 * independently.
 */
package app.talnolor

import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.DateTimeUtils
import java.util.ArrayList
import java.util.Locale
import java.util.Vector

abstract class NotifySettings {

    var status: MonitorStatus = MonitorStatus.NONE

    /**
     * Each read returns a fresh list, so callers cannot change the stored flags through it.
     */
    var monitorFlags: List<String>? = null
        get() = field?.toList()

    var partDescription: String? = null

    var endDate: CalendarDate? = null

    var subscribedChannelIds: List<String> = ArrayList()

    var noSound = false

    var selectedWeekdays = BooleanArray(7)

    var pauseLimit: CalendarDate? = null

    var notifyDepartureWithoutRTMin: Int = -1

    var notifyLeadTime: Int = -1

    var notifyInitialDelay: Int = -1

    abstract var id: String

    /**
     * Writes this object's values into other, not the reverse, and duplicates CalendarDate values,
     * weekdays and lists instead of sharing them.
     */
    open fun copyFrom(other: NotifySettings) {
        other.id = id
        other.status = status
        other.selectedWeekdays = selectedWeekdays.copyOf()
        other.partDescription = partDescription
        other.monitorFlags = monitorFlags?.toList()
        other.endDate = endDate?.let { CalendarDate(it) }
        other.subscribedChannelIds = subscribedChannelIds.toMutableList()
        other.noSound = noSound
        other.pauseLimit = pauseLimit?.let { CalendarDate(it) }
        other.notifyDepartureWithoutRTMin = notifyDepartureWithoutRTMin
        other.notifyLeadTime = notifyLeadTime
        other.notifyInitialDelay = notifyInitialDelay
    }

    abstract fun createCopy(): NotifySettings

    open val startLocationName: String?
        get() = null

    open val destinationLocationName: String?
        get() = null

    fun addMonitorFlags(flags: String) {
        if (flags.isNotEmpty()) {
            val copyFlags = monitorFlags?.toMutableList() ?: mutableListOf()
            // Flags are uppercased before splitting, so "a,b" and "A,B" add the same entries, and
            // tokens already present are skipped, so no duplicates appear.
            ByteArrayTools.toArray(flags.uppercase(Locale.ROOT), ",").forEach {
                if (!copyFlags.contains(it)) {
                    copyFlags.add(it)
                }
            }
            monitorFlags = copyFlags
        }
    }

    fun removeMonitorFlags(flags: String) {
        if (flags.isNotEmpty() && monitorFlags != null) {
            val removeFlags = ByteArrayTools.toArray(flags.uppercase(Locale.ROOT), ",")
            val copyFlags = Vector<String>()
            for (s in monitorFlags!!.indices) {
                if (!removeFlags.contains(monitorFlags!![s])) {
                    copyFlags.add(monitorFlags!![s])
                }
            }
            // Removing the last flag stores null, not an empty list.
            monitorFlags = if (copyFlags.size == 0) {
                null
            } else {
                copyFlags
            }
        }
    }

    fun areAllMonitorFlagsSet(flags: String): Boolean {
        if (flags.isEmpty()) {
            return true
        }
        // If monitorFlags is null, any non-empty query returns false.
        return monitorFlags?.run {
            ByteArrayTools.toArray(flags.uppercase(Locale.ROOT), ",").all { contains(it) }
        }
                ?: return false
    }

    fun isAnyMonitorFlagSet(): Boolean = monitorFlags?.isNotEmpty() ?: false

    fun isPaused(): Boolean {
        return pauseLimit?.run { compareWith(DateTimeUtils.newDateTime(), false) > 0 } ?: false
    }

    fun isRepetitionSet(): Boolean {
        return selectedWeekdays.any { it }
    }

    companion object {
        @JvmField
        var INTENT_EXTRA_SID = "sid"
    }

    enum class MonitorStatus {
        NONE,
        INVALID,
        ACTIVE,
        MONITORING,
        END_OF_MONITORING,
        EXPIRED,
        DEACTIVATED_BY_USER,
        NOT_MATCHING,
        SNOOZED_TODAY
    }
}
