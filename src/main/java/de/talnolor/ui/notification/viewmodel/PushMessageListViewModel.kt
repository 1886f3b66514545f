package de.talnolor.ui.notification.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.proguard.Keep
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.ConnectionOptionDescriptionProvider
import de.talnolor.utils.nullToEmpty
import de.talnolor.utils.PushUtils
import de.talnolor.utils.livedata.BitOperationLiveData
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import app.talnolor.AppMainConfig
import app.talnolor.PushStore
import app.talnolor.MonitorSubscription
import app.talnolor.NotifySettings
import app.talnolor.PushAboType
import app.talnolor.PushEventCounter
import app.talnolor.PushMessageItem
import app.talnolor.ViewSnackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 *
 * ViewModel for PushMessageListScreen.
 *
 *
 * Expected Keys for the bundle:
 * <ul>
 * <li>`de.talnolor.ui.notification.screen.PushMessageListScreen.aboId`, ID of the subscription to view
</li> * <li>`de.talnolor.ui.notification.screen.PushMessageListScreen.aboType`, type name of the subscription to view,
 * see [push][OptionTypeMapper] for a list of supported subscription types.
</li> *
</ul> *
 */
@Keep
class PushMessageListViewModel(application: Application, bundle: Bundle) : BundledAndroidViewModel(application, bundle) {
    /**
     * Reference to the abo the messages in this view belong to.
     */
    val abo: LiveData<MonitorSubscription?>

    /**
     * Description of an alert if viewing an alert-message.
     */
    val alertDescription: MediatorLiveData<String>

    /**
     * Icon that represents the type of abo associated with this view.
     */
    val icon: LiveData<Drawable?>

    /**
     * Name of the start location of the abo.
     */
    val startLocationName: LiveData<String?>

    /**
     * Name of the destination location of the abo.
     */
    val destinationLocationName: LiveData<String?>

    /**
     * Additional information for monitor an alert abos.
     */
    val addInfo: LiveData<String?>

    /**
     * True if the [addInfo] is non-null and not empty, false otherwise.
     */
    val hasAddInfo: LiveData<Boolean>

    /**
     * Formatted String describing when the abo is recurring. Null if the abo is not recurring.
     */
    val intervalText: LiveData<String?>

    /**
     * True if the [intervalText] is non-null and non-empty, false otherwise.
     */
    val hasIntervalText: LiveData<Boolean>

    /**
     * Formatted String describing details of the request parameters of the abo.
     */
    val optionDescription: LiveData<CharSequence?>

    /**
     * True if the [optionDescription] is present and not empty, false otherwise.
     */
    val hasOptionDescription: LiveData<Boolean>

    /**
     * Short-text describing elements of the status of the abo, for example: When an alert was deactivated.
     */
    val statusText: LiveData<String?>

    /**
     * True if the [statusText] is present and not empty, false otherwise.
     */
    val hasStatusText: LiveData<Boolean>

    /**
     * List of push messages that belong to this abo.
     */
    val messages: LiveData<List<PushMessageItem<MonitorSubscription>>>

    /**
     * True if the [messages] are empty, false otherwise.
     */
    val hasNoMessages: LiveData<Boolean>

    // button visibility

    /**
     * Whether the details button is visible.
     */
    val showDetailsButton: LiveData<Boolean>

    /**
     * Whether the alternatives button is visible.
     */
    val showAlternativesButton: LiveData<Boolean>

    /**
     * An aggregating LiveData combining the various actionButton visibility LiveData values.
     */
    val actionButtons: BitOperationLiveData

