package app.talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.utils.fromHtml

/**
 * kind 0 opens the contact image menu; every other value asks to delete the contact.
 */
class ContactClickListener(val fragment: SearchFragment, val kind: Int): View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val safeFragment = fragment
                val imageEditor = safeFragment.contactImageEditor
                val menu =
                    TalnolorBottomSheetMenu(R.menu.haf_emergency_contacts_edit_contact_image_menu) { item ->
                        imageEditor.onEditIconMenuItemSelected(item)
                    }
                // The tag names this sheet within the fragment's child manager.
                menu.show(safeFragment.childFragmentManager, "editContactIconMenu")
            }
            else -> {
                // The contact name is read once, when the dialog opens, and may be null if not yet
                // loaded.
                val safeFragment = fragment
                AlertDialog.Builder(safeFragment.requireActivity())
                    .setMessage(
                        fromHtml(
                            safeFragment.getString(
                                de.talnolor.spf.R.string.haf_emergency_ask_delete_contact,
                                safeFragment.contactViewModel.contactName.value
                            )
                        )
                    )
                    .setPositiveButton(de.talnolor.spf.R.string.haf_delete) { _, _ ->
                        safeFragment.contactViewModel.deleteContact()
                        // The fragment closes only after a confirmed delete; cancel keeps it open.
                        safeFragment.close()
                    }
                    .setNegativeButton(de.talnolor.spf.R.string.haf_cancel, null)
                    .show()
            }
        }
    }

}
