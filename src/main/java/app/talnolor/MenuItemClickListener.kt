package app.talnolor

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import de.talnolor.utils.IconPickerImplementation

/**
 * The icon picker's menu (haf_takemethere_icon_edit): its icon item opens the icon set. The picker's current icon and
 * initials come along for the options that edit them.
 */
class MenuItemClickListener(
    private val picker: IconPickerImplementation,
    val existingIconData: IconPicker.CandidateIconData?,
    val defaultInitials: String?,
    val selectedInitials: String?
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId != de.talnolor.android.R.id.menu_takemethere_icon) return false
        picker.showIconSelection()
        return true
    }
}
