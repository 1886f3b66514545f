/*
 * Shows a wait dialog, makes sure the group configurations are loaded, then opens the connection
 * overview for the request parameters held by LoadingDialogHelper. The helper owns both the dialog
 * and the pending parameters. run resets the parameters before navigating and finally dismisses
 * and clears the dialog.
 */
package app.talnolor

import android.content.DialogInterface
import android.widget.Toast
import androidx.activity.ComponentActivity
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.IntervalPushAbo
import de.talnolor.spf.R
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class ShowOverviewCoroutine(
    private val owner: LoadingDialogHelper,
    private val activity: ComponentActivity,
    private val pushAbo: IntervalPushAbo?,
    private val navigator: ViewNavigation
) {

    suspend fun run(scope: CoroutineScope) {

        // Cancelling the dialog cancels the whole scope passed in, not just this call.
        owner.show(
            activity,
            activity.getString(R.string.haf_universallink_wait),
            DialogInterface.OnCancelListener { scope.cancel() }
        )

        // A failure shows its message as a toast and skips navigation.
        OnlineAppConfiguration.ensureConGroupConfigurations(
            activity
        ).exceptionOrNull().let { exception ->

            exception?.run { UiUtils.showToast(activity, message, Toast.LENGTH_LONG) }
                ?: run {

                    // The value in it is captured before reset, so clearing the owner's state does
                    // not change the arguments built below.
                    owner.requestParams?.let {

                        owner.reset()

                        val args = ConnectionOverviewFragment.ConnectionOverviewArgs.createArguments(
                            it,
                            false,
                            false,
                            pushAbo,
                            false,
                            !AppConfig.instance.getBoolean("PUSH_ALTERNATIVES_USE_SOT", false)
                        )

                        val fragment = ConnectionOverviewFragment()
                        fragment.arguments = args

                        navigator.navigate(
                            fragment,
                            Push,
                            7
                        )
                    }
                }
        }

        owner.dialog?.dismiss()
        owner.dialog = null

    }


}
