/*
 * Maps a SmartLocation to its title, or to an empty string when the title is null. A null input
 * throws.
 */
package app.talnolor

import androidx.arch.core.util.Function
import de.talnolor.data.history.SmartLocation

class TitleMapper : Function<SmartLocation?, CharSequence> {
    override fun apply(`object`: SmartLocation?): CharSequence {
        return `object`!!.title.orEmpty()
    }
}
