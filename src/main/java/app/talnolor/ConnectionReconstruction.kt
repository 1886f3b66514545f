package app.talnolor

import android.content.Context
import androidx.annotation.WorkerThread
import de.talnolor.utils.runBlockingCatchingInterruption

object ConnectionReconstruction {
	/**
	 * Reconstructs the given connection request to a [Connection].
	 * Make sure to call this method off the main thread, as it runs blocking calls!
	 */
	@WorkerThread
	fun reconstruct(context: Context, requestParams: ConnectionRequestParams): Connection {
		// This blocks the calling thread until the fetch completes; an interruption or fetch error
		// is rethrown by getOrThrow.
		return runBlockingCatchingInterruption {
			OnlineTariffDataSource(context).fetchConnection(requestParams, false, null)
		}.getOrThrow()
	}
}
