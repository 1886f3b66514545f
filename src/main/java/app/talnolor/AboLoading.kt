package app.talnolor

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.RegionPushAbo
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * The push editor's check of its abo at the subscription server, and what a granted permission
 * switches on.
 */

private val runningLoads = mutableSetOf<String>()

/** The kind of [abo] as the push screens name kinds ("connectionpush;journeypush"). */
private fun kindOf(abo: MonitorSubscription): String = when (abo) {
    is ConnectionPushAbo -> "connectionpush"
    is JourneyPushAbo -> "journeypush"
    is IntervalPushAbo -> "intervalpush"
    is RegionPushAbo -> "regionpush"
    else -> "push"
}

/**
 * Observes the edited abo while [activity] lives and asks the subscription server for it whenever it
 * changes, if its kind is one of [types] (";"-separated): isSubscribed then says whether the server
 * still holds it. The first load reports through [onLoading], later ones through [onUpdate] (true
 * while asking); [onLoaded] gets the abos the server holds. Loads under the same [key] do not overlap.
 */
fun LiveData<MonitorSubscription?>.observeWithLoading(
    key: String, activity: FragmentActivity, types: String,
    onLoading: (Boolean, Boolean?) -> Unit, onUpdate: (Boolean, Boolean?) -> Unit,
    onLoaded: (List<MonitorSubscription>?) -> Unit,
) {
    val kinds = types.split(";")
    var first = true
    observe(activity) { abo ->
        if (abo == null || kindOf(abo) !in kinds || !runningLoads.add(key)) return@observe
        val byUpdate = !first
        val report = if (byUpdate) onUpdate else onLoading
        first = false
        report(true, byUpdate)
        activity.lifecycleScope.launch {
            val held = try {
                withContext(Dispatchers.IO) { isHeldAtServer(activity, abo) }
            } catch (e: Exception) {
                if (!ExceptionHandling.isRecoverable(e)) throw e
                null
            } finally {
                runningLoads.remove(key)
            }
            if (held != null && held != abo.isSubscribed) {
                abo.isSubscribed = held
                (this@observeWithLoading as? MutableLiveData)?.value = abo
            }
            report(false, byUpdate)
            onLoaded(if (abo.isSubscribed) listOf(abo) else emptyList())
        }
    }
}

/** Whether the server holds [abo] (its id is the server's); an id the server never gave is not held. */
private suspend fun isHeldAtServer(context: Context, abo: MonitorSubscription): Boolean {
    val request = HCIServiceRequest_SubscrDetails()
    request.userId = PushRegistrationHandler.getInstance().getUserId(context)
    request.subscrId = abo.id.toIntOrNull() ?: return false
    return try {
        AboRepository.send(context, request, HCIServiceMethod.SUBSCR_DETAILS)
        true
    } catch (e: CodedException) {
        false
    }
}

private val permissionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * After [this] permission was granted: the notification permission renews the device's push
 * registration at the server; [onDone] runs when that is done (at once for other permissions).
 */
fun String.activateIfNeccessary(onDone: () -> Unit) {
    if (this != Manifest.permission.POST_NOTIFICATIONS) {
        onDone()
        return
    }
    val context = AppContextProvider.getAppContext()
    permissionScope.launch {
        PushRegistrationHandler.getInstance().updateServerRegistration(context, false)
        withContext(Dispatchers.Main) { onDone() }
    }
}
