package app.talnolor

import android.content.Context
import de.talnolor.data.Location

/**
 * Callback that exports the location with an optional calendar through JourneyExporter.
 */
object ForCalendarReference : Function3<Context, Location, CalendarDate?, Unit> {
    public override fun invoke(p1: Context, p2: Location, p3: CalendarDate?) {
        JourneyExporter.export(p1, ExportRequest(p2, p3))
    }
}
