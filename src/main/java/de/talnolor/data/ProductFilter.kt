package de.talnolor.data

/**
 * A filter of the journey-planning server's products (e.g. the product classes of a trip search),
 * as the server info defines it: its id and its options.
 */
class ProductFilter(
    @JvmField val id: String?,
    @JvmField val options: List<ProductFilterOption>
)
