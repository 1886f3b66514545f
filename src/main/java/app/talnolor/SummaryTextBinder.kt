/*
 * A function object that writes each text it receives into the button's summary.
 */
package app.talnolor

import de.talnolor.ui.view.ComplexButton

class SummaryTextBinder(val summaryButton: ComplexButton) : (CharSequence) -> Unit {
    override fun invoke(value: CharSequence) {
        summaryButton.setSummaryText(value)
    }
}
