package app.talnolor

/**
 * The plan-trip button of the map planner's history flyout: the destination search, then the planner flyout; without trip
 * search the planner asks at once for what the request lacks (the destination first), as its trigger allows.
 */
class PickDestinationListener(private val fragment: MapPlannerFragment) : () -> Unit {
    override fun invoke() {
        // with trip search the destination search opens first; the planner flyout is pending until the planner is back
        if (fragment.mapViewModel.tripSearchLive.value == true) {
            fragment.plannerConfiguration.flyoutPending = true
            fragment.requestActions.selectDestination(false)
            return
        }
        fragment.showPlannerFlyout { fragment.requestActions.resolveCurrentPosition() }
    }
}
