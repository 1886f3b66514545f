package app.talnolor

import android.content.Context
import android.text.SpannableStringBuilder
import de.talnolor.utils.StringUtils

/**
 * The product text of a section's head (ProductLineView, layouts with a product name): a journey's name, a walk's
 * head text.
 */
class JourneyTextBuilder(val context: Context, val section: ConnectionSection) {
    fun appendTo(text: SpannableStringBuilder) {
        text.append(StringUtils.getConSectionHeaderText(context, section))
    }
}
