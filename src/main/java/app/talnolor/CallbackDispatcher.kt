package app.talnolor

import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.canhub.cropper.CropImageView
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.utils.ImageCropper
import de.talnolor.utils.PhotoCallback

/**
 * One class serves several callbacks; each method casts target and delegate to the types it needs,
 * so calling the wrong method throws ClassCastException.
 */
class CallbackDispatcher(private val target: Any, private val delegate: Any) : EventListener, Disposable, AlarmRequestHelper.ResultCallback, ActivityResultCallback<Any?> {
    override fun onStart() {
        val target = this.target as SubscriptionsFragment.AlarmItemCallbacks
        val delegate = this.delegate as AlarmRequestHelper
        val activity = target.subscriptionsFragment.requireActivity()
        val navigation = NavigationUtils.getNavigation(target.subscriptionsFragment)
        // The coroutine runs only while the activity is at least started, and it pauses when the
        // activity stops.
        activity.lifecycleScope.launchWhenStarted(ShowOverviewCoroutine(delegate, activity, null, navigation))
    }

    override fun onEvent(event: CameraEvent?) {
        val target = this.target as GoogleMapComponent.CameraMoveTask
        val delegate = this.delegate as EventListener
        // A canceled task drops the event entirely.
        if (!target.isCanceled) {
            if (!target.googleMapComponent.isAdded) {
                // While the map fragment is not added, the event is kept as pending instead of
                // being delivered.
                target.googleMapComponent.pendingCameraEvent = target.cameraEvent
            } else {
                delegate.onEvent(event)
            }
        }
    }

    override fun onResult(result: Boolean) {
        this.target as TicketListFragment
    }

    override fun onActivityResult(result: Any?) =
        ImageCropper.handleCropResult(this.target as ImageCropper, this.delegate as PhotoCallback, result as CropImageView.CropResult)

}
