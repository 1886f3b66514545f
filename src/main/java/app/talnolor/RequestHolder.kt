package app.talnolor

import kotlinx.coroutines.Job

/** The live map's request that is running ([job]), so that [cancel] can stop it. */
class RequestHolder {
    var job: Job? = null

    fun cancel() {
        job?.cancel()
        job = null
    }
}
