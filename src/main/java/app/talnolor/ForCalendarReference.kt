package app.talnolor

import android.content.Context
import de.talnolor.data.Location

/**
 * Callback that exports the location with an optional calendar through JourneyExporter.
 */
object ForCalendarReference : Function3<Context, Location, MyCalendar?, Unit> {
    public override fun invoke(p1: Context, p2: Location, p3: MyCalendar?) {
        JourneyExporter.export(p1, ExportRequest(p2, p3))
    }
}
