package app.talnolor

import de.talnolor.maps.ShapeStyle

import java.util.ArrayList

/**
 * Dotted and dashed stroke styles become a symbol followed by a gap; every other style yields
 * null.
 */
fun ShapeStyle.toPathEffects(): ArrayList<PathEffectItem>? = when (this) {
    ShapeStyle.DOTTED_STROKED -> arrayListOf(DotSymbol(), GapItem(10f))
    ShapeStyle.DASHED_STROKED -> arrayListOf(DashSymbol(20f), GapItem(20f))
    else -> null
}
