/*
 * Base holder for request parameters that forwards every update to the subclass's onValueChanged.
 * Its applyStartTime resets a request's time according to main config flags.
 */
package app.talnolor

import de.talnolor.app.MainConfig
import de.talnolor.utils.DateTimeUtils

abstract class RequestStateHolder<T : RequestParams>(
    initialValue: T,
    copy: Function1<T, T>,
    mapName: String
) : CopyableLiveDataHolder<T>(initialValue, copy) {
    val requestPrefix = "rp"
    val map = getMap(mapName)

    final override fun onUpdated(v: T) {
        onValueChanged(v)
    }

    abstract fun onValueChanged(v: T)

    companion object {
        @JvmStatic
        fun applyStartTime(obj: RequestParams) {
            if (obj.requestTime == null) {
                return
            }
            // The flags are checked in order and the first one set wins: now mode clears the time,
            // the next sets CalendarDate(0), and the last does so only if the stored time is
            // before now. With default config the first flag is on, so the time is cleared. A
            // request with no time is left as is.
            val mainConfig = mainConfig()
            if (mainConfig.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                obj.setRequestTime(null, false)
                return
            }

            if (mainConfig().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCH_TIME", false)) {
                obj.setRequestTime(CalendarDate(0), false)
                return
            }

            if (mainConfig().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCHTIME_IF_PAST", false)) {
                val now = DateTimeUtils.newDateTime()
                val time = obj.requestTime
                // If compareWith yields null, the time counts as not past and is kept.
                val isPast = time?.compareWith(now, false)?.let { it < 0 } ?: false
                if (isPast) {
                    obj.setRequestTime(CalendarDate(0), false)
                }
            }
        }

        @JvmStatic
        fun mainConfig(): MainConfig {
            return MainConfig.getInstance()
        }
    }
}
