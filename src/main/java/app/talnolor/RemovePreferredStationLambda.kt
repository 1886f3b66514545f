package app.talnolor

/**
 * Removes one preferred station from the view model's candidate.
 */
class RemovePreferredStationLambda(
    private val dialog: FavoriteLocationDialog
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        val companion = FavoriteLocationDialog.VERSION
        val viewModel = dialog.viewModel
        // The list is copied, the entry is dropped, and a copied candidate is assigned. A missing
        // candidate or list, or an index at or past the end, changes nothing.
        val preferredStations = viewModel.candidate.value?.preferredStations ?: return
        val stations = preferredStations.toMutableList()
        if (index < stations.size) {
            val candidate = viewModel.candidate
            candidate.value = candidate.value?.let {
                stations.removeAt(index)
                it.copy(preferredStations = stations)
            }
        }
    }
}
