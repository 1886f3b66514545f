package app.talnolor

import android.Manifest
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import de.talnolor.utils.AppUtils
import de.talnolor.utils.DateTimeUtils

/**
 * Picks a contact from the address book and hands its uri to [onPicked] (the favourite location
 * editor prefills name, icon and address from it).
 */
class ContactPickerLauncher(caller: ActivityResultCaller, onPicked: (Uri) -> Unit) {
    val launcher = caller.registerForActivityResult(ActivityResultContracts.PickContact()) { uri -> uri?.let(onPicked) }

    /** The view that the snackbar of a refused contact permission is shown at. */
    var anchorView: View? = null

    /** When the contact permission was last asked for. */
    var permissionRequestTime = 0L

    /** Asks for the contact permission; its answer ([PermissionResultHandler]) picks the contact. */
    val permissionLauncher = caller.registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultHandler(this))

    /**
     * Picks a contact, after asking for the permission to read contacts where it is not granted
     * yet; a refusal is shown at [anchor].
     */
    fun pick(anchor: View) {
        anchorView = anchor
        if (AppUtils.hasPermission(anchor.context, Manifest.permission.READ_CONTACTS)) {
            launcher.launch(null)
        } else {
            permissionRequestTime = DateTimeUtils.getCurrentTimeMillis()
            permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
        }
    }
}
