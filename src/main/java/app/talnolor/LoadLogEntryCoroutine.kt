package app.talnolor

import androidx.lifecycle.ViewModelProvider
import de.talnolor.app.debug.LogDetailsActivity
import de.talnolor.utils.logger.RequestLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.DateFormat
import java.util.Date

/**
 * Loads the request log entry of [logEntryTimestamp] into the details screen's RequestLogViewModel:
 * request headers, body, address, method and time for the request page, response headers and
 * body for the response page. An unknown timestamp leaves the pages empty.
 */
class LoadLogEntryCoroutine(val activity: LogDetailsActivity, val logEntryTimestamp: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val entry = withContext(Dispatchers.IO) { RequestLogger.getInstance().getEntry(logEntryTimestamp) } ?: return
        val viewModel = ViewModelProvider(activity)[RequestLogViewModel::class.java]
        viewModel.requestLogEntry = entry
        viewModel.status.value = entry.requestHeaders?.let { RequestLogViewModel.formatLogEntries(it) }
        viewModel.title.value = entry.requestBody
        viewModel.footer.value = entry.url
        viewModel.details.value = entry.method
        viewModel.note.value = DateFormat.getDateTimeInstance().format(Date(entry.startedAt))
        viewModel.subtitle.value = entry.responseHeaders?.let { RequestLogViewModel.formatLogEntries(it) }
        viewModel.extra.value = entry.responseBody
    }
}
