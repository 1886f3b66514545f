package app.talnolor

import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Picks a contact from the address book and hands its uri to [onPicked] (the favourite location
 * editor prefills name, icon and address from it).
 */
class ContactPickerLauncher(caller: ActivityResultCaller, onPicked: (Uri) -> Unit) {
    val launcher = caller.registerForActivityResult(ActivityResultContracts.PickContact()) { uri -> uri?.let(onPicked) }
}
