package app.talnolor

/**
 * The plan-trip button of the map planner's history flyout: opens the planner flyout; without trip
 * search the planner asks at once for what the request lacks (the destination first), as its trigger allows.
 */
class PickDestinationListener(private val fragment: MapPlannerFragment) : () -> Unit {
    override fun invoke() {
        fragment.showPlannerFlyout { fragment.requestActions.resolveCurrentPosition() }
    }
}
