package app.talnolor

import androidx.fragment.app.Fragment

/**
 * Detaches [fragment] via its parent fragment manager.
 */
internal class DetachFragmentAction(
    private val fragment: Fragment
) : () -> Unit {
    /**
     * The fragment stays in its manager after detaching; commit runs the transaction
     * asynchronously.
     */
    override fun invoke() {
        fragment.parentFragmentManager.beginTransaction()
            .detach(fragment)
            .commit()
    }

}
