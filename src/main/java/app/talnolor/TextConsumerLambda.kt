/*
 * Forwards each string to the toast fragment's view model as a toast.
 */
package app.talnolor

class TextConsumerLambda(val toastFragment: ToastFragment) : (String) -> Unit {
    override fun invoke(toastText: String) {
        toastFragment.viewModel.showToast(toastText)
    }
}
