/*
 * Adds features to a map with default styles and keeps their drawn map objects in step with later
 * changes. attachStyles gives a feature any missing point, line string or polygon style from the
 * renderer's defaults, and registers the feature as an observer of each style. When the renderer
 * is on the map, it then replaces the feature's drawn object and records it in features. update,
 * called when an observed feature changes, redraws the feature, removes its drawn object, or
 * attaches it again, depending on whether it is drawn and has geometry.
 */
package app.talnolor;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public final class StyledOverlayManager extends FeatureRenderer implements Observer {
    public StyledOverlayManager(GoogleMapWrapper map, HashMap features, OverlayCollections collections) {
        super(map, features, collections);
    }

    public final void attachStyles(Feature feature) {
        if (feature instanceof Feature) {
            // Only a missing style is filled in, and a style that is already set is kept. A
            // missing default throws, so the defaults must be set before a feature without its own
            // styles is attached.
            if (feature.pointStyle == null) {
                PointStyle style = this.defaultPointStyle;
                if (style != null) {
                    Observable observable = feature.pointStyle;
                    if (observable != null) {
                        observable.deleteObserver(feature);
                    }
                    // The style is assigned, then observed, then applied through redraw. Line
                    // strings and polygons below follow the same steps.
                    feature.pointStyle = style;
                    style.addObserver(feature);
                    feature.redraw(feature.pointStyle);
                } else {
                    throw new IllegalArgumentException("Point style cannot be null");
                }
            }
            if (feature.lineStringStyle == null) {
                LineStringStyle styleLine = this.defaultLineStringStyle;
                if (styleLine != null) {
                    Observable observable2 = feature.lineStringStyle;
                    if (observable2 != null) {
                        observable2.deleteObserver(feature);
                    }
                    feature.lineStringStyle = styleLine;
                    styleLine.addObserver(feature);
                    feature.redraw(feature.lineStringStyle);
                } else {
                    throw new IllegalArgumentException("Line string style cannot be null");
                }
            }
            if (feature.polygonStyle == null) {
                PolygonStyle stylePolygon = this.defaultPolygonStyle;
                if (stylePolygon != null) {
                    Observable observable3 = feature.polygonStyle;
                    if (observable3 != null) {
                        observable3.deleteObserver(feature);
                    }
                    feature.polygonStyle = stylePolygon;
                    stylePolygon.addObserver(feature);
                    feature.redraw(feature.polygonStyle);
                } else {
                    throw new IllegalArgumentException("Polygon style cannot be null");
                }
            }
        }
        Object obj = null;
        // When the renderer is not on the map, nothing is drawn and the feature is recorded with a
        // null value.
        if (this.onMap) {
            // Any object already drawn for the feature is removed first, so attaching it again
            // does not leave a second copy on the map.
            if (features.containsKey(feature)) {
                Object n = features.get(feature);
                removeFromMap(n);
            }
            if (feature.hasGeometry()) {
                // A placemark whose visibility property is 0 is tracked but not drawn.
                if ((Object) feature instanceof Placemark) {
                    // Visibility is parsed as an integer. Example: "0" hides the placemark, "1" or
                    // a missing key draws it, and a non-numeric value throws
                    // NumberFormatException.
                    if (!feature.properties.containsKey("visibility")
                            || Integer.parseInt(feature.getProperty("visibility")) != 0) {
                        obj = addToMap(feature, feature.geometry);
                    }
                } else {
                    obj = addToMap(feature, feature.geometry);
                }
            }
        }
        // features maps each known feature to its drawn object, or to null when nothing is drawn.
        features.put(feature, obj);
        if (this.onMap) {
            // Observing the feature lets update react to its later changes.
            feature.addObserver(this);
        }
    }

    @Override
    public final void update(Observable obs, Object obj) {
        if (obs instanceof Feature) {
            Feature feature = (Feature) obs;
            // flag is true when the feature currently has a drawn object.
            boolean flag = features.get(feature) != null;
            if (flag && feature.hasGeometry()) {
                GoogleMapWrapper map = this.map;
                // A drawn feature that has geometry is removed and then drawn again with its
                // current geometry. If the map is null, it stays recorded with null.
                removeFromMap(features.get(feature));
                features.put(feature, null);
                if (map == null) return;
                if (feature.hasGeometry()) {
                    Object n = addToMap(feature, feature.geometry);
                    features.put(feature, n);
                }
            } else if (flag && !feature.hasGeometry()) {
                // When a drawn feature no longer has geometry, its drawn object is removed but the
                // feature stays recorded.
                removeFromMap(features.get(feature));
                features.put(feature, null);
            } else if (!flag && feature.hasGeometry()) {
                // A feature that is not drawn but now has geometry goes through attachStyles
                // again, to get its styles and be drawn.
                attachStyles(feature);
            }
        }
    }
}
