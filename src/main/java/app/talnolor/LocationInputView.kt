package app.talnolor

import de.talnolor.data.Location

/** A location input field: its text, and the listener of the location it gets (MultiCallback). */
interface LocationInputView {
    val locationListener: OnLocationChangedListener?
    fun getInputText(): CharSequence?

    interface OnLocationChangedListener {
        fun onLocationChanged(location: Location)
    }
}
