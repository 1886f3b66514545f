package app.talnolor

import android.content.Context
import de.talnolor.data.Location

/**
 * The location search of the app (see [AppConstants.getLocationDatabase]): each request is a search
 * of the journey-planning server ([LocationRequestTask]); the matches of all requests, in their order.
 */
class LocationDatabase(context: Context) : LocationRepository {

    private val context: Context = context.applicationContext ?: context

    override suspend fun searchSuspend(vararg requestParams: LocationSearchParams): Result<List<Location>> =
        runCatching { requestParams.flatMap { LocationRequestTask(context, it).search() } }
}
