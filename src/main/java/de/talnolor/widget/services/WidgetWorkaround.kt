/*
 * A placeholder worker whose success result lets other code schedule work that performs no task at
 * all.
 */
package de.talnolor.widget.services

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * Worker that does nothing and always succeeds.
 */
class WidgetWorkaround(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return Result.success()
    }
}
