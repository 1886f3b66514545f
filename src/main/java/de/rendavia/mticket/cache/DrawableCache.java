/*
 * Keeps drawables loaded from URLs in a shared memory cache and tells registered listeners when a
 * download finishes. getDrawable never blocks: on a miss it marks the URL as loading, starts a
 * DrawableRequest through a DrawableCallback, and returns null. Callers therefore wait for
 * onDrawableLoaded and then use the drawable it hands over or ask again. install must run before
 * getInstance, which otherwise returns null, and each call to install replaces the shared
 * instance.
 */
package de.rendavia.mticket.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.MainThread;
import androidx.collection.LruCache;

import de.rendavia.mticket.common.LogCat;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DrawableCache {

    /**
     * These private sentinels are stored in place of a drawable and compared by identity, so they
     * can never match a real cached value.
     */
    private static final Object loadingToken = new Object();
    private static final Object failedToken = new Object();

    private static DrawableCache instance;

    private final Context context;
    private final ArrayList<Listener> listeners = new ArrayList<Listener>();

    /**
     * No sizeOf override is present, so the cache counts entries and holds up to 128 URLs,
     * including their loading and failed markers.
     */
    public final LruCache<String, Object> memory = new LruCache<String, Object>(128);

    public interface Listener {
        void onDrawableLoaded(String source, Drawable drawable);
    }

    @MainThread
    public DrawableCache(Context ctx) {
        context = ctx;
    }

    @MainThread
    public static void install(Context ctx) {
        WeakReference<Context> context = new WeakReference<Context>(ctx);
        DrawableCache instance = new DrawableCache(context.get());
        DrawableCache.instance = instance;
    }

    @MainThread
    public static DrawableCache getInstance() {
        return instance;
    }

    @MainThread
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @MainThread
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @MainThread
    public Drawable getDrawable(String src) {
        Object cacheEntry = memory.get(src);

        if (cacheEntry == loadingToken) {
            return null;
        }

        if (cacheEntry == failedToken) {
            return null;
        } else if (cacheEntry == null) {
            memory.put(src, loadingToken);

            URL imageUrl = null;
            try {
                imageUrl = new URL(src);
            } catch (MalformedURLException e) {
                LogCat.stackTrace("UrlDrawableCache", e);
                // A malformed URL stays marked as failed until it is evicted, so later calls
                // return null without trying again.
                memory.put(src, failedToken);
                return null;
            }

            DrawableRequest request = new DrawableRequest(this, context, imageUrl, src);
            new DrawableCallback(this, null, null, src).execute(request);

            return null;
        } else {
            return (Drawable) cacheEntry;
        }
    }

    public static void notifyListeners(DrawableCache cache, String source, Drawable drawable) {
        // A listener must not add or remove listeners inside onDrawableLoaded, because changing
        // the ArrayList during this for-each throws ConcurrentModificationException.
        for (Listener listener : cache.listeners) {
            listener.onDrawableLoaded(source, drawable);
        }
    }
}
