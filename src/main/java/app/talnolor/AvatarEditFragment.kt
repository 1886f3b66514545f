/*
 * Avatar editing screen: shows the avatar image from a view model shared through FragmentUtils,
 * and lets the user pick a new one from a photo or an emoji list. The icon and the edit icon both
 * open a bottom sheet that gets the camera helper, the emoji setter and the emoji list function.
 * The save button is visible only while isEmojiChanged holds, and that same flag turns on a
 * back-press confirmation. avatarViewModel is set in onAttach and cameraHelper in onViewCreated,
 * so later callbacks need both steps to have run.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import de.talnolor.data.history.SmartLocationResourceProvider
import de.talnolor.spf.R
import de.talnolor.utils.livedata.bindDrawable

open class AvatarEditFragment : BaseLocationFragment() {
    /**
     * The callback starts disabled and is turned on only by the isEmojiChanged observer, so
     * leaving without a change skips the dialog; "no" just closes the dialog and stays on the
     * screen.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            AlertDialog.Builder(requireContext()).setMessage(R.string.haf_kids_dialog_warning)
                .setPositiveButton(R.string.haf_yes) { _, _ ->
                    FragmentUtils.getNavigator(this@AvatarEditFragment).goBack()
                }.setNegativeButton(R.string.haf_no, null).show()
        }

    }

    private lateinit var avatarViewModel: AvatarViewModel
    private lateinit var cameraHelper: AvatarEditController
    private var isAttached = false

    /** Sets the emoji of [key] (a take-me-there icon, haf_emoji_<key>) as the picked avatar. */
    private val emojiLauncher: (String) -> Unit = { key ->
        val icons = SmartLocationResourceProvider(requireContext())
        (0 until icons.iconCount).firstOrNull { icons.getIconId(it) == key }?.let { icons.getDrawable(it) }
            ?.let { avatarViewModel.postAvatar(Avatar(key, it)) }
    }

    /** The emoji list: the take-me-there icons by their labels; the key of the one picked goes to [launcher]. */
    private fun launchEmojiList(launcher: (String) -> Unit) {
        // Item labels fall back to the icon id when an icon has no text; a picked row whose id is
        // null does nothing.
        val icons = SmartLocationResourceProvider(requireContext())
        AlertDialog.Builder(requireContext())
            .setItems(Array(icons.iconCount) { icons.getText(it) ?: icons.getIconId(it) }) { _, which -> icons.getIconId(which)?.let(launcher) }
            .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
        val activity = requireActivity()
        // This must run before onViewCreated, which reads the lateinit view model.
        avatarViewModel = FragmentUtils.getViewModelProvider(activity, this, "KidsAppAvatarViewModel")[AvatarViewModel::class.java]
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

        setTitle(requireContext().getString(R.string.haf_kids_avatar_edit_screen_title))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(de.talnolor.android.R.layout.haf_screen_avatar_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val icon = view.findViewById<ImageView>(R.id.kidsapp_avatar_icon)
        val saveButton = view.findViewById<Button>(R.id.kidsapp_avatar_save_button)
        val editIcon = view.findViewById<ImageView>(R.id.kidsapp_avatar_edit_icon)

        // findViewById may return null, so every view use below goes through ?. and is skipped
        // when the view is missing.
        icon?.let {
            it.bindDrawable(this, avatarViewModel.imageBitmap)
        }
        bindVisibility(saveButton, avatarViewModel.isEmojiChanged)

        // Only an exact true enables the back confirmation; false or null disables it.
        avatarViewModel.isEmojiChanged.observe(this) { backPressedCallback.isEnabled = it == true }

        // Built here, so onPermissionsResult reaches a ready cameraHelper only after the view has
        // been created.
        cameraHelper =
            AvatarEditController(requireContext(), permissionsRequest, FragmentUtils.getNavigator(this), avatarViewModel, this)

        // Each click makes a new sheet instance; the edit icon below does the same.
        icon?.setOnClickListener {
            val popupMenu = AvatarCustomizeAlertBottomSheet(
                cameraHelper, emojiLauncher, ::launchEmojiList
            )
            popupMenu.show(parentFragmentManager, popupMenu.tag)
        }

        editIcon?.setOnClickListener {
            val popupMenu = AvatarCustomizeAlertBottomSheet(
                cameraHelper, emojiLauncher, ::launchEmojiList
            )
            popupMenu.show(parentFragmentManager, popupMenu.tag)
        }

        saveButton?.setOnClickListener { // create the avatar with the chosen name
            // The name is read when the button is clicked, not when the view is created.
            val name = avatarViewModel.avatarName
            avatarViewModel.createAvatar(name)
        }
    }

    override fun onPermissionsResult(grantResults: Map<String, Boolean>) {
        // Only a granted camera permission continues to photo and crop; a denial, or any other
        // permission, does nothing.
        if (grantResults["android.permission.CAMERA"] == true) {
            cameraHelper.imageCropper.checkCameraPermissionTakePhotoAndCrop()
        }
    }

}
