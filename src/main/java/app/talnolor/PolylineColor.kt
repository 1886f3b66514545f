package app.talnolor

import de.talnolor.data.StyledProductIcon
import de.talnolor.data.TalnolorDataTypes

/**
 * The line style of a journey that has none of its own: drawn in the colours of its product icon
 * (all 0 without an icon), in the icon's line style, else solid.
 */
class PolylineColor @JvmOverloads constructor(override val icon: StyledProductIcon? = null) : ProductLine {

    /** The style of another line, in its icon's colours (a route segment recoloured later). */
    constructor(line: ProductLine?) : this(line?.icon)

    /** The colour the line is drawn in: the icon's background colour unless set otherwise. */
    @JvmField
    var color: Int = icon?.backgroundColor ?: 0

    override val isHighlighted: Boolean = false

    override fun getLineStyle(): TalnolorDataTypes.LineStyle = icon?.style ?: TalnolorDataTypes.LineStyle.SOLID

    override fun getSecondaryIcon(): StyledProductIcon? = null

    override fun getForegroundColor(): Int = icon?.foregroundColor ?: 0

    override fun getBackgroundColor(): Int = color

    override fun getBorderColor(): Int = icon?.borderColor ?: 0
}
