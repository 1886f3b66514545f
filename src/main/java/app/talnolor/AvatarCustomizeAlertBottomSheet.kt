package app.talnolor

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import de.talnolor.spf.R

/**
 * The avatar editor's choice of a new avatar: a photo taken or one from the gallery (cropped by [cameraHelper]'s
 * image cropper), or an emoji of the emoji list ([launchEmojiList] with [emojiLauncher]).
 */
class AvatarCustomizeAlertBottomSheet(
    private val cameraHelper: AvatarEditController? = null,
    private val emojiLauncher: (String) -> Unit = {},
    private val launchEmojiList: ((String) -> Unit) -> Unit = {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system (a turned device, a restored process), it has no editor to call: it closes.
        if (cameraHelper == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf(getString(R.string.haf_kids_avatar_photo), getString(R.string.haf_kids_avatar_gallery), getString(R.string.haf_kids_avatar_emoji))) { _, which ->
                when (which) {
                    0 -> cameraHelper?.imageCropper?.checkCameraPermissionTakePhotoAndCrop()
                    1 -> cameraHelper?.imageCropper?.chooseGalleryPhotoAndCrop()
                    else -> launchEmojiList(emojiLauncher)
                }
            }
            .create()
}
