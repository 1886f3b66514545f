/*
 * Abstract base for map shape wrappers on GoogleMapWrapper, holding the given shape component.
 */
package app.talnolor

import de.talnolor.maps.marker.MapShapeComponent
import de.talnolor.maps.marker.MapShapeWrapper

abstract class MapShapeWrapperBase(
    override val mapObjectComponent: MapShapeComponent
) : MapShapeWrapper<GoogleMapWrapper>
