/*
 * Exposes TariffLocationData as a TariffLocation. The first name and identifier come from details,
 * which must be non-null, or a NullPointerException is thrown; release does nothing.
 */
package app.talnolor

class TariffLocationAdapter(private val tariffLocationData: TariffLocationData) : TariffLocation {
    override fun getSecondaryName(): String? {
        val details: ILocation? = tariffLocationData.details
        // Returns the second name, for example "B" from names ["A", "B"], and null when there are
        // fewer than two.
        return if (details!!.names.size < 2) {
            null
        } else details.names[1]
    }

    override fun getIdentifier(): String? {
        return NotificationUtils.getOrNull(0, tariffLocationData.details!!.identifier)
    }

    override fun getType(): Int {
        return tariffLocationData.type
    }

    override fun getName(): String? {
        return NotificationUtils.getOrNull(0, tariffLocationData.details!!.names)
    }

    override fun release() {

    }

}
