package app.talnolor

import de.talnolor.data.history.SmartLocationCandidate

/** A take-me-there item of the map planner's flyout: searches trips from the current position to its location. */
class TmtClickListener(private val fragment: MapPlannerFragment) : (SmartLocationCandidate) -> Unit {
    override fun invoke(candidate: SmartLocationCandidate) {
        val location = candidate.location ?: return
        with(fragment.requestActions) {
            resetToCurrentPosition()
            onLocationSelected(location, 200)
            startRequest(false)
        }
    }
}
