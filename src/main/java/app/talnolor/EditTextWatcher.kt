/*
 * Reports the field's whole text to onTextEdited once each edit has been applied, while the two
 * earlier TextWatcher hooks do nothing.
 */
package app.talnolor

import android.text.Editable
import android.text.TextWatcher
import de.talnolor.ui.view.ErasableEditText

/**
 * Hands every edit of the field's text to [onTextEdited].
 */
class EditTextWatcher(
    private val view: ErasableEditText,
    private val onTextEdited: (String) -> Unit
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is reported as an empty string, so the callback never gets null.
        onTextEdited(s?.toString() ?: "")
    }
}
