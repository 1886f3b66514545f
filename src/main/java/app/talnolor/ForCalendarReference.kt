/*
 * Singleton function object that exports a location with an optional date through JourneyExporter.
 */
package app.talnolor

import android.content.Context
import de.talnolor.data.Location

object ForCalendarReference : Function3<Context, Location, CalendarDate?, Unit> {
    public override fun invoke(context: Context, location: Location, date: CalendarDate?) {
        JourneyExporter.export(context, ExportRequest(location, date))
    }
}
