package app.talnolor

/**
 * Loads the live journeys via [task] and hands them, keyed by their handle data, to its map view model.
 */
internal class FetchJourneysContinuation(
    private val task: LiveMapLoader
) {

    suspend fun invokeSuspend() {
        val journeys = task.loadLiveMap()

        // All journeys from one load get the same creation timestamp.
        val timeStamp = AppCalendar(0).timeInMillis()
        val newJourneys =
            journeys.map { journey ->
                journey.setTimeStampCreated(timeStamp)
                // Journeys sharing handle data collapse into one map entry, and the last one wins.
                journey.handle.data to journey
            }.toMap()

        task.mapViewModel.setLiveJourneys(newJourneys)
    }

}
