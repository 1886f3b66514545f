package app.talnolor

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import de.talnolor.app.debug.DebugInfoActivity
import de.talnolor.utils.AppInfoFormatter
import de.talnolor.utils.AppUtils

/**
 * What the app info screen shows: the app's version (a tap opens the debug screen DebugInfoActivity)
 * and the device's system, and the licences of the app's dependencies (raw haf_dependencies) as its
 * legal information.
 */
class AppInfoProvider(activity: FragmentActivity?) {

    val context: Context = requireNotNull(activity)

    class InfoLine(val label: String, val value: String, val onClick: Runnable? = null)

    val infoLines: List<InfoLine> = listOf(
        InfoLine(context.getString(R.string.haf_app_info_version), AppUtils.getAppVersionName(true)) {
            context.startActivity(Intent(context, DebugInfoActivity::class.java))
        },
        InfoLine(context.getString(R.string.haf_app_info_system), "Android " + Build.VERSION.RELEASE),
        InfoLine(context.getString(R.string.haf_app_info_device), AppInfoFormatter.getModelName()),
    )

    /** Changed when the lines are to be shown again. */
    val data = MutableLiveData(infoLines)

    fun showLegalInformation() {
        LicenceDialogHelper.showLicenceDialog(context)
    }
}
