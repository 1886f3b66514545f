/*
 * Handles the agreement answer: acceptance is stored and the line subscribed, while refusal marks
 * the line's push inactive in the web widget.
 */
package app.talnolor

import android.net.Uri
import de.talnolor.utils.AppUtils

class UserAgreementCallback(
    val screen: WebViewSubscriptionScreen,
    val nodeId: String,
    val nodeName: String?,
) : java.util.function.Function<Boolean, Void?> {
    override fun apply(result: Boolean): Void? {
        if (result) {
            PushPermissionHelper.putBoolean(
                screen.requireContext(),
                "user_agreement",
                true
            )
            screen.pushManager.subscribeLine(nodeId, nodeName)
        }
        if (!result) {
            // Uri.encode escapes quotes and backslashes, so the id cannot end the JavaScript
            // string literal.
            val jsCommand = "RTWidget.setPushInactive(\"${Uri.encode(nodeId)}\");"
            AppUtils.runOnUiThreadAndWait(ActionRunnable2(3, screen, jsCommand))
        }
        return null
    }

    fun onCancel() {}
}
