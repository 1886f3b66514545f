package app.talnolor

import androidx.lifecycle.LiveData

/** A screen with an options menu whose back press submits the options (MultiCallback's back case). */
interface OptionsMenuScreen {
    val optionsController: LiveData<OptionsController>
}
