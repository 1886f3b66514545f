package de.rendavia.mticket.buyticket.productlist

import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * One tick of the manifest-sync poll: counts the elapsed poll attempts and, once the sync is
 * done or the poll budget is spent, cancels the [timer] and reports to [gateListener] whether
 * the poll budget ran out.
 */
class ManifestSyncPollTask(
    val statusAccessor: ManifestSyncStatusProbe,
    val elapsedTicks: Ref.IntRef,
    val maxAttempts: Int,
    val gateListener: ProgressCallback,
    val timer: Timer
) : TimerTask() {

    override fun run() {
        val running = statusAccessor.isRunning()
        // Keep waiting while the sync is still running, up to the poll budget (~5s at 100ms/tick).
        if (running && elapsedTicks.element < maxAttempts) {
            // Each tick while the sync runs consumes one attempt; the counter lives in a shared
            // Ref so it survives across timer ticks.
            elapsedTicks.element = elapsedTicks.element + 1
            return
        }
        // true: the poll budget is spent while the sync is still running.
        // false: the sync finished within the poll budget.
        if (elapsedTicks.element >= maxAttempts) {
            // Reaching maxAttempts reports true, so the listener loads the tree even though the
            // sync has not finished.
            gateListener.setProgressVisible(true)
        } else {
            gateListener.setProgressVisible(false)
        }
        // Cancelling stops any further ticks, so the listener is called at most once per timer.
        timer.cancel()
    }
}
