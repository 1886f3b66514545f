package app.talnolor

/**
 * Back action of a screen; [type] selects the screen. 26: leaving the verify list of
 * [LocationVerifyFragment] reports a cancelled search to its caller.
 */
class ForwardingCallback2(val target: Any, val type: Int) : TalnolorDialogFragment.BackAction {
    override fun run(): Boolean {
        when (type) {
            26 -> (target as LocationVerifyFragment).finishWithResult(null, true)
            else -> throw IllegalArgumentException("unknown back action $type")
        }
        // the press is passed on, so the screen is still closed
        return false
    }
}
