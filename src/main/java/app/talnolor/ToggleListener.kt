package app.talnolor

/**
 * The answer to a yes/no question about a setting ([ConfirmationDialog]): its new state.
 */
interface ToggleListener {
    fun onToggled(on: Boolean)

    fun onCancel()
}
