package de.talnolor.data

/**
 * The look of a product signet or message icon: the name of its icon resource, the product it
 * belongs to, its colours (0 = not set) and its short and full texts.
 */
data class StyledProductIcon(
    @JvmField val resourceName: String?,
    @JvmField val product: String?,
    @JvmField val foregroundColor: Int,
    @JvmField val backgroundColor: Int,
    @JvmField val borderColor: Int,
    @JvmField val textColor: Int,
    @JvmField val shortText: String?,
    @JvmField val fullText: String?,
    @JvmField val style: TalnolorDataTypes.LineStyle?
) {
    /** The text that labels the icon: the full text, else the short one. */
    val label: String?
        get() = fullText ?: shortText
}
