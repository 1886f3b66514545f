package app.talnolor

import androidx.activity.result.ActivityResultCallback
import com.canhub.cropper.CropImageView
import de.rendavia.mticket.fragment.ticketlist.TicketListFragment
import de.talnolor.utils.ImageCropper
import de.talnolor.utils.PhotoCallback

/**
 * One class serves several callbacks; each method casts target and delegate to the types it needs,
 * so calling the wrong method throws ClassCastException.
 */
// lacks EventListener, Disposable, AlarmRequestHelper.ResultCallback (another version's, in no file): onStart, onEvent and onResult are no overrides
class CallbackDispatcher(private val target: Any, private val delegate: Any) : ActivityResultCallback<Any?> {
    fun onStart() {
        // lacks AlarmRequestHelper, NavigationUtils (another version's, in no file)
        // val target = this.target as SubscriptionsFragment.AlarmItemCallbacks
        // val delegate = this.delegate as AlarmRequestHelper
        // val activity = target.subscriptionsFragment.requireActivity()
        // val navigation = NavigationUtils.getNavigation(target.subscriptionsFragment)
        // // The coroutine runs only while the activity is at least started, and it pauses when the
        // // activity stops.
        // activity.lifecycleScope.launchWhenStarted(ShowOverviewCoroutine(delegate, activity, null, navigation))
    }

    fun onEvent(event: CameraEvent?) {
        // dropped: GoogleMapComponent's camera task (GoogleMapComponent is a DUP of HaconMapComponent, left out)
        // val target = this.target as GoogleMapComponent.CameraMoveTask
        // val delegate = this.delegate as EventListener
        // // A canceled task drops the event entirely.
        // if (!target.isCanceled) {
        //     if (!target.googleMapComponent.isAdded) {
        //         // While the map fragment is not added, the event is kept as pending instead of
        //         // being delivered.
        //         target.googleMapComponent.pendingCameraEvent = target.cameraEvent
        //     } else {
        //         delegate.onEvent(event)
        //     }
        // }
    }

    fun onResult(result: Boolean) {
        this.target as TicketListFragment
    }

    override fun onActivityResult(result: Any?) =
        ImageCropper.handleCropResult(this.target as ImageCropper, this.delegate as PhotoCallback, result as CropImageView.CropResult)

}
