package de.talnolor.utils

import android.os.AsyncTask

/**
 * Runs [task] on a background thread and hands its result to [onResult] on the main thread (not
 * when the task was cancelled before). The returned task may be cancelled.
 */
@Suppress("DEPRECATION")
fun <T> async(task: () -> T, onResult: (T?) -> Unit): AsyncTask<Unit, Unit, T> =
    object : AsyncTask<Unit, Unit, T>() {
        override fun doInBackground(vararg params: Unit?): T = task()

        override fun onPostExecute(result: T) = onResult(result)
    }.execute()

/** Runs [task] on a background thread, for tasks that post their own results. */
fun async(task: () -> Unit): AsyncTask<Unit, Unit, Unit> = async(task) { }
