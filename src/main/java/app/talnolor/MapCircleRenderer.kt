/*
 * Draws a CircleComponent on a Google map. build copies width, z-order, dash style, colour, centre
 * and radius into a CircleOptionsBuilder, adds the circle, and stores the returned handle on the
 * component. remove and markInvalid are passed straight to the component.
 */
package app.talnolor

import android.content.Context
import android.os.RemoteException

import com.google.android.gms.maps.model.LatLng

class MapCircleRenderer(override val mapObjectComponent: CircleComponent) : MapShapeWrapperBase(mapObjectComponent) {
    override fun build(context: Context, map: GoogleMapWrapper) {
        val circle = mapObjectComponent

        val circleOptions = CircleOptionsBuilder().apply {
            width = circle.width
            zIndex = circle.zIndex
            // toPathEffects is called only when a style is set. A null style leaves pathEffects
            // null.
            pathEffects = circle.style?.toPathEffects()
            color = circle.color
            position = LatLng(circle.position.latitude, circle.position.longitude)
            // Every kind value yields circle.radius.
            radius = when (circle.kind) {
                0 -> circle.radius
                else -> circle.radius
            }
        }

        // A RemoteException from the map call is rethrown as RemoteCallException, so markerHandle
        // keeps its old value when adding fails.
        circle.markerHandle = try {
            MarkerHandle(map.googleMap.addCircle(circleOptions))
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
    }

    override fun remove() {
        mapObjectComponent.remove()
    }

    override fun markInvalid() {
        mapObjectComponent.markInvalid()
    }

}
