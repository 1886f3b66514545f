/*
 * Maps a SmartLocation to its description for LiveData mapping. A null input throws at the !!
 * assertion.
 */
package app.talnolor

import androidx.arch.core.util.Function
import de.talnolor.data.history.SmartLocation

class DescriptionMapper : Function<SmartLocation?, CharSequence?> {
    override fun apply(`object`: SmartLocation?): CharSequence? {
        return `object`!!.description
    }
}
