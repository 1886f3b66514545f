package app.talnolor

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Asks for the contacts permission; on a refusal it shows its denied group in place of its
 * permission group (MultiCallback's case 22).
 */
abstract class ContactsPermissionDialog : DialogFragment() {
    var permissionGroup: View? = null
    var deniedGroup: View? = null
}
