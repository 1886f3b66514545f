package app.talnolor

import de.talnolor.data.history.SmartLocation
import de.talnolor.shortcuts.ShortcutType

/**
 * Back action of a screen; [type] selects the screen. 26: leaving the verify list of
 * [LocationVerifyFragment] reports a cancelled search to its caller. As key provider, 15: the
 * shortcut key of a take-me-there location ([SmartLocation]).
 */
class ForwardingCallback2(val target: Any, val type: Int) : TalnolorDialogFragment.BackAction, KeyProvider {
    override fun getKey(): String? = when (type) {
        15 -> ShortcutType.keyFor(target as SmartLocation)
        else -> throw IllegalArgumentException("unknown key $type")
    }

    override fun run(): Boolean {
        when (type) {
            26 -> (target as LocationVerifyFragment).finishWithResult(null, true)
            else -> throw IllegalArgumentException("unknown back action $type")
        }
        // the press is passed on, so the screen is still closed
        return false
    }
}
