/*
 * Handles the outcome of taking an avatar photo. If the camera permission is missing, it requests
 * that permission through the supplied launcher. Any other error shows a long toast. A taken
 * bitmap is turned into a drawable and posted to the owner's avatar view model as a new Avatar.
 */
package app.talnolor

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher

import de.talnolor.spf.R
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.PhotoCallback
import de.talnolor.utils.UiUtils

class AvatarCropListener(
    private val owner: AvatarEditController,
    private val context: Context,
    private val permissionLauncher: ActivityResultLauncher<Array<String>>
) : PhotoCallback {
    override fun onPhotoError(errorCode: PhotoCallback.ErrorCode) {
        if (errorCode == PhotoCallback.ErrorCode.CAMERA_PERMISSION_MISSING) {
            permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
        } else {
            UiUtils.showToast(context, R.string.haf_takemethere_photo_error, Toast.LENGTH_LONG)
        }
    }

    override fun onPhotoTaken(bitmap: Bitmap?) {
        // A null bitmap is ignored: nothing is posted and no error is shown.
        if (bitmap != null) {
            owner.avatarViewModel.postAvatar(
                Avatar(null, GraphicUtils.toDrawable(bitmap, context))
            )
        }
    }
}
