package app.talnolor

/**
 * Switches the holder's progress view in and out of progress mode.
 */
class ProgressModeLambda(
    val holder: ProgressHolder
) : (Boolean) -> Unit {
    override fun invoke(progressMode: Boolean) {
        holder.progressView.setProgressMode(progressMode)
    }
}
