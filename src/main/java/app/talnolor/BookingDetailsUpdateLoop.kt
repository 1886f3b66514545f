/*
 * Launches a one-off usage update for a booking view model and, if the model is enabled, a
 * concurrent elapsed-time poll in the same scope.
 */
package app.talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BookingDetailsUpdateLoop(private val viewModel:BookingDetailsViewModel){
    fun invokeSuspend(coroutineScope:CoroutineScope){
        coroutineScope.launch{UpdateOnceCoroutine(viewModel).run()}
        // isEnabled is read once here; enabling it later starts no polling.
        if (viewModel.isEnabled){coroutineScope.launch{UpdateRepeatCoroutine(viewModel).run()}}
    }
    private class UpdateOnceCoroutine(private val state:BookingDetailsViewModel){
        suspend fun run(){state.updateUsage()}
    }
    private class UpdateRepeatCoroutine(private val state:BookingDetailsViewModel){
        suspend fun run() = state.pollElapsedTime()
    }
}
