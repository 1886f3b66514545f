package app.talnolor;

import android.graphics.drawable.BitmapDrawable;

/**
 * A listener to be notified about the result of loading an image.
 */
public interface ImageLoadListener {

    /**
     * Called when the {@link BitmapDrawable} has been loaded.
     *
     * @param drawable The loaded {@link BitmapDrawable}.
     */
    void onImageLoaded(CacheKey cacheKey, BitmapDrawable drawable);

    /**
     * Called when the image could not be loaded.
     */
    void onImageLoadFailed(CacheKey cacheKey, TileProviderModule tileProviderModule);
}
