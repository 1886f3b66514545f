/*
 * Works out how a line is drawn from the optional common data, style and product once, at
 * construction, then only hands out the stored values. The colours come from the style's
 * background and border and from the icon the product points to. Indices into the common icon list
 * pick the start and end icons.
 */
package app.talnolor

import de.talnolor.data.StyledProductIcon
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIDrawableLineStyle
import de.talnolor.hci.model.HCIDrawableLineStyleType
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIProduct

/**
 * How a journey or section is drawn (HCI line draw style): its colours, line style and the icons
 * at its start and end. Without a style everything is unset (0 / null) and the line is solid.
 */
class DetailStyle @JvmOverloads constructor(
    common: HCICommon? = null,
    style: HCIDrawableLineStyle? = null,
    product: HCIProduct? = null
) : ProductLine {

    private val backgroundColor: Int = style?.bg.toColorInt()
    private val borderColor: Int = style?.brd.toColorInt()
    private val foregroundColor: Int =
        (common?.icoL.itemAtOrNull(product?.icoX) as HCIIcon?)?.bg.toColorInt()
    /**
     * Dot and dash both draw dotted and gap draws nothing; a null style or any other type falls
     * through to SOLID.
     */
    private val lineStyle: TalnolorDataTypes.LineStyle = when (style?.type) {
        HCIDrawableLineStyleType.DOT, HCIDrawableLineStyleType.DASH -> TalnolorDataTypes.LineStyle.DOTTED
        HCIDrawableLineStyleType.GAP -> TalnolorDataTypes.LineStyle.NONE
        else -> TalnolorDataTypes.LineStyle.SOLID
    }

    /**
     * The icon list is consulted only when the style names a start index; otherwise the icon stays
     * null.
     */
    override val icon: StyledProductIcon? =
        if (style?.sIcoX == null) null else (common?.icoL.itemAtOrNull(style.sIcoX) as HCIIcon?).toStyledProductIcon(product)

    private val secondaryIcon: StyledProductIcon? =
        if (style?.eIcoX == null) null else (common?.icoL.itemAtOrNull(style.eIcoX) as HCIIcon?).toStyledProductIcon(product)

    override val isHighlighted: Boolean = false

    override fun getLineStyle(): TalnolorDataTypes.LineStyle = lineStyle

    override fun getSecondaryIcon(): StyledProductIcon? = secondaryIcon

    override fun getForegroundColor(): Int = foregroundColor

    override fun getBackgroundColor(): Int = backgroundColor

    override fun getBorderColor(): Int = borderColor
}
