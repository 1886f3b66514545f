/*
 * A no-argument function that does nothing, shared through one INSTANCE.
 */
package app.talnolor

class EmptyLambda : Function0<Unit> {
    override fun invoke() {
    }

    companion object {
        @JvmField
        val INSTANCE = EmptyLambda()
    }
}
