package de.talnolor.data

/**
 * One option of a [ProductFilter]: its value (for product classes the bit mask of the classes, as a
 * decimal number), the text and icon that show it, whether it is selected, and the map zoom levels
 * between which it applies.
 */
class ProductFilterOption(
    val key: String,
    val name: String,
    val icon: StyledProductIcon?,
    var selected: Boolean,
    val zoomMin: Int?,
    val zoomMax: Int?
) {
    /** The product class bits of this option; 0 when its value is no number. */
    fun getProductBits(): Int = key.toIntOrNull() ?: 0
}
