/*
 * Tile provider with no remote source. createTileLoader returns a PlaceholderTileDrawer, whose
 * loadTile paints a white square bitmap with two fixed lines of text for every request. The
 * requested cache key is ignored, so all tiles look the same, and the zoom range is pinned to 0
 * through 0.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

/**
 * A debugging tile provider which draws a simple tile with text instead of requesting a
 * tile from provider.
 */
public final class NoProviderTileProvider extends TileProviderModule {

    public NoProviderTileProvider(Context context, @NonNull TileBitmapLoader tileSource, @NonNull ImageLoadListener drawAsync) {
        super(context, 1, drawAsync, tileSource);
    }

    public final class PlaceholderTileDrawer extends TileLoader {

        public PlaceholderTileDrawer(final Context context) {
            super(context);
        }

        @Override
        public final BitmapDrawable loadTile(final CacheKey tileCacheKey)  {
            // Uses tileSource.getZoomLevel() as the side length in pixels and falls back to 256
            // when there is no tileSource.
            final int width = tileSource != null ? tileSource.getZoomLevel() : 256;
            final int height = width;

            // A new bitmap is allocated on each call; ARGB_8888 uses 4 bytes per pixel, so a 256
            // by 256 tile takes 262,144 bytes.
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            final Paint paint = new Paint();
            paint.setTextSize(40);
            // Text positions are fixed pixel offsets with a text size of 40, so on tiles much
            // smaller than 256 pixels the text runs past the edge.
            canvas.drawText("no provider", 25, 83, paint);
            canvas.drawText("activated", 50, 133, paint);

            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    @Override
    public final int getMinZoomLevel() {
        return 0;
    }

    @Override
    public final int getMaxZoomLevel() {
        return 0;
    }

    @Override
    public final Runnable createTileLoader() {
        // Returns a new loader on each call, bound to this provider's context.
        return new PlaceholderTileDrawer(context);
    }
}
