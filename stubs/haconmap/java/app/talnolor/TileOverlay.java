/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * a tile layer on the map. It keeps its tile loader and sources and whether it runs; it draws no tiles.
 */
package app.talnolor;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import de.talnolor.haconmap.view.MapView;

public final class TileOverlay extends MapCallback {
    public final TileOverlayBuilder builder;
    public final MapHelper mapHelper;
    public boolean running;

    public TileOverlay(TileOverlayBuilder builder, MapHelper mapHelper) {
        this.builder = builder;
        this.mapHelper = mapHelper;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull MapView mapView) {
    }
}
