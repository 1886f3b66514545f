/*
 * Checks the connection request, then saves it and opens the overview screen if it is accepted. A
 * loading indicator appears only if the check is still running after 300 ms, and it is hidden at
 * the end.
 */
package app.talnolor

import android.view.View
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DialRequestLoader(
    private val screen: DialRequestFragment,
    private val requestParams: ConnectionRequestParams,
    private val view: View?,
) {

    suspend fun load(scope: CoroutineScope) {

        // the loading view only appears if the verification takes longer than 300 ms
        val loading = scope.launch {
            delay(300)
            view?.let { ViewUtils.setVisible(it, true) }
        }

        val verifier = RequestParamsVerifier(
            screen.requireActivity(),
            false,
            screen,
            FragmentUtils.provideTalnolorViewNavigation(screen),
            requestParams
        )

        // Only the first value the verifier emits is used.
        val verificationResult = verifier.runVerifier().first()

        // A null result or a failed result skips both the save and the navigation. The indicator
        // is still hidden afterwards.
        if (verificationResult?.getOrNull() != null) {
            screen.viewModel.run {
                requestState.requestParams.value?.let { requestStore.save(it) }
            }
            val overviewScreen = KidsAppOverviewScreen()
            val navigation = FragmentUtils.provideTalnolorViewNavigation(screen)
            navigation.navigate(overviewScreen, 7)
        }
        // Cancelling before hiding stops the delayed show from running after the hide.
        loading.cancelAndJoin()
        view?.let { ViewUtils.setVisible(it, false) }
    }
}
