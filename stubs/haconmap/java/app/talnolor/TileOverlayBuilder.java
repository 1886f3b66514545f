/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * collects a tile layer's tile loader and the kinds of sources its tiles may come from.
 */
package app.talnolor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.haconmap.view.MapView;

public final class TileOverlayBuilder {
    public final Context context;
    public final TileBitmapLoader tiles;
    public final MapView mapView;
    public final List<TileSourceType.Source> sources = new ArrayList<>();

    public TileOverlayBuilder(Context context, TileBitmapLoader tiles, MapView mapView) {
        this.context = context;
        this.tiles = tiles;
        this.mapView = mapView;
    }

    public TileOverlayBuilder addSource(TileSourceType.Source source) {
        if (!sources.contains(source)) {
            sources.add(source);
        }
        return this;
    }
}
