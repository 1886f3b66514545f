package de.talnolor.utils

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import app.talnolor.InfoScreen
import app.talnolor.TalnolorDialogFragment
import de.talnolor.spf.R

/**
 * The imprint (info) entry's pages: the app info dialog, or the web page of URL_INFO.
 */
object AppInfoUtils {

    /** The app info as a dialog: the app's name, its version and the copyright line. */
    @JvmStatic
    fun showDialog(activity: ComponentActivity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.haf_app_name)
            .setMessage(AppUtils.getAppVersionName(false) + "\n" + AppInfoFormatter.getCopyrightString(activity))
            .setPositiveButton(R.string.haf_ok, null)
            .show()
    }

    /** The web view of the info page (URL_INFO). */
    @JvmStatic
    fun createWebview(context: Context): TalnolorDialogFragment = InfoScreen(context)
}
