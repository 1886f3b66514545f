/*
 * Routes a click to one of two handlers picked by the action code, first casting the stored owner,
 * argument and view to the types that handler needs; objects that don't match the action make the
 * cast throw ClassCastException.
 */
package app.talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.ui.view.SettingsButton
import de.talnolor.utils.ViewUtils

class ClickHandler3(private val owner: Any, private val argument: Any, private val targetView: View, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Action 0 records the item's analytics name first, then passes the item a
            // SettingsClickHandler that bundles the fragment, the item and the button.
            0 -> {
                val provider = owner as SettingsFragment
                val item = argument as SettingsFragment.SettingsItem
                val button = targetView as SettingsButton
                SettingsFragment.trackButtonPress(item.getAnalyticsName())
                item.onClick(SettingsClickHandler(provider, item, button))
            }
            else -> {
                // Any other action opens a date-time picker on the fragment's date settings, with
                // the departure picker, the arrival picker and the presets layout hidden.
                val fragment = owner as DateTimeFragment
                val textView = argument as TextView
                val view = targetView
                val pickerListener = PickerListener(fragment, textView, view)
                val pickerDialog = DateTimePickerDialog(fragment.context, pickerListener, fragment.dateSettings, false)
                pickerDialog.departureVisible = false
                pickerDialog.arrivalVisible = false
                pickerDialog.refreshPickers()
                ViewUtils.setVisible(pickerDialog.presetsLayout, false)
                pickerDialog.show()
            }
        }
    }
}
