/*
 * Menu entry that only requests the camera permission through MainActivity's launcher. With any
 * other activity, or with no launcher, nothing happens.
 */
package de.talnolor.app.menu.navigationactions

import android.Manifest
import androidx.activity.ComponentActivity
import app.talnolor.MainActivity
import app.talnolor.ViewNavigation
import de.talnolor.spf.R

object DepartureQR : DefaultNavigationAction("departure_qrcode", R.string.haf_nav_title_qr, de.talnolor.android.R.drawable.haf_menu_qr) {

    override fun execute(activity: ComponentActivity, screenNavigation: ViewNavigation) {
        (activity as? MainActivity)?.cameraPermissionLauncher?.launch(arrayOf(Manifest.permission.CAMERA))
    }
}
