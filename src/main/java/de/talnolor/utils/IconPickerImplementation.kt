/*
 * Lets the user pick an icon from a popup menu, a photo, an icon set or an initials editor, and
 * reports the choice through one IconPickerCallback. setCallback has to run before results arrive:
 * it stores the callback and registers two fragment result listeners, one for icons and one for
 * initials. Photo results arrive through photoCallback and screen results through those listeners,
 * and each of these paths calls onDismiss once a callback is set.
 */
package de.talnolor.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCaller
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.LifecycleOwner
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.spf.R
import app.talnolor.IconPicker
import app.talnolor.IconSelectionScreen
import app.talnolor.MenuItemClickListener
import app.talnolor.ViewNavigation

class IconPickerImplementation(
    context: Context,
    private val viewNavigation: ViewNavigation,
    private val lifecycleOwner: LifecycleOwner,
    requestKey: String,
    activityResultCaller: ActivityResultCaller
) : IconPicker {

    /**
     * With a requestKey of "picker", the two listeners use "picker.icon" and "picker.initials", so
     * the two screens never share a key.
     */
    private val iconRequestKey = requestKey + ".icon"
    private val initialsRequestKey = requestKey + ".initials"

    /**
     * Stays null until setCallback runs; the photo paths read it with ?. so an early photo result
     * is dropped.
     */
    var callback: IconPicker.IconPickerCallback? = null
        private set

    val photoCallback = object : PhotoCallback {
        // The error code is ignored; the callback is dismissed first and the toast is shown even
        // when no callback is set.
        override fun onPhotoError(error: PhotoCallback.ErrorCode) {
            callback?.onDismiss()
            UiUtils.showToast(context, R.string.haf_takemethere_photo_error, Toast.LENGTH_LONG)
        }

        // A null bitmap selects nothing but still dismisses the picker.
        override fun onPhotoTaken(bitmap: Bitmap?) {
            callback?.let {
                if (bitmap != null) {
                    it.onIconSelected(IconPicker.CandidateIconData(bitmap))
                }
                it.onDismiss()
            }
        }
    }

    private val imageCropper = ImageCropper(context, activityResultCaller, photoCallback)

    /**
     * The listeners capture the non-null parameter rather than the field, so they need no null
     * check.
     */
    override fun setCallback(callback: IconPicker.IconPickerCallback) {
        this.callback = callback

        // The icon screen (IconSelectionScreen) and the initials screen report under their keys; the
        // picker's dismiss shows the editor again.
        FragmentResultManager.registerListener(
            iconRequestKey,
            lifecycleOwner
        ) { _, result ->
            result.getString("TakeMeThereIconSelectionScreen.icon")?.let { callback.onIconSelected(IconPicker.CandidateIconData(iconKey = it)) }
            // Dismiss runs even when the result bundle has no icon string.
            callback.onDismiss()
        }

        FragmentResultManager.registerListener(
            initialsRequestKey,
            lifecycleOwner
        ) { _, result ->
            result.getString("TakeMeThereInitialsEditScreen.initials")?.let { callback.onIconSelected(IconPicker.CandidateIconData(text = it)) }
            // As with icons, a result without an initials string still dismisses.
            callback.onDismiss()
        }
    }

    /** Opens the icon set (IconSelectionScreen), while the editor is hidden. */
    fun showIconSelection() {
        // onConfirm is called before the new screen is pushed.
        callback?.onConfirm()
        val screen = IconSelectionScreen()
        // Passing iconRequestKey lets the icon screen's result reach the listener registered in
        // setCallback.
        screen.arguments = Bundle().apply { putString("TakeMeThereIconSelectionScreen.requestKey", iconRequestKey) }
        viewNavigation.showView(screen, 7)
    }

    override fun selectIcon(
        context: Context,
        anchorView: View,
        currentIcon: IconPicker.CandidateIconData?,
        adjectiveForVoice: String?,
        webbugHasChanged: String?
    ) {
        PopupMenu(context, anchorView).apply {
            menuInflater.inflate(R.menu.haf_takemethere_icon_edit, menu)
            // The listener gets this picker, the current icon and its text, so menu actions can
            // call back into it.
            val listener = MenuItemClickListener(
                this@IconPickerImplementation,
                currentIcon,
                currentIcon?.text,
                adjectiveForVoice
            )
            setOnMenuItemClickListener(listener)

            // With a single option there is nothing to choose, so it is triggered directly
            if (menu.size() == 1) {
                listener.onMenuItemClick(menu.getItem(0))
            } else {
                show()
            }
        }
    }
}
