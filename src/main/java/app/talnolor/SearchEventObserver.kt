package app.talnolor

import android.widget.Toast
import androidx.fragment.app.Fragment
import de.talnolor.utils.livedata.Event

/** Shows each message of the kids search (KidsAppNavigateViewModel.events) once on the dial. */
class SearchEventObserver(private val fragment: Fragment) : (Event<CharSequence>) -> Unit {
    override fun invoke(value: Event<CharSequence>) {
        value.consume()?.let { Toast.makeText(fragment.requireContext(), it, Toast.LENGTH_LONG).show() }
    }
}
