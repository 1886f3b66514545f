/*
 * Bundles several factory and callback roles around one untyped connection field whose type
 * depends on the constructor used. Each method casts the field to the type it needs, so accept
 * works only on an instance built with a ParcelableRequest or null, and formatCountdown only on
 * one built with a Connection; any other pairing throws ClassCastException. The create methods
 * just wrap their arguments in new helper objects.
 */
package app.talnolor

import android.app.Activity
import android.content.Context
import android.os.Parcel

import androidx.lifecycle.LifecycleOwner

import de.talnolor.spf.R
import de.talnolor.utils.CalendarUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.Text
import de.talnolor.utils.extension.getDateText

class NavigationFactory : ClientCall<ServiceClient?, TaskCompletion?>, ScreenFactory, IconPickerRegistry {

    @JvmField
    var connection: Any? = null

    constructor(connection: Connection) {
        this.connection = connection
    }

    constructor(applicationContext: Context) {
        this.connection = applicationContext
    }

    constructor() {
        connection = HashMap<Any, Any>()
    }

    constructor(request: ParcelableRequest?) {
        connection = request
    }

    // Writes the optional request into a parcel and sends it as a one-way binder call
    override fun accept(client: ServiceClient?, completion: TaskCompletion?) {
        val request = connection as ParcelableRequest?
        val service = client!!.getServiceInterface() as ServiceProxy
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        // A leading 0 or 1 tells the reader whether request data follows in the parcel.
        if (request == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }
        try {
            // Transaction code 1 with flag 1 (IBinder.FLAG_ONEWAY) and no reply parcel means the
            // call does not wait for a result; finally recycles the parcel even if transact
            // throws.
            service.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        // Reached only after transact returns, so an exception leaves the completion unset.
        completion!!.setResult(null)
    }

    fun formatCountdown(date: CalendarDate): Text {
        val firstSection = (connection as Connection).getSection(0)
        val sectionCalendar = CalendarUtils.getSectionCalendar(connection as Connection, firstSection, true)
        val current = connection as Connection
        // diff is the first section's day index minus the given date's, e.g. section day 12 and
        // date day 9 give 3, which shows the in-days text with 3.
        val diff: Int =
            CalendarUtils.getSectionCalendar(current, current.getSection(0), true)
                .dayIndex - date.dayIndex
        return if (diff == 0) {
            // Same day: minutes from getTimeDiff between the departure stop time and date, or -1
            // without a first section; 60 or more uses the short format, so 75 is short and 45
            // normal.
            val mins =
                if (firstSection == null) -1 else CalendarUtils.getTimeDiff(
                    StopUtils.getStopTime(firstSection.departureStop, true),
                    date
                )
            StringUtils.formatDurationMinutes(
                mins,
                if (mins >= 60) StringUtils.DurationFormatType.SHORT else StringUtils.DurationFormatType.NORMAL
            )
        } else if (diff == 1) {
            Text.FromResource(R.string.haf_navigation_countdown_tomorrow)
        } else if (diff <= 7) {
            // diff from 2 to 7 is passed as the count; anything above 7 shows the section
            // calendar's date instead.
            Text.FromResource(
                R.string.haf_navigation_countdown_in_days,
                diff
            )
        } else sectionCalendar.dateTime.getDateText()
    }

    fun createResultHandler(
        viewNavigation: ViewNavigation,
        lifecycleOwner: LifecycleOwner,
        requestKey: String
    ): ResultHandler {
        return ResultHandler(viewNavigation, lifecycleOwner, requestKey)
    }

    fun createActivityHelper(activity: Activity, viewNavigation: ViewNavigation): ActivityHelper {
        return ActivityHelper(viewNavigation)
    }


    fun createSearchHelper(activity: Activity, viewNavigation: ViewNavigation): SearchHelper {
        return SearchHelper(activity, viewNavigation)
    }

    override fun factoryImplementation(lifecycleOwner: LifecycleOwner, viewNavigation: ViewNavigation, requestKey: String): IconPickerFactory =
        de.talnolor.utils.IconPickerFactoryImplementation(viewNavigation, lifecycleOwner, requestKey)

    /**
     * Static slot for a shared factory; it starts null.
     */
    companion object {
        @JvmField
        var instance: NavigationFactory? = null
    }
}
