/*
 * Acquires one location on demand and turns it into emergency UI state. startLocating posts a
 * locating result, binds the location service and sends a request. The request's LocationCallback
 * releases that binding and posts a found (2) or no-location (3) result into positioningState.
 * positioningState is switch-mapped through LocationStateMapper into a location state, which
 * drives both isEmergencyActive and statusMessage. Building the message also sets loadingState.
 */
package app.talnolor

import android.content.Context
import android.text.Html
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.PositioningResult
import de.talnolor.positioning.request.LocationServiceRequest
import de.talnolor.spf.R
import de.talnolor.utils.BatteryService
import java.util.concurrent.TimeUnit

/**
 * This class is used to acquire a location, wait for the location to be acquired
 * and put together an emergency message.
 * For Live data to actually work it needs to be given an appropriate lifecycle owner.
 *
 * Status codes used for positioning and location states: 1 = locating, 2 = found, 3 = no location.
 */
class EmergencyLocationViewModel(
    val resourceHolder: ContextHolder,
    val batteryService: BatteryService,
    @JvmField val locationService: LocationService,
    @JvmField val emergencyContactRepository: EmergencyContactRepository,
    context: Context
) {

    companion object {
        val RECENT_LOCATION_AGE = TimeUnit.MINUTES.toMillis(2)
        /**
         * 15 000 ms; if it passes without a fix, onTimeout posts status 3 and the no-location text
         * is shown.
         */
        val REQUEST_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(15)
    }

    /**
     * Holds the token from the latest bind(); startLocating overwrites it and every callback
     * releases it.
     */
    @JvmField var bindToken = 0
    @JvmField var locationRequest: LocationServiceRequest? = null
    val loadingState = MutableLiveData<Boolean>()
    @JvmField val positioningState = MutableLiveData<PositioningResult>()

    @JvmField val isEmergencyActive: LiveData<Boolean>

    /**
     * Whenever the location state changes, a formatted message is posted: a progress text while locating,
     * the emergency message once a location was found, otherwise a text saying that no location is available.
     */
    @JvmField val statusMessage: LiveData<CharSequence>

    init {
        // Each positioning result yields a new LiveData from LocationStateMapper, and switchMap
        // drops the previous one, so only the newest result's state reaches the mappings below.
        val locationState = positioningState.switchMap(LocationStateMapper(context = context)::apply)
        // True only while the location state has status 1.
        isEmergencyActive = locationState.map(IsLocatingMapper()::apply)
        // Here locationRequest is the emitted location state, not the field of the same name.
        statusMessage = locationState.switchMap { locationRequest ->
            MutableLiveData<CharSequence>().apply {
                // A null state leaves the new LiveData without a value, so no message is emitted.
                locationRequest?.let { request ->
                    val location = request.location

                    // Accuracy is read from the current positioning result, not from the resolved
                    // location state.
                    val accuracy = positioningState.value?.positioning?.accuracy

                    when {
                        request.status == 1 -> {
                            value =
                                resourceHolder.context.getString(R.string.haf_emergency_location_update_in_progress)
                        }

                        // Status 2 without a location or an accuracy falls through to the
                        // no-location text.
                        request.status == 2 && location != null && accuracy != null -> {
                            loadingState.postValue(true)

                            val locationName = location.name
                            val batteryPercentage = batteryService.getCurrentPercentage()

                            // postValue delivers later on the main thread; the template is parsed
                            // as HTML, with the name, accuracy and battery percentage filled in.
                            postValue(
                                Html.fromHtml(
                                    resourceHolder.context.getString(
                                        R.string.haf_emergency_message_template,
                                        locationName,
                                        accuracy,
                                        batteryPercentage
                                    )
                                )
                            )
                        }

                        else -> {
                            loadingState.postValue(false)

                            value =
                                resourceHolder.context.getString(R.string.haf_emergency_no_location_available)
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts status 1 before requesting, so the progress text appears first; the service is bound
     * before the request is sent.
     */
    fun startLocating() {

        positioningState.postValue((PositioningResult(null, 1)))

        val locationRequest = LocationServiceRequest(LocationCallback())
        this.locationRequest = locationRequest

        locationRequest.setTimeout(REQUEST_TIMEOUT_MS)
        bindToken = locationService.bind()

        locationService.requestLocation(locationRequest)
    }

    inner class LocationCallback : ILocationServiceListener {
        /**
         * All three callbacks release the binding before posting, so each request pairs one bind
         * with one release.
         */
        override fun onError(type: ILocationServiceListener.ErrorType) {
            locationService.release(bindToken)

            positioningState.postValue(PositioningResult(null, 3))
        }

        override fun onLocationFound(positioning: GeoPositioning) {
            locationService.release(bindToken)

            positioningState.postValue(PositioningResult(positioning, 2))
        }

        override fun onTimeout() {
            locationService.release(bindToken)

            positioningState.postValue(PositioningResult(null, 3))
        }

    }
}
