package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.view.ErasableEditText

/**
 * Puts an observed text into the field; a text the field already shows is not set again, so the
 * cursor stays where the user is typing.
 */
class TextChangeCallback(private val view: ErasableEditText) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val text = value?.toString() ?: ""
        if (text != view.editText.text.toString()) {
            view.setText(text)
        }
    }
}
