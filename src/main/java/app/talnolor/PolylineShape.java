/*
 * Presents up to two map polyline handles, a primary line and an optional outline, as one
 * MapShapeComponent. Each getter reads the live handle when one is attached and otherwise falls
 * back to a cached field. Each setter updates the cached field and forwards the value to the
 * matching handle. The cache is seeded from the handles in the constructor and afterwards changes
 * only through setters, so once remove or markInvalid drops the handles, getters report those
 * values. Every RemoteException from a delegate is rethrown as RemoteCallException.
 */
package app.talnolor;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.marker.MapShapeComponent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The implementation for {@link MapShapeComponent}.
 */
public final class PolylineShape implements MapShapeComponent {
    public final MapComponent mapComponent;
    /**
     * These cached values are used whenever the matching handle is null; if no handle supplies
     * them, zIndex, outlineZIndex and visible start at 0, 0 and false.
     */
    public float zIndex = 0;
    public float outlineZIndex = 0;
    public float width;
    public float outlineWidth;
    public boolean visible = false;
    public boolean hasOutline = false;
    public int color;
    public int outlineColor;
    /**
     * Only a value passed to setStyle lands here; the constructor leaves SOLID_STROKED whatever
     * pattern the handle has.
     */
    public ShapeStyle style = ShapeStyle.SOLID_STROKED;
    public String id;

    public List<GeoPoint> points;
    /**
     * Both handles become null after remove or markInvalid, and this class never sets them again.
     */
    public PolylineHandle primaryPolyline;
    public PolylineHandle outlinePolyline;

    public PolylineShape(@NonNull MapLine mapLine, PolylineHandle primary, PolylineHandle outline, @NonNull MapComponent mapComponent) {
        this.mapComponent = mapComponent;
        this.primaryPolyline = primary;
        this.outlinePolyline = outline;
        // hasOutline records only whether an outline handle was passed in; setHasOutline later
        // changes the flag without adding or removing a handle.
        hasOutline = outline != null;
        points = mapLine.getLineAsList();
        color = mapLine.getColorFg();
        outlineColor = mapLine.getColorBg();

        // Without a primary handle, width stays 0 and visible stays false, so the shape reports
        // itself as hidden.
        if (primary != null) {
            width = primary.getWidth();
            zIndex = primary.getZIndex();
            try {
                visible = primary.delegate.isVisible();
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }

        if (outline != null) {
            outlineWidth = outline.getWidth();
            outlineZIndex = outline.getZIndex();
        }
        // The id is the decimal hashCode of the point list, so two shapes whose lists hold equal
        // points in the same order get the same id.
        id = points.hashCode() + "";
    }

    @NonNull
    public final LinkedList<LatLng> toLatLngList() {
        LinkedList<LatLng> result = new LinkedList<>();
        if (points == null) {
            return result;
        }

        for (GeoPoint location : points) {
            result.add(new LatLng(
                    location.getLatitude(),
                    location.getLongitude()
            ));
        }

        return result;
    }

    @Override
    public int getColor() {
        if (primaryPolyline == null) {
            return color;
        }
        try {
            return primaryPolyline.delegate.getColor();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public boolean getHasOutline() {
        return hasOutline;
    }

    @Override
    @NonNull
    public String getId() {
        return id;
    }

    @Override
    public int getOutlineColor() {
        // The outline getters fall back to the cached outline fields when no outline handle
        // exists, as for a line built without one.
        if (outlinePolyline == null) {
            return outlineColor;
        }
        try {
            return outlinePolyline.delegate.getColor();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public float getOutlineWidth() {
        if (outlinePolyline == null) {
            return outlineWidth;
        }
        return outlinePolyline.getWidth();
    }

    @Override
    public float getOutlineZIndex() {
        if (outlinePolyline == null) {
            return outlineZIndex;
        }
        return outlinePolyline.getZIndex();
    }

    @Override
    @NonNull
    public ShapeStyle getStyle() {
        if (primaryPolyline == null) {
            return style;
        }

        // Maps the handle's pattern back to a style. Exactly a dot then a gap gives
        // DOTTED_STROKED, and exactly a dash then a gap gives DASHED_STROKED. A null pattern or
        // any other sequence, such as dash, gap, dot, gives SOLID_STROKED.
        ArrayList items;
        try {
            items = PatternConverter.toPatternList(primaryPolyline.delegate.getPattern());
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }

        if (items == null) {
            return ShapeStyle.SOLID_STROKED;
        }

        if (items.size() == 2 && items.get(0) instanceof DotSymbol && items.get(1) instanceof GapItem) {
            return ShapeStyle.DOTTED_STROKED;
        }

        if (items.size() == 2 && items.get(0) instanceof DashItem && items.get(1) instanceof GapItem) {
            return ShapeStyle.DASHED_STROKED;
        }

        return ShapeStyle.SOLID_STROKED;
    }

    @Override
    public float getWidth() {
        if (primaryPolyline == null) {
            return width;
        }
        return primaryPolyline.getWidth();
    }

    @Override
    public float getZIndex() {
        if (primaryPolyline == null) {
            return zIndex;
        }
        return primaryPolyline.getZIndex();
    }

    @Override
    public boolean isVisible() {
        if (primaryPolyline == null) {
            return visible;
        }
        try {
            return primaryPolyline.delegate.isVisible();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public void markInvalid() {
        // Removes both handles from the map and drops them, the same as remove; the cached values
        // stay for later getters.
        if (primaryPolyline != null) {
            primaryPolyline.remove();
        }
        if (outlinePolyline != null) {
            outlinePolyline.remove();
        }
        primaryPolyline = null;
        outlinePolyline = null;
    }

    @Override
    public void remove() {
        if (primaryPolyline != null) {
            primaryPolyline.remove();
        }
        if (outlinePolyline != null) {
            outlinePolyline.remove();
        }
        primaryPolyline = null;
        outlinePolyline = null;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // Only the primary line changes; the outline keeps its own color, set through
        // setOutlineColor.
        if (primaryPolyline != null) {
            try {
                primaryPolyline.delegate.setColor(color);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    @Override
    public void setHasOutline(boolean hasOutline) {
        this.hasOutline = hasOutline;
    }

    @Override
    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        if (outlinePolyline != null) {
            try {
                outlinePolyline.delegate.setColor(outlineColor);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    @Override
    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
        if (outlinePolyline != null) {
            try {
                outlinePolyline.delegate.setWidth(outlineWidth);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    @Override
    public void setOutlineZIndex(float outlineZIndex) {
        this.outlineZIndex = outlineZIndex;
        if (outlinePolyline != null) {
            try {
                outlinePolyline.delegate.setZIndex(outlineZIndex);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    @Override
    public void setStyle(ShapeStyle style) {
        this.style = style;
        if (primaryPolyline != null) {
            // A null style is sent as a null pattern, and any other style is converted by
            // ShapeStyleKt.toPathEffects; only the primary line gets the pattern.
            ArrayList value = style == null ? null : ShapeStyleKt.toPathEffects(style);
            try {
                primaryPolyline.delegate.setPattern(value);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility is the only property forwarded to both lines, so the outline is hidden and
        // shown together with the primary.
        this.visible = visible;
        if (primaryPolyline != null) {
            try {
                primaryPolyline.delegate.setVisible(visible);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
        if (outlinePolyline != null) {
            try {
                outlinePolyline.delegate.setVisible(visible);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
        if (primaryPolyline != null) {
            try {
                primaryPolyline.delegate.setWidth(width);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (primaryPolyline != null) {
            try {
                primaryPolyline.delegate.setZIndex(zIndex);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }
}
