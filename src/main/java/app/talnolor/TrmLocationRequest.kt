package app.talnolor

import de.talnolor.data.Location
import de.talnolor.trm.TrmLocationType

/**
 * What a screen asks the TRM banners to be about: its screen type and, optionally, a location of
 * the given kind.
 */
class TrmLocationRequest @JvmOverloads constructor(
    @JvmField val screenType: Int,
    @JvmField val locationType: TrmLocationType = TrmLocationType.NONE,
    @JvmField val location: Location? = null
)
