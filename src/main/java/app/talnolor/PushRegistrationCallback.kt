package app.talnolor

import android.app.ProgressDialog
import android.widget.Toast
import de.talnolor.spf.R
import de.talnolor.utils.UiUtils

/** Shows the push registration of [screen] in [dialog]: an error as a toast, success closes the screen. */
class PushRegistrationCallback(private val screen: PushRegistrationScreen, private val dialog: ProgressDialog) : ScreenCallbacks {
    override fun onStart() {
        dialog.show()
    }

    override fun setSubtitle(subtitle: CharSequence?) {
        dialog.dismiss()
        UiUtils.showToast(screen.requireContext(), R.string.haf_error_push, Toast.LENGTH_SHORT)
    }

    override fun onRefresh() {
        dialog.dismiss()
        FragmentUtils.getNavigation(screen).goBack()
    }
}
