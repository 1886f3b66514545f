/*
 * Copies the presenter's selected trip into a details item and applies the update only when the
 * trips differ, returning the unit result either way.
 */
package app.talnolor

import kotlin.jvm.internal.Lambda

class TripUpdateLambda(val tripPlanner: ConnectionDetailsPresenter) :
    Lambda<Any>(1), OneArgFunction<ConnectionDetailsPresenter.DetailsItem, Any> {

    override fun invoke(details: ConnectionDetailsPresenter.DetailsItem): Any {
        if (details.trip != tripPlanner.selectedTrip) {
            details.trip = tripPlanner.selectedTrip
            tripPlanner.applyUpdate(details)
        }
        return UnitResult.INSTANCE
    }
}
