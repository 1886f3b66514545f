/*
 * When a quick-walk instruction is tapped, records a tracking event for that selection. It then
 * stops following the current position, zooms the map without animation to fit that navigation
 * section's points, and selects the section's start point. If there are no points for that
 * position, only the tracking event is sent.
 */
package app.talnolor

import android.view.View

import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.GeoUtils

class QuickWalkItemClickListener(val owner: MapCameraController)
    : CustomListView.OnItemClickListener {

        override fun onItemClick(position: Int, view: View?, adapter: CustomListView?) {

            val controller = this.owner
            Webbug.trackEvent("mapflyout-quickwalk-instruction-selected")
            // Returns null when the section has no points for this position.
            val segmentPoints = GeoUtils.getNavigationSectionPoints(controller.navigationSection, position, override = controller.requireOverride())
            if (segmentPoints != null) {
                val startPoint = GeoUtils.getStartPoint(controller.navigationSection, position)
                controller.followCurrentPositionHandler.stop()
                controller.mapViewModel.zoom(ZoomPositionBuilder().setIsAnimated(false).setBoundsValue(*segmentPoints))
                // The state is refreshed after the zoom and before the start point is selected.
                LiveDataUtils.refresh(controller.mapViewModel.state)
               controller.mapViewModel.selectPoint(startPoint)
            }
        }
    }
