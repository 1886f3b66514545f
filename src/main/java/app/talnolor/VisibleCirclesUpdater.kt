/*
 * Wraps the walking circle layer as a function that takes a nullable friction value.
 */
package app.talnolor

// Forwards each value to [WalkCircleProvider.updateCircles].
internal class VisibleCirclesUpdater(private val walkingCircleLayer: WalkCircleProvider) :
    (Float?) -> Unit {
    /**
     * Null is forwarded unchanged.
     */
    override fun invoke(friction: Float?) = walkingCircleLayer.updateCircles(friction)
}
