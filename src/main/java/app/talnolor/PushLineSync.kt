package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The line push of the line web page ([WebViewSubscriptionScreen]): the lines whose disruptions
 * this device's push user follows, kept at the line push server. The server's address is the
 * config key PUSHLINE_SERVER_URL (the tree names no such server; the key is not shipped). Without
 * it no line is subscribed, and subscribing reports an error.
 *
 * A line abo is an [Abo] named after its line, one per time range of the line's filter; the
 * server holds them per user as JSON objects {id, line, weekdays ("1111100"), start, end ("HH:MM")}:
 * GET users/{user}/lines, POST users/{user}/lines, DELETE users/{user}/lines/{id}.
 * Calls run one after another; the answers go to [callback] on the owner's main thread.
 */
class PushLineSync(val context: Context, val callback: Callback, val owner: LifecycleOwner) {

    /** What the line web page is told of the line push. */
    interface Callback {
        fun showError(error: String)
        fun updateSubscriptions(pushLines: PushLineList, selectedLine: String?)
        fun setPushActive(lineNames: String)
        fun setPushInactive(lineNames: String)
    }

    private val runner = Mutex()
    var pushLineList = PushLineList(emptyList())

    /** Reads the subscribed lines and hands them to the page, with [selectedLine] to show. */
    fun fetchAboLines(selectedLine: String?) = launch {
        pushLineList = fetchPushLineList()
        callback.updateSubscriptions(pushLineList, selectedLine)
    }

    /**
     * Subscribes [line] with the filter [extraField] of the page ("1;weekday bits;start;end;..."),
     * or for all day on every weekday without one.
     */
    fun subscribeLine(line: String, extraField: String?) = launch {
        val filter = parseFilter(line, extraField)
        // a line subscribed before gets the new filter in place of the old
        performUnsubscribeRequest(fetchPushLineList().getAbosForLine(line))
        for (abo in filter.abos) {
            abo as Abo
            val json = JSONObject()
                .put("line", line)
                .put("weekdays", filter.weekdayBits ?: "1111111")
                .put("start", abo.notifyStartTime?.timeString ?: "00:00")
                .put("end", abo.notifyExpireTime?.timeString ?: "24:00")
                .put("registrationId", PushRegistrationHandler.getInstance().getRegistrationId(context))
            send("POST", linesUrl(), json.toString())
        }
        pushLineList = fetchPushLineList()
        callback.setPushActive(line)
    }

    /** Drops every abo of [line] at the server. */
    fun unsubscribeLine(line: String) = launch {
        pushLineList = fetchPushLineList()
        performUnsubscribeRequest(pushLineList.getAbosForLine(line))
        pushLineList = fetchPushLineList()
        callback.setPushInactive(line)
    }

    private fun launch(block: suspend () -> Unit) = owner.lifecycleScope.launch {
        runner.withLock {
            try {
                block()
            } catch (e: CodedException) {
                callback.showError(e.message ?: context.getString(R.string.haf_error_push))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback.showError(context.getString(R.string.haf_error_push_unknown))
            }
        }
    }

    /** The filter [extraField] as abos of [line]: its weekday bits and one abo per distinct time range. */
    private fun parseFilter(line: String, extraField: String?): AboFactory {
        val filter = AboFactory()
        val parts = extraField?.split(";").orEmpty()
        if (parts.size >= 2) filter.weekdayBits = parts[1]
        val weekdays = filter.selectedWeekdays ?: AboFactory.ALL_WEEKDAYS
        val ranges = ArrayList<AboFactory.TimeRange>()
        var i = 2
        while (i + 1 < parts.size) {
            val range = AboFactory.TimeRange(parts[i], parts[i + 1])
            if (!ranges.contains(range)) ranges.add(range)
            i += 2
        }
        if (ranges.isEmpty()) filter.abos.add(AboFactory.createAbo(line, weekdays, null))
        for (range in ranges) filter.abos.add(AboFactory.createAbo(line, weekdays, range))
        return filter
    }

    /** The line abos that the server holds for this device's user; none without a server. */
    suspend fun fetchPushLineList(): PushLineList {
        if (serverUrl() == null) return PushLineList(emptyList())
        val answer = JSONObject(send("GET", linesUrl(), null))
        val items = answer.optJSONArray("abos")
        val abos = ArrayList<Abo>()
        for (i in 0 until (items?.length() ?: 0)) {
            val item = items!!.getJSONObject(i)
            val filter = AboFactory()
            filter.weekdayBits = item.optString("weekdays", "1111111")
            val abo = AboFactory.createAbo(item.getString("line"), filter.selectedWeekdays ?: AboFactory.ALL_WEEKDAYS,
                AboFactory.TimeRange(item.optString("start", "00:00"), item.optString("end", "24:00")))
            abo.id = item.getString("id")
            abo.isSubscribed = true
            abos.add(abo)
        }
        return PushLineList(abos)
    }

    /** Deletes [abos] at the server, one after another. */
    suspend fun performUnsubscribeRequest(abos: List<Abo>) {
        for (abo in abos) {
            send("DELETE", linesUrl() + "/" + URLEncoder.encode(abo.id, "UTF-8"), null)
        }
    }

    private fun serverUrl(): String? = MainConfig.getInstance().getString("PUSHLINE_SERVER_URL", "").takeUnless { it.isNullOrEmpty() }

    private suspend fun linesUrl(): String {
        val server = serverUrl() ?: throw CodedException(-1, context.getString(R.string.haf_error_push))
        var userId = PushRegistrationHandler.getInstance().getUserId(context)
        if (userId.isEmpty()) {
            // the line push needs this device's push registration
            PushRegistrationHandler.getInstance().updateServerRegistration(context, false)
            userId = PushRegistrationHandler.getInstance().getUserId(context)
        }
        if (userId.isEmpty()) throw CodedException(-1, context.getString(R.string.haf_error_push))
        return server.trimEnd('/') + "/users/" + URLEncoder.encode(userId, "UTF-8") + "/lines"
    }

    /** One request to the line push server; answers the body, or throws for an answer other than 2xx. */
    private suspend fun send(method: String, url: String, body: String?): String = withContext(Dispatchers.IO) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = connection.responseCode
            if (code / 100 != 2) throw CodedException(code, context.getString(R.string.haf_error_push))
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
