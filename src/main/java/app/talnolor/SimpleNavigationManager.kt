/*
 * Steps through a Connection section by section, using AlarmManager broadcasts. sectionIndex marks
 * the section being navigated. checkSectionAndSchedule picks a handler for that section, and when
 * the handler accepts it, sets an exact alarm for the next section. That alarm's receiver calls
 * requestSectionUpdate and advanceToNextSection, which skip zero-length sections and repeat the
 * check until the sections run out. onStartNavigation also sets a repeating data-update alarm and,
 * if needed, a trip-start alarm; onStopNavigation unregisters the receivers and cancels those
 * alarms. setNavigationData swaps the connection, resets the indices and handlers, and starts a
 * SectionCollector thread.
 */
package app.talnolor

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.utils.AndroidCompat
import de.talnolor.utils.AppUtils
import de.talnolor.utils.CalendarUtils
import de.talnolor.utils.DateTimeUtils
import java.util.Calendar
import kotlin.math.max

class SimpleNavigationManager(
    context: Context,
    con: Connection?,
    param: ConnectionRequestParams?
) : NavigationSession(context, con, param), NavigationManager {

    val alarmManager: AlarmManager
    var nextSectionReceiver: NextSectionReceiver? = null
    var updateDataReceiver: UpdateDataReceiver? = null
    var tripStartReceiver: TripStartReceiver? = null
    var nextSectionIntent: PendingIntent? = null
    var updateDataIntent: PendingIntent? = null
    var tripStartIntent: PendingIntent? = null
    /**
     * Index of the section being navigated; findActiveSectionIndex can set it to -1 when no
     * section lies ahead.
     */
    @JvmField
    var sectionIndex = 0
    @JvmField
    var activeSectionIndex = 0
    /**
     * The no-op handlers stand in until createSectionHandlers runs; they never match, so nothing
     * gets scheduled.
     */
    var firstSectionHandler: ServiceStateCallback = NoOpSectionHandler()
    var busSectionHandler: ServiceStateCallback = NoOpSectionHandler()
    var walkSectionHandler: ServiceStateCallback = NoOpSectionHandler()
    var transferSectionHandler: ServiceStateCallback = NoOpSectionHandler()
    @JvmField
    var currentSectionHandler: ServiceStateCallback = NoOpSectionHandler()
    /**
     * Stays -1 until the first requestSectionUpdate, so a broadcast carrying index -1 is ignored.
     */
    var lastStartedSectionIndex = -1
    val logger: KeyValueStore = AppConstants.getStore("simplenavigationmanager")

    init {
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (con != null) {
            // Handlers and the starting index are computed only when a connection was given,
            // because both read dataSource.
            createSectionHandlers()
            sectionIndex = findActiveSectionIndex()
        }
    }

    override fun isReady(): Boolean {
        // Ready means the first section's time falls on today's day of the year and is not later
        // than now; only the day of year is compared, not the year.
        dataSource?.let { con ->
            val startOfTripTime = CalendarUtils.getSectionCalendar(con, con.getSection(0)!!, true)
            val now = CalendarDate()
            val tripStartsToday = now.get(Calendar.DAY_OF_YEAR) - startOfTripTime.get(Calendar.DAY_OF_YEAR) == 0
            if (tripStartsToday && startOfTripTime.compareTo(now, false) <= 0) {
                return true
            }
        }
        return false
    }

    override fun onStartNavigation(): Boolean {
        dataSource?.let {
            // Navigation fails (returns false) without a connection, for a blocked connection, or
            // when no future section exists (index -1).
            if (!NavigationDialogs.isConnectionBlocked(it)) {
                sectionIndex = findActiveSectionIndex()
                var checkActive = sectionIndex >= 0
                if (checkActive) {
                    // startCalled is set before the handler check, so it stays true even when the
                    // check then rejects the section.
                    startCalled = true
                    checkActive = checkSectionAndSchedule()
                }
                if (checkActive) {
                    if (!isReady()) {
                        // A trip that has not started yet gets a wake-up alarm at its start time.
                        scheduleTripStart()
                    }
                    logger.put("udpatepushsid", "navigate_update_push")
                    if (updateDataReceiver == null) updateDataReceiver =
                        UpdateDataReceiver(context, this)
                    AppUtils.isDebug()
                    context.registerReceiver(
                        updateDataReceiver,
                        IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_DATA")
                    )
                    updateDataIntent = PendingIntent.getBroadcast(
                        context,
                        0,
                        Intent("de.talnolor.notification.NotificationAction.UPDATE_DATA", null).putExtra(
                            NotifySettings.INTENT_EXTRA_SID,
                            "navigate_update_push"
                        ), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    // First fires 180000 ms (3 minutes) after now on the elapsed-realtime clock
                    // and repeats every 3 minutes, waking the device.
                    alarmManager.setRepeating(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 180000L,
                        180000L,
                        updateDataIntent
                    )
                }
                return checkActive
            }
        }
        return false
    }

    override fun onStopNavigation() {
        // Teardown cancels the next-section alarm, resets the active handler, removes the update
        // receiver and its alarm, removes the trip-start alarm, and then resets the index.
        unregisterNextSectionReceiver()
        currentSectionHandler.reset()
        updateDataReceiver?.let {
            AppUtils.isDebug()
            context.unregisterReceiver(it)
        }
        updateDataReceiver = null
        updateDataIntent?.let {
            alarmManager.cancel(it)
        }
        updateDataIntent = null
        unregisterTripStartReceiver()
        sectionIndex = 0
        stopCalled = true
    }

    override fun setNavigationData(con: Connection, param: ConnectionRequestParams?) {
        dataLoaded = false
        loading = false
        // The indices are reset before findActiveSectionIndex below, so the search starts at
        // section 0 of the new connection.
        sectionIndex = 0
        activeSectionIndex = 0
        lastStartedSectionIndex = -1
        dataSource = con
        // Handlers capture dataSource, so they are rebuilt after it is replaced.
        createSectionHandlers()
        routeData = param
        saveRouteState()
        val l = listener
        if (!loading) {
            dataLoaded = false
            loading = true
            listener = l
            Thread(SectionCollector(this)).start()
        }
        sectionIndex = findActiveSectionIndex()
    }

    fun unregisterNextSectionReceiver() {
        nextSectionReceiver?.let {
            context.unregisterReceiver(it)
            // The receiver and its alarm are cleared together, and only when a receiver exists.
            alarmManager.cancel(nextSectionIntent)
            nextSectionReceiver = null
            nextSectionIntent = null
        }
    }

    fun unregisterTripStartReceiver() {
        tripStartReceiver?.let {
            context.unregisterReceiver(it)
        }
        // Receiver and intent are cleared independently, so a partial earlier setup is also
        // cleaned up.
        tripStartReceiver = null
        tripStartIntent?.let {
            alarmManager.cancel(it)
        }
        tripStartIntent = null
    }

    fun createSectionHandlers() {
        // Each role gets its own handler instance bound to the current dataSource.
        firstSectionHandler = SectionNavigationHandler(context, dataSource)
        busSectionHandler = SectionNavigationHandler(context, dataSource)
        walkSectionHandler = SectionNavigationHandler(context, dataSource)
        transferSectionHandler = SectionNavigationHandler(context, dataSource)
    }

    fun findActiveSectionIndex(): Int {
        // The scan starts at the current index, clamped to 0, and skips zero-length sections whose
        // last departure equals their first arrival. It returns the first section whose start is
        // still ahead, or -1. A null dataSource throws.
        for (i in max(0, sectionIndex) until dataSource!!.sectionCount) {
            val section: ConnectionSection = dataSource!!.getSection(i)!!
            if (section.lastStop.departureTime == section.firstStop.arrivalTime) continue
            val sectionStart =
                CalendarUtils.getSectionCalendar(dataSource, section, false)
            if (sectionStart.compareTo(DateTimeUtils.newDateTime(), false) > 0) return i
        }
        return -1
    }

    fun requestSectionUpdate() {
        // The index is recorded before advancing. A repeated delivery of the alarm for index 2
        // then fails the index > lastStartedSectionIndex check and is ignored.
        lastStartedSectionIndex = sectionIndex
        if (!advanceToNextSection()) {
            // Running out of sections means the destination was reached, and the notifier is
            // posted to the UI thread.
            AppUtils.runOnUiThread(DestinationReachedNotifier(this))
        }
    }

    fun scheduleTripStart() {
        // Any earlier trip-start receiver and alarm are removed first, so only one is ever armed.
        unregisterTripStartReceiver()
        tripStartReceiver = TripStartReceiver()
        context.registerReceiver(
            tripStartReceiver, IntentFilter(
                ACTION_TRIP_START
            )
        )
        tripStartIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(ACTION_TRIP_START),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        AndroidCompat.trySetExactAndAllowWhileIdle(
            alarmManager,
            AlarmManager.RTC_WAKEUP,
            CalendarUtils.getSectionCalendar(
                dataSource!!,
                dataSource!!.getSection(0)!!,
                true
            ).timeInMillis,
            tripStartIntent
        )
    }

    fun checkSectionAndSchedule(): Boolean {
        val section = dataSource!!.getSection(sectionIndex)!!
        // Journeys use the first handler. Transfer objects use the transfer handler when marked
        // favorite, otherwise the bus handler. Other IvGisObject types use the walk handler, and
        // any other section type throws.
        currentSectionHandler = when (section) {
            is ExtendedJourney -> {
                firstSectionHandler
            }
            is IvGisObject -> {
                if (section.type == TalnolorDataTypes.IVGisType.TRANSFER) {
                    if (section.isFavorite) transferSectionHandler else busSectionHandler
                } else walkSectionHandler
            }
            else -> {
                throw IllegalArgumentException("Ungültiger ConSection-Typ: $section")
            }
        }
        notifyDataChanged()
        // The next alarm is set only when the chosen handler accepts the section; a rejected
        // section leaves nothing scheduled.
        val startAndBrocastNow = currentSectionHandler.matches(
            dataSource!!.getSection(sectionIndex)!!, this
        )
        if (startAndBrocastNow) {
            unregisterNextSectionReceiver()
            // The last section sets no alarm, since there is no next section to start.
            if (sectionIndex < dataSource!!.sectionCount - 1) {
                nextSectionReceiver = NextSectionReceiver()
                context.registerReceiver(
                    nextSectionReceiver,
                    IntentFilter(ACTION_START_NEXT_SECTION)
                )
                // The alarm fires 1000 ms after the calendar time computed for the next section.
                // Its extra carries the current index, which NextSectionReceiver checks against
                // lastStartedSectionIndex.
                val nextSectionStart = CalendarUtils.getSectionCalendar(
                    dataSource!!,
                    dataSource!!.getSection(sectionIndex + 1)!!, true
                ).timeInMillis + 1000
                val intent = Intent(ACTION_START_NEXT_SECTION)
                    .putExtra(EXTRA_NEXT_SECTION_INDEX, sectionIndex)
                nextSectionIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                AndroidCompat.trySetExactAndAllowWhileIdle(
                    alarmManager,
                    AlarmManager.RTC_WAKEUP,
                    nextSectionStart,
                    nextSectionIntent
                )
            }
        }
        return startAndBrocastNow
    }

    @Synchronized
    fun advanceToNextSection(): Boolean {
        // The handler is reset even when there is no connection.
        currentSectionHandler.reset()
        if (dataSource == null) {
            return false
        }
        activeSectionIndex = 0
        var skip: Boolean
        // Zero-length sections are skipped. From index 2, with section 3 zero-length, the index
        // lands on 4. Running past either end returns false.
        do {
            sectionIndex++
            if (sectionIndex < 0 || sectionIndex >= dataSource!!.sectionCount) {
                return false
            }
            val section = dataSource!!.getSection(sectionIndex)
            // Filtere Fußwege der Länge 0
            skip = section!!.lastStop.departureTime == section.firstStop.arrivalTime
        } while (skip)
        return checkSectionAndSchedule()
    }

    class NoOpSectionHandler : ServiceStateCallback {
        override fun matches(sec: ConnectionSection, sm: NavigationManager): Boolean {
            return false
        }

        override fun reset() {}
        override fun isEnabled(): Boolean = false
        override fun isActive(): Boolean = false
    }

    inner class NextSectionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val index = intent.getIntExtra(EXTRA_NEXT_SECTION_INDEX, -1)
            // Only indices above the last started one advance navigation, which drops stale or
            // duplicate alarms.
            if (index > lastStartedSectionIndex) {
                requestSectionUpdate()
            }
        }
    }

    inner class TripStartReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reports the TRIP_STARTED event to the session when the trip-start alarm fires.
            notifyEvent(NavigationEventType.TRIP_STARTED)
        }
    }

    companion object {
        private const val ACTION_START_NEXT_SECTION = "de.talnolor.android.actions.START_NEXT_SECTION"
        const val ACTION_TRIP_START = "de.talnolor.android.actions.TRIP_START"
        const val EXTRA_NEXT_SECTION_INDEX = "de.talnolor.android.extras.NEXT_SECTION_INDEX"
    }
}
