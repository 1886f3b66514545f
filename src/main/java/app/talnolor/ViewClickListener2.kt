/*
 * Click behaviour depends on type: 0 clears the text of the ErasableEditText target and sets
 * hasText to true. Any other value opens the smart location screen with an empty candidate, using
 * the DestinationScreen target's context. A target of another class makes the cast throw.
 */
package app.talnolor

import android.view.View
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.view.ErasableEditText

class ViewClickListener2(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.type) {
            0 -> {
                val erasableEditText = this.target as ErasableEditText
                erasableEditText.hasText = true
                erasableEditText.editText.setText(null)
            }
            else -> {
                val screen = this.target as DestinationScreen
                FragmentUtils.showSmartLocationScreen(
                    SmartLocationCandidate.getEmpty(),
                    screen.requireContext()
                )
            }
        }
    }
}
