/*
 * Passes each progress-mode flag on to the holder's empty view.
 */
package app.talnolor

class ProgressModeLambda(
    val holder: EventAdapter
) : (Boolean) -> Unit {
    override fun invoke(progressMode: Boolean) {
        holder.emptyView.setProgressMode(progressMode)
    }
}
