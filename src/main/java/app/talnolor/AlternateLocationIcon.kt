package app.talnolor

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * The icon that the map shows for the own position in place of the usual one (MapViewModel.alternateIcon,
 * drawn by AlternateLocationIconUpdater); a colour of 0 keeps the icon's own colours.
 */
data class AlternateLocationIcon(@DrawableRes val iconRes: Int, @ColorRes val colorRes: Int = 0)
