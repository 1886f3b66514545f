package app.talnolor

/**
 * Owner of a value whose changes go to its delegate (see ValueChangedListener).
 */
interface ValueOwner {
    val delegate: Delegate

    interface Delegate {
        fun onValueChanged(value: Int)
    }
}
