/*
 * Enables the wrapped button whenever the received SelectedOption is non-null, and disables it
 * when null arrives.
 */
package app.talnolor

import android.widget.Button
import kotlin.jvm.internal.Lambda

class ButtonEnabler(private val facebookLoginButton: Button) :
    Lambda<Unit>(1), kotlin.jvm.functions.Function1<SelectedOption?, Unit> {
    override fun invoke(it: SelectedOption?) {
        facebookLoginButton.isEnabled = it != null
    }
}
