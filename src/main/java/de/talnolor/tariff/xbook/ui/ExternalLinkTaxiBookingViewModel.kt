/*
 * Runs an online connection search and keeps the first tariff's external content of the first
 * connection found, so the screen can show and open it. The mapped LiveData fields follow that
 * content. startConnectionSearch takes its request time from dateTimeData, sets loadingConnection
 * around the search, and either stores the content and the request parameters or raises an error
 * event. ConnectionLoadListener sends a finished request on to the UI thread and turns a failed
 * one into an error event.
 */
package de.talnolor.tariff.xbook.ui

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.spf.R
import de.talnolor.utils.AppUtils
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.postEvent
import de.talnolor.utils.livedata.setEvent
import de.talnolor.booking.service.BookingService
import app.talnolor.CalendarDate
import app.talnolor.ConnectionRequestParams
import app.talnolor.CopyableLiveDataHolder
import app.talnolor.ExtContent
import app.talnolor.FeatureFlags
import app.talnolor.OnlineTariffDataSource
import app.talnolor.RequestPresenter
import app.talnolor.TariffActions
import app.talnolor.TargetHolder
import app.talnolor.TaskRunnable
import app.talnolor.TripSearchViewModel
import app.talnolor.TariffListBuilder
import app.talnolor.ViewNavigation
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

class ExternalLinkTaxiBookingViewModel(application: Application, service: BookingService) : TripSearchViewModel(application) {

    val externalLink = MutableLiveData(ExtContent())

    /**
     * Both mappings re-emit whenever setExternalLink replaces the value, so they always reflect
     * the content stored last.
     */
    val tariff = externalLink.map { it?.tariffDefinition }
    val connection = externalLink.map { it?.connection }

    val dateTime = MutableLiveData<CalendarDate>()

    val conReqParams = CopyableLiveDataHolder(ConnectionRequestParams(null, null, null)) { ConnectionRequestParams(it) }

    val hasConnection = connection.map { it != null }
    val loadingConnection = MutableLiveData(false)
    private val _errorLoadingConnection = MutableLiveData<Event<Int>>()

    val errorLoadingConnection: LiveData<Event<Int>>
        get() = _errorLoadingConnection

    fun callExternalLink(activity: Activity, screenNavigation: ViewNavigation) {
        val currentExternalLink = externalLink.value
        if (currentExternalLink != null) {
            TariffActions.show(activity, currentExternalLink, screenNavigation, null)
        }
    }

    fun setExternalLink(externalLink: ExtContent) {
        this.externalLink.value = externalLink
    }

    fun startConnectionSearch(requestParams: ConnectionRequestParams) {
        viewModelScope.launch {
            val context = getApplication<Application>()

            // lacks ConnectionRequestParams.variant (another version's request variant, in no file)
            // val variant = FeatureFlags.instance.getValue("XBOOK_TAXI_BOOKING_REQ_VARIANT")
            // requestParams.variant = variant

            val dateTime = dateTimeData.getTarget()
            // The request time comes from dateTimeData's target, not from the dateTime LiveData
            // declared above.
            requestParams.setRequestTime(dateTime, false)

            val source = OnlineTariffDataSource(context)

            // viewModelScope runs on the main thread, so setValue can be used here instead of
            // postValue.
            loadingConnection.value = true

            // getOrNull turns a failed search into null, so a failure, a null list and an empty
            // list all end in the error branch below.
            val connectionList = source.search(requestParams).getOrNull()
            val con = if (connectionList != null && connectionList.items.size > 0) connectionList.items[0] else null

            if (con != null) {
                // Only the first tariff of the first row is used; if either is missing, the stored
                // content stays as it was and no error is raised.
                val tariffRows = TariffListBuilder.buildTariffs(context, con.tariff, false, con).rows
                val firstRow = tariffRows.firstOrNull()

                val tariffFilter = firstRow?.tariffs
                val firstTariff = tariffFilter?.firstOrNull()

                val externalLink = firstTariff?.tariff
                if (externalLink != null) {
                    // Connection, parameters and definition are attached before setExternalLink,
                    // so observers of tariff and connection see them in the same emission.
                    externalLink.connection = con
                    externalLink.requestParams = requestParams
                    externalLink.tariffDefinition = firstTariff
                    setExternalLink(externalLink)
                }

                // The parameters are kept whenever a connection was found, even if no tariff
                // content was stored.
                conReqParams.update(requestParams)
            } else {
                _errorLoadingConnection.setEvent(R.string.haf_no_connection)
            }

            // Reset in both branches so the loading indicator ends after a result or after an
            // error.
            loadingConnection.value = false
        }
    }

    /**
     * Setting a target also pushes it, formatted as ISO offset date-time, through
     * setIso8601DateTime; a null target is stored as null but formatted from CalendarDate(0).
     */
    val dateTimeData = object : TargetHolder {
        override fun getTarget() = current
        override fun setTarget(target: CalendarDate?) {
            current = target
            val dateTime = (current ?: CalendarDate(0)).dateTime
            val formattedDateTime = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(dateTime)
            setIso8601DateTime(formattedDateTime)
        }

        private var current: CalendarDate? = null
    }

    inner class ConnectionLoadListener : RequestPresenter.Callback {
        override fun onRequestFinished(requestParams: ConnectionRequestParams, didSearchOutbound: Boolean) {
            AppUtils.runOnUiThread(TaskRunnable(15, this@ExternalLinkTaxiBookingViewModel, requestParams))
        }

        override fun onRequestFailed(requestParams: ConnectionRequestParams, errorMsg: String?) {
            // postEvent is used because this callback may run off the main thread, unlike the
            // finished path, which goes through runOnUiThread.
            _errorLoadingConnection.postEvent(R.string.haf_error_code_CGI_FAIL)
        }
    }
}
