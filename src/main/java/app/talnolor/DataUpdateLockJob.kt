/*
 * Takes the plan data lock through LockAcquireJob, bounded by timeoutInMs.
 */
package app.talnolor

class DataUpdateLockJob(val timeoutInMs: Long) {
    suspend fun lockForUpdate() = Timeouts.runWithTimeout(timeoutInMs) {
        LockAcquireJob().acquire()
    }
}
