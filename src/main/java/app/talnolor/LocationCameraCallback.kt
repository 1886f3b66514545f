package app.talnolor

import android.view.ViewGroup
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.flyout.FlyoutProvider
import java.lang.ref.WeakReference

/**
 * Keeps the map clear of the flyout: while the flyout slides, the map's bottom padding follows
 * the part of the screen it covers (at most half), and goes back to zero when it is hidden.
 * [flyoutSource] is the provider the map screen last asked for. A location's flyout brings the
 * camera to the selected location (MapViewModel.select: at its zoom level, unless it keeps the zoom).
 */
class LocationCameraCallback(
    private val screen: ViewGroup,
    private val viewModel: MapViewModel,
    private val mapComponent: MapComponent,
    private val pointMarker: MapPointMarker
) : Flyout.FlyoutListener {

    var flyoutSource: WeakReference<FlyoutProvider?> = WeakReference(null)

    override fun onHidden() {
        mapComponent.setPadding(0, 0, 0, 0)
    }

    override fun onProviderShown(flyout: Flyout, provider: FlyoutProvider) {
        flyoutSource = WeakReference(provider)
        val selection = viewModel.zoomSourceLive.value ?: return
        if (provider is LocationFlyout && provider.location == selection.location && selection.zoomPending) {
            selection.zoomPending = false
            viewModel.zoom(selection.location, if (selection.keepZoom) mapComponent.zoomLevel else selection.zoomLevel, selection.animate)
        }
    }

    override fun onPanelSlide(flyout: Flyout, state: Flyout.FlyoutState, offset: Int) {
        mapComponent.setPadding(0, 0, 0, minOf(offset, screen.height / 2))
    }
}
