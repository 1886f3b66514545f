/*
 * Sets the view model's loading flag while the block runs, and resets it even on failure.
 */
package app.talnolor

class LoadingIndicatorCoroutine(
    private val viewModel: BookingDetailsViewModel,
    private val block: suspend () -> Unit,
) {
    suspend fun run() {
        viewModel.loading.value = true
        try {
            block()
        } finally {
            viewModel.loading.value = false
        }
    }
}
