package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.view.OptionDescriptionView

/** Shows each received options description in [view]. */
class OptionDescriptionBinder(val view: OptionDescriptionView) : Observer<CharSequence> {
    override fun onChanged(value: CharSequence) {
        view.setDescriptionText(value)
    }
}
