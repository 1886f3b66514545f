/*
 * Implementers supply the suspending searchSuspend; searchBlocking wraps it for worker threads,
 * and getOrThrow rethrows a failed Result.
 */
package app.talnolor

import androidx.annotation.WorkerThread
import de.talnolor.data.Location
import de.talnolor.utils.runBlockingCatchingInterruption

interface LocationRepository : Repositories.Repository {

    @WorkerThread
    fun searchBlocking(vararg requestParams: LocationSearchParams): List<Location> =
        runBlockingCatchingInterruption { searchSuspend(*requestParams) }.getOrThrow()

    suspend fun searchSuspend(vararg requestParams: LocationSearchParams): Result<List<Location>>
}
