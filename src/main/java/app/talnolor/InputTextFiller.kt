/*
 * Sets the request's line filters from the owner's input: non-empty text is split at commas, empty
 * text gives null, and missing text changes nothing.
 */
package app.talnolor

import de.talnolor.utils.ByteArrayTools

class InputTextFiller(val owner: LineFilterFragment) : (ConnectionRequestParams) -> Unit {
    override fun invoke(requestParams: ConnectionRequestParams) {
        val text = owner.lineFilterInput?.text
        if (text != null) {
            requestParams.lineFilters = if (text.length > 0) ByteArrayTools.toArray(text.toString(), ",") else null
        }
    }

}
