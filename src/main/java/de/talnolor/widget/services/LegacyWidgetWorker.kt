/*
 * A WorkManager job that refreshes departure widgets: enqueue() packs an optional widget id and a
 * foreground flag into the input data, and doWork() reads them back. Without an id it updates
 * every id returned by TalnolorWidgetIds. When WidgetUtils says so, the work is promoted to the
 * foreground with a notification before the update runs.
 */
package de.talnolor.widget.services

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.hasKeyWithValueOfType

import de.talnolor.utils.WidgetUtils

import app.talnolor.TalnolorWidgetIds
import app.talnolor.IdGenerator
import app.talnolor.DepartureWidgets

/**
 * Refreshes either one widget or every widget found by TalnolorWidgetIds.
 */
class LegacyWidgetWorker(private val context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val widgetIds =
            if (inputData.hasKeyWithValueOfType<Int>("appWidgetId"))
                intArrayOf(inputData.getInt("appWidgetId", 0))
            else
                TalnolorWidgetIds.getTalnolorWidgetIds(context)

        val foreground = inputData.getBoolean("widget.foreground", false)
        if (WidgetUtils.isForegroundServiceNecessary(context, foreground, false)) {
            val foregroundInfo = ForegroundInfo(IdGenerator.getNotificationId(), IdGenerator.createNotification(context))
            setForeground(foregroundInfo)
        }
        try {
            // Any exception here is printed and swallowed, so the job reports success and
            // WorkManager does not retry it.
            DepartureWidgets.update(context, widgetIds)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Result.success()
    }

    companion object {

        @JvmStatic
        fun enqueue(context: Context, appWidgetId: Int?, fromForeground: Boolean) {
            val data = Data.Builder()
                .putBoolean("widget.foreground", fromForeground)

            appWidgetId?.let { id ->
                data.putInt("appWidgetId", id)
            }

            // A plain one-time request, so each call queues a separate job.
            val workRequest = OneTimeWorkRequestBuilder<LegacyWidgetWorker>()
                .setInputData(data.build())
                .build()

            WorkManager.getInstance(context).enqueue(workRequest)
        }
    }
}
