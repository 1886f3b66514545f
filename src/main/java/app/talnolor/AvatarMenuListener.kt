package app.talnolor

import android.view.MenuItem
import com.google.android.material.navigation.NavigationView
import de.talnolor.spf.R

/** The avatar picture menu of the avatar editor ([screen]): a photo taken or one from the gallery, cropped. */
class AvatarMenuListener(private val controller: AvatarEditController, private val screen: TalnolorDialogFragment) :
    NavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.kidsapp_action_camera -> controller.imageCropper.checkCameraPermissionTakePhotoAndCrop()
            R.id.kidsapp_action_gallery -> controller.imageCropper.chooseGalleryPhotoAndCrop()
            else -> return false
        }
        return true
    }
}
