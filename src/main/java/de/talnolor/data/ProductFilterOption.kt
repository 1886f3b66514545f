package de.talnolor.data

/**
 * One option of a [ProductFilter]: its value (for product classes the bit mask of the classes, as a
 * decimal number), the text and icon that show it, whether it is selected, and the map zoom levels
 * between which it applies.
 */
class ProductFilterOption(
    @JvmField val key: String,
    @JvmField val name: String,
    @JvmField val icon: StyledProductIcon?,
    @JvmField var selected: Boolean,
    @JvmField val zoomMin: Int?,
    @JvmField val zoomMax: Int?
) {
    /** The product class bits of this option; 0 when its value is no number. */
    fun getProductMask(): Int = key.toIntOrNull() ?: 0
}
