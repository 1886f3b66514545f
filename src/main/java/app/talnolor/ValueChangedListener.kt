/*
 * Forwards each non-null value to the owner's delegate; null values are dropped.
 */
package app.talnolor

class ValueChangedListener(private val owner: ValueOwner) : Function1<Int?, Unit> {
    override fun invoke(value: Int?) {
        value?.let { owner.delegate.onValueChanged(it) }
    }
}
