/*
 * Tile loader that takes its tile width, id, URL prefix and tile URLs from a TileUrlProvider. Each
 * provider's tiles go in a subfolder named after its id, and a tile's file name is its URL.
 */
package app.talnolor;

import android.content.Context;

import de.talnolor.maps.TileUrlProvider;

import java.io.File;

public final class TileUrlProviderTile extends TileBitmapLoader {

    public TileUrlProvider tileUrlProvider;

    public TileUrlProviderTile(Context context, TileUrlProvider tileUrlProvider, int tileHeight, int folder) {
        super(tileHeight, folder, tileUrlProvider.getTileWidth(), context, tileUrlProvider.getID());
        this.tileUrlProvider = tileUrlProvider;
    }

    @Override
    public final float getDensity() {
        return tileUrlProvider.getAlpha();
    }

    @Override
    public final String getPrefix() {
        return tileUrlProvider.getOfflineUrl();
    }

    @Override
    public final String getFolder() {
        return folder + File.separator + tileUrlProvider.getID();
    }

    @Override
    public final String getFileName(CacheKey cacheKey) {
        // Returns null when the provider has no URL for this zoom, x and y; otherwise it returns
        // the URL's external form.
        if (tileUrlProvider.getTileUrl(cacheKey.zoom, cacheKey.x, cacheKey.y) != null) {
            return tileUrlProvider.getTileUrl(cacheKey.zoom, cacheKey.x, cacheKey.y).toExternalForm();
        }
        return null;
    }
}