    init {
        // A missing id falls back to an empty string, so the repository lookup still runs and
        // simply finds no abo. In that case every derived value below is null, false or empty.
        val aboId = bundle.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId", "")
        val aboType = bundle.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType")

        // Fall back to RECURRING_QUERY if the type is missing or cannot be resolved,
        // otherwise lookup the serialized type:
        val type = aboType?.let { PushAboType.fromString(it) } ?: PushAboType.INTERVAL


        // Create a flow to load the events associated with the requested abo:
        val eventsFlow: Flow<PushEventCounter?> = when (type) {
            // The four branches cover every value the when must handle. Each repository call
            // returns a flow of the events for that abo, so messages and abo both follow later
            // changes in storage.
            PushAboType.CONNECTION -> PushStore.instance.repository.findConnectionAboFlow(aboId)
            PushAboType.JOURNEY -> PushStore.instance.repository.getJourneyAboById(aboId)
            PushAboType.REGION -> PushStore.instance.repository.findRegionAboFlow(aboId)
            PushAboType.INTERVAL -> PushStore.instance.repository.observeIntervalAbo(aboId)
        }

        // Convert the Flow to LiveData:
        val eventsLiveData = eventsFlow.asLiveData()

        // Extract the abo from the requested events:
        abo = eventsLiveData.map { it?.pushConfig }

        // Create the various LiveData elements of this ViewModel:

        icon = abo.map {
            // Only recurring abos get the interval icon. Every other type, and a missing abo,
            // falls back to the connection icon.
            ContextCompat.getDrawable(
                getApplication(),
                when (it) {
                    is IntervalPushAbo -> R.drawable.haf_ic_push_interval
                    else -> R.drawable.haf_ic_connection
                }
            )
        }

        // This is null while the abo has not loaded or was not found. The alert description then
        // shows an empty string in its place.
        startLocationName = abo.map { it?.startLocationName }

        destinationLocationName = abo.map { it?.destinationLocationName }

        addInfo = abo.map {
            it?.let { pushSubscription ->
                PushUtils.getAddInfo(getApplication(), pushSubscription)
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing abo and an empty add-info both
        // hide the section.
        hasAddInfo = addInfo.map { !TextUtils.isEmpty(it) }

        // Here `it` may be null. The safe cast maps null, and any abo that is not an
        // IntervalPushAbo, to null, so non-recurring abos get no interval text.
        intervalText = abo.map {
            it.let { pushSubscription ->
                (pushSubscription as? IntervalPushAbo)?.let { intervalPushAbo ->
                    ViewSnackbar.intervalText(getApplication(), intervalPushAbo)
                }
            }
        }
        hasIntervalText = intervalText.map { !TextUtils.isEmpty(it) }

        // The option description is built only from the request parameters of recurring abos, and
        // is null for all other types.
        optionDescription = abo.map {
            it.let { pushSubscription ->
                (pushSubscription as? IntervalPushAbo)?.let { intervalPushAbo ->
                    OptionDescriptionView.getDescriptionText(
                        ConnectionOptionDescriptionProvider(getApplication(), intervalPushAbo.reqParams),
                        getApplication<Application>().resources
                    )
                }
            }
        }
        hasOptionDescription = optionDescription.map { !TextUtils.isEmpty(it) }

        // The status text is null while no abo is present, so hasStatusText stays false until one
        // loads.
        statusText = abo.map {
            it?.let { pushSubscription ->
                createStatusText(getApplication(), pushSubscription.status)
            }
        }
        hasStatusText = statusText.map { !TextUtils.isEmpty(it) }

        // A missing counter or event list yields an empty list rather than null, so hasNoMessages
        // is true both before loading and when there are no events. Each item carries the abo from
        // the same emission, which keeps messages in step with the abo they belong to.
        messages = eventsLiveData.map {
            it?.pushEvents?.map { item ->
                PushMessageItem(
                    getApplication(),
                    it.pushConfig,
                    null,
                    item.message,
                    item.received,
                    item.isNew,
                    null
                )
            }?.let { items -> items.toList() } ?: emptyList()
        }
        // This mirrors the list above, and the value is never null because that list falls back to
        // an empty one.
        hasNoMessages = messages.map { it.isEmpty() }

        // button visibility:

        // Show the details button for monitor abos unless disabled in the configuration.
        showDetailsButton = abo.map { it is MonitorSubscription && AppMainConfig.SettingsStore.getBoolean("PUSH_MESSAGE_LIST_SHOW_DETAILS_BUTTON", true) }

        // As above, but for the alternatives-button
        showAlternativesButton = abo.map { it is ConnectionPushAbo && AppMainConfig.SettingsStore.getBoolean("PUSH_MESSAGE_LIST_SHOW_ALTERNATIVES_BUTTON", true) }

        // Aggregate all the action button visibilities into one LiveData:
        actionButtons = BitOperationLiveData(showDetailsButton, showAlternativesButton)

        // Every update rebuilds the whole string from the current values of all four sources, so a
        // source that has not emitted yet contributes an empty string rather than blocking the
        // result. Each source change triggers a full rebuild, so the same text may be posted
        // several times while the abo loads.
        alertDescription = MediatorLiveData<String>().apply {
            // postValue is used rather than setValue, so the new description is delivered
            // asynchronously on the main thread, and intermediate values posted in quick
            // succession may be merged into the last one.
            val update: () -> Unit = {
                val description = getApplication<Application>().resources.getString(
                    de.talnolor.spf.R.string.haf_descr_push_connection_alert,
                    nullToEmpty(startLocationName.value),
                    nullToEmpty(destinationLocationName.value),
                    nullToEmpty(addInfo.value),
                    nullToEmpty(statusText.value),
                )

                postValue(description)
            }

            // A MediatorLiveData only observes its sources while it is itself active, so the
            // description stays unset until something observes alertDescription.
            addSource(startLocationName) {
                update()
            }

            addSource(destinationLocationName) {
                update()
            }

            addSource(addInfo) {
                update()
            }

            addSource(statusText) {
                update()
            }
        }
    }

    /**
     * Marks the messages of this view's abo as read and tells the other screens (drawer badge, push
     * center) to update.
     */
    fun markAllMessagesRead(context: Context) {
        val aboId = abo.value?.id ?: return
        viewModelScope.launch(Dispatchers.IO) {
            PushStore.instance.repository.markEventsRead(aboId)
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
        }
    }

    /**
     * Only the listed states produce a text. Any other status returns null, which makes
     * hasStatusText false and leaves an empty slot in the alert description.
     */
    private fun createStatusText(context: Context, status: NotifySettings.MonitorStatus): String? =
        when (status) {
            NotifySettings.MonitorStatus.INVALID -> context.getString(de.talnolor.spf.R.string.haf_push_invalid)
            NotifySettings.MonitorStatus.EXPIRED -> context.getString(de.talnolor.spf.R.string.haf_push_expired)
            NotifySettings.MonitorStatus.DEACTIVATED_BY_USER -> context.getString(de.talnolor.spf.R.string.haf_push_deactivated_by_user)
            NotifySettings.MonitorStatus.NOT_MATCHING -> context.getString(de.talnolor.spf.R.string.haf_push_not_matching)
            NotifySettings.MonitorStatus.SNOOZED_TODAY -> context.getString(de.talnolor.spf.R.string.haf_push_snoozed_today)
            else -> null
        }
}
