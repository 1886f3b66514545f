package app.talnolor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.data.Stop

/**
 * Shared by the rows of a journey's details: the stop whose quick actions were chosen last.
 */
class JourneyViewModel : ViewModel() {
    val selectedStop = MutableLiveData<Stop?>()
}
