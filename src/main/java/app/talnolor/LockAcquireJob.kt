package app.talnolor

class LockAcquireJob {
    // Takes the plan data lock; it is not released here.
    suspend fun acquire(): Boolean {
        PlanDataImporterLock.mutex.lock(null)
        // Suspends until the lock is free, so it only ever returns true.
        return true
    }
}
