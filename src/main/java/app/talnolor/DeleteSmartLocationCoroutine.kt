/*
 * Asks the user to confirm removing a favorite, then unmarks it on the owner's view model and
 * fires the saved event.
 */
package app.talnolor

import de.talnolor.utils.livedata.setEvent

class DeleteSmartLocationCoroutine(private val owner: FavoriteLocationActions) {
    suspend fun run() {
        val locationA = owner.confirmMessage()
        val locationB = owner.confirmTitle()
        val formattedDate = owner.confirmButton()
        // Suspends until the confirmation flow emits its first value; false ends the run with
        // nothing changed.
        val isConfirmed = CoroutineUtils.awaitFirst(
            CoroutineUtils.createFlow(IsConfirmedCoroutine(owner, locationA, locationB, formattedDate))
        )
        if (!isConfirmed) {
            return
        }
        val viewModel = owner.viewModel
        val smartLocation = viewModel.unmarkFavorite()
        // A null result keeps the previous candidate.
        if (smartLocation != null) {
            viewModel.candidate = smartLocation
        }
        viewModel.favoriteMarked = false
        setEvent(viewModel.savedEvent)
    }
}
