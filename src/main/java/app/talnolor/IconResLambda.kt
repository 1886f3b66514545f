/*
 * Looks up the fare's icoX index in the common icoL list and returns that entry's res. A missing,
 * negative or out-of-range index, or absent common data, yields null.
 */
package app.talnolor

import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCITariffFareSet

class IconResLambda(private val fare: HCITariffFareSet, private val commonData: HCICommon?) :
    Function0<String?> {
    override fun invoke() =
        fare.icoX?.let { index ->
            val icoLSize = commonData?.icoL?.size ?: 0
            if (icoLSize > index && index >= 0) {
                commonData?.icoL?.get(index)?.res
            } else {
                null
            }
        }
}
