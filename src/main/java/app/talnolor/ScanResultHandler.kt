package app.talnolor

import androidx.lifecycle.LifecycleOwner

/** Takes a scanned code (MultiCallback's case 10), in the scope of its [owner]. */
interface ScanResultHandler {
    val owner: LifecycleOwner
    suspend fun handleResult(code: String)
}
