package app.talnolor

import android.content.Context
import androidx.core.content.ContextCompat
import de.talnolor.spf.R

/**
 * The colour of a navigation card's head for the navigation's progress: the current card's while the
 * navigation stands in the card's sections, the upcoming one's before them, none (the complete colour)
 * once they are passed. [mode] 1 is the cards' heads, the only use of this version.
 */
class NavigationProgressMapper(val mode: Int, private val card: MapCard, private val context: Context) {
    fun apply(progress: NavigationProgress): Int? = when {
        progress.isActive && progress.sectionIndex > card.getLastSectionPosition() -> null
        progress.isActive && progress.sectionIndex >= card.getSectionPosition() -> ContextCompat.getColor(context, R.color.haf_navigation_head_current)
        else -> ContextCompat.getColor(context, R.color.haf_navigation_head_upcoming)
    }
}
