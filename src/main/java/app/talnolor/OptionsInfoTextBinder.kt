package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.view.OptionDescriptionView

/** Sets each received options info text as the spoken description of [view]. */
class OptionsInfoTextBinder(val view: OptionDescriptionView) : Observer<CharSequence?> {
    override fun onChanged(value: CharSequence?) {
        view.contentDescription = value
    }
}
