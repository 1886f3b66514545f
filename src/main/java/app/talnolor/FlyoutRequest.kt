package app.talnolor

import de.talnolor.maps.flyout.FlyoutProvider

/**
 * A flyout the map screen is asked to show: its provider, whether it opens animated, and whether
 * it opens expanded (null: as the provider's default).
 */
data class FlyoutRequest(val flyout: FlyoutProvider, val animated: Boolean, val expanded: Boolean?)
