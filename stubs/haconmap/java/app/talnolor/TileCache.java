/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * the tiles loaded, kept in memory by zoom, x and y.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public final class TileCache {
    private final LruCache<String, Bitmap> tiles = new LruCache<>(64);

    public TileCache(Context context) {
    }

    public Bitmap get(int zoom, int x, int y) {
        return tiles.get(zoom + "/" + x + "/" + y);
    }

    public void put(int zoom, int x, int y, Bitmap tile) {
        tiles.put(zoom + "/" + x + "/" + y, tile);
    }
}
