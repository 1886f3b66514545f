package app.talnolor

import de.talnolor.location.stationtable.StationTableOverviewOptions

/**
 * Ties an overlay's visibility to its screen: while the overlay is shown, the screen's content
 * (rootView) is hidden from accessibility.
 */
class FragmentVisibilityCallback(@JvmField val fragment: TariffBaseFragment) : StationTableOverviewOptions.VisibilityCallback
