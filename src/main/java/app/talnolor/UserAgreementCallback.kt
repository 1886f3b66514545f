package app.talnolor

import android.net.Uri
import de.talnolor.utils.AppUtils

class UserAgreementCallback(
    val screen: WidgetScreen,
    val nodeId: String,
    val nodeName: String,
) : ConfirmationListener {
    override fun onConfirm(result: Boolean) {
        // Accepting stores the agreement and registers the node push. Declining tells the widget
        // the push is inactive.
        if (result) {
            PushPermissionHelper.putBoolean(
                screen.context,
                "user_agreement",
                true
            )
            screen.pushManager.asyncRegisterNodePush(nodeId, nodeName)
        }
        if (!result) {
            // nodeId is URI-encoded so a quote cannot end the JS string early, e.g. '"' becomes
            // %22.
            val jsCommand = "RTWidget.setPushInactive(\"${Uri.encode(nodeId)}\");"
            AppUtils.runOnUiThreadAndWait(ScreenActionRunnable(3, screen, jsCommand))
        }
    }

    /**
     * Cancelling stores nothing and leaves the widget unchanged.
     */
    override fun onCancel() {}
}
