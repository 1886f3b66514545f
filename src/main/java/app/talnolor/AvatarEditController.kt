package app.talnolor

import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.utils.ImageCropper

class AvatarEditController(
    context: Context,
    activityResultLauncher: ActivityResultLauncher<Array<String>>,
    viewNavigation: ViewNavigation,
    val avatarViewModel: AvatarViewModel,
    activityResultCaller: ActivityResultCaller
) {

    val viewNavigation: ViewNavigation = viewNavigation
    val preferences: AvatarPreferences = AvatarPreferences.getInstance(context)
    /**
     * The crop listener gets this controller, so cropping results can reach the view model and
     * preferences held here.
     */
    val imageCropper: ImageCropper = ImageCropper(context,
        activityResultCaller,
            AvatarCropListener(this, context, activityResultLauncher)
    )

    /**
     * Shows the bottom sheet menu for editing the avatar image.
     *
     * @param fragmentManager fragment manager used to show the menu
     * @param screen screen the menu actions refer to
     */
    fun showEditAvatarMenu(fragmentManager: FragmentManager, screen: TalnolorDialogFragment) {
        // The listener keeps the screen so menu actions know which dialog they act on.
        val listener = AvatarMenuListener(this, screen)
        val menu = TalnolorBottomSheetMenu(R.menu.haf_kidsapp_edit_avatar_image_menu, listener)
        // The tag identifies the menu within the fragment manager.
        menu.show(fragmentManager, "editAvatarIconMenu")
    }
}
