package de.talnolor.utils

import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import de.talnolor.data.Location

/**
 * Registers [contract] behind the camera permission: the launcher returned asks for the permission
 * and, once granted, starts the contract; its location goes to [callback]. A refused permission
 * calls [callback] with an empty location and true.
 */
fun Fragment.wrapInCameraPermission(
    contract: ActivityResultContract<Unit, Location?>,
    callback: (Location, Boolean) -> Unit
): ActivityResultLauncher<Array<String>> {
    val scan = registerForActivityResult(contract) { location -> location?.let { callback(it, false) } }
    return registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result[Manifest.permission.CAMERA] == true) {
            scan.launch(Unit)
        } else {
            callback(Location(), true)
        }
    }
}
