package app.talnolor

import android.view.View
import androidx.lifecycle.LiveData
import de.talnolor.utils.livedata.bindVisibleOrGone

/**
 * Base of list screens that show either their content or a text for the empty state, switched by
 * live data of their view model; the bindings follow the view's lifecycle.
 */
open class BaseScreenFragment : TalnolorDialogFragment() {

    /** Shows [view] while [visible] is true and removes it from the layout otherwise. */
    fun bindEmptyState(view: View, visible: LiveData<Boolean>) {
        view.bindVisibleOrGone(viewLifecycleOwner, visible)
    }
}
